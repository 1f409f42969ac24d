/*
 * Draws an integer as a row of digit sprites with OpenGL, using one of two lazily created sheets
 * chosen by tipo (1 selects the stage sheet). dibujar splits the number into digits, stores the
 * origin in the shared static x and y, and calls renderizarCifra once per digit, which offsets
 * each digit horizontally from that origin.
 */
package com.dorraria.pangworld.gestores;

import android.content.Context;
import android.opengl.Matrix;

import com.dorraria.pangworld.Objeto3D;
import com.dorraria.pangworld.R;
import com.dorraria.pangworld.Utils;

import java.util.ArrayList;
import java.util.List;

public class Numero {

	private static Objeto3D grafico;
	private static  Objeto3D graficoStage;
	private static int x;
	private static int y;
	private static  int tamX;
	private static  int tamXStage;
	
	public Numero (){}		
		
	
	public  static void dibujar(Context context,int tipo,int sx,int sy,int numero,int alineacion){
		
		// Both sheets are built together, but resetear clears only grafico, which is enough to
		// rebuild both on the next draw.
		if (grafico == null){
			grafico = Utils.crearObjeto3D(context, R.drawable.numeros,10,Utils.Z_VIDAS);
			graficoStage = Utils.crearObjeto3D(context, R.drawable.stagefase,10,Utils.Z_VIDAS);
			tamX = grafico.getTamX();
			tamXStage = graficoStage.getTamX();
		}
			
		x=sx;
		y=sy;		
		
		//El numero separado en un array.
		List<Integer> lista = new ArrayList<Integer>();
		// Digits are collected lowest first: 305 gives [5, 0, 3], and 0 gives [0].
		while (numero / 10 != 0){
			lista.add(numero % 10);
			numero = numero / 10;
		}
		lista.add(numero);
		
		for (int a=lista.size()-1;a>=0;a--){
			
			// With alineacion 0, 305 draws 3, 0, 5 at positions 0, 1, 2; otherwise 5, 0, 3 go to
			// positions 0, -1, -2, so the number ends at x and grows leftwards.
			if (alineacion==0){
				renderizarCifra(lista.get(a), lista.size()-1-a,tipo);
			} else {				
				renderizarCifra(lista.get(lista.size()-1-a), -(lista.size()-1-a),tipo);
				
			}
		}
	}
	
	private static  void renderizarCifra(int cifra,int pos,int tipo){
		
		float[] matriz = Utils.obtenerMatrizOrtho();
		
		Objeto3D g = grafico;
		// The normal sheet leaves a 2-unit gap between digits; the stage sheet overlaps them by 2.
		int tx = tamX+2;
		
		//Luego para la stage.
		if (tipo==1) {
			g = graficoStage;
			tx = tamXStage-2;
		}
		Matrix.translateM(matriz, 0, x+(pos*tx) , y, 0f);
		g.renderizar(matriz, cifra);
	}

	
	public static void resetear(){
		
		grafico = null;
		
	}
	
}
