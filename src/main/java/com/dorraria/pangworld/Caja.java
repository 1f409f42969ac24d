package com.dorraria.pangworld;

/**
 * Caja de colision: esquina inferior izquierda (x1,y1) y superior derecha (x2,y2).
 */
public class Caja {
	public int x1, y1, x2, y2;

	public Caja(int x1, int y1, int x2, int y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}
}
