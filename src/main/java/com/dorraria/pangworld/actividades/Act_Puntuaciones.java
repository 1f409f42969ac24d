/*
 * Shows the five best scores and, if the screen was opened after a new record, returns to the menu
 * by itself. onCreate reads four parallel arrays from Records and fills one row per rank with a
 * name, a score, a phase and a character image. The "posi" extra picks the mode: -1 means it was
 * opened from the menu, so the button stays and Back works. Any other value hides the button,
 * blocks Back, marks that rank in red and starts the timer thread, which posts salir on the main
 * thread after about 5 s.
 */
package com.dorraria.pangworld.actividades;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorraria.pangworld.R;
import com.dorraria.pangworld.gestores.Publicidad;
import com.dorraria.pangworld.gestores.Records;

/**
 * Clase para las puntuaciones.
 */
public class Act_Puntuaciones extends Activity {
	/**
	 * Each row is one rank, given by the trailing digit: nom holds the name, punt the score, pant
	 * the phase and idolo the character image.
	 */
	TextView nom1, nom2, nom3, nom4, nom5;
	TextView punt1, punt2, punt3, punt4, punt5;
	TextView pant1, pant2, pant3, pant4, pant5;
 	ImageView idolo1, idolo2, idolo3, idolo4, idolo5;
	Button btn;
	private Publicidad publi;
	final Handler myHandler = new Handler();
	/**
	 * Runs 25 steps of 200 ms, about 5 s in all, and then asks to leave. It is started only when
	 * posi is not -1.
	 */
	final Thread t = new Thread() {
	    @Override
	    public void run() {
	        for (int i = 0; i < 25; i++) {
	            try {
	                sleep(200);
	            } catch (InterruptedException e) {
	                // An interrupt does not end the loop, so the remaining steps still run and
	                // llamarASalir is still reached.
	                e.printStackTrace();
	            }
	        }
	        llamarASalir();
	    }
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    //Quitamos el titulo de la ventana y vamos a full pantalla.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);                 		
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.act_puntuaciones);
        Records records = new Records(this);
        String[] nom;
        int[] pun;
        int[] pan;
        int[] user;
        // The four arrays are read at indices 1 to 5 and index 0 is never used here, so each array
        // needs at least six entries.
        nom = records.obtenerHiscoresNom();
        pun = records.obtenerHiscoresPun();
        pan = records.obtenerHiscoresPan();
        user = records.obtenerHiscoresUsuario();
        nom1 = (TextView)findViewById(R.id.textView1);
        nom2 = (TextView)findViewById(R.id.textView2);
        nom3 = (TextView)findViewById(R.id.textView3);
        nom4 = (TextView)findViewById(R.id.textView4);
        nom5 = (TextView)findViewById(R.id.textView5);
        punt1 = (TextView)findViewById(R.id.textView6);
        punt2 = (TextView)findViewById(R.id.textView7);
        punt3 = (TextView)findViewById(R.id.textView8);
        punt4 = (TextView)findViewById(R.id.textView9);
        punt5 = (TextView)findViewById(R.id.textView10);
        pant1 = (TextView)findViewById(R.id.textView11);
        pant2 = (TextView)findViewById(R.id.textView12);
        pant3 = (TextView)findViewById(R.id.textView13);
        pant4 = (TextView)findViewById(R.id.textView14);
        pant5 = (TextView)findViewById(R.id.textView15);
        idolo1 = (ImageView)findViewById(R.id.imageView12);
        idolo2 = (ImageView)findViewById(R.id.imageView13);
        idolo3 = (ImageView)findViewById(R.id.imageView14);
        idolo4 = (ImageView)findViewById(R.id.imageView15);
        idolo5 = (ImageView)findViewById(R.id.imageView16);
        btn = (Button)findViewById(R.id.btnpuntuaciones);
        nom1.setText(nom[1]);
        nom2.setText(nom[2]);
        nom3.setText(nom[3]);
        nom4.setText(nom[4]);
        nom5.setText(nom[5]);
        punt1.setText(String.valueOf(pun[1]));
        punt2.setText(String.valueOf(pun[2]));
        punt3.setText(String.valueOf(pun[3]));
        punt4.setText(String.valueOf(pun[4]));
        punt5.setText(String.valueOf(pun[5]));
        pant1.setText(String.valueOf(pan[1]));
        pant2.setText(String.valueOf(pan[2]));
        pant3.setText(String.valueOf(pan[3]));
        pant4.setText(String.valueOf(pan[4]));
        pant5.setText(String.valueOf(pan[5]));
        // The drawable is looked up by name at runtime from "sel" plus the stored user number; for
        // example, user 3 gives the drawable sel3.
        idolo1.setImageResource(getResources().getIdentifier("sel"+(user[1]), "drawable", getPackageName()));
        idolo2.setImageResource(getResources().getIdentifier("sel"+(user[2]), "drawable", getPackageName()));
        idolo3.setImageResource(getResources().getIdentifier("sel"+(user[3]), "drawable", getPackageName()));
        idolo4.setImageResource(getResources().getIdentifier("sel"+(user[4]), "drawable", getPackageName()));
        idolo5.setImageResource(getResources().getIdentifier("sel"+(user[5]), "drawable", getPackageName()));
		publi = new Publicidad();
		publi.ponerBanner(this, R.id.capapuntuacion);
        // Act_Menu passes -1 and Act_Record passes the new rank, 1 to 5. A missing extra gives 0,
        // which starts the timer but matches no case, so no row turns red.
        int posi = getIntent().getIntExtra("posi", 0);
        if(posi != -1) {
    		btn.setVisibility(View.GONE);
    		t.start();
        	switch(posi) {
        		case 1:
    				nom1.setTextColor(Color.RED);
    				pant1.setTextColor(Color.RED);
    				punt1.setTextColor(Color.RED);
        		break;
        		case 2:
    				nom2.setTextColor(Color.RED);
    				pant2.setTextColor(Color.RED);
    				punt2.setTextColor(Color.RED);
        		break;
	    		case 3:
					nom3.setTextColor(Color.RED);
					pant3.setTextColor(Color.RED);
					punt3.setTextColor(Color.RED);
	    		break;
	    		case 4:
	    			nom4.setTextColor(Color.RED);
					pant4.setTextColor(Color.RED);
					punt4.setTextColor(Color.RED);
	    		break;
	    		case 5:
	    			nom5.setTextColor(Color.RED);
					pant5.setTextColor(Color.RED);
					punt5.setTextColor(Color.RED);
				break;
        	}
        }
	}
	
	/**
	 * Metodo para llamar al hilo que nos saca de las puntuaciones.
	 */
	public void llamarASalir() {
		// salir starts an activity and finishes this one, so it is posted to the Handler built on
		// the main thread rather than run on the timer thread.
		myHandler.post(new Runnable() {
			public void run() {
				salir();
			}
		});
	}
	
	/**
	 * Metodo para volver al menu principal.
	 */
	private void salir() {
	    // A new Act_Menu is started here because Act_Record finished itself, so no menu may be
	    // left underneath when the screen comes from a new record.
	    Intent i = new Intent(this, Act_Menu.class);
	    startActivity(i);
	    finish();
	}
	
	/**
	 * Metodo para volver al menu.
	 */
	public void volver(View v) {
	    // The button is shown only when posi is -1. Act_Menu did not finish when it opened this
	    // screen, so finishing returns to that menu.
	    finish();
	}
	
	/**
	 * Coger la pulsación de teclas.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back is blocked only in the timed mode, where the thread leads back to the menu on its
	    // own.
	    if (keyCode == KeyEvent.KEYCODE_BACK && getIntent().getIntExtra("posi", 0) != -1) {
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Reanudar la actividad.
	 */
	protected void onResume() {
	    super.onResume();
	    publi.resumeBanner();
	}
	
	/**
	 * Pausar la actividad.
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
