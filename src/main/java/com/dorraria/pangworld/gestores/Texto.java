/*
 * Draws a string with a 52-frame letter sprite sheet through OpenGL. escribir lazily builds the
 * character map and the sheet, stores the origin in static fields, and calls renderizarLetra for
 * each non-space character with its 1-based position in the string; a space advances the position
 * without drawing. resetear clears both caches so the next call rebuilds them.
 */
package com.dorraria.pangworld.gestores;

import android.content.Context;
import android.opengl.Matrix;

import com.dorraria.pangworld.Objeto3D;
import com.dorraria.pangworld.R;
import com.dorraria.pangworld.Utils;

import java.util.HashMap;

public class Texto {

	private static Objeto3D grafico;
	private static int x;
	private static int y;
	private static float profundidad;
	private static int tamX;
	private static HashMap<String,Integer> letras = null;
	
	public Texto (){}
	
	public  static void escribir(Context context,int sx,int sy,String txt){ 
		
		//Si no tenemos el hashmap lo montamos.
		if (letras==null){
			// Letters map to 1..52. renderizarLetra subtracts 1 to reach frames 0..51 of the
			// 52-frame sheet.
			letras = new HashMap<String,Integer>();
			letras.put("a", 1);letras.put("b",2);letras.put("c",3);letras.put("d", 4);
			letras.put("e", 5);letras.put("f", 6);letras.put("g",7);letras.put("h", 8);
			letras.put("i", 9);letras.put("j", 10);letras.put("k",11);letras.put("l", 12);
			letras.put("m", 13);letras.put("n", 14);letras.put("o",15);letras.put("p", 16);
			letras.put("q", 17);letras.put("r", 18);letras.put("s",19);letras.put("t", 20);
			letras.put("u", 21);letras.put("v", 22);letras.put("w",23);letras.put("x", 24);
			letras.put("y", 25);letras.put("z", 26);letras.put("A", 27);letras.put("B",28);
			letras.put("C", 29);letras.put("D", 30);letras.put("E",31);letras.put("F", 32);
			letras.put("G", 33);letras.put("H", 34);letras.put("I",35);letras.put("J", 36);
			letras.put("K", 37);letras.put("L", 38);letras.put("M",39);letras.put("N", 40);
			letras.put("O", 41);letras.put("P", 42);letras.put("Q",43);letras.put("R", 44);
			letras.put("S", 45);letras.put("T", 46);letras.put("U",47);letras.put("V", 48);
			letras.put("W", 49);letras.put("X", 50);letras.put("Y",51);letras.put("Z", 52);

		}
		
		
		if (grafico == null){
			grafico = Utils.crearObjeto3D(context, R.drawable.letras,52,Utils.Z_VIDAS);
			tamX = grafico.getTamX();
		}
			
		x=sx;
		y=sy;
		// Depth restarts at 0 for each string and rises by 0.01 per drawn letter, so letters drawn
		// later sit slightly further along z.
		profundidad = 0f;
		
		// Positions start at 1, so even the first letter is shifted one step right of sx: with
		// tamX 20, "Hi" puts H at sx+17 and i at sx+34.
		int c = 1;
		for (char caracter : txt.toCharArray()){
			
			if (caracter!=' '){
				//Letra
				int letra = letras.get(String.valueOf(caracter));
				renderizarLetra(letra,c);
			}
			c++;
		}
		
	}
	
	
	private static  void renderizarLetra(int letra,int pos){
		
		float[] matriz = Utils.obtenerMatrizOrtho();
		// Letters are spaced 3 units closer than the sprite width, so neighbours overlap slightly.
		int tx = tamX-3;
		Matrix.translateM(matriz, 0, x+(pos*tx) , y, profundidad);
		grafico.renderizar(matriz, letra-1);
		profundidad = profundidad+0.01f;
		
	}
	
	public static void resetear(){
		
		grafico = null;
		letras = null;
		
	}
}
