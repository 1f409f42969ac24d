package com.dorraria.pangworld.actividades;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.google.android.gms.ads.MobileAds;
import com.dorraria.pangworld.R;
import com.dorraria.pangworld.Utils;
import com.dorraria.pangworld.gestores.Partidas;
import com.dorraria.pangworld.gestores.Publicidad;

/**
 * Actividad para el menu principal del juego.
 */
public class Act_Menu extends Activity {
	Publicidad publi;
	ImageButton btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Runs before the banner is requested later in onCreate.
	    MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
	    //Quitamos el titulo de la ventana y vamos a full pantalla.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);                 		
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	    setContentView(R.layout.act_menu);
		publi = new Publicidad();
		publi.ponerBanner(this, R.id.capa1);
		btn = (ImageButton)findViewById(R.id.btcargar);
		// With no saved game the load button is disabled and shows its greyed image.
		if(new Partidas(this).obtenerGuardada() == false) {
			btn.setEnabled(false);
			btn.setImageResource(R.drawable.loadgamedisabled);
		}
	}
	
	/**
	 * Metodo el cual al pulsar en el logo te lleva a la pagina web.
	 */
	public void gotoaberration(View v) {
	    goToUrl ("http://www.studio.example/games.html");
	}
	
	/**
	 * Metodo el cual te lleva a la web seteada en url.
	 */
	private void goToUrl (String url) {
	    Uri uriUrl = Uri.parse(url);
	    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
	    startActivity(launchBrowser);
	}
	
	/**
	 * Metodo para pasar a la siguiente actividad.
	 */
	public void nueva(View v) {
		// Passes false before a game starts. Act_Popup.salir passes true.
		Utils.salirJuego(false);
	    Intent i = new Intent(this, Act_Select.class);
	    startActivity(i);
	    finish();
	}

	/**
	 * Metodo para pasar a la siguiente actividad.
	 */
	public void cargar(View v) {
		Utils.salirJuego(false);
	    Intent i = new Intent(this, Act_Juego.class);
	    // cargar=1 makes Act_Juego create its view in load mode. No "usuario" is sent, so
	    // Act_Juego falls back to 1.
	    i.putExtra("cargar", 1);
	    i.putExtra("estado", 1);
	    startActivity(i);
	    finish();
	}
	
	/**
	 * Metodo para pasar a la siguiente actividad.
	 */
	public void puntuaciones(View v) {
	    Intent i = new Intent(this, Act_Puntuaciones.class);
	    // -1 selects browse mode: the return button is shown, Back works and there is no timed
	    // exit.
	    i.putExtra("posi", -1);
	    // The menu is not finished here, so Act_Puntuaciones.volver returns to it.
	    startActivity(i);
	}
	
	/**
	 * Metodo para salir de la actividad.
	 */
	public void salir(View v) {
	    finish();
	}
	
	/**
	 * Coger la pulsación de teclas.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back is consumed; the salir button is the way out.
	    if (keyCode == KeyEvent.KEYCODE_BACK ) {
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Al reanudar reanudamos el banner.
	 */
	protected void onResume() {
	    super.onResume();
	    publi.resumeBanner();
	}
	
	/**
	 * Al pausar pausamos el banner.
	 */
	protected void onPause() {
	    super.onPause();
	    publi.pausarBanner();
	}
	
	/**
	 * Al destruir eliminamos el banner.
	 */
	protected void onDestroy() {
		super.onDestroy();
		publi.eliminarBanner();
	}
}
