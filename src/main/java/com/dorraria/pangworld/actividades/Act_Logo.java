package com.dorraria.pangworld.actividades;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.dorraria.pangworld.R;

/**
 * Clase para el logo con una mini animacion.
 */
public class Act_Logo extends Activity {
	final Handler handler = new Handler();
	private Animation anim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);                 		
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.act_logo);
        animar();
        
        //Creamos un hilo para controlar el tiempo que va a estar la pantalla de logo.
        new Thread() {
            @Override
            public void run() {
            	// Spins on this worker thread until the 500 ms scale animation ends. anim must
            	// already be set, which is why animar runs before the thread starts.
            	while(anim.hasEnded() == false) {}
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                }
        		// The view change is posted to the main thread.
        		handler.post(new Runnable() {
        			public void run() {
        				ImageView iv = (ImageView)findViewById(R.id.imageLogoPresents);
        				iv.setVisibility(View.VISIBLE);
        			}
        		});
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                }
                // Total time on screen is about 0.5 s + 1.5 s + 3 s = 5 s.
                pasarAMenu();
            }
        }.start();
    }
    
    /**
     * Metodo para pasar a la siguiente actividad.
     */
    protected void pasarAMenu() {
        Intent i = new Intent(this, Act_Menu.class);
        startActivity(i);
        finish();
    }
    
    /**
     * Hacemos una bonita animación 
     * y al final ponemos el logo de presentamos, el cual por defecto esta a invisible.
     */
    protected void animar() {
        ImageView iv = (ImageView)findViewById(R.id.imageLogoPresents);
        // INVISIBLE keeps the view's layout space, so showing it later does not shift the logo.
        iv.setVisibility(View.INVISIBLE);
		// Scales from 0 to full size around the view's centre (0.5 of its own width and height).
		// setFillAfter keeps the final size.
		anim = new ScaleAnimation(0, 1 , 0, 1 ,Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setFillAfter(true);
		anim.setDuration(500);
		iv = (ImageView)findViewById(R.id.imageLogo);
		iv.startAnimation(anim);
    }
}
