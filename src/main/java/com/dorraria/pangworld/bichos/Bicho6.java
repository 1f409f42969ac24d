/*
 * Drives an enemy that rises from y = 240 until it passes 140, then zigzags inside a box from
 * xinicial to xinicial + 114 and from y 83 to 197. Each reversal counts in giros, and after more
 * than 9 reversals it drifts right until it crosses the right edge and finishes. estado uses the
 * plain values 1, 2 and 3 instead of the shared state constants.
 */
package com.dorraria.pangworld.bichos;

import com.dorraria.pangworld.Loop;
import com.dorraria.pangworld.Opengl_Vista;
import com.dorraria.pangworld.R;
import com.dorraria.pangworld.Utils;

import java.util.Random;

public class Bicho6 extends Bicho {

	private boolean subir;
	private boolean avanzar;
	private int xinicial;
	private final int NUM_BICHO = 18;
	public Bicho6(int num, Opengl_Vista mVista, Loop loop) {
		super(num, mVista, loop);
		profundidadZ = Utils.Z_BICHO + new Random(Utils.obtenerNumeroRandom()).nextDouble();
		grafico = Utils.crearObjeto3D(mVista.getContext(), R.drawable.bicho6, NUM_BICHO, profundidadZ);
		tamX = grafico.getTamX();
		tamY = grafico.getTamY();

		VELY_BICHO = 3;
		VELX_BICHO = 3;
		x = 100 + Utils.obtenerNumeroRandom ( );
		xinicial = x;
		y = 240;
		subir = false;
		avanzar = true;
		estado = 1;
	}
	@Override
	public void actualizar() {

		// anim counts updates; in state 2 it advances the frame every 5 updates, cycling frames 1
		// to 16.
		anim++;

		// The edge test runs in every state, so a random x that starts near the right edge can end
		// the enemy early.
		if ( x + tamX > Utils.pantX )
			finalizar = true;

		switch ( estado ) {

		case 1:
			y -= VELY_BICHO;
			if ( y < 140 ) {
				estado = 2;
				anim = 0;
			}
			break;

		case 2:
			if ( anim > 4 ) {
				anim = 0;
				frame++;
			}
			if(frame > 16 )
				frame = 1;

			// A vertical and a horizontal reversal in the same update each add to giros.
			if ( y < 83 || y > 120 + 77) {
				subir = ! subir;
				giros++;

			}
			if ( x > xinicial + 114 || x < xinicial) {
				avanzar =  ! avanzar;
				giros++;
			}

			if(subir)
				y += VELY_BICHO; else y -= VELY_BICHO;

			if(avanzar)
				x += VELX_BICHO; else x -= VELX_BICHO;

			if (giros > 9)
				estado = 3;
			break;

		case 3 :
			x += VELX_BICHO;
			break;
		}


	}
	@Override
	public void dibujar() {
		grafico.renderizar(x, y, frame);
	}

}
