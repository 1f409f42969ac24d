package com.dorraria.pangworld;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;

public class Opengl_Vista extends GLSurfaceView {
	
	private int tamX, tamY;
	private Opengl_Renderer rend;	
	private Loop loop;
	
	// Para cada tecla, los identificadores de hasta dos punteros que la pulsan (-1 si ninguno).
	private int[][] teclado =  new int[][] {{-1,-1},{-1,-1},{-1,-1},{-1,-1},{-1,-1},{-1,-1},{-1,-1}, {-1,-1}, {-1,-1}, {-1,-1}, {-1,-1}, {-1,-1}, {-1,-1},  {-1,-1},  {-1,-1},  {-1,-1}, {-1,-1}, {-1,-1}, {-1,-1}, {-1,-1}};
	
	public int num_t = 0;
	
	
	public Opengl_Vista(Context context) {
		super(context);	}
	
	
	public Opengl_Vista(Context context, int usuario, int cargar) {
		super(context);
		
		
		setEGLContextClientVersion(2);
		
		rend = new Opengl_Renderer(this, usuario, cargar);
		
		setRenderer(rend);
		
		// This is still null because onSurfaceCreated has not run yet. onTouchEvent fetches it
		// again.
		loop = rend.getLoop();
				
	}
	 
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		
		// Any exception, for example while loop is null, is swallowed. The current table is still
		// passed to Key.cargarTeclas. The renderer builds a new loop each time the surface is
		// created, so the view follows it.
		try
		{
					
			if (loop!=rend.getLoop())
			{
				loop = rend.getLoop();
			}
			
			int indice, tecla;
				
				
			// For ACTION_MOVE the action index is 0, so the move case below goes through every
			// pointer itself.
			indice = event.getActionIndex();
			int pointerId = event.getPointerId(indice);
			
			int x = (int) MotionEventCompat.getX(event, indice);
			int y = (int) MotionEventCompat.getY(event, indice);
			
			
			switch (MotionEventCompat.getActionMasked(event)) {
		        case MotionEvent.ACTION_DOWN:
		        case MotionEvent.ACTION_POINTER_DOWN: {

		        	tecla = obtenerPosicionPuntero(x, y);
		        	if (tecla!=-1)
		        		introducirID(tecla, pointerId);
		        	
		        	break;
		        }
		        case MotionEvent.ACTION_MOVE: {

		        	for (int k = 0; k < event.getPointerCount(); k++)
		        	{
		        		pointerId = event.getPointerId(k);
		        		indice = obtenerPosicionID(pointerId);
		        		tecla = obtenerPosicionPuntero((int) MotionEventCompat.getX(event, k), (int) MotionEventCompat.getY(event, k));
		        		// A finger sliding onto another key is moved there. Pointers not registered
		        		// (indice == -1) are ignored.
		        		if (indice != -1 && tecla!=-1 && indice!=tecla)
		        		{
		        			eliminarID(pointerId);
		        			introducirID(tecla, pointerId);
		        		}
		        	}
		        	
		        	break;
		        }
		        case MotionEvent.ACTION_POINTER_UP: {
			        //indicate pointer + pointerId has left
			        
			        eliminarID(pointerId);
			        
			        break;
		        }
		        case MotionEvent.ACTION_UP:

			        eliminarID(pointerId);

			        break;
		        case MotionEvent.ACTION_CANCEL:
		        	// The gesture is gone, so no key stays pressed.
		        	for (int[] fila : teclado)
		        	{
		        		fila[0] = -1;
		        		fila[1] = -1;
		        	}
		            break;
		    }
			
		}
		
		
		catch(Exception ex)
		{
			
		}

        Key.cargarTeclas(teclado);
        
        return true;
	}
	
	
	private int obtenerPosicionID(int id)
	{
		int posicionID=-1;
		
		// Only the first 8 of the 20 rows are searched.
		for (int i=0; i<Key.NUM_TECLAS; i++)
		{
			
			if (teclado[i][0] == id || teclado[i][1] == id)
			{
				posicionID = i;
			}
			
		}
		
		return posicionID;
	}
	
	private int obtenerPosicionPuntero(int x, int y)
	{
		int posicion = -1;
		// Game coordinates below y 175 are bottom buttons: px < 80 gives KEY_LEFT, px < 190 gives
		// KEY_RIGHT, otherwise KEY_BUTTON. Everything above gives KEY_PAUSE.
		int altura = 175;
		
		int px, py;
		
		px = Utils.pjX(x);
		py= Utils.pjY(y);
		
		Julito julito = loop.getJulito();
		
		// COMPROBAMOS SI LE HA TOCADO EN LOS BOTONES INFERIORES.
		if (py>altura)
		{
			if (px < 80)
			{
				posicion = Key.KEY_LEFT;
				
			}
			else if (px < 190)
			{
				posicion = Key.KEY_RIGHT;				
			}
			else 
			{
				posicion = Key.KEY_BUTTON;
			}
			
			// Between px 60 and 100, if julito is still or climbing and touching a ladder, the
			// result becomes KEY_UP (py < 220) or KEY_DOWN.
			if (px > 60 && px < 100)
			{
				// Si nos hemos puesto encima abajo si estamos en una escalera, escalando o quieto serpia correcto un escalar.
				if ((julito.getEstado() == Julito.ESTADO_REPOSO || julito.escalando())
						&& (Utils.choqueEscaleras(julito.obtenerCajaMedia(), loop.getListaEscaleras())
						|| Utils.choqueEscaleras(julito.obtenerCajaMediaAbajo(), loop.getListaEscaleras())
						))
				{
					
					if (py<220)
					{
						posicion = Key.KEY_UP;
					}
					else
					{
						posicion = Key.KEY_DOWN;
					}
										
				}				
			}

		}
		else
		{
			posicion = Key.KEY_PAUSE;
		}
		
		return posicion;
	}
	
	private void eliminarID (int ID)
	{
		// Removes the ID from every key and both slots.
		for (int i=0; i<Key.NUM_TECLAS; i++ )
		{				
			if (teclado[i][0] == ID)
			{
				teclado[i][0] = -1;
			}
			
			if (teclado[i][1] == ID)
			{
				teclado[i][1] = -1;
			}
		}
	}
	
	private void introducirID (int posicion, int idPuntero)
	{
		// Each key holds at most two pointers. A third is ignored.
		if (teclado[posicion][0] == -1)
		{
			teclado[posicion][0] = idPuntero;
		}
		else if (teclado[posicion][1] == -1)
		{
			teclado[posicion][1] = idPuntero;
		}
	}
	
	// getters y setters.
	public int getTamX()
	{
		return tamX;
	}
	
	public int getTamY()
	{
		return tamY;
	}
	
	public int[][] getTeclado()
	{
		return teclado;
	}
	
	
	public Opengl_Renderer getRend()
	{
		return rend;
	}
	
	
	
}
