/*
 * Asks for a name for a new high score and saves it. onCreate reads the rank, phase, score and
 * character from the intent, shows the score and places a banner. submit writes the entry through
 * Records at the given rank. It then opens Act_Puntuaciones with that rank, which highlights the
 * row and returns to the menu by itself. Back is blocked, so submit is the only way out.
 */
package com.dorraria.pangworld.actividades;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dorraria.pangworld.R;
import com.dorraria.pangworld.gestores.Publicidad;
import com.dorraria.pangworld.gestores.Records;

/**
 * Actividad para insertar una puntuación.
 */
public class Act_Record extends Activity {
	TextView lblpuntuacion;
	EditText txtnombre;
	/**
	 * pos is the rank slot the caller has already chosen for this score. Without extras, every
	 * field defaults to 0 except usuario, which defaults to 1.
	 */
	private int pos, fase, puntuacion, usuario;
 	private Publicidad publi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    //Quitamos el titulo de la ventana y vamos a full pantalla.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);                 		
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	    setContentView(R.layout.act_record);
	    pos = getIntent().getIntExtra("pos", 0);
	    fase = getIntent().getIntExtra("fase", 0);
	    puntuacion = getIntent().getIntExtra("puntuacion", 0);
	    usuario = getIntent().getIntExtra("usuario", 1);
	    lblpuntuacion = (TextView)findViewById(R.id.lblpuntuacion);
	    txtnombre = (EditText)findViewById(R.id.txtnombre);
	    lblpuntuacion.setText(String.valueOf(puntuacion));
		publi = new Publicidad();
		publi.ponerBanner(this, R.id.caparecord);
	}
	
	/**
	 * Metodo para guardar los valores que se han introducido.
	 */
	public void submit(View v) {
		// Only an exactly empty name is refused, and then nothing happens; a name of only spaces
		// passes and is saved.
		if(!txtnombre.getText().toString().equals("")) {
			Records records = new Records(this);
			records.insertarRecord(pos, txtnombre.getText().toString(), puntuacion, fase, usuario);
		    Intent i = new Intent(this, Act_Puntuaciones.class);
		    // The rank goes on as "posi", so Act_Puntuaciones paints that row red and leaves to
		    // the menu after its timer.
		    i.putExtra("posi", pos);
		    startActivity(i);
		    finish();
		}
	}
	
	/**
	 * Coger la pulsación de teclas.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back is consumed so the score cannot be dropped without a name.
	    if(keyCode == KeyEvent.KEYCODE_BACK) {
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Cuando reanudemos la actividad.
	 */
	protected void onResume() {
	    super.onResume();
	    publi.resumeBanner();
	}
	
	/**
	 * Cuando pausamos la actividad.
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
