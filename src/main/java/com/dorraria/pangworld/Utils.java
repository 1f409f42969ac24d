package com.dorraria.pangworld;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.dorraria.pangworld.actividades.Act_Menu;
import com.dorraria.pangworld.actividades.Act_Record;
import com.dorraria.pangworld.bichos.Bicho;
import com.dorraria.pangworld.elementos.Arma;
import com.dorraria.pangworld.elementos.Bola;
import com.dorraria.pangworld.elementos.Escalera;
import com.dorraria.pangworld.elementos.Explosion;
import com.dorraria.pangworld.elementos.Ladrillo;
import com.dorraria.pangworld.elementos.Objeto;
import com.dorraria.pangworld.elementos.Premio;
import com.dorraria.pangworld.elementos.Vida;
import com.dorraria.pangworld.gestores.Records;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

public class Utils {
	private static int mProgram;
	private static boolean salir=false;
	private static boolean salirERROR=false;
	private static int lcdX;
	private static int lcdY;
	private static ArrayList<Integer> listaRandom=new ArrayList<Integer>();
	private static long contadorRandom=System.currentTimeMillis();
	// One generator for the whole game, so calls in the same millisecond still differ.
	private static Random generador=new Random();
	public static int pantX=400,pantY=240;
	private static long startTime;
	private static long ticksPS=33;
	private static long sleepTime;
	private static final long FPS=30;
	public static float Z_FONDO=1.0f,Z_MANDO=9.8f,Z_PULS=9.9f,Z_ARMA=3.0f,Z_JULITO=5.0f,Z_OBJETO=6.0f,Z_LADRILLO=2.0f,Z_PREMIO=2.0f,Z_BICHO=7.0f,Z_EXPLOSION=8.0f,Z_BOLA=9.0f,Z_VIDAS=3.0f,Z_MENSAJES=9.9f,Z_ESCUDO=4.0f;
	public static Hashtable hsTexturas=new Hashtable();
	private Utils(){}
	
	
	public static int getmProgram() {
		return mProgram;
	}

	public static void setmProgram(int mProgram) {
		Utils.mProgram = mProgram;
	}
	// Comprobamos si hay que salir del juego
		public static boolean hayQueSalir(){
			return salir;
		}
		
		// Para salir del juego
		public static void salirJuego(boolean salirAux){
			// Setting true also sets the error flag; false, before a new game, clears both.
			salir=salirAux;
			if(salir){
				ponerSalirERROR();
			}else{
				salirERROR=false;
			}
		}
		
		// Para decirle que hay que salir
		public static void ponerSalirERROR(){
			Utils.salirERROR=true;
		}
		// Para comprobar si se ha producido un error
		public static boolean getSalirERROR(){
			return salirERROR;
		}
	
	// Para el control de los fps
	public static void inicioFrame(){
		startTime=System.currentTimeMillis();
	}
	
	public static void finFrame(){
		// A ticksPS of 33 ms gives about 30 frames per second, so a 20 ms frame sleeps 13 ms. A
		// frame that overran still sleeps 2 ms so other threads get time.
		sleepTime=ticksPS-(System.currentTimeMillis()-startTime);
		try {
			if(sleepTime>0){
				Thread.sleep(sleepTime);
			}else{
				Thread.sleep(2l);
			}
		} catch (InterruptedException e) {}
	}

	
	// Metodo para obtener los nombres de los 5 mejores records
	public static String[] obtenerHiscoresNom(Context c){
		SharedPreferences pang= c.getSharedPreferences("pangset",Activity.MODE_PRIVATE);
		// Index 0 is left empty so ranks 1 to 5 map to indexes 1 to 5. Missing entries give ""
		// here, 0 in obtenerHiscoresPun and 1 in obtenerHiscoresPan.
		String []nombres=new String[6];
		nombres[1]=pang.getString("nom1", "");
		nombres[2]=pang.getString("nom2", "");
		nombres[3]=pang.getString("nom3", "");
		nombres[4]=pang.getString("nom4", "");
		nombres[5]=pang.getString("nom5", "");
		return nombres;
	}
	
	public static int[] obtenerHiscoresPun(Context c){
		SharedPreferences pang= c.getSharedPreferences("pangset",Activity.MODE_PRIVATE);
		int []puntuaciones=new int[6];
		puntuaciones[1]=pang.getInt("pun1", 0);
		puntuaciones[2]=pang.getInt("pun2", 0);
		puntuaciones[3]=pang.getInt("pun3", 0);
		puntuaciones[4]=pang.getInt("pun4", 0);
		puntuaciones[5]=pang.getInt("pun5", 0);
		return puntuaciones;
	}
	
	public static int[] obtenerHiscoresPan(Context c){
		SharedPreferences pang= c.getSharedPreferences("pangset",Activity.MODE_PRIVATE);
		int []pantallas=new int[6];
		pantallas[1]=pang.getInt("pan1", 1);
		pantallas[2]=pang.getInt("pan2", 1);
		pantallas[3]=pang.getInt("pan3", 1);
		pantallas[4]=pang.getInt("pan4", 1);
		pantallas[5]=pang.getInt("pan5", 1);
		return pantallas;
	}
	
	// Metodo para saber si una caja hace colision con algun ladrillo
	// Devolvemos el ultimo ladrillo que ha colisionado
		public static Ladrillo choqueLadrillosL( Caja c, List<Ladrillo> l ) {
			// Keeps scanning after a hit, so with several hits the last brick in list order is
			// returned. Returns null when none collide.
			Ladrillo ladrillo=null;
		    for ( Ladrillo b: l ) {	    		 		     
		     if ( colision(c,b.getCaja())) {
		         ladrillo = b;
		     }
		   }
		   return ladrillo;
	}
	
	public static boolean choqueLadrillos( Caja c, List<Ladrillo> l ) {
		boolean choque=false;
	     for ( Ladrillo b: l ) {	    		 
		     // After the first hit the remaining entries are not tested, though the loop still
		     // runs to the end.
		     if ( !choque && colision(c,b.getCaja())) {
		         choque = true;
		     }
		    }
		   return choque;
	}
	
	public static boolean choqueEscaleras( Caja c, List<Escalera> l ) {
		boolean choque=false;
	     for ( Escalera b: l ) {	    		 
		     if ( !choque && colision(c,b.getCaja())) {
		         choque = true;
		     }
		   }
		   return choque;
	}
		
	// Metodo para saber si una caja hace colision contra una bola
	public static Bola choqueBolas( Caja c, List<Bola> l ) {
		Bola bola=null;
	     for ( Bola b: l ) {	    		 
		     // Unlike choqueLadrillosL, this returns the first colliding ball in list order.
		     if ( bola==null && colision(c,b.obtenerCaja())) {
		         bola = b;
		     }
		   }
		   return bola;
	}
	
	// Metodo que carga los datos de la partida
	public static void cargarDatos(int round,Opengl_Vista vista,Loop loop){
		
		if(round>1){
			// Frees the previous round's background texture if it is in the cache, so backgrounds
			// do not pile up across rounds.
			int identificador=vista.getResources().getIdentifier("fondo"+(round-1),"drawable", vista.getContext().getPackageName());
			if(hsTexturas.containsKey(identificador)){ 
				int [] textures = new int[1];
				textures[0]=Integer.parseInt(hsTexturas.get(identificador).toString());
				GLES20.glDeleteTextures(1, textures, 0);
				hsTexturas.remove(identificador);
			}
		}
		
		ArrayList<Arma>listaArmas=new ArrayList<Arma>();
		List<Bola>listabolasnuevo=new ArrayList<Bola>();
		ArrayList<Bicho>listaBichos=new ArrayList<Bicho>();
		ArrayList<Objeto>listaObjetos=new ArrayList<Objeto>();
		List<Ladrillo>listaLadrillos=new ArrayList<Ladrillo>();
		List<Escalera>listaEscaleras=new ArrayList<Escalera>();
		ArrayList<Explosion>listaExplosiones=new ArrayList<Explosion>();
		ArrayList<Premio>listaPremios=new ArrayList<Premio>();
		ArrayList<Vida>listaVidas=new ArrayList<Vida>();
		// Inicializamos las posiciones iniciales a otras posiciones por si acaso hay un fallo
		int xJulito=184,yJulito=144-95;
		// Incremento de la z de cada bola para que no queden en el mismo plano
		double incZBolas=0;
		
		// Lo primero de todo vamos a crear los bordes del mapa.
		listaLadrillos.add(new Ladrillo(Ladrillo.TIPO_HORMIGON,0,0,400,48,0));
		// Together with the line above, these bricks frame the 400x240 field. There is a 48-high
		// band at y=0, 8-wide walls at x=0 and x=392, and an 8-high strip at y=232.
		listaLadrillos.add(new Ladrillo(Ladrillo.TIPO_HORMIGON,0,0,8,240,0));
		listaLadrillos.add(new Ladrillo(Ladrillo.TIPO_HORMIGON,392,0,8,240,0));
		listaLadrillos.add(new Ladrillo(Ladrillo.TIPO_HORMIGON,0,232,400,8,0));
		
		// En este directorio se crean los archivos de texto con los que se montan las fases
		// EN EL ARCHIVO DE TEXTO EL 0,0 ESTA EN LA ESQUINA INFERIOR IZQUIERDA
		AssetManager assManager=vista.getContext().getAssets();
		
		try {
			InputStream isentrada =  assManager.open("t"+round+".txt");
			InputStreamReader isrdatos = new InputStreamReader(isentrada);
			BufferedReader brleedatos = new BufferedReader(isrdatos);
			String linea;
			String []partes;
			
			while((linea=brleedatos.readLine())!=null){
				partes=linea.split(",");

				// The first field picks the element type, and unknown types are skipped. A missing
				// file is caught as IOException and leaves only the borders and the default Julito
				// position. A malformed number is not caught.
				switch(Integer.parseInt( partes[0] )){

				// Leemos todas las bolas
				case 0:
					listabolasnuevo.add(new Bola(vista,loop,Integer.parseInt(partes[1]),
							Integer.parseInt(partes[2]),Integer.parseInt(partes[3]),
							Integer.parseInt(partes[4]),Integer.parseInt(partes[5]),
							Integer.parseInt(partes[6]),Z_BOLA+incZBolas));
					// Each ball sits 0.001 further along z so no two share a plane. The third ball
					// gets 9.002, which becomes 0.9002 after the division by 10.
					incZBolas+=0.001;

					break;
				// Leemos todas las escaleras
				// ESCALERA,x,y,columnas
				case 1:
					listaEscaleras.add(new Escalera(Integer.parseInt(partes[1]),
							Integer.parseInt(partes[2]),Integer.parseInt(partes[3])));
					break;
					// Leemos todos las cajas
				case 2:
					listaLadrillos.add(new Ladrillo(Integer.parseInt(partes[1]),
							Integer.parseInt(partes[2]),Integer.parseInt(partes[3]),
							Integer.parseInt(partes[4]),vista,Integer.parseInt(partes[5])));
					break;
					// Leemos todos los ladrillos
				case 3:
					listaLadrillos.add(new Ladrillo(Integer.parseInt(partes[1]),
							Integer.parseInt(partes[2]),Integer.parseInt(partes[3]),
							Integer.parseInt(partes[4]),Integer.parseInt(partes[5]),Integer.parseInt(partes[6])));
					break;
					// Leemos el x de Julito
				case 4:
					xJulito=Integer.parseInt(partes[1]);
					
					break;
					
					
					// Leemos el y de Julito
				case 5:
					yJulito=Integer.parseInt(partes[1]);
					break;
				}

			}
			brleedatos.close();
		} 
		catch (IOException ex) { }
		Julito jugador = new Julito(vista,loop,xJulito,yJulito,1);
		// Every round starts with a timer of 125 and a new Julito, whatever state the previous
		// round left.
		loop.setTiempo(125);
		loop.setJulito(jugador);
		loop.setListaLadrillos(listaLadrillos);		
		loop.setListaBolas(listabolasnuevo);
		loop.setListaEscaleras(listaEscaleras);
		loop.setListaArmas(listaArmas);
		loop.setListaBichos(listaBichos);
		loop.setListaObjetos(listaObjetos);
		loop.setListaPremios(listaPremios);
		loop.setListaExplosiones(listaExplosiones);
		loop.setListaVidas(listaVidas);
		loop.setContador_bichos(System.currentTimeMillis());
		loop.setContReady(1);
		loop.setContTimeOver(0);
		loop.setRelojDetenido(0);
		loop.setEsperarTnt(0);
		loop.setContBolaDespacio(0);
		int idFondo=vista.getResources().getIdentifier("fondo"+(round),"drawable", vista.getContext().getPackageName());
		// The background is always built at 400x200, whatever the bitmap size. Its texture is
		// cached, and freed when the next round loads.
		loop.setFondo(crearObjeto3D(vista.getContext(),idFondo,1,Utils.Z_FONDO,400,200));
	}

	public static float[] obtenerArray(ArrayList<Float>lc) {
		// A null element would throw NullPointerException on unboxing.
		float []array=new float[lc.size()];
		int indice=0;
		for(Float f:lc){
			array[indice]=f;
			indice++;
		}
		return array;
		
	}
	
	public static ArrayList<String> leerAsset(Context cc,String archivo){
		ArrayList<String>lineas=new ArrayList<String>();
		
		AssetManager assManager=cc.getAssets();
		
		try {
			// Appends ".txt" to the name. A missing file yields an empty list.
			InputStream isentrada =  assManager.open(archivo+".txt");

			InputStreamReader isrdatos = new InputStreamReader(isentrada);
			BufferedReader brleedatos = new BufferedReader(isrdatos);
			String linea;
			
			while((linea=brleedatos.readLine())!=null){
				lineas.add(linea);
			}
			brleedatos.close();
			isrdatos.close();
			isentrada.close();
		} 
		catch (IOException ex) { }
		return lineas;
	}
	
	private static int crearTextura(Context c, int recurso){
		int[] textures = new int[1];
	    GLES20.glGenTextures(1, textures , 0 );
	    BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;   // Cargamos la imagen sin escalarla segun la densidad de pantalla
		Bitmap b = BitmapFactory.decodeResource(c.getResources(), recurso,options);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0] );
		// Rows are unpacked without padding. Nearest filtering keeps pixel art sharp when scaled.
		GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, b, 0);
		return(textures[0]);
	}
	
	private static int obtenerTamX(Context c, int recurso){
		Bitmap b = BitmapFactory.decodeResource(c.getResources(), recurso);
		return b.getWidth();
	}
	
	private static int obtenerTamY(Context c, int recurso){
		Bitmap b = BitmapFactory.decodeResource(c.getResources(), recurso);
		return b.getHeight();
	}
	
	// Funcion privada que permite cambiar el tamaño de la textura
	// sx= tamaño eje x
	// sy= tamaño eje y
	private static ArrayList<Float> cambiarTamanoLV(ArrayList<Float> listaVertices,int sx,int sy){
		// A value of -1 leaves that axis unchanged. Vertices are stored as five floats (x, y, z,
		// u, v), so indexes 0, 10 and 25 are the x of vertices 0, 2 and 5, and 11, 21 and 26 are
		// the y of vertices 2, 4 and 5. The list needs at least six vertices.
		if(sx!=-1){
			listaVertices.set(0,(float)sx);
			listaVertices.set(10,(float)sx);
			listaVertices.set(25,(float)sx);
		}
		if(sy!=-1){
			listaVertices.set(11,(float)sy);
			listaVertices.set(21,(float)sy);
			listaVertices.set(26,(float)sy);
		}
		return listaVertices;
	}
	
	// Crea y obtiene la lista de vertices del objeto
	private static ArrayList<Float> obtenerListaVertices(Context context, int sx, int sy, float z){
		ArrayList<Float> listaVertices = new ArrayList<Float>();
		ArrayList<String> lineas;
		String [] partes;
		lineas=leerAsset(context, "vertices");
		for(String s:lineas){
			// Each line holds space-separated numbers; the third is ignored and replaced by the
			// given z.
			partes=s.split(" ");
			listaVertices.add(Float.parseFloat(partes[0]));
			listaVertices.add(Float.parseFloat(partes[1]));
			listaVertices.add(z);
			listaVertices.add(Float.parseFloat(partes[3]));
			listaVertices.add(Float.parseFloat(partes[4]));
		}

		// modificamos el tamaño del objeto
		listaVertices.set(0,(float)sx);
		listaVertices.set(10,(float)sx);
		listaVertices.set(25,(float)sx);

		listaVertices.set(11,(float)sy);
		listaVertices.set(21,(float)sy);
		listaVertices.set(26,(float)sy);

		return listaVertices;
	}
	
	public static void setLcdX(int value){
		lcdX=value;
	}
	
	public static void setLcdY(int value){
		lcdY=value;
	}
	
	public static int pjX(int x){
		// Maps a screen pixel to the 400-wide game space. For example, x=200 on an 800-pixel
		// screen gives 100. setLcdX must be called with a non-zero width first.
		return (int)((float)x/lcdX*pantX);
	}
	
	public static int pjY(int y){
		// Same mapping for the 240-high axis; setLcdY must be set first.
		return (int)((float)y/lcdY*pantY);
	}

	public static Objeto3D crearObjeto3D(Context context,int recurso,double z){
		return crearObjeto3D(context,recurso,1,z);
	}
	
	// context= del juego
	// recurso= recurso de la textura
	// columnas= columnas de la textura
	// z= eje z
	public static Objeto3D crearObjeto3D(Context context,int recurso,int columnas,double z){
		// Width is split by columns for sprite sheets: a 128-pixel image with 4 columns gives
		// 32-pixel frames. Each call decodes the bitmap twice just to read its size.
		int sx=obtenerTamX(context,recurso)/columnas;
		int sy=obtenerTamY(context,recurso);
		return crearObjeto3D(context,recurso,columnas,z,sx,sy);
	}
	
	// Funcion que cambia el tamaño del objeto
	public static Objeto3D cambiarTamano(Context c,Objeto3D o,int sx,int sy){
		o.setListaV(cambiarTamanoLV(o.getListaV(),sx,sy));
		return o;
	}
	
	public static Objeto3D crearObjeto3D(Context context,int recurso,int columnas,double z,int sx,int sy){
		// Every Objeto3D is made here, so cargarDatos can free a round's cached background.
		int idTextura;
		// Buscamos si esta textura la hemos cargado con anterioridad.
		if(hsTexturas.containsKey(recurso)){
			// Textures are cached by resource id, so every object made from the same image shares
			// one GL texture.
			idTextura=Integer.parseInt(hsTexturas.get(recurso).toString());
		}else{
			// si la textura todavia no la habiamos cargado la creamos
			idTextura=crearTextura(context,recurso);
			// La guardamos en nuestra hsTexturas
			hsTexturas.put(recurso,idTextura);
		}	
		// z is divided by 10 to fit the orthographic depth range of -1 to 1. For example, Z_BOLA
		// 9.0 becomes 0.9.
		ArrayList<Float>listaVertices=obtenerListaVertices(context,sx,sy,(float)z/10);
		return new Objeto3D(listaVertices,idTextura,sx,sy,columnas);
	}
	

	
	// Metodo que obtiene la matriz con la posicion y el angulo
	public static float[] obtenerMatrixAnguPos(int xObj,int yObj,int angulo){
		
		// Translates first and then rotates about z in degrees, so the object turns around its own
		// origin at (xObj, yObj).
		float[] mvpMatrix = obtenerMatrizOrtho();
		// Cargamos la matriz con la nueva posicion (x,y,z)
		Matrix.translateM(mvpMatrix, 0,xObj,yObj, 0);
		// Cargamos la matriz con el nuevo angulo de rotacion (angulo,(x,y,z))
		Matrix.rotateM(mvpMatrix, 0,angulo,0f,0f,1f);
		
		return(mvpMatrix);
	}
	


	// Metodo para obtener el shader de un fichero de texto
		public static String obtenerShader(Context context,String archivo){
			String codigo="";
			AssetManager assManager=context.getAssets();
			
			try {
				InputStream isentrada =  assManager.open(archivo+".txt");
				
				InputStreamReader isrdatos = new InputStreamReader(isentrada);
				BufferedReader brleedatos = new BufferedReader(isrdatos);
				String linea;
				while((linea=brleedatos.readLine())!=null){
					// Lines are trimmed and joined with no separator, so shader text must not
					// depend on line breaks. A // comment or a # directive would swallow
					// everything after it.
					codigo+=linea.trim();
				}
				brleedatos.close();
			} catch (IOException ex) {
			}
			return codigo;
		}
	public static int cargarShader(int type, String shaderCode){

	    // Se crea un shader de tipo (int type)
	    // el shader se crea usando el codigo de shaderCode
	    int shader = GLES20.glCreateShader(type);
	    GLES20.glShaderSource(shader, shaderCode);
	    GLES20.glCompileShader(shader);
	    return shader;
	}
	
	public static void anadirNumeroRandom(){
		// Adds at most one number every 500 ms, with the queue capped at 100 entries and values
		// from 1 to 100.
		if(System.currentTimeMillis()-contadorRandom>500){
			contadorRandom=System.currentTimeMillis();
			if(listaRandom.size()<100){
				listaRandom.add(generador.nextInt(100)+1);
			}
		}
	}

	/**
	 * Queued numbers are handed out oldest first. When the queue is empty, a fresh one is drawn.
	 */
	public static Integer obtenerNumeroRandom(){
		int numero=generador.nextInt(100)+1;
		if(listaRandom.size()>0){
			numero=listaRandom.get(0);
			listaRandom.remove(0);
		}
		return numero;
	}
	
	public static float[] obtenerMatrizOrtho(){
		
		float[] mProjMatrix = new float[16];
		// Game space is pantX by pantY units with the origin at the bottom-left.
		Matrix.orthoM(mProjMatrix, 0, 0, pantX, 0, pantY, -1, 1);
		return mProjMatrix;
	}
	
	// Metodo para saber si hay colision entre dos cajas
		public static boolean colision(Caja o1,Caja o2){
			// True when any corner of one box lies inside or on the edge of the other, or when the
			// two cross with no corner inside (the last two lines), so boxes that only touch along
			// an edge count as colliding.
			return ((o1.x1>=o2.x1 && o1.x1<=o2.x2) && (o1.y1>=o2.y1 && o1.y1<=o2.y2) 
					|| (o1.x2>=o2.x1 && o1.x2<=o2.x2) && (o1.y2>=o2.y1 && o1.y2<=o2.y2)
					|| (o1.x1>=o2.x1 && o1.x1<=o2.x2) && (o1.y2>=o2.y1 && o1.y2<=o2.y2)
					|| (o1.x2>=o2.x1 && o1.x2<=o2.x2) && (o1.y1>=o2.y1 && o1.y1<=o2.y2)
					|| (o2.x1>=o1.x1 && o2.x1<=o1.x2) && (o2.y1>=o1.y1 && o2.y1<=o1.y2)
					|| (o2.x2>=o1.x1 && o2.x2<=o1.x2) && (o2.y2>=o1.y1 && o2.y2<=o1.y2)
					|| (o2.x1>=o1.x1 && o2.x1<=o1.x2) && (o2.y2>=o1.y1 && o2.y2<=o1.y2)
					|| (o2.x2>=o1.x1 && o2.x2<=o1.x2) && (o2.y1>=o1.y1 && o2.y1<=o1.y2)
					|| (o1.x1>=o2.x1 && o1.x2<=o2.x2) && (o2.y1>=o1.y1 && o2.y2<=o1.y2)
					|| (o2.x1>=o1.x1 && o2.x2<=o1.x2) && (o1.y1>=o2.y1 && o1.y2<=o2.y2));
		}
		
		public static void acabarJuego(Context c, int fase, int puntuacion, int usuario){
			// Flags the loop to stop before leaving; c must be an Activity. A position of -1 means
			// the score is not a record, so the menu opens. Otherwise the record screen gets the
			// rank, score, level and user.
			Utils.ponerSalirERROR();
			int posicionRecord=new Records(c).obtenerPosicionRecord(puntuacion);
			if(posicionRecord==-1){	
				((Activity)c).startActivity(new Intent(c,Act_Menu.class));
				((Activity)c).finish();
			}else{
				Intent i=new Intent(c,Act_Record.class);
				i.putExtra("pos", posicionRecord);
				i.putExtra("puntuacion", puntuacion);
				i.putExtra("fase", fase);
				i.putExtra("usuario",usuario);
				((Activity)c).startActivity(i);
				((Activity)c).finish();
			}	
		}
		
	

}
