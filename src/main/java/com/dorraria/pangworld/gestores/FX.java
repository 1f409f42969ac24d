/*
 * Keeps one static set of MediaPlayer objects so the game can fire sound effects by index and run
 * a looping stage track plus a separate ending track. cargarSonidos must run first: it fills
 * mpSonidos in the exact order of the public index constants, and play, playGolpe and playLaser
 * only work once that list is loaded. ponerMusicota and ponerMusicaFinal each release their
 * previous player before creating a new one, while pararMusica only stops the stage track and
 * clears the flag that getSonandoMusica reports. Each method except getSonandoMusica catches and
 * discards any exception, so a missing resource or an unloaded list simply produces no sound.
 */
package com.dorraria.pangworld.gestores;

import android.content.Context;
import android.media.MediaPlayer;

import com.dorraria.pangworld.Opengl_Vista;
import com.dorraria.pangworld.R;

import java.util.ArrayList;

public class FX {
	
	//Gestor para ejecutar los FX y sonidos.
	private static ArrayList<MediaPlayer> mpSonidos = new ArrayList<MediaPlayer>();
	private static MediaPlayer mpMusica;	private static MediaPlayer mpMusicaFinal;
	private static boolean sonandoMusica;
	/**
	 * These constants are list indices and must match the add order in cargarSonidos, e.g. GOLPE1
	 * = 9 is the tenth clip added.
	 */
	public static int LASER1=0;			public static int LASER2=1;
	public static int LASER3=2;			public static int AVION=3;
	public static int CHOCAR=4;			public static int CUENTA_ATRAS=5;
	public static int DISPARO=6;		public static int DISPARO_PEGADO=7;
	public static int GAME_OVER=8;		public static int GOLPE1=9;
	public static int GOLPE2=10;		public static int IMPOTENTE=11;			
	public static int LADRILLO=12;		public static int MUERTE=13;
	public static int PASAR_PANTALLA=14;public static int VIDA=15;
	public static int MONSTER=16;		public static int MONSTER_BITE=17;
	public static int PAJARO1=18;		public static int PAJARO2=19;
	public static int FROG=20;
	/**
	 * Chooses between the two hit players; flipped after every playGolpe call.
	 */
	private static boolean bolGolpe=true;
	/**
	 * Next laser player to use, cycling 0, 1, 2.
	 */
	private static int laseri = 0;
	
	
	public static void cargarSonidos(Context context){
		
		try{
			
			// Three players of the same clip let playLaser rotate between them, so a new shot uses
			// a player other than the one just started.
			mpSonidos.add(MediaPlayer.create(context, R.raw.laser));
			mpSonidos.add(MediaPlayer.create(context, R.raw.laser));
			mpSonidos.add(MediaPlayer.create(context, R.raw.laser));
			mpSonidos.add(MediaPlayer.create(context, R.raw.avion));
			mpSonidos.add(MediaPlayer.create(context, R.raw.chocar));
			mpSonidos.add(MediaPlayer.create(context, R.raw.cuentaatras));
			mpSonidos.add(MediaPlayer.create(context, R.raw.disparo));
			mpSonidos.add(MediaPlayer.create(context, R.raw.disppegado));
			mpSonidos.add(MediaPlayer.create(context, R.raw.gameover));
			// Two players of the same hit clip, alternated by playGolpe.
			mpSonidos.add(MediaPlayer.create(context, R.raw.golpe));
			mpSonidos.add(MediaPlayer.create(context, R.raw.golpe));
			mpSonidos.add(MediaPlayer.create(context, R.raw.impotente));
			mpSonidos.add(MediaPlayer.create(context, R.raw.ladrillo));
			mpSonidos.add(MediaPlayer.create(context, R.raw.muerte));
			mpSonidos.add(MediaPlayer.create(context, R.raw.pasarpantalla));
			mpSonidos.add(MediaPlayer.create(context, R.raw.vida));
			mpSonidos.add(MediaPlayer.create(context, R.raw.monster));
			mpSonidos.add(MediaPlayer.create(context, R.raw.monsterbite));
			mpSonidos.add(MediaPlayer.create(context, R.raw.pajaro1));
			mpSonidos.add(MediaPlayer.create(context, R.raw.pajaro2));
			mpSonidos.add(MediaPlayer.create(context, R.raw.frog));
			
			sonandoMusica = false;
			
		} catch (Exception e){ }
		
		
	} 
	
	public static void ponerMusicota(Opengl_Vista vista, int stage){
		
		try{
			
			// Maps any stage onto tracks 1 to 5: stage 7 gives 2, stage 10 gives 0 and becomes 5.
			int cancion = stage%5;
			if (cancion==0) cancion=5;
			
			// If no raw resource has this name the lookup yields 0, the calls that follow fail
			// inside the try and no new track starts.
			int id_recurso = vista.getResources().getIdentifier("musica"+cancion, "raw", vista.getContext().getPackageName());
			// The previous stage's player is released before a new one takes its place.
			if (mpMusica!=null) mpMusica.release();
			mpMusica = MediaPlayer.create(vista.getContext(), id_recurso);
			mpMusica.setLooping(true);
			mpMusica.start();
			sonandoMusica = true;
		} catch (Exception e){	}
		
		
	}
	
	/**
	 * The ending track does not loop and has its own player, which pararMusica does not touch.
	 */
	public static void ponerMusicaFinal(Context context){
		try{
			if (mpMusicaFinal!=null) mpMusicaFinal.release();
			mpMusicaFinal = MediaPlayer.create(context, R.raw.musicafinal);
			mpMusicaFinal.start();			
		} catch (Exception e){	}
	}
	
	public static void pararMusica(){
		
		try{
			// Only stops the player; it is released when the next stage track replaces it.
			if (mpMusica!=null) mpMusica.stop();
			sonandoMusica = false;
		} catch (Exception e){	}
	}
	
	public static void playGolpe(){
		
		try{
			if (bolGolpe){
				mpSonidos.get(GOLPE1).start();
			} else {
				mpSonidos.get(GOLPE2).start();
			}
			// The first call plays GOLPE1, the second GOLPE2, and so on.
			bolGolpe = !bolGolpe;
		} catch (Exception e){ }
	}
	
	public static void playLaser(){
		
		try{

			if (laseri==0) { mpSonidos.get(LASER1).start(); }
			else if (laseri==1) { mpSonidos.get(LASER2).start(); }
			else if (laseri==2) { mpSonidos.get(LASER3).start(); }
			
			laseri++;
			if (laseri>2) laseri = 0;
			
		} catch (Exception e){	}
		
	}
	
	/**
	 * An index outside the loaded list throws inside the try, so nothing plays.
	 */
	public static void play(int sonido){
		
		try{
			mpSonidos.get(sonido).start();
		} catch (Exception e){	}
	}
	
	public static boolean getSonandoMusica(){
		return sonandoMusica;
	}
		
}
