/*
 * Describes a ladder as a rectangle 22 units wide and h tall at (x, y); getCaja builds its
 * collision box on the first call and reuses it afterwards.
 */
package com.dorraria.pangworld.elementos;

import com.dorraria.pangworld.Caja;

public class Escalera {
	private int tamX, tamY, x, y;
	private Caja caja;
	
	public Escalera ( int x, int y, int h ) {
		this.x = x;
		this.y = y;
		this.tamX = 22;
		this.tamY = h;

	}

	
	public int getTamX ( ) {
		return tamX;
	}

	public int getTamY ( ) {
		return tamY;
	}

	public int getX ( ) {
		return x;
	}
	public int getY ( ) {
		return y;
	}
	public Caja getCaja ( ) {
		if ( caja == null )
			caja = new Caja ( x, y, x+tamX, y+tamY );
		
		return caja;
	}
	
	
	
}
