/*
 * Turns a key binding table into one static flag per action, telling whether that action has any
 * key assigned.
 */
package com.dorraria.pangworld;

public class Key {
	
	public static final int KEY_UP = 0;
	public static final int KEY_DOWN = 1;
	public static final int KEY_LEFT = 2;
	public static final int KEY_RIGHT = 3;
	public static final int KEY_BUTTON = 4;
	public static final int KEY_PAUSE = 5;
	public static final int KEY_SUBIR_PANTALLA = 6;
	public static final int KEY_BAJAR_PANTALLA = 7;
	public static final int NUM_TECLAS = 8;
	public static boolean UP = false;
	public static boolean DOWN = false;
	public static boolean LEFT = false;
	public static boolean RIGHT = false;
	public static boolean BUTTON = false;
	public static boolean PAUSE = false;
	public static boolean SUBIR_PANTALLA = false;
	public static boolean BAJAR_PANTALLA = false;
	
	/**
	 * Each row of teclas is an action indexed by the KEY_ constants, with two key slots where -1
	 * means unbound; a flag becomes true if either slot is bound. All flags are cleared first, and
	 * teclas needs at least NUM_TECLAS rows of two entries or an ArrayIndexOutOfBoundsException is
	 * thrown.
	 */
	public static void cargarTeclas(int teclas[][]) {
		UP = false;
		DOWN = false;
		LEFT = false;
		RIGHT = false;
		BUTTON = false;
		PAUSE = false;
		SUBIR_PANTALLA = false;
		BAJAR_PANTALLA = false;
		
		if (teclas[KEY_UP][0] !=-1 || teclas[KEY_UP][1]!=-1) UP = true;
		if (teclas[KEY_DOWN][0] !=-1 || teclas[KEY_DOWN][1]!=-1) DOWN = true;
		if (teclas[KEY_LEFT][0] !=-1 || teclas[KEY_LEFT][1]!=-1) LEFT = true;
		if (teclas[KEY_RIGHT][0] !=-1 || teclas[KEY_RIGHT][1]!=-1) RIGHT = true;
		if (teclas[KEY_BUTTON][0] !=-1 || teclas[KEY_BUTTON][1]!=-1) BUTTON = true;
		if (teclas[KEY_PAUSE][0] !=-1 || teclas[KEY_PAUSE][1]!=-1) PAUSE = true;
		if (teclas[KEY_SUBIR_PANTALLA][0] !=-1 || teclas[KEY_SUBIR_PANTALLA][1]!=-1) SUBIR_PANTALLA = true;
		if (teclas[KEY_BAJAR_PANTALLA][0] !=-1 || teclas[KEY_BAJAR_PANTALLA][1]!=-1) BAJAR_PANTALLA = true;
	}
	
}
