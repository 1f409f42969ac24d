/*
 * An enemy that patrols sideways at a fixed height and bites the first ball or player it touches.
 * Each tick it animates and moves one step. When the box one step ahead hits a brick, it turns
 * around and counts a turn in giros. Then it calls atacar. A bite switches it to an attacking
 * state that plays frames 4 to 6 and then returns to walking. tiempo_atacar allows at most one
 * bite per 2 seconds. The first turn, so the first wall it reaches, ends the enemy.
 */
package com.dorraria.pangworld.bichos;

import com.dorraria.pangworld.Caja;
import com.dorraria.pangworld.Loop;
import com.dorraria.pangworld.Opengl_Vista;
import com.dorraria.pangworld.R;
import com.dorraria.pangworld.Utils;
import com.dorraria.pangworld.elementos.Bola;
import com.dorraria.pangworld.gestores.FX;

import java.util.Random;

public class Bicho2 extends Bicho {
	private final int NUM_BICHO = 7;
	/**
	 * Holds the time of the last bite in milliseconds; the constructor sets it 2000 in the past so
	 * the first touch can bite at once.
	 */
	private long tiempo_atacar;

	public Bicho2(int tipo, Opengl_Vista vista, Loop loop) {
		super(tipo, vista, loop);
		Random generator = new Random(Utils.obtenerNumeroRandom());
		profundidadZ = Utils.Z_BICHO + generator.nextDouble();
		grafico = Utils.crearObjeto3D(vista.getContext(), R.drawable.bicho2, NUM_BICHO, profundidadZ);
		graficoFlip = Utils.crearObjeto3D(vista.getContext(), R.drawable.bicho2, NUM_BICHO, profundidadZ);
		graficoFlip.flipX();
		tiempo_atacar = System.currentTimeMillis() - 2000;
		VELX_BICHO = 2;
		tamX = grafico.getTamX();
		tamY = grafico.getTamY();
		x = 365;
		y = 49;
		estado = ESTADO_ANDANDO_LEFT;
		if (Utils.obtenerNumeroRandom() < 50) {
			x = 8;
			estado = ESTADO_ANDANDO_RIGHT;
		}
	}

	@Override
	public void actualizar() {
		animar();
		// The attack runs faster: a limit of 2 gives a new frame every 3 ticks, against every 6
		// ticks while walking.
		velocidad_Animacion = 2;
		if (estado == ESTADO_ANDANDO_LEFT || estado == ESTADO_ANDANDO_RIGHT)
			velocidad_Animacion = 5;

		switch (estado) {
		case ESTADO_ANDANDO_LEFT:
			if (frame > 3)
				frame = 0;
			x -= VELX_BICHO;
			if (Utils.choqueLadrillos(obtenerCajaIzquierda(), loop.getListaLadrillos())) {
				giros++;
				estado = ESTADO_ANDANDO_RIGHT;
			}

			atacar(ESTADO_ATACANDO_LEFT);

			if (x < posSonido && !sonado) {
				FX.play(FX.MONSTER);
				sonado = true;
			}

			break;

		case ESTADO_ATACANDO_LEFT:
			// A bite starts at frame 4, so frames 4, 5 and 6 show for 3 ticks each, and the enemy
			// walks again once frame reaches 7.
			if (frame > 6) {
				estado = ESTADO_ANDANDO_LEFT;

			}
			break;

		case ESTADO_ANDANDO_RIGHT:
			if (frame > 3)
				frame = 0;
			x += VELX_BICHO;
			if (Utils.choqueLadrillos(obtenerCajaDerecha(), loop.getListaLadrillos())) {
				giros++;
				estado = ESTADO_ANDANDO_LEFT;

			}

			atacar(ESTADO_ATACANDO_RIGHT);

			if (x > posSonido && !sonado) {
				FX.play(FX.MONSTER);
				sonado = true;
			}
			break;

		case ESTADO_ATACANDO_RIGHT:
			if (frame > 6) {
				estado = ESTADO_ANDANDO_RIGHT;
			}
			break;

		}

		// giros is never reset, so the first brick hit in either direction ends the enemy.
		if (giros > 0)
			finalizar = true;
	}

	private void atacar(int estado) {
		// Strictly more than 2000 ms: a bite at t=10000 allows the next one only after t=12000.
		if (System.currentTimeMillis() - tiempo_atacar > 2000) {
			Bola bola = Utils.choqueBolas(obtenerCaja(), loop.getListaBolas());
			boolean julo = Utils.colision(obtenerCaja(), julito.obtenerCaja());
			// CHOCAR plays when julito is touched, as with the other bichos.
			if (julo)
				FX.play(FX.CHOCAR);

			if (bola != null || julo) {
				FX.play(FX.MONSTER_BITE);
				anim = 0;
				// Setting anim to 0 and frame to 4 starts the bite animation at its first frame;
				// this.estado is needed because the parameter hides the field.
				frame = 4;
				this.estado = estado;
				if (bola != null)
					loop.romperBola(bola);
				if (julo)
					julito.setEsperar_impotente(1);
				tiempo_atacar = System.currentTimeMillis();
			}

		}

	}

	@Override
	public void dibujar() {
		if (estado == ESTADO_ANDANDO_LEFT || estado == ESTADO_ATACANDO_LEFT)
			graficoFlip.renderizar(x, y, frame);
		else
			grafico.renderizar(x, y, frame);

	}

	@Override
	public Caja obtenerCajaDerecha() {
		// The wall check covers only the span from y to y+tamY/2, so a brick touching only the
		// rest of the body does not turn the enemy.
		return new Caja(x + 7 + VELX_BICHO, y, x + tamX - 7 + VELX_BICHO, y + tamY / 2);
	}

	@Override
	public Caja obtenerCajaIzquierda() {
		return new Caja(x + 7 - VELX_BICHO, y, x + tamX - 7 - VELX_BICHO, y + tamY / 2);
	}

}
