package com.dorraria.pangworld.elementos;

import com.dorraria.pangworld.Caja;
import com.dorraria.pangworld.Objeto3D;
import com.dorraria.pangworld.Opengl_Vista;
import com.dorraria.pangworld.Utils;
import com.dorraria.pangworld.gestores.FX;

/**
 * Static brick. Its collision box is built lazily from position and size.
 */
public class Ladrillo {

	public static final int TIPO_HORMIGON = 16;
	private int tipo;
	private int x, y;
	private int tamX, tamY;
	private int color;

	// caja para la colision
	private Caja caja;

	private Objeto3D grafico;

	public boolean finalizar;

	private int esperar;

	private int rebota;

	/**
	 * Instancia un nuevo Objeto Ladrillo.
	 * 
	 * @param tipo
	 *            int tipo de ladrillo.
	 * @param x
	 *            int posicion x inicial.
	 * @param y
	 *            int posicion y inicial.
	 * @param tamX
	 *            int ancho del ladrillo.
	 * @param tamY
	 *            int alto del ladrillo.
	 * @param rebota
	 *            int valor de rebote de las bolas.
	 */
	public Ladrillo(int tipo, int x, int y, int tamX, int tamY,int rebota) {
		this.esperar = 0;

		this.tipo = tipo;
		this.x = x;
		this.y = y;

		this.tamX = tamX;
		this.tamY = tamY;

		this.rebota = rebota;

		caja = null;
	}

	/**
	 * Uses the drawable "ladrillo" + tipo + color, so tipo 3 and color 2 give "ladrillo32". The
	 * size is read from that graphic.
	 */
	public Ladrillo(int tipo, int color, int x, int y, Opengl_Vista vista, int rebota) {
		this.esperar = 0;

		this.tipo = tipo;
		this.color = color;
		this.x = x;
		this.y = y;
		this.finalizar = false;

		this.rebota = rebota;

		int id = vista.getResources().getIdentifier("ladrillo" + this.tipo + this.color,"drawable",vista.getContext().getPackageName());

		this.grafico = Utils.crearObjeto3D(vista.getContext(), id, 1,Utils.Z_LADRILLO);
		this.tamX = this.grafico.getTamX();
		this.tamY = this.grafico.getTamY();
	}

	/**
	 * Metodo para actualizar los objetos
	 */
	public void actualizar() {
	}

	public void dibujar() {
		if (this.tipo != TIPO_HORMIGON) { // los hormigones no se pintan con imagen
			this.grafico.renderizar(this.x, this.y);

		}
	}

	/**
	 * Modifica el estado de finalizar del ladrillo para indicar su eliminacion.
	 */
	public void eliminar() {
		this.finalizar = true;
		// Each call plays the sound again, so repeated calls play it repeatedly.
		FX.play(FX.LADRILLO);
	}

	public boolean getFinalizar() {
		return this.finalizar;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getTamX() {
		return tamX;
	}

	public int getTamY() {
		return tamY;
	}

	/**
	 * The value is only stored and returned here.
	 */
	public void setEsperar(int esperar) {
		this.esperar = esperar;
	}

	/**
	 * retorna el tipo del ladrillo
	 * 
	 * @return tipo int
	 */
	public int getTipo() {
		return tipo;
	}

	/**
	 * Retorna el esperar del ladrillo
	 * 
	 * @return int
	 */
	public int getEsperar() {
		return esperar;
	}

	/**
	 * Retorna la resistencia o rebote del ladrillo.
	 * 
	 * @return int
	 */
	public int getRebota() {
		return rebota;
	}

	public int getColor() {
		return color;
	}

	public Caja getCaja() {
		// Built on first use and then reused. x and y never change in this class, so the box stays
		// valid. With x 10, y 20 and a size of 16x8, it spans (10,20) to (26,28).
		if (this.caja == null)
			this.caja = new Caja(x, y,this.x + this.tamX,this.y + this.tamY);
		return this.caja;
	}

}
