/*
 * Drives a flying enemy that crosses the screen from a randomly chosen side while bobbing about 20
 * units above and below its starting height. Each call to actualizar first checks for hits from
 * balls and for contact with julito, then moves the enemy according to estado. A ball hit breaks
 * that ball, takes one life and stuns the enemy for about 50 updates, after which it resumes in
 * the direction given by flip. The enemy finishes at the far edge, or with an explosion once vidas
 * goes negative, and dibujar draws the mirrored graphic when flip is set.
 */
package com.dorraria.pangworld.bichos;

import com.dorraria.pangworld.Loop;
import com.dorraria.pangworld.Opengl_Vista;
import com.dorraria.pangworld.R;
import com.dorraria.pangworld.Utils;
import com.dorraria.pangworld.elementos.Bola;
import com.dorraria.pangworld.elementos.Explosion;
import com.dorraria.pangworld.gestores.FX;

import java.util.Random;

public class Bicho5 extends Bicho {

	private boolean subir;
	private int yinicial;
	private final int NUM_BICHO = 5;
	private int cont_estupefacto;

	public Bicho5(int num, Opengl_Vista mVista, Loop loop) {
		super(num, mVista, loop);

		// The depth is the base Z_BICHO plus a fraction in [0, 1) from a generator seeded with a
		// random number, so overlapping sprites get slightly different depths.
		profundidadZ = Utils.Z_BICHO + new Random(Utils.obtenerNumeroRandom()).nextDouble();
		grafico = Utils.crearObjeto3D(mVista.getContext(), R.drawable.bicho5,
				NUM_BICHO, profundidadZ);
		graficoFlip = Utils.crearObjeto3D(mVista.getContext(),
				R.drawable.bicho5, NUM_BICHO, profundidadZ);
		graficoFlip.flipX();

		VELY_BICHO = 2;
		VELX_BICHO = 3;
		tamX = grafico.getTamX();
		tamY = grafico.getTamY();

		// yinicial keeps the starting height so the bobbing band in actualizar stays centred on
		// it, for example 100 to 140 when y starts at 120.
		y = 100 + Utils.obtenerNumeroRandom();
		yinicial = y;
		x = 400;
		subir = true;
		cont_estupefacto = 0;
		estado = ESTADO_ANDANDO_LEFT;
		// Below 50 it starts at the left edge moving right and flipped; otherwise it starts at x =
		// 400 moving left.
		if (Utils.obtenerNumeroRandom() < 50) {
			x = 0;
			estado = ESTADO_ANDANDO_RIGHT;
			flip = true;
		}
	}
	@Override
	public void actualizar() {
		animar();
		// The frame range changes with each state, so a frame left over from the previous state is
		// pulled back to frame_ini.
		if (frame > frame_fin || frame < frame_ini)
			frame = frame_ini;
		if (giros > 1)
			finalizar = true;

		// subir makes y decrease, so it is set above the band and cleared below it. With
		// VELY_BICHO = 2 the sprite passes either bound by at most 2 before turning.
		if (y > yinicial + 20)
			subir = true;
		if (y < yinicial - 20)
			subir = false;
		Bola colBola = Utils.choqueBolas(obtenerCaja(), loop.getListaBolas());
		// While stunned balls pass through, so one hit breaks one ball and costs one life.
		if(colBola != null && estado != ESTADO_ESTUPEFACTO) {
			loop.romperBola(colBola);
			estado = ESTADO_ESTUPEFACTO;
			vidas--;
		}
		// Contact is tested on every update, so the crash sound plays again on each update while
		// the boxes overlap.
		if (Utils.colision(obtenerCaja(), julito.obtenerCaja())) {
			julito.setEsperar_impotente(1);
			if (julito.escalando())
				julito.tirarSuelo();
			FX.play(FX.CHOCAR);
		}

		switch (estado) {
		case ESTADO_ANDANDO_LEFT:
			frame_ini = 0;
			frame_fin = 2;
			x -= VELX_BICHO;
			if (x < 0) {
				finalizar = true;
			}
			if (subir)
				y -= VELY_BICHO;
			else
				y += VELY_BICHO;
			
			// posSonido and sonado make the call sound play once, the first time the enemy passes
			// that x.
			if(x < posSonido && !sonado){
				FX.play(FX.PAJARO2);
				sonado = true;
			}
			break;
		case ESTADO_ANDANDO_RIGHT:
			frame_ini = 0;
			frame_fin = 2;
			x += VELX_BICHO;
			if (x + tamX > Utils.pantX) {
				finalizar = true;
			}
			if (subir)
				y -= VELY_BICHO;
			else
				y += VELY_BICHO;
			
			if(x > posSonido && !sonado){
				FX.play(FX.PAJARO2);
				sonado = true;
			}
			break;

		case ESTADO_ESTUPEFACTO:
			frame_ini = 3;
			frame_fin = 4;
			// The stun lasts 51 updates; the counter is reset so that a later stun lasts just as
			// long.
			cont_estupefacto++;
			if (cont_estupefacto > 50) {
				cont_estupefacto = 0;
				if(flip) estado = ESTADO_ANDANDO_RIGHT;
				else estado = ESTADO_ANDANDO_LEFT;
			}

			break;
		}
		// The enemy is removed only when vidas drops below zero, so with vidas starting at 0 a
		// single hit is enough.
		if (vidas < 0) {
			finalizar = true;
			loop.anadirExplosion(new Explosion(mVista, Explosion.TIPO_EXPLOSION_BICHO, x, y));
		}
	}

	@Override
	public void dibujar() {
		if (flip) {
			graficoFlip.renderizar(x, y, frame);
		} else {
			grafico.renderizar(x, y, frame);
		}
	}
}
