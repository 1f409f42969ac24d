package com.dorraria.pangworld.actividades;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dorraria.pangworld.Loop;
import com.dorraria.pangworld.Opengl_Renderer;
import com.dorraria.pangworld.Opengl_Vista;
import com.dorraria.pangworld.Utils;
import com.dorraria.pangworld.gestores.FX;
import com.dorraria.pangworld.gestores.Numero;
import com.dorraria.pangworld.gestores.Partidas;
import com.dorraria.pangworld.gestores.Texto;

/**
 * Actividad para el juego, con esta clase podemos cargar una partida tambien.
 */
public class Act_Juego extends Activity {	
	private Opengl_Vista mVista;
	private InterstitialAd interstitial;
	final Handler myHandler = new Handler();
	private int usuario;
	/**
	 * A new instance always reaches onCreate with i at 1, so the view is built there. onResume
	 * also increments i.
	 */
	private int i = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    //Quitamos el titulo de la ventana y vamos a full pantalla.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);                 		
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	    //Iniciamos la vista.
	    usuario = getIntent().getIntExtra("usuario", 1);
	    // Act_Menu.cargar passes 1; other callers fall back to 0.
	    int cargar = getIntent().getIntExtra("cargar", 0);
	    if(i == 1) {
		    mVista = new Opengl_Vista(this, usuario, cargar);
		    setContentView(mVista);
	    }
	    // Reset through static calls so each new activity starts from their reset state.
	    Numero.resetear();
	    Texto.resetear();
	    ++i;
	    //Creamos el anuncio.
	    crearAnuncio();
	}
	
	/**
	 * Creamos el anuncio intersticial.
	 */
	private void crearAnuncio() {
		try {
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		}
		catch(Exception e) {
			
		}
	}
	
	/**
	 * Metodo que llama al hilo que carga un anuncio.
	 */
	public void llamarACargarAnuncio() {
		try {
			// Posts to myHandler so the ad work runs on the main thread whichever thread calls
			// this method.
			myHandler.post(new Runnable() {
				public void run() {
					cargarAnuncio();
				}
			});
		}
		catch (Exception e) {

		}
	}
	
	/**
	 * Metodo que llama al hilo que muestra un anuncio.
	 */
	public void llamarAMostrarAnuncio() {
		try {
			myHandler.post(new Runnable() {
				public void run() {
					mostrarAnuncio();
				}
			});
		}
		catch (Exception e) {

		}
	}
	
	/**
	 * Metodo que carga un anuncio.
	 */
	private void cargarAnuncio() {
		try {
			// Skips the request when an ad is already loaded.
			if (!interstitial.isLoaded()) {
			    AdRequest adRequest = new AdRequest.Builder().build();
			    interstitial.loadAd(adRequest);
			}
		}
		catch(Exception e) {
			
		}
	}
	
	/**
	 * Metodo que muestra el anuncio cargado.
	 */
	private void mostrarAnuncio() {
		try {
			if(interstitial.isLoaded()) {
				// Marked before show() so onResume can tell that the pause came from the ad and
				// lift it.
				mVista.getRend().getLoop().setPoniendoPublicidad(true);
				interstitial.show();
			}
		}
		catch(Exception e) {
			// Any failure replaces the interstitial with a new instance for later loads.
			crearAnuncio();
		}
	}
	
	/**
	 * Cuando se destruja el juego, guardaremos la fase, vidas, puntuación y usuario.
	 */
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Act_Popup.salir calls Utils.salirJuego(true) and the menu buttons call
			// salirJuego(false). Progress is written with guardarPartidaERROR only when
			// getSalirERROR() is false.
			if (!Utils.getSalirERROR()) {
				Loop loop = mVista.getRend().getLoop();
				new Partidas(this).guardarPartidaERROR(loop.getFase(), loop.getVidas(), loop.getPuntuacion(), loop.getUsuario());
			}
		}
		catch(Exception e) {}
	}
	
	/**
	 * Al pausar paramos la musica y ponemos 1 en paused para que siga parado.
	 */
	protected void onPause() {
	    super.onPause();
	    try {
	        FX.pararMusica();
	        // Sets the pause only while getContGameover() is 0.
	        if(mVista.getRend().getLoop().getContGameover() == 0) {
	        	mVista.getRend().getLoop().setPaused(1);
	        }
	    }
	    catch(Exception e) {
	    	
	    }
	}
	
	/**
	 * Al reanudar tras mostrar un anuncio quitamos la pausa.
	 */
	protected void onResume() {
	    super.onResume();
	    i++;
	    try {
	    	if(mVista.getRend().getLoop() != null) {
	    		// Only an ad pause is lifted here. Any other pause set in onPause stays at 1.
	    		if(mVista.getRend().getLoop().getPoniendoPublicidad()) {
	    			mVista.getRend().getLoop().setPaused(0);
	    			mVista.getRend().getLoop().setPoniendoPublicidad(false);
	    		}
	    	}
	    }
	    catch(Exception e) {
	    	
	    }
	}
	
	/**
	 * Coger la pulsación de teclas.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK ) {
	    	try {
	    		// Act_Popup opens only while playing, but Back is consumed in every state unless an
	    		// exception is thrown.
	    		if(mVista.getRend().getEstado() == Opengl_Renderer.ESTADO_JUGANDO) {
					Intent i = new Intent(this, Act_Popup.class);
					startActivityForResult(i, 0);	    			
	    		}
	    		return true;
	    	}
	    	catch(Exception e) {
	    		
	    	}
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Recogemos valor de la actividad hija.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    	try {
            if (data != null) {
                // Only Act_Popup.guardar returns data, with identifier "guardar". continuar and
                // salir return none, so data is null. resultCode is not checked.
                if(data.getStringExtra("identifier").equals("guardar")) {
                	mVista.getRend().getLoop().guardarPartida();
    				Intent i = new Intent(this, Act_Saving.class);
    				startActivityForResult(i, 0);
                }
            }
    	}
    	catch(Exception e) {
    		
    	}
	}
	
	/**
	 * Salir de esta actividad.
	 */
	public void salir() {
		Intent i = new Intent(this, Act_Menu.class);
		startActivity(i);
		finish();
	}
}
