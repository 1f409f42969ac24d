/*
 * Stores a saved game as flat keys in the app's default SharedPreferences. guardarJulito writes
 * the player position, weapon and match counters; guardarBola, guardarObjeto and guardarLadrillo
 * each write one entity under keys suffixed with its index, and the guardarNum methods record how
 * many of each kind were written. The guardada flag marks whether a save exists, while a separate
 * set of ERROR-suffixed keys holds a smaller record with its own flag. Every write method opens
 * its own editor and commits it synchronously.
 */
package com.dorraria.pangworld.gestores;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dorraria.pangworld.Julito;
import com.dorraria.pangworld.elementos.Bola;
import com.dorraria.pangworld.elementos.Ladrillo;
import com.dorraria.pangworld.elementos.Objeto;

//Esto es el gestor de las partidas guardadas.
//Usaremos SharedPreferences.
public class Partidas {

	/**
	 * Records opens the same default preferences, so key names here must not clash with its pun,
	 * pan, nom and usu keys.
	 */
	SharedPreferences prefs;

	

		
	public Partidas(Context context){		
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	public void guardarPartidaERROR(int fase,int vidas,int puntos,int u){
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("faseERROR", fase);
		editor.putInt("vidasERROR", vidas);
		editor.putInt("puntuacionERROR", puntos);
		editor.putInt("usuarioERROR", u);
		// The flag goes in the same commit as the four values, so they are stored together.
		editor.putInt("guardadaERROR", 1);
		editor.commit();
		
	}
	
	public void borrarPartidaERROR(){
		
		SharedPreferences.Editor editor = prefs.edit();
		// Only the flag is cleared; the other ERROR values stay stored but hayPartidaERROR reports
		// false.
		editor.putInt("guardadaERROR", 0);
		editor.commit();

		
	}
	
	public boolean hayPartidaERROR(){
		
		int guardada = prefs.getInt("guardadaERROR", 0);
		if (guardada==1) return true;
		else return false;
		
	}
	
	/**
	 * Key names carry no suffix, so each call overwrites the previous player save.
	 */
	public void guardarJulito(Julito julito,int fase,int tiempo,int vidas,int puntos,int u){
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("tipoX", julito.getX());
		editor.putInt("tipoY", julito.getY());
		editor.putInt("tipoArma", julito.getTipoArma());
		editor.putInt("usuario", u);
		editor.putInt("fase", fase);
		editor.putInt("tiempo", tiempo);
		editor.putInt("vidas", vidas);
		editor.putInt("puntuacion", puntos);
		editor.commit();
		
	}

	/**
	 * Ball 3 is written as bolaX3, bolaY3 and so on; positions and velocities are cast to float,
	 * since SharedPreferences has no double type.
	 */
	public void guardarBola(Bola bola,int num){
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putFloat("bolaX"+num, (float)bola.getX());
		editor.putFloat("bolaY"+num, (float)bola.getY());
		editor.putInt("bolaTipo"+num, bola.getTipo());
		editor.putInt("bolaColor"+num, bola.getColor());
		editor.putFloat("bolaVelX"+num, (float)bola.getVelx());
		editor.putFloat("bolaVelY"+num, (float)bola.getVely());
		editor.commit();
		
	}
	
	public void guardarObjeto(Objeto objeto,int num){
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("objetoX"+num, objeto.getX());
		editor.putInt("objetoY"+num, objeto.getY());
		editor.putInt("objetoTipo"+num, objeto.getTipo());
		editor.putInt("objetoPosi"+num, objeto.getPosi());	
		editor.commit();
		
	}
	
	public void guardarLadrillo(Ladrillo ladrillo,int num){
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("ladrilloTipo"+num, ladrillo.getTipo());
		editor.putInt("ladrilloColor"+num, ladrillo.getColor());
		editor.putInt("ladrilloX"+num, ladrillo.getX());
		editor.putInt("ladrilloY"+num, ladrillo.getY());
		editor.putInt("ladrilloTamX"+num, ladrillo.getTamX());
		editor.putInt("ladrilloTamY"+num, ladrillo.getTamY());
		editor.putInt("ladrilloRebota"+num, ladrillo.getRebota());
		editor.commit();
		
	}
	
	/**
	 * The count marks which suffixes belong to the current save; keys for higher indices from an
	 * older save are not removed.
	 */
	public void guardarNumBolas(int num){
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("numBolas", num);
		editor.commit();	
	}
	
	public void guardarNumObjetos(int num){
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("numObjetos", num);
		editor.commit();
	}
	
	public void guardarNumLadrillos(int num){
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("numLadrillos", num);
		editor.commit();
	}
	
	
	public void ponerGuardada(boolean onoff){
		
		SharedPreferences.Editor editor = prefs.edit();
		if (onoff) editor.putInt("guardada", 1);
		else editor.putInt("guardada", 0);
		editor.commit();
		
	}
	
	
	public boolean obtenerGuardada(){
		
		int guardada = prefs.getInt("guardada", 0);
		// Any nonzero value counts as saved, although ponerGuardada only writes 0 or 1.
		if (guardada!=0){
			return true;
		} else {
			return false;
		}
		
	}


	public SharedPreferences getPrefs() {
		return prefs;
	}


}
