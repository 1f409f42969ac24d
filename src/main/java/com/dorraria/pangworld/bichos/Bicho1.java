/*
 * An enemy that walks along a fixed height from one side of the screen. When its x comes within 10
 * of the player's x, it pauses and then drops, moving y down each tick. If the drop touches the
 * player, it plays LADRILLO, makes the player impotent with setEsperar_impotente(1) and adds an
 * explosion. If the drop reaches a brick, it adds the TIPO_EXPLOSION_BICHO_1 explosion instead.
 * Either way finalizar is set, ending the enemy.
 */
package com.dorraria.pangworld.bichos;

import com.dorraria.pangworld.Julito;
import com.dorraria.pangworld.Loop;
import com.dorraria.pangworld.Objeto3D;
import com.dorraria.pangworld.Opengl_Vista;
import com.dorraria.pangworld.R;
import com.dorraria.pangworld.Utils;
import com.dorraria.pangworld.elementos.Explosion;
import com.dorraria.pangworld.gestores.FX;

import java.util.Random;

public class Bicho1 extends Bicho {
	private Objeto3D grafico_lanzarse;

	private final int NUM_BICHO = 3;
	private final int NUM_BICHO_LANZARSE = 2;

	/**
	 * This field hides the inherited julito; the constructor sets it from its argument, and
	 * actualizar reads this one.
	 */
	Julito julito;

	private int esperar_lanzarse;

	public Bicho1(Julito julito, int tipo, Opengl_Vista vista, Loop loop) {
		super(tipo, vista, loop);

		Random generator = new Random(Utils.obtenerNumeroRandom());
		// Adds a random depth offset in [0,1) above Z_BICHO, so enemies that overlap usually sit
		// at different depths.
		profundidadZ = Utils.Z_BICHO + generator.nextDouble();

		this.julito = julito;
		grafico = Utils.crearObjeto3D(vista.getContext(), R.drawable.bicho11, NUM_BICHO, profundidadZ);
		graficoFlip = Utils.crearObjeto3D(vista.getContext(), R.drawable.bicho11, NUM_BICHO, profundidadZ);
		graficoFlip.flipX();
		grafico_lanzarse = Utils.crearObjeto3D(vista.getContext(), R.drawable.bicho12, NUM_BICHO_LANZARSE, profundidadZ);
		tamX = grafico.getTamX();
		tamY = grafico.getTamY();
		VELX_BICHO = 2;
		VELY_BICHO = 7;
		esperar_lanzarse = 0;
		x = 400;
		// Puts the sprite's top at 237; for example tamY=32 gives y=205.
		y = 232 - tamY + 5;
		estado = ESTADO_ANDANDO_LEFT;

		// When the random value is below 50, the enemy starts at x=0 walking right instead of at
		// 400 walking left.
		if (Utils.obtenerNumeroRandom() < 50) {
			x = 0;
			estado = ESTADO_ANDANDO_RIGHT;
		}

	}

	@Override
	public void actualizar() {
		animar();
		// The size resets to the walking sprite each tick, and the later states overwrite it with
		// the drop sprite's size, so obtenerCaja matches what is drawn.
		tamX = grafico.getTamX();
		tamY = grafico.getTamY();

		switch (estado) {
		case ESTADO_ANDANDO_LEFT:
			if (frame > 2)
				frame = 0;
			// Compares the two left edges. For example x=200 and a player at 195 give 5, which is
			// under 10, so the enemy stops walking on the next tick.
			if (Math.abs(x - julito.getX()) < 10) {
				estado = ESTADO_ESPERAR_LANZARSE;
			}
			x -= VELX_BICHO;
			break;

		case ESTADO_ANDANDO_RIGHT:
			if (frame > 2)
				frame = 0;
			if (Math.abs(x - julito.getX()) < 10) {
				estado = ESTADO_ESPERAR_LANZARSE;
			}
			x += VELX_BICHO;
			break;

		case ESTADO_ESPERAR_LANZARSE:
			tamX = grafico_lanzarse.getTamX();
			tamY = grafico_lanzarse.getTamY();

			frame = 0;
			// esperar_lanzarse must pass 15, so the pause lasts 16 ticks; the sound plays once
			// because the state then changes.
			esperar_lanzarse++;
			if (esperar_lanzarse > 15) {
				estado = ESTADO_LANZANDOSE;
				FX.play(FX.LADRILLO);
			}
			break;

		case ESTADO_LANZANDOSE:
			frame = 1;
			y -= VELY_BICHO;
			tamX = grafico_lanzarse.getTamX();
			tamY = grafico_lanzarse.getTamY();

			// Both hits are tested on every tick of the drop, so touching the player and a brick
			// on the same tick adds two explosions.
			if (Utils.colision(obtenerCaja(), julito.obtenerCaja())) {
				FX.play(FX.LADRILLO);
				julito.setEsperar_impotente(1);
				finalizar = true;
				loop.anadirExplosion(new Explosion(mVista, Explosion.TIPO_EXPLOSION_BICHO, x, y));
			}

			if (Utils.choqueLadrillos(obtenerCajaCaer(), loop.getListaLadrillos())) {
				loop.anadirExplosion(new Explosion(mVista, Explosion.TIPO_EXPLOSION_BICHO_1, x, y));
				finalizar = true;
				FX.play(FX.LADRILLO);
			}

			break;
		}

	}

	@Override
	public void dibujar() {
		// Walking left uses the flipped sprite; waiting and dropping use grafico_lanzarse, at
		// frame 0 and frame 1.
		if (estado == ESTADO_ANDANDO_LEFT)
			graficoFlip.renderizar(x, y, frame);
		else if (estado == ESTADO_ANDANDO_RIGHT)
			grafico.renderizar(x, y, frame);
		else
			grafico_lanzarse.renderizar(x, y, frame);

	}
}
