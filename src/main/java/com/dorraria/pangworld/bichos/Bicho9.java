/*
 * Drives an enemy that walks along y = 205 from a random side, slowly at first with speed 1 and
 * animation rate 4. Once it passes the middle of the screen it switches to speed 7 and rate 1, and
 * it finishes at the edge it heads for. Frames cycle from 0 to 3.
 */
package com.dorraria.pangworld.bichos;

import com.dorraria.pangworld.Loop;
import com.dorraria.pangworld.Opengl_Vista;
import com.dorraria.pangworld.R;
import com.dorraria.pangworld.Utils;

import java.util.Random;

public class Bicho9 extends Bicho{

	private final int NUM_BICHO = 4;
	public Bicho9 ( int num, Opengl_Vista mVista, Loop loop ) {
		super ( num, mVista, loop );
		
		profundidadZ = Utils.Z_BICHO +  new Random(Utils.obtenerNumeroRandom()).nextDouble();
		grafico = Utils.crearObjeto3D(mVista.getContext(), R.drawable.bicho9, NUM_BICHO, profundidadZ);
		graficoFlip = Utils.crearObjeto3D(mVista.getContext(), R.drawable.bicho9, NUM_BICHO, profundidadZ);
		graficoFlip.flipX();
		tamX = grafico.getTamX();
		tamY = grafico.getTamY();

		VELX_BICHO = 1;
		velocidad_Animacion = 4;
		y = 205;
		x = 400;
		estado = ESTADO_ANDANDO_LEFT;
		// Below 50 it starts at the left edge moving right; otherwise it starts at x = 400 moving
		// left.
		if ( Utils.obtenerNumeroRandom ( ) < 50) {
			x = 0;
			estado = ESTADO_ANDANDO_RIGHT;
		}
	}
	@Override
	public void actualizar ( ) {
		animar ( );

		// The animation has 4 frames, so after frame 3 it wraps back to 0.
		if (frame > 3)
			frame = 0;

		if ( estado == ESTADO_ANDANDO_LEFT) {
			x -= VELX_BICHO;
			if (x < 0)
				finalizar = true;
			// The speed-up is written into the fields and never undone, so the enemy keeps its
			// faster pace for the rest of its crossing.
			if(x < Utils.pantX / 2){
				VELX_BICHO = 7;
				velocidad_Animacion = 1;
			}

		} else {

			x += VELX_BICHO;

			if ( x + tamX > Utils.pantX )
				finalizar = true;
			if(x > Utils.pantX / 2){
				VELX_BICHO = 7;
				velocidad_Animacion = 1;
			}
		}
	}

	@Override
	public void dibujar ( ) {
		// Moving left uses the mirrored graphic.
		if(estado == ESTADO_ANDANDO_LEFT)
			graficoFlip.renderizar ( x, y, frame );
		else
			grafico.renderizar ( x, y, frame );
	}

}
