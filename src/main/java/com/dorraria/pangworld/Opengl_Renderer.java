/*
 * Runs each GL frame as a three-state machine: in ESTADO_JUGANDO it runs the game loop, in
 * ESTADO_VIAJANDO it draws the map transition until the phase reaches 50 and then opens the final
 * screen, and in ESTADO_SALIR it asks the game activity to quit. Surface creation builds the loop
 * and the transition. If Partidas reports a game stored under the ERROR keys, it copies that game
 * into the loop, deletes it and starts in ESTADO_VIAJANDO. Transicion hands control back through
 * setEstado and subirPantalla.
 */
package com.dorraria.pangworld;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;

import com.dorraria.pangworld.actividades.Act_Final;
import com.dorraria.pangworld.actividades.Act_Juego;
import com.dorraria.pangworld.gestores.Partidas;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Opengl_Renderer implements GLSurfaceView.Renderer {

	private Opengl_Vista mVista;
	private Loop loop;
	private Transicion transi;
	private int usuario, cargar;

	private int estado = ESTADO_JUGANDO;
	final public static int ESTADO_JUGANDO = 1;
	final public static int ESTADO_VIAJANDO = 2;
	final public static int ESTADO_SALIR = 3;

	private boolean finalizado;
	private int yaHaSalido;

	public Opengl_Renderer(Opengl_Vista vista, int usu, int carga) {

		mVista = vista;
		usuario = usu;
		cargar = carga;
		finalizado = false;
		yaHaSalido = 0;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		// The loop is built here rather than in the constructor, so getLoop returns null until the
		// first surface creation and returns a new loop after each one.
		loop = new Loop(mVista, this,  usuario, cargar);
		transi = new Transicion(mVista);

		Partidas par = new Partidas(mVista.getContext());
		if (par.hayPartidaERROR() == true)
		{
			// Starting in the travel state replays the flight into the restored phase. The
			// defaults apply when a key is absent.
			estado = ESTADO_VIAJANDO;
			SharedPreferences p = par.getPrefs();
			loop.setFase(p.getInt("faseERROR", 1));
			loop.setVidas(p.getInt("vidasERROR", 2));
			loop.setPuntuacion(p.getInt("puntuacionERROR", 0));
			loop.setUsuario(p.getInt("usuarioERROR", 1));
			par.borrarPartidaERROR();
		}
	}


	@Override
	public void onDrawFrame(GL10 gl) {

		int fase;

		switch (estado)
		{
			case ESTADO_JUGANDO:
				loop.ejecutar();
				break;

			case ESTADO_VIAJANDO:
			{
				fase = loop.getFase();

				// Phases below 50 show the flight. From 50 on the game ends, and finalizado keeps
				// ponerFinal from starting the final activity again on later frames.
				if (fase <50)
				{
					transi.ejecutar(fase, this);
				}
				else
				{
					if (finalizado==false)
					{
						ponerFinal();
					}
				}
			}
			break;

			case ESTADO_SALIR:
				// The counter grows on every exit frame, so salir is called only on the first one.
				yaHaSalido++;
				if (yaHaSalido==1)
				{
					Act_Juego actividad = (Act_Juego) mVista.getContext();
					actividad.salir();
				}
				break;
		}
	}


	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {

		loop.cambioVista(width, height);
	}


	public Loop getLoop()
	{
		return loop;
	}


	// SetEstado
	public void setEstado(int i)
	{
		estado = i;
	}

	// getEstado
	public int getEstado()
	{
		return estado;
	}


	// Para saber si ya se sube el PANG una vez se ha terminado la transición de la fase anterior a la siguiente.
	public void subirPantalla()
	{
		loop.subirPantalla();
	}


	// Carga fin del juego.
	private void ponerFinal()
	{

		// This is set before the activity starts so that the next frame skips this method.
		finalizado = true;

		Utils.salirJuego(true);

		// lanzamos el Activity
		Intent i1 = new Intent(mVista.getContext(), Act_Final.class);
		i1.putExtra("puntuacion", loop.getPuntuacion());
		i1.putExtra("usuario", loop.getUsuario());
		((Activity)mVista.getContext()).startActivity(i1);
		((Activity)mVista.getContext()).finish();

	}

}
