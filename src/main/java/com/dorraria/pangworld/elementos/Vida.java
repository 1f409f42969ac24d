/*
 * Shows an idol image with an up graphic next to it, moving y by 3 each update until y passes 240,
 * then setting finalizar for removal.
 */
package com.dorraria.pangworld.elementos;

import com.dorraria.pangworld.Objeto3D;
import com.dorraria.pangworld.Opengl_Vista;
import com.dorraria.pangworld.R;
import com.dorraria.pangworld.Utils;

public class Vida{

	private int y,x;
	
	private Objeto3D graficoUp;
	private Objeto3D graficoIdolo;
	private Opengl_Vista mVista;
	
	private boolean finalizar;
	

	public Vida(int numeroIdolo,int x,int y,Opengl_Vista vista){
		this.y = y;
		this.x = x;
		mVista = vista;
		graficoUp = Utils.crearObjeto3D(mVista.getContext(), R.drawable.up, 1, Utils.Z_JULITO);
		int id = mVista.getResources().getIdentifier("idolo" + numeroIdolo, "drawable", mVista.getContext().getPackageName());
		graficoIdolo = Utils.crearObjeto3D(mVista.getContext(),id, 1, Utils.Z_JULITO);
	}
	
	public void actualizar() {
		this.y += 3;
		if(this.y > 240){
			finalizar = true;
		}
		
	}

	public void dibujar() {
		this.graficoIdolo.renderizar(x, y);
		// Placed the idol's height plus one pixel further along y.
		this.graficoUp.renderizar(x, y + this.graficoIdolo.getTamY() + 1);
		
	}
	
	
	public boolean getFinalizar() {
		return this.finalizar;
	}

}
