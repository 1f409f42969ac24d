/*
 * Holds the state and geometry shared by every enemy type. The constructor stores the Loop, takes
 * the player (julito) from it and sets animation defaults. Subclasses set position, size, speed
 * and graphics, and implement actualizar for one tick and dibujar. animar moves frame forward
 * every few ticks. The obtenerCaja methods build hit boxes, and some are shifted by one movement
 * step so a subclass can test a move before making it. finalizar, set by eliminar or by a
 * subclass, is what getFinalizar reports.
 */
package com.dorraria.pangworld.bichos;

import com.dorraria.pangworld.Caja;
import com.dorraria.pangworld.Julito;
import com.dorraria.pangworld.Loop;
import com.dorraria.pangworld.Objeto3D;
import com.dorraria.pangworld.Opengl_Vista;
import com.dorraria.pangworld.Utils;

public abstract class Bicho {
	protected int tamY, tamX, vidas;
	protected int x, y, VELX_BICHO, VELY_BICHO;
	/**
	 * Holds one of the ESTADO_ constants below; each subclass uses only some of them.
	 */
	protected int estado;
	public static final int ESTADO_ANDANDO_LEFT = 1;
	public static final int ESTADO_ANDANDO_RIGHT = 2;
	public static final int ESTADO_ATACANDO_LEFT = 3;
	public static final int ESTADO_ATACANDO_RIGHT = 4;
	public static final int ESTADO_ESPERAR_LANZARSE = 5;
	public static final int ESTADO_LANZANDOSE = 6;
	public static final int ESTADO_ESTUPEFACTO = 7;
	/**
	 * sonado is a one-shot sound flag; subclasses play their sound when x crosses posSonido and
	 * sonado is false.
	 */
	protected boolean sonado = false;

	protected int tipo;
	protected Loop loop;
	protected Objeto3D grafico;
	protected Objeto3D graficoFlip;
	protected int frame_ini, frame_fin;
	protected Opengl_Vista mVista;
	protected int anim, velocidad_Animacion, frame, giros;
	protected boolean flip, finalizar;
	protected Julito julito;
	protected int posSonido;
	protected double profundidadZ;

	public Bicho(int tipo, Opengl_Vista vista, Loop loop) {
		this.tipo = tipo;
		this.loop = loop;
		anim = 0;
		mVista = vista;
		julito = this.loop.getJulito();
		velocidad_Animacion = 5;
		frame = 1;
		flip = false;
		giros = 0;
		finalizar = false;
		vidas = 1;
		// posSonido is the x position at which the enemy's sound fires, taken as the random value
		// times 4.
		posSonido = Utils.obtenerNumeroRandom() * 4;

	}

	/**
	 * With velocidad_Animacion at 5, anim counts up to 6 and then resets, so frame grows once
	 * every 6 calls; subclasses wrap frame back themselves.
	 */
	protected void animar() {
		anim++;
		if (anim > velocidad_Animacion) {
			anim = 0;
			frame++;
		}
	}

	public Caja obtenerCaja() {
		if (tipo == 1) {
			// Type 1 gets a tighter box, inset 7 at the sides and 5 at top and bottom. For example
			// x=100 and tamX=40 give 107..133 for type 1, and 102..138 for any other type.
			return new Caja(x + 7, y + 5, x + tamX - 7, y + tamY - 5);
		} else {
			return new Caja(x + 2, y + 1, x + tamX - 2, y + tamY - 1);
		}
	}

	public Caja obtenerCajaDerecha() {
		// A box one horizontal step to the right, always with the type-1 insets, used to find a
		// brick before moving into it.
		return new Caja(x + 7 + VELX_BICHO, y + 5, x + tamX - 7 + VELX_BICHO, y + tamY - 5);
	}

	public Caja obtenerCajaIzquierda() {
		return new Caja(x + 7 - VELX_BICHO, y + 5, x + tamX - 7 - VELX_BICHO, y + tamY - 5);
	}
	
	public Caja obtenerCajaCaer() {
		// The box moved one vertical step toward smaller y, the direction Bicho1 drops and Bicho4
		// falls, used to find a brick below.
		return new Caja(x + 7, y + 5 - VELY_BICHO, x + tamX - 7, y + tamY - 5 - VELY_BICHO);
	}

	public void eliminar() {
		finalizar = true;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getTipo() {
		return tipo;
	}

	public boolean getFinalizar() {
		return finalizar;
	}

	public double getProfundidadZ() {
		return profundidadZ;
	}

	public abstract void actualizar();

	public abstract void dibujar();

}
