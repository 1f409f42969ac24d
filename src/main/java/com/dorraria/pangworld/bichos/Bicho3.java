/*
 * A flying enemy that crosses the screen sideways at 4 per tick. At each screen edge it turns
 * around, moves 40 toward smaller y, counts a turn and re-arms its sound. Touching the player
 * plays CHOCAR and, if the player is climbing, throws the player to the ground. Touching a ball
 * calls cambiarDireccion on it. The enemy ends after its second turn.
 */
package com.dorraria.pangworld.bichos;

import com.dorraria.pangworld.Loop;
import com.dorraria.pangworld.Opengl_Vista;
import com.dorraria.pangworld.R;
import com.dorraria.pangworld.Utils;
import com.dorraria.pangworld.elementos.Bola;
import com.dorraria.pangworld.gestores.FX;

import java.util.Random;

public class Bicho3 extends Bicho {
	private final int NUM_BICHO = 2;

	public Bicho3(int tipo, Opengl_Vista vista, Loop loop) {
		super(tipo, vista, loop);
		Random generator = new Random(Utils.obtenerNumeroRandom());
		profundidadZ = Utils.Z_BICHO + generator.nextDouble();

		grafico = Utils.crearObjeto3D(vista.getContext(), R.drawable.bicho3, NUM_BICHO, profundidadZ);
		graficoFlip = Utils.crearObjeto3D(vista.getContext(), R.drawable.bicho3, NUM_BICHO, profundidadZ);
		graficoFlip.flipX();
		VELX_BICHO = 4;
		tamX = grafico.getTamX();
		tamY = grafico.getTamY();
		y = 180;
		x = 400;
		estado = ESTADO_ANDANDO_LEFT;
		if (Utils.obtenerNumeroRandom() < 50) {
			x = 0;
			estado = ESTADO_ANDANDO_RIGHT;
		}

	}

	@Override
	public void actualizar() {
		animar();

		if (Utils.colision(obtenerCaja(), julito.obtenerCaja())) {
			FX.play(FX.CHOCAR);

			if (julito.escalando())
				julito.tirarSuelo();
		}

		if (frame > 1)
			frame = 0;
		// This runs before the move, so the enemy ends on the tick after its second turn, after
		// two 40-unit drops that take y from 180 to 100.
		if (giros > 1)
			finalizar = true;

		Bola bola = Utils.choqueBolas(obtenerCaja(), loop.getListaBolas());
		if (bola != null)
			bola.cambiarDireccion();

		if (estado == ESTADO_ANDANDO_LEFT) {
			x -= VELX_BICHO;
			if (x < 0) {
				estado = ESTADO_ANDANDO_RIGHT;
				y -= 40;
				giros++;

				// Clearing sonado lets the sound play again as the enemy crosses posSonido on the
				// way back.
				sonado = false;
			}

			if (x < posSonido && !sonado) {
				FX.play(FX.PAJARO1);
				sonado = true;
			}
		} else {
			x += VELX_BICHO;
			// The right edge is reached when the sprite's far side passes Utils.pantX, not its
			// left x.
			if ((x + tamX) > Utils.pantX) {
				estado = ESTADO_ANDANDO_LEFT;
				y -= 40;
				giros++;

				sonado = false;
			}

			if (x > posSonido && !sonado) {
				FX.play(FX.PAJARO1);
				sonado = true;
			}
		}

	}

	@Override
	public void dibujar() {
		if (estado == ESTADO_ANDANDO_LEFT)
			grafico.renderizar(x, y, frame);
		else
			graficoFlip.renderizar(x, y, frame);

	}
}
