package com.dorraria.pangworld;

/**
 * Estacion del mapa de vuelos: su posicion en el mapa y su nombre.
 */
public class Estacion {
	private int x, y;
	private String nombre;

	public Estacion(int x, int y, String nombre) {
		this.x = x;
		this.y = y;
		this.nombre = nombre;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public String getNombre() {
		return nombre;
	}
}
