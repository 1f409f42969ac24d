package com.dorraria.pangworld.actividades;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorraria.pangworld.R;
import com.dorraria.pangworld.Utils;
import com.dorraria.pangworld.gestores.FX;
import com.dorraria.pangworld.gestores.Publicidad;

/**
 * Clase para monstrar al final la imagen del protagonista elegido y avisar
 * que el juego ha concluido.
 */
public class Act_Final extends Activity {
	TextView texto;
	ImageView tipo1, tipo2, tipo3, tipo4, tipo5, tipo6;
 	private Publicidad publi;
	private int nTexto, usuario, puntuacion;
	final Handler myHandler = new Handler();
	/**
	 * Runs 300 steps of 200 ms, about 60 s in all. Texts are posted at steps 50, 150 and 250
	 * (about 10 s, 30 s and 50 s), and the screen leaves after the last step. onDestroy interrupts
	 * it, and then it ends without leaving.
	 */
	final Thread t = new Thread() {
	    @Override
	    public void run() {
	        for (int i = 0; i < 300; i++) {
	        	if(i == 50) {
	        		// Posted through myHandler so the TextView is changed on the main thread, not
	        		// on this worker thread.
	        		llamarAPonerTexto();
	        	}
	        	if(i == 150) {
	        		llamarAPonerTexto();
	        	}
	        	if(i == 250) {
	        		llamarAPonerTexto();
	        	}
	            try {
	                sleep(200);
	            } catch (InterruptedException e) {
	            	return;
	            }
	        }
	        // Runs once, after the loop ends; it is the only way out of this screen because Back
	        // is consumed.
	        llamarASalir();
	    }
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);                 		
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	    setContentView(R.layout.act_final);

		tipo1 = (ImageView) findViewById(R.id.ImageView01);
		tipo2 = (ImageView) findViewById(R.id.ImageView02);
		tipo3 = (ImageView) findViewById(R.id.ImageView03);
		tipo4 = (ImageView) findViewById(R.id.ImageView04);
		tipo5 = (ImageView) findViewById(R.id.ImageView05);
		tipo6 = (ImageView) findViewById(R.id.imageView06);
		texto = (TextView) findViewById(R.id.textView1);
		tipo1.setVisibility(View.GONE);
		tipo2.setVisibility(View.GONE);
		tipo3.setVisibility(View.GONE);
		tipo4.setVisibility(View.GONE);
		tipo5.setVisibility(View.GONE);
		tipo6.setVisibility(View.GONE);
		// Defaults to 1. A value outside 1..6 matches no case, so all six images stay hidden.
		usuario = getIntent().getIntExtra("usuario", 1);
        puntuacion = getIntent().getIntExtra("puntuacion", 0);
		switch(usuario) {
		case 1: tipo1.setVisibility(View.VISIBLE); break;
		case 2: tipo2.setVisibility(View.VISIBLE); break;
		case 3: tipo3.setVisibility(View.VISIBLE); break;
		case 4: tipo4.setVisibility(View.VISIBLE); break;
		case 5: tipo5.setVisibility(View.VISIBLE); break;
		case 6: tipo6.setVisibility(View.VISIBLE); break;
		}
		publi = new Publicidad();
		publi.ponerBanner(this, R.id.capafinal);
		// Starts at 1 so the first timed call shows the first sentence; the three calls cover
		// cases 1 to 3.
		nTexto = 1;
		t.start();
		//Ponemos la musica de fin
		FX.ponerMusicaFinal(this);
	}
	
	/**
	 * Método para llamar al hilo que nos saca de la pantalla final.
	 */
	private void llamarASalir() {
		try {
			// The Handler was created with the activity on the main thread, so salir runs there.
			myHandler.post(new Runnable() {
				public void run() {
					salir();
				}
			});
		}
		catch (Exception e) {

		}
	}

	/**
	 * Método para llamar al hilo que pone el siguiente texto.
	 */
	private void llamarAPonerTexto() {
		try {
			myHandler.post(new Runnable() {
				public void run() {
					ponerTexto();
				}
			});
		}
		catch (Exception e) {

		}
	}
	
	/**
	 * Método para acabar el juego.
	 */
	private void salir() {
		Utils.acabarJuego(this, 50, puntuacion, usuario);
	}
	
	/**
	 * Método que pone el texto que toca y avanza al siguiente.
	 */
	private void ponerTexto() {
		switch(nTexto) {
		case 1: 
			texto.setText("This is the Eastern Island."); 
			break;
		case 2: 
			texto.setText("Finally your adventure is at an end."); 
			break;
		case 3: 
			texto.setText("Thank you for playing this game."); 
			break;
		}
		// After the third call nTexto is 4, and any further call matches no case and leaves the
		// text as it is.
		nTexto++;
	}
	
	/**
	 * Coger la pulsación de teclas.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Consuming Back keeps the player here until the timed exit.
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
	 * Al destruir eliminamos el banner y paramos el hilo.
	 */
	protected void onDestroy() {
		super.onDestroy();
		publi.eliminarBanner();
		t.interrupt();
	}
}
