/*
 * Keeps a five-entry high-score table in default SharedPreferences as parallel keys pun, pan, nom
 * and usu numbered 1 to 5. Each obtener method returns a six-slot array whose slot 0 is unused, so
 * slot n matches key n. obtenerPosicionRecord finds where a score would rank, and insertarRecord
 * takes that rank, shifts lower entries down and rewrites all twenty keys in one commit. Missing
 * keys read as 0 for scores, an empty name, and 1 for stage and user.
 */
package com.dorraria.pangworld.gestores;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

//Esto es el gestor de los records.
//Usaremos SharedPreferences.
public class Records {

	
	SharedPreferences prefs;
	
	public Records(Context context){
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	//Aquí tenemos los hiscores.
	public int obtenerPosicionRecord(int puntuacion){
	
		// Returns the first slot whose stored score the new one equals or beats: with 900, 700,
		// 500, 300, 100, a score of 700 returns 2 and goes above the existing 700, while 50
		// returns -1. On an empty table every slot holds 0, so any non-negative score returns 1.
		int[] puns  = obtenerHiscoresPun();
		
		int posRecord = -1;
		
		//Primero miramos si la puntuacion cae entre alguno.
		for (int a=1;a<6;a++){
			
			if (puntuacion>=puns[a]){
				
				// Only the first qualifying slot is kept, so later, lower slots do not override
				// it.
				if (posRecord == -1){
					posRecord = a;
				}
				
			}
			
		}
		
		return posRecord;
		
	}
	
	public void insertarRecord(int posRecord,String nombre,int puns,int pan,int u){
	
		int[] puntuaciones  = obtenerHiscoresPun();
		String[] nombres = obtenerHiscoresNom();
		int[] pantallas = obtenerHiscoresPan();
		int[] usuarios = obtenerHiscoresUsuario();
		
		// With -1 nothing moves, but the commit below still writes all current values, turning any
		// defaults into stored keys.
		if (posRecord != -1){
					
			//Si el record cae en posicion disinta del 5, 
			//significa que debemos subir la que estaba por debajo
			//y voltear todas una posicion por debajo hasta llegar a 
			//la puntuacion a cambiar.
			
			for (int i=4;i>=posRecord;i--){
				puntuaciones[i+1] = puntuaciones[i];
				nombres[i+1] = nombres[i];
				pantallas[i+1] = pantallas[i];
				usuarios[i+1] = usuarios[i];		
			}
			
			nombres[posRecord] = nombre;
			puntuaciones[posRecord] = puns;
			pantallas[posRecord] = pan;
			usuarios[posRecord] = u;					
			
		}
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("pun1", puntuaciones[1]);
		editor.putInt("pun2", puntuaciones[2]);
		editor.putInt("pun3", puntuaciones[3]);
		editor.putInt("pun4", puntuaciones[4]);
		editor.putInt("pun5", puntuaciones[5]);

		editor.putInt("pan1", pantallas[1]);
		editor.putInt("pan2", pantallas[2]);
		editor.putInt("pan3", pantallas[3]);
		editor.putInt("pan4", pantallas[4]);
		editor.putInt("pan5", pantallas[5]);
		
		editor.putString("nom1", nombres[1]);
		editor.putString("nom2", nombres[2]);
		editor.putString("nom3", nombres[3]);
		editor.putString("nom4", nombres[4]);
		editor.putString("nom5", nombres[5]);
		
		editor.putInt("usu1", usuarios[1]);
		editor.putInt("usu2", usuarios[2]);
		editor.putInt("usu3", usuarios[3]);
		editor.putInt("usu4", usuarios[4]);
		editor.putInt("usu5", usuarios[5]);
		
		editor.commit();
		
	}
			
	
	public String[] obtenerHiscoresNom(){
		String[] nombres  = new String[6];
		//Devolvemos los hiscores.
		nombres[1] = prefs.getString("nom1","");
		nombres[2] = prefs.getString("nom2","");
		nombres[3] = prefs.getString("nom3","");
		nombres[4] = prefs.getString("nom4","");
		nombres[5] = prefs.getString("nom5","");

		return nombres;
		
	}
	
	public int[] obtenerHiscoresPun(){
		int[] puntuaciones  = new int[6];
		//Devolvemos los hiscores.
		puntuaciones[1] = prefs.getInt("pun1",0);
		puntuaciones[2] = prefs.getInt("pun2",0);
		puntuaciones[3] = prefs.getInt("pun3",0);
		puntuaciones[4] = prefs.getInt("pun4",0);
		puntuaciones[5] = prefs.getInt("pun5",0);
		
		return puntuaciones;
		
		
	}
	
	public int[] obtenerHiscoresPan(){
		int[] pantallas  = new int[6];
		//Devolvemos los hiscores.
		pantallas[1] = prefs.getInt("pan1",1);
		pantallas[2] = prefs.getInt("pan2",1);
		pantallas[3] = prefs.getInt("pan3",1);
		pantallas[4] = prefs.getInt("pan4",1);
		pantallas[5] = prefs.getInt("pan5",1);
		
		return pantallas;
		
		
	}
	
	public int[] obtenerHiscoresUsuario(){
		int[] usuarios  = new int[6];
		//Devolvemos los hiscores.
		usuarios[1] = prefs.getInt("usu1",1);
		usuarios[2] = prefs.getInt("usu2",1);
		usuarios[3] = prefs.getInt("usu3",1);
		usuarios[4] = prefs.getInt("usu4",1);
		usuarios[5] = prefs.getInt("usu5",1);
		
		return usuarios;
		
	}

	public SharedPreferences getPrefs() {
		return prefs;
	}
	

}
