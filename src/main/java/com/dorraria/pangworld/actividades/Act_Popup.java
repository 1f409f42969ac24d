package com.dorraria.pangworld.actividades;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.dorraria.pangworld.R;
import com.dorraria.pangworld.Utils;
import com.dorraria.pangworld.gestores.Publicidad;

/**
 * Clase para cuando se pulsa el back del juego poder guardar la partida.
 */
public class Act_Popup extends Activity {
 	private Publicidad publi;
	ImageButton btnsave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    //Quitamos el titulo de la ventana y vamos a full pantalla.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);                 		
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	    setContentView(R.layout.act_popup);
	    btnsave = (ImageButton)findViewById(R.id.btsavegame);
		// Only an explicit 0 hides the save button. Act_Juego sends no "savin", so the button
		// shows.
		if(getIntent().getIntExtra("savin", 1) == 0) {
			btnsave.setVisibility(View.GONE);
		}
		publi = new Publicidad();
		publi.ponerBanner(this, R.id.capapopup);
	}
	
	/**
	 * Metodo para pedir que se guarde la partida.
	 */
	public void guardar(View v) {
		Intent intent = new Intent();
		intent.putExtra("identifier","guardar");
		// Act_Juego checks only the identifier extra, not the result code.
		setResult(RESULT_CANCELED, intent);
		finish();
	}
	
	/**
	 * Metodo para continuar jugando.
	 */
	public void continuar(View v) {
		// Finishes with no result data, so Act_Juego receives null and only resumes.
		finish();
	}
	
	/**
	 * Metodo para salir del juego.
	 */
	public void salir(View v) {
		// The flag is set before finishing, so it is in place when Act_Juego handles its own
		// teardown.
		Utils.salirJuego(true);
		finish();
	}
	
	/**
	 * Coger la pulsación de teclas.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back is consumed so the player has to pick one of the three buttons.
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
