/*
 * Models one shot fired by the player. Hook and double shots stretch a sprite from iniY by moving
 * finY 4 units each update, swapping between the normal and mirrored graphic every 3 updates. The
 * fixed shot stretches the same way until pegar stops it. It then stays in place, changes graphic
 * at 80 updates and finishes after 100. The burst shot keeps a constant length and moves iniY and
 * finY together by 8 each update. getCajaBola and getCajaLadrillo give the span iniY to finY with
 * different side insets, and the owner reads getFinalizar to remove the shot.
 */
package com.dorraria.pangworld.elementos;

import android.opengl.Matrix;

import com.dorraria.pangworld.Caja;
import com.dorraria.pangworld.Objeto3D;
import com.dorraria.pangworld.Opengl_Vista;
import com.dorraria.pangworld.R;
import com.dorraria.pangworld.Utils;
import com.dorraria.pangworld.gestores.FX;

import java.util.Random;

public class Arma {
	public static final int TIPO_FIJA = 3;
	public static final int TIPO_METRALLA = 4;
	public static final int TIPO_GANCHO = 1;
	public static final int TIPO_DOBLE = 2;
	private final int  VEL_ANIMACION = 2;
	/**
	 * iniY and finY bound the shot vertically; getTamY returns their difference, which is the
	 * current length.
	 */
	private int tamX, tamY, iniY, finY, tipo, VEL_ARMA;
	private final int NUM_ANIM_METRALLA = 4;
	/**
	 * esperarPegado is 0 while the shot is still growing; pegar sets it to 1, and from then on it
	 * counts updates.
	 */
	private int x, anim, frame_metralla, esperarPegado;
	private Objeto3D grafico, arma3, arma3v, graficoFlip;
	private boolean dibujarFlip;
	public boolean finalizar;
	private Opengl_Vista mVista;
	protected double profundidadZ;

	public Arma(int tipo, int x, int y, Opengl_Vista vista) {
		this.tipo = tipo;
		this.x = x;
		this.mVista = vista;
		profundidadZ = Utils.Z_ARMA + new Random(Utils.obtenerNumeroRandom()).nextDouble();
		anim = 0;
		finalizar = false;
		frame_metralla = 0;
		esperarPegado = 0;
		VEL_ARMA = 4;

		switch (this.tipo) {
		case TIPO_FIJA:
			grafico = Utils.crearObjeto3D(this.mVista.getContext(),
					R.drawable.arma3, 1, profundidadZ);
			graficoFlip = Utils.crearObjeto3D(this.mVista.getContext(),
					R.drawable.arma3, 1, profundidadZ);
			graficoFlip.flipX();
			arma3 = Utils.crearObjeto3D(this.mVista.getContext(),
					R.drawable.arma3fija, 1, profundidadZ);
			arma3v = Utils.crearObjeto3D(this.mVista.getContext(),
					R.drawable.arma3fijav, 1, profundidadZ);
			this.iniY = y;
			// Hook, double and fixed shots all start 32 units long.
			finY = iniY + 32;
			break;

		case TIPO_GANCHO:
			grafico = Utils.crearObjeto3D(this.mVista.getContext(),
					R.drawable.arma1, 1, profundidadZ);
			graficoFlip = Utils.crearObjeto3D(this.mVista.getContext(),
					R.drawable.arma1, 1, profundidadZ);
			graficoFlip.flipX();
			this.iniY = y;
			finY = iniY + 32;
			break;
			
		case TIPO_DOBLE:
			grafico = Utils.crearObjeto3D(this.mVista.getContext(),
					R.drawable.arma1, 1, profundidadZ);
			graficoFlip = Utils.crearObjeto3D(this.mVista.getContext(),
					R.drawable.arma1, 1, profundidadZ);
			graficoFlip.flipX();
			this.iniY = y;
			finY = iniY + 32;
			break;

		case TIPO_METRALLA:
			grafico = Utils.crearObjeto3D(this.mVista.getContext(),
					R.drawable.arma4, NUM_ANIM_METRALLA, profundidadZ);
			VEL_ARMA = 8;
			this.iniY = y;
			// The burst shot is exactly one sprite tall, and update keeps it that way by setting
			// finY from iniY.
			finY = iniY + grafico.getTamY();
			break;
		}
		tamX = grafico.getTamX();
		tamY = grafico.getTamY();
	}

	public void actualizar() {

		switch (tipo) {
		case TIPO_GANCHO:
		case TIPO_DOBLE:
			animarArma();
			finY += VEL_ARMA;
			break;
		case TIPO_FIJA:
			// The sound plays only on the first update after pegar, because the counter moves past
			// 1 straight away.
			if (esperarPegado == 1)
				FX.play(FX.DISPARO_PEGADO);
			if (esperarPegado > 0)
				esperarPegado++;
			if (esperarPegado == 0) {
				animarArma();
				finY += VEL_ARMA;
			}
			if (esperarPegado > 100)
				finalizar = true;
			break;

		case TIPO_METRALLA:
			anim++;
			iniY += VEL_ARMA;
			finY = iniY + tamY;
			// Frame schedule: anim 1 to 4 shows frame 0, 5 to 9 shows frame 1, and after that
			// frames 2 and 3 alternate with the parity of anim.
			if (anim < 5) {
				frame_metralla = 0;
			} else {
				if (anim < 10) {
					frame_metralla = 1;
				} else {
					if (anim % 2 == 0) {
						frame_metralla = 2;
					} else
						frame_metralla = 3;
				}
			}
			break;
		}
	}

	private void animarArma() {
		anim++;
		// anim climbs to 3 before it resets, so the graphic flips every third call.
		if (anim > VEL_ANIMACION) {
			anim = 0;
			dibujarFlip = !dibujarFlip;
		}
	}

	public void dibujar() {

		float[] matriz = Utils.obtenerMatrizOrtho();
		// The current length is passed as the drawn height, so the sprite stretches as finY grows.
		int tamSpriteY = finY - iniY;
		try {
			switch (tipo) {
			case TIPO_DOBLE:
			case TIPO_GANCHO:
				Matrix.translateM(matriz, 0, x, iniY, 0.0f);
				if (dibujarFlip) {
					grafico.renderizar(matriz, tamSpriteY, tamY);
				} else {
					graficoFlip.renderizar(matriz, tamSpriteY, tamY);
				}
				break;
			case TIPO_FIJA:
				Matrix.translateM(matriz, 0, x, iniY, 0.0f);
				if (esperarPegado == 0) {
					if (dibujarFlip) {
						grafico.renderizar(matriz, tamSpriteY, tamY);
					} else {
						graficoFlip.renderizar(matriz, tamSpriteY, tamY);
					}
				} else {
					// A stuck shot shows arma3 for counts 1 to 79, then arma3v until it finishes
					// at 101.
					if (esperarPegado < 80) {
						arma3.renderizar(matriz, tamSpriteY, tamY);
					} else {
						arma3v.renderizar(matriz, tamSpriteY, tamY);
					}
				}
				break;

			case TIPO_METRALLA:
				Matrix.translateM(matriz, 0, x, iniY, 0.0f);
				grafico.renderizar(matriz, frame_metralla);

				break;
			}
		} catch (Throwable t) {
		}
	}

	public int getX() {
		return x;
	}

	public int getTamX() {
		return tamX;
	}

	public int getTamY() {
		return (finY - iniY);
	}

	public int getTipo() {
		return tipo;
	}

	public int getVEL_ARMA() {
		return VEL_ARMA;
	}

	/**
	 * Only the first call starts the counter; later calls do not restart the stuck period.
	 */
	public void pegar() {
		if (esperarPegado == 0)
			esperarPegado = 1;
	}

	public void eliminar() {
		finalizar = true;
	}
	public boolean getFinalizar() {
		return finalizar;
	}

	public double getProfundidadZ() {
		return profundidadZ;
	}

	public int getIniY() {
		return iniY;
	}

	/**
	 * The burst shot is narrowed by 1 on each side for ball hits; for example x = 100 and tamX =
	 * 10 give 101 to 109.
	 */
	public Caja getCajaBola() {

		int c = 0;
		if (tipo == TIPO_METRALLA)
			c = 1;
		return new Caja(x + c, iniY, x + tamX - c, finY);
	}

	/**
	 * Brick boxes are narrower than ball boxes, with an inset of 3, or 6 for the burst shot.
	 */
	public Caja getCajaLadrillo() {

		int c = 3;
		if (tipo == TIPO_METRALLA)
			c = 6;
		return new Caja(x + c, iniY, x + tamX - c, finY);
	}
}
