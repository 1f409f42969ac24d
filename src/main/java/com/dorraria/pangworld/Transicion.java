/*
 * Animates the flight between two map stations for a phase, one call to ejecutar per frame. The
 * constructor loads the graphics and reads stations from the "vuelos" asset as comma-separated
 * lines, and the list index matches the phase number. ejecutar counts frames in esperarInicio: on
 * the first frame it picks the stations and the angle, waits 30 frames, then moves the plane.
 * After arrival, contador times the label and photo before control returns to the renderer.
 */
package com.dorraria.pangworld;

import android.content.Context;
import android.opengl.GLES20;

import com.dorraria.pangworld.gestores.FX;
import com.dorraria.pangworld.gestores.Numero;
import com.dorraria.pangworld.gestores.Texto;

import java.util.ArrayList;

public class Transicion {

	
	private Opengl_Vista mVista;
	private Context contexto;
	private Objeto3D graficoMapa, graficoAvion, graficoBola, graficoLinea, graficoFoto;
	private ArrayList<Estacion> listaEstaciones = null;
	
	private float posX, posY;
	private int angulo, distX;
	private int contador = 0;
	private int esperarInicio = 0;
	
	private Estacion estacionOrigen, estacionDestino;	
	
	
	public Transicion (Opengl_Vista vis)
	{
		String[] datos;
		
		mVista = vis;		
		contexto = mVista.getContext();
		
		graficoMapa = Utils.crearObjeto3D(contexto, R.drawable.mapamundo, 1.0);
		graficoAvion = Utils.crearObjeto3D(contexto, R.drawable.transiavion, 5.0);
		graficoBola = Utils.crearObjeto3D(contexto, R.drawable.transibola, 3.0);
		graficoLinea = Utils.crearObjeto3D(contexto, R.drawable.linearoja, 2.0);
		
		
		listaEstaciones = new ArrayList<Estacion>();
		
		for (String linea : Utils.leerAsset(contexto, "vuelos"))
		{
			datos = linea.split(",");
			listaEstaciones.add(new Estacion(Integer.parseInt(datos[0]), Integer.parseInt(datos[1]), datos[2]));
		}
				
	}
	
	public void ejecutar(int fase, Opengl_Renderer rend)
	{
		String destino;
		
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		
		Utils.inicioFrame();
		
		if (esperarInicio == 0)
		{
			// Phase 3, for example, flies from entry 2 to entry 3, so the list needs at least
			// fase+1 entries.
			estacionOrigen = listaEstaciones.get(fase-1);
			estacionDestino = listaEstaciones.get(fase);
			posX = estacionOrigen.getX();
			posY = estacionOrigen.getY();
			
			int idFoto = mVista.getResources().getIdentifier("fondo"+(fase+1), "drawable", contexto.getPackageName());
			graficoFoto = Utils.crearObjeto3D(contexto, idFoto, 1, 9.0, 50, 30);
			
			
			angulo = obtenerAngulo(estacionOrigen.getX(), estacionOrigen.getY(), estacionDestino.getX(), estacionDestino.getY());
		}
		
		graficoMapa.renderizar(0, 0);
		// The red line is stretched to the distance flown so far, so it grows behind the plane.
		distX = (int) dist(estacionOrigen.getX(), estacionOrigen.getY(), posX, posY);
		graficoLinea = Utils.cambiarTamano(contexto, graficoLinea, distX, -1);
		graficoLinea.renderizar(Utils.obtenerMatrixAnguPos(estacionOrigen.getX(), estacionOrigen.getY(), angulo));
		graficoBola.renderizar(estacionDestino.getX()-4, estacionDestino.getY()-4);
		
		
		// Calculo para colocar al avion en la posición correcta y no sobrepase o no se quede corto.
		int avionX = (int) posX + 8;
		int avionY = (int) posY + 7;
		// For angulo 45, avionX becomes posX and avionY becomes posY-7.
		if (angulo < 90 || angulo > 270)
		{
			avionX = avionX - 8;			
		}		
		if (angulo > 0 && angulo < 180)
		{
			avionY = avionY - 14;
		}		
		graficoAvion.renderizar(Utils.obtenerMatrixAnguPos(avionX, avionY, angulo));
		
		esperarInicio++;
		if (esperarInicio==30)
		{
			FX.play(FX.AVION);
		}
		
		if (esperarInicio > 30)
		{			
			// The plane moves 3 units per frame while it is more than 10 units from the
			// destination and inside the screen. Otherwise it snaps to the destination, and
			// contador counts frames.
			if (dist(posX, posY, estacionDestino.getX(), estacionDestino.getY())> 10 && posX> 0 && posX < Utils.pantX && posY > 0 && posY < Utils.pantY)
				{					
					posX += Math.cos(rd(angulo))*3;
					posY += Math.sin(rd(angulo))*3;
				}
			else
			{
				posX = estacionDestino.getX();
				posY = estacionDestino.getY();
				contador = contador + 1;
			}
		}
		
		
		if (contador > 10)
		{
			int x = estacionDestino.getX(), y= estacionDestino.getY();
			
			// The label anchor is clamped to x 60–335 and y at most 170. The text is shifted left
			// 4 units per character.
			if (x > 335){x = 335;}
			if (x < 60){x = 60;}
			if (y > 170){y = 170;}
			
			
			destino = estacionDestino.getNombre();			
			Numero.dibujar(contexto, 0, x-destino.length()*4-10, y+50, fase+1, 1);			
			Texto.escribir(contexto, x-destino.length()*4, y+50, destino);
			graficoFoto.renderizar(x-25, y+15);
		}
		
		if (contador > 120)
		{
			// Resetting both counters makes the next call start a new flight.
			contador = 0;
			esperarInicio = 0;		
			rend.setEstado(Opengl_Renderer.ESTADO_JUGANDO);
			rend.subirPantalla();						
		}
		
		Utils.finFrame();
		
	}
	
	private int obtenerAngulo (int x1, int y1, int x2, int y2)
	{
		// acos of dx over the distance gives 0–180 degrees, and the result is negated when the
		// target has a lower y. From (0,0) to (0,-10) this gives -90.
		float angu = (x2-x1)/dist (x1, y1, x2, y2);
		double radianes = Math.acos(angu);
		
		angu =(float) Math.toDegrees(radianes);
		
		if (y2-y1 < 0)
		{
			angu = -angu;
		}
		
		return (int) angu;
	}
	
	public float dist(float x1, float y1, float x2, float y2)
	{
		float difX, difY;
		difX = Math.abs(x1-x2);
		difY = Math.abs(y1-y2);
		
		return (float) Math.sqrt(difX * difX + difY * difY);
	}
	
	public float rd(int grados)
	{
		// 180 degrees gives π.
		return (float) (grados*2 * Math.PI / 360);
		
	}
	
	
	

}
