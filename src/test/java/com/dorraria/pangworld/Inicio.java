package com.dorraria.pangworld;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dorraria.pangworld.actividades.Act_Juego;
import com.dorraria.pangworld.actividades.Act_Logo;
import com.dorraria.pangworld.actividades.Act_Menu;
import com.dorraria.pangworld.actividades.Act_Select;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: plays the host's part for the app under Robolectric, as Android would. It opens the
 * launcher activity, starts each activity that the app starts, takes "new game" and the first
 * character, and in the game does the GL thread's part, printing what is on screen.
 * Run with: mvn -B test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class Inicio {

	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(Inicio.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void arrancar() throws Exception {
		// Media info for every raw sound, so MediaPlayer.create gives players.
		ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Activity actual = Robolectric.buildActivity(Act_Logo.class).setup().get();
		System.out.println("Screen: Act_Logo");
		long fin = System.currentTimeMillis() + 100000;
		while (actual != null && System.currentTimeMillis() < fin) {
			if (actual instanceof Act_Juego) {
				jugar((Act_Juego) actual, fin);
			} else {
				shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
				Thread.sleep(100);
			}
			if (actual instanceof Act_Menu) {
				System.out.println("Taking: new game");
				actual.findViewById(R.id.btnueva).performClick();
			} else if (actual instanceof Act_Select) {
				System.out.println("Taking: character 1");
				actual.findViewById(R.id.btn1).performClick();
			}
			Intent siguiente = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (siguiente != null) {
				Class<? extends Activity> clase = Class.forName(siguiente.getComponent().getClassName()).asSubclass(Activity.class);
				System.out.println("Screen: " + clase.getSimpleName());
				actual = Robolectric.buildActivity(clase, siguiente).setup().get();
			} else if (actual.isFinishing() || actual instanceof Act_Juego) {
				actual = null;
			}
		}
		System.out.println("The start ends here.");
	}

	/** The GL thread's part: surface created and sized, then one onDrawFrame per frame. */
	private void jugar(Act_Juego juego, long fin) {
		Opengl_Renderer rend = Anfitrion.arrancar(juego);
		Loop loop = rend.getLoop();
		for (int frame = 1; !juego.isFinishing() && System.currentTimeMillis() < fin; frame++) {
			Anfitrion.frames(rend, 1);
			if (frame % 30 == 0) {
				System.out.println("Game: stage " + loop.getFase() + ", score " + loop.getPuntuacion() + ", lives "
						+ loop.getVidas() + ", balls left " + loop.getListaBolas().size()
						+ (rend.getEstado() == Opengl_Renderer.ESTADO_VIAJANDO ? ", flying" : ""));
			}
		}
	}
}
