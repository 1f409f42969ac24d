/*
 * An enemy that stands still, animating, and then jumps sideways. In the standing states x does
 * not change; on the 51st tick it sets impulso to SALTO, plays FROG and switches to the matching
 * jump state. While jumping it moves 3 per tick toward its side, or turns around if a brick is
 * ahead. It also adds impulso to y and removes GRAVEDAD from impulso each tick. When it is falling
 * and the box below meets a brick, it stands again, facing the way it was jumping. Balls it
 * touches get cambiarDireccion, and it ends once x leaves the range 8 to 365.
 */
package com.dorraria.pangworld.bichos;

import com.dorraria.pangworld.Caja;
import com.dorraria.pangworld.Loop;
import com.dorraria.pangworld.Objeto3D;
import com.dorraria.pangworld.Opengl_Vista;
import com.dorraria.pangworld.R;
import com.dorraria.pangworld.Utils;
import com.dorraria.pangworld.elementos.Bola;
import com.dorraria.pangworld.gestores.FX;

import java.util.Random;

public class Bicho4 extends Bicho {
	/**
	 * impulso goes 3, 2.7, 2.4 and so on, and turns negative after about 10 or 11 ticks. y is an
	 * int, so y += impulso cuts off the fraction: with y=49, an impulso of 2.7 gives 51 and an
	 * impulso of -0.3 gives 48.
	 */
	private final float SALTO = 3, GRAVEDAD = 0.3f;
	private float impulso;
	private final int NUM_BICHO = 3, NUM_BICHO_SALT = 3;
	private Objeto3D grafico_salt;
	private Objeto3D grafico_salt_flip;
	private long tiempo_saltar;

	public Bicho4(int tipo, Opengl_Vista vista, Loop loop) {
		super(tipo, vista, loop);

		Random generator = new Random(Utils.obtenerNumeroRandom());
		profundidadZ = Utils.Z_BICHO + generator.nextDouble();

		grafico = Utils.crearObjeto3D(vista.getContext(), R.drawable.bicho41, NUM_BICHO, profundidadZ);
		graficoFlip = Utils.crearObjeto3D(vista.getContext(), R.drawable.bicho41, NUM_BICHO, profundidadZ);
		graficoFlip.flipX();
		grafico_salt = Utils.crearObjeto3D(vista.getContext(), R.drawable.bicho42, NUM_BICHO_SALT, profundidadZ);
		grafico_salt_flip = Utils.crearObjeto3D(vista.getContext(), R.drawable.bicho42, NUM_BICHO_SALT, profundidadZ);
		grafico_salt_flip.flipX();
		tiempo_saltar = 0;
		VELX_BICHO = 3;
		VELY_BICHO = 2;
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

		// The hit box takes the size of the sprite shown for the state, so obtenerCaja and the
		// brick checks match the drawing.
		if (estado == ESTADO_ANDANDO_LEFT || estado == ESTADO_ANDANDO_RIGHT) {
			tamX = grafico.getTamX();
			tamY = grafico.getTamY();
		} else {
			tamX = grafico_salt.getTamX();
			tamY = grafico_salt.getTamY();
		}

		Bola bola = Utils.choqueBolas(obtenerCaja(), loop.getListaBolas());
		if (bola != null)
			bola.cambiarDireccion();

		switch (estado) {
		case ESTADO_ANDANDO_LEFT:
			if (frame > 2)
				frame = 0;
			// tiempo_saltar counts standing ticks; it must pass 50, so the jump starts on the 51st
			// tick and the count then restarts from 0.
			tiempo_saltar++;
			if (tiempo_saltar > 50) {
				impulso = SALTO;
				tiempo_saltar = 0;
				estado = ESTADO_ATACANDO_LEFT;
				frame = 0;
				anim = 0;

				FX.play(FX.FROG);
			}
			break;

		case ESTADO_ANDANDO_RIGHT:
			if (frame > 2)
				frame = 0;
			tiempo_saltar++;
			if (tiempo_saltar > 50) {
				impulso = SALTO;
				tiempo_saltar = 0;
				estado = ESTADO_ATACANDO_RIGHT;
				frame = 0;
				anim = 0;

				FX.play(FX.FROG);
			}
			break;

		case ESTADO_ATACANDO_LEFT:
			// The frame stays at 2, so the jump sprite holds its last frame until landing.
			if (frame > 2)
				frame = 2;
			if (!Utils.choqueLadrillos(obtenerCajaIzquierda(), loop.getListaLadrillos()))
				x -= VELX_BICHO;
			else
				estado = ESTADO_ATACANDO_RIGHT;

			// A landing is accepted only while falling, so the brick under the enemy at take-off
			// does not end the jump at once. impulso keeps its value after landing until the next
			// jump.
			if (Utils.choqueLadrillos(obtenerCajaCaer(), loop.getListaLadrillos()) && impulso<0)
				estado = ESTADO_ANDANDO_LEFT;
			else {
				y += impulso;
				impulso -= GRAVEDAD;
			}
			break;

		case ESTADO_ATACANDO_RIGHT:
			if (frame > 2)
				frame = 2;
			if (!Utils.choqueLadrillos(obtenerCajaDerecha(), loop.getListaLadrillos()))
				x += VELX_BICHO;
			else
				estado = ESTADO_ATACANDO_LEFT;

			if (Utils.choqueLadrillos(obtenerCajaCaer(), loop.getListaLadrillos()) && impulso<0)
				estado = ESTADO_ANDANDO_RIGHT;
			else {
				y += impulso;
				impulso -= GRAVEDAD;
			}
			break;
		}

		// The bounds equal the two start x values, which are inside the range, so only moving past
		// 365 or below 8 ends the enemy.
		if (x > 365 || x < 8)
			finalizar = true;
	}

	@Override
	public void dibujar() {
		switch (estado) {
		case ESTADO_ANDANDO_LEFT:
			graficoFlip.renderizar(x, y, frame);
			break;
		case ESTADO_ANDANDO_RIGHT:
			grafico.renderizar(x, y, frame);
			break;
		case ESTADO_ATACANDO_LEFT:
			grafico_salt_flip.renderizar(x, y, frame);
			break;
		case ESTADO_ATACANDO_RIGHT:
			grafico_salt.renderizar(x, y, frame);
			break;
		}

	}

	@Override
	public Caja obtenerCajaDerecha() {
		// The side checks cover only the quarter of the height starting at y.
		return new Caja(x + 7 + VELX_BICHO, y, x + tamX - 7 + VELX_BICHO, y + tamY / 4);
	}

	@Override
	public Caja obtenerCajaIzquierda() {
		return new Caja(x + 7 - VELX_BICHO, y, x + tamX - 7 - VELX_BICHO, y + tamY / 4);
	}

	@Override
	public Caja obtenerCajaCaer() {
		// The box below starts at y+impulso, so while falling its lower edge reaches where the
		// next vertical step will take the enemy.
		return new Caja(x +7, (int)(y + impulso), x + tamX - 7, y + tamY / 4);
	}
}
