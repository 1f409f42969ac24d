/*
 * Shows a bonus score sprite briefly at a point. With the typed constructor, it also adds randomly
 * chosen points to the Loop's score at creation. That constructor picks a sheet for tipo 1 to 3
 * and calls premiar, which stores a random frame index in premioRecibido and passes the matching
 * points to loop.puntuar. The untyped constructor fixes frame 3 of the tipo 3 sheet and scores
 * nothing. actualizar counts ticks until finalizar is set.
 */
package com.dorraria.pangworld.elementos;

import com.dorraria.pangworld.Loop;
import com.dorraria.pangworld.Objeto3D;
import com.dorraria.pangworld.Opengl_Vista;
import com.dorraria.pangworld.R;
import com.dorraria.pangworld.Utils;

import java.util.Random;

public class Premio{


	private int tipo;
	private int x, y;
	private boolean finalizar;

	private int esperar;
	/**
	 * Frame counts of the sheets for tipo 1, 2 and 3. premioRecibido is used as the frame index.
	 */
	private final int NUM_PREMIOS1 = 3;
	private final int NUM_PREMIOS2 = 3;
	private final int NUM_PREMIOS3 = 4;
	/**
	 * Frame drawn by dibujar, and also the key for the points awarded.
	 */
	private int premioRecibido;

	private Objeto3D grafico;

	protected double profundidadZ;

	private Loop loop;

	/**
	 * Instancia un nuevo premio.
	 */
	public Premio(Opengl_Vista vista, Loop loop, int tipo, int x, int y) {
		esperar = 0;
		this.finalizar = false;
		this.loop = loop;

		this.tipo = tipo;
		this.x = x;
		this.y = y;

		// profundidad
		this.profundidadZ = Utils.Z_PREMIO + new Random(Utils.obtenerNumeroRandom()).nextDouble();

		switch (this.tipo) {
		case 1:
			this.grafico = Utils.crearObjeto3D(vista.getContext(),R.drawable.premios1, NUM_PREMIOS1, profundidadZ);
			break;

		case 2:
			this.grafico = Utils.crearObjeto3D(vista.getContext(),R.drawable.premios2, NUM_PREMIOS2, profundidadZ);
			break;

		case 3:
			this.grafico = Utils.crearObjeto3D(vista.getContext(),R.drawable.premios3, NUM_PREMIOS3, profundidadZ);
			break;
		}

		premiar();

	}

	/**
	 * Instancia un nuevo premio.
	 */
	public Premio(Opengl_Vista vista, Loop loop, int x, int y) {
		esperar = 0;
		this.finalizar = false;
		this.loop = loop;
		this.x = x;
		this.y = y;

		// profundidad
		this.profundidadZ = Utils.Z_PREMIO + new Random(Utils.obtenerNumeroRandom()).nextDouble();

		this.grafico = Utils.crearObjeto3D(vista.getContext(), R.drawable.premios3, NUM_PREMIOS3, this.profundidadZ);

		// Last frame of premios3, the one worth 50000 in premiar, shown here without calling
		// premiar.
		this.premioRecibido = 3;
	}

	/**
	 * Elige al azar el premio recibido y suma sus puntos.
	 */
	private void premiar() {

		int puntos = 0;
		switch (this.tipo) {
		case 1:
			// A fresh Random is seeded with the current millisecond, so instances created in the
			// same millisecond draw the same index.
			this.premioRecibido = new Random(System.currentTimeMillis()).nextInt(NUM_PREMIOS1);
			if (this.premioRecibido == 0) {
				puntos = 400;
			} else if (this.premioRecibido == 1) {
				puntos = 500;
			} else
				puntos = 600;

			break;

		case 2:
			this.premioRecibido = new Random(System.currentTimeMillis()).nextInt(NUM_PREMIOS2);
			if (this.premioRecibido == 0) {
				puntos = 2000;
			} else if (this.premioRecibido == 1) {
				puntos = 4000;
			} else
				puntos = 6000;
			break;

		case 3:
			this.premioRecibido = new Random(System.currentTimeMillis()).nextInt(NUM_PREMIOS3);
			if (this.premioRecibido == 0) {
				puntos = 10000;
			} else if (this.premioRecibido == 1) {
				puntos = 20000;
			} else if (this.premioRecibido == 2) {
				puntos = 30000;
			} else
				puntos = 50000;
			break;

		}

        // This runs once per typed construction, so each such Premio scores exactly once.
        this.loop.puntuar(puntos);

	}

	public void actualizar() {
		this.esperar++;
		// esperar reaches 51 on the 51st update, so the sprite lasts 51 updates.
		if (this.esperar > 50) {
			this.finalizar = true;
		}
	}

	public void dibujar() {
		this.grafico.renderizar(this.x, this.y, this.premioRecibido);
	}

	public boolean getFinalizar() {
		return finalizar;
	}

	public double getProfundidadZ() {
		return this.profundidadZ;
	}

}
