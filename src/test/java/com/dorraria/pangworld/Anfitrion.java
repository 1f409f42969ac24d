package com.dorraria.pangworld;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.dorraria.pangworld.actividades.Act_Juego;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The host's part in the tests: the main looper, the GL thread's calls and the touches. */
public class Anfitrion {

	/** Runs the main looper, in real and looper time, until cond holds or ms pass. */
	public static boolean esperar(BooleanSupplier cond, long ms) throws InterruptedException {
		long fin = System.currentTimeMillis() + ms;
		while (!cond.getAsBoolean() && System.currentTimeMillis() < fin) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		return cond.getAsBoolean();
	}

	public static ActivityController<Act_Juego> abrirJuego(int usuario, int cargar) {
		Utils.salirJuego(false);
		Intent i = new Intent().putExtra("usuario", usuario).putExtra("cargar", cargar);
		return Robolectric.buildActivity(Act_Juego.class, i).setup();
	}

	public static Opengl_Vista vista(Act_Juego juego) {
		return (Opengl_Vista) ((ViewGroup) juego.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** What the GL thread does when the surface is there: created, then sized. */
	public static Opengl_Renderer arrancar(Act_Juego juego) {
		Opengl_Vista vista = vista(juego);
		Opengl_Renderer rend = vista.getRend();
		rend.onSurfaceCreated(null, null);
		rend.onSurfaceChanged(null, vista.getWidth(), vista.getHeight());
		return rend;
	}

	public static void frames(Opengl_Renderer rend, int n) {
		for (int i = 0; i < n; i++) {
			rend.onDrawFrame(null);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Ends READY on the next frame, with the stage's clocks restarted as READY's end does it. */
	public static void saltarReady(Opengl_Renderer rend) {
		rend.getLoop().setContReady(61);
		frames(rend, 1);
	}

	public static void tocar(Opengl_Vista vista, int accion, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, accion, x, y, 0);
		vista.onTouchEvent(e);
		e.recycle();
	}
}
