/*
 * Lets the player pick one of six numbered choices and starts Act_Juego with that choice. Each of
 * btn1 to btn6 passes its own number to empezar. empezar starts Act_Juego with that number as
 * "usuario", "cargar" set to 0 and "estado" set to 1, then finishes this screen. volver goes back
 * to Act_Menu. A Publicidad banner is placed in the capaselect container in onCreate and follows
 * the activity's resume, pause and destroy. Back is swallowed, so the only way out is volver or a
 * choice.
 */
package com.dorraria.pangworld.actividades;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dorraria.pangworld.R;
import com.dorraria.pangworld.gestores.Publicidad;

public class Act_Select extends Activity {
    private Publicidad publi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        setContentView(R.layout.act_select);
        publi = new Publicidad(); //instancia clase publicidad
        publi.ponerBanner(this, R.id.capaselect);

    }

    /**
     * Calling finish after startActivity takes this screen off the back stack, so it is not left
     * under the game.
     */
    private void empezar(int usuario) {
        Intent intent = new Intent(Act_Select.this, Act_Juego.class);
        intent.putExtra("usuario", usuario);
        intent.putExtra("cargar", 0);
        intent.putExtra("estado", 1);
        startActivity(intent);
        finish();
    }

    public void volver(View v) {
        // This also finishes, so menu and select screens do not stack up as the player moves
        // between them.
        startActivity(new Intent(Act_Select.this, Act_Menu.class));
        finish();
    }

    public void btn1(View v) {
        empezar(1);
    }

    public void btn2(View v) {
        empezar(2);
    }

    public void btn3(View v) {
        empezar(3);
    }

    public void btn4(View v) {
        empezar(4);
    }

    public void btn5(View v) {
        empezar(5);
    }

    public void btn6(View v) {
        empezar(6);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true; // pretend we've processed it
        }
        return super.onKeyDown(keyCode, event); // use default implementation
    }

    @Override
    protected void onResume() {
        super.onResume();
        // publi is created in onCreate, which always runs before onResume, onPause and onDestroy,
        // so it is set in all three.
        publi.resumeBanner();
    }

    @Override
    protected void onPause() {
        super.onPause();
        publi.pausarBanner();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        publi.eliminarBanner();
    }
}
