package com.dorraria.pangworld;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

/**
 * Draws a textured triangle list. Vertices are stored interleaved as x,y,z,u,v (5 floats each).
 * flipX, ponerFrame and ponerTamanoY write fixed indices up to 28, so they need at least 29
 * floats, which is 6 vertices or 2 triangles.
 */
public class Objeto3D {
	private static final int POSITION_COMPONENT_COUNT = 3;
	private static final int TEXTURE_COORDINATES_COMPONENT_COUNT = 2;
	private static final int BYTES_POR_FLOAT = 4;

	private ArrayList<Float> listaVertices = new ArrayList<Float>();
	private FloatBuffer bufferVertices;

	private int texturaID = -1, tamX = -1, tamY = -1, frames = -1, frame_actual = -1;
	private final int ELEMENTOS_POR_VERTICE = 5;
	private boolean flip;
	private int aPositionLocation;
	private int aTextCoordsLocation;
	private int uTextureUnitLocation;
	private int mMVPMatrixLocation;

	// Crea una grafica con los puntos indicados, con la imagen indicada y el tamaño final indicado.
	public Objeto3D(ArrayList<Float> puntos, int idTextura, int sx, int sy, int numFrames)
	{
		// The caller's list is kept by reference, so later edits here also change the caller's
		// list.
		listaVertices = puntos;
		texturaID = idTextura;
		tamX = sx;
		tamY = sy;
		frames = numFrames;
		flip = false;
		actualizarBuffer();
		inicializar();
	}

	private void actualizarBuffer()
	{
		bufferVertices = obtenerBufferVertices(listaVertices);
	}

	private void inicializar()
	{

		// Locations are read once and are only valid for this program ID. They are reused by every
		// renderizar call.
		final int programaID = Utils.getmProgram();

		// Indica a OpenGL que este es el programa a usar para renderizar cuando llamemos a glDrawArrays()
		GLES20.glUseProgram(programaID);

		// Obtencion de las localizaciones en el programa de texturas definidas (attribute)
		aPositionLocation = GLES20.glGetAttribLocation(programaID, "aPosition");
		aTextCoordsLocation = GLES20.glGetAttribLocation(programaID, "aCoord");
		uTextureUnitLocation = GLES20.glGetUniformLocation(programaID, "uSampler");
		// Obtencion de las locaclizaciones en el programa de texturas definidas (uniform)
		mMVPMatrixLocation = GLES20.glGetUniformLocation(programaID, "uMVPMatrix");
	}

	public void flipX()
	{
		flip = true;
		float valor, valor2;

		// Both values are read before any write. Writing first would make the swap copy one value
		// over both edges.
		valor = listaVertices.get(8);
		valor2 = listaVertices.get(3);

		// Indices 3,13,28 are the u of vertices 0,2,5 and 8,18,23 the u of vertices 1,3,4.
		// Swapping them mirrors the quad horizontally.
		listaVertices.set(8, valor2);
		listaVertices.set(18, valor2);
		listaVertices.set(23, valor2);

		listaVertices.set(3, valor);
		listaVertices.set(13, valor);
		listaVertices.set(28, valor);


		actualizarBuffer();

	}


	// Pone la grafica en un frame concreto.
	protected void ponerFrame(int fr)
	{
		// tamX cancels out, so the frame edges are fr/frames and (fr+1)/frames. For example,
		// frames=4 and fr=1 give 0.25 and 0.5. Float division means frames or tamX of 0 give NaN
		// or Infinity instead of an exception.
		float posFrame = (float)tamX*fr;
		float anchoTotal = (float)tamX*frames;
		float valX = posFrame/anchoTotal;
		float valX2 = (float)tamX*(fr+1) / anchoTotal;

		// Unflipped, indices 3,13,28 take the right edge. Flipped, they take the left edge, which
		// keeps the mirror set by flipX.
		if (flip == false)
		{
			float temp = valX;
			valX = valX2;
			valX2 = temp;
		}


		listaVertices.set(8,valX2 );
		listaVertices.set(18, valX2);
		listaVertices.set(23, valX2);
		listaVertices.set(3, valX);
		listaVertices.set(13, valX);
		listaVertices.set(28, valX);


		actualizarBuffer();
	}


	//Pone la grafica en una alto concreto, y deformando su imagen.
	protected void ponerTamanoY(int tam, int tamF)
	{
		// For example, tam=50 and tamF=200 give 0.25. Ratios above 1 are capped. A NaN ratio (tam
		// and tamF both 0) is not capped.
		float tamPorcen = (float) tam/tamF;
		if (tamPorcen > 1)
		{
			tamPorcen = 1;
		}
		// The v of vertices 0,1,3 takes the ratio, and the y of vertices 2,4,5 takes tam in
		// pixels.
		listaVertices.set(4, tamPorcen);
		listaVertices.set(9, tamPorcen);
		listaVertices.set(19, tamPorcen);
		listaVertices.set(11, (float)tam);
		listaVertices.set(21, (float)tam);
		listaVertices.set(26, (float)tam);

		actualizarBuffer();
	}

	public void renderizar(int x, int y)
	{
		float[] modeloMatriz = Utils.obtenerMatrizOrtho();
		Matrix.translateM(modeloMatriz, 0, x, y, 0.0f);

		renderizar(modeloMatriz);

	}

	public void renderizarXYZ(int x, int y, int z)
	{
		float[] modeloMatriz = Utils.obtenerMatrizOrtho();
		Matrix.translateM(modeloMatriz, 0, x, y, z);

		renderizar(modeloMatriz);

	}



	public void renderizar(int x, int y, int frame)
	{
		float[] modeloMatriz = Utils.obtenerMatrizOrtho();
		Matrix.translateM(modeloMatriz, 0, x, y, 0.0f);

		renderizar(modeloMatriz, frame);
	}

	public void renderizar(float[] modeloMatriz, int tam, int tamF)
	{
		ponerTamanoY(tam, tamF);

		renderizar(modeloMatriz);

	}


	public void renderizar(float[] modeloMatriz, int frame)
	{

		// Texture coordinates are rebuilt only when the frame changes. Calling ponerFrame directly
		// does not update frame_actual.
		if(frame_actual!=frame)
		{
			ponerFrame(frame);
			frame_actual = frame;
		}

		// Renderizamos la grafica
		renderizar(modeloMatriz);
	}

	public void renderizar(float[] modeloMatriz)
	{
		// Asociamos el los vertices con las matrices para que en los shaders se puedan asignar.
		bufferVertices.position(0);
		// Stride is 20 bytes. Position starts at float 0 and texture coordinates at float 3 (byte
		// 12). The buffer position is the offset GL reads from, so it is reset to 0 afterwards.
		GLES20.glVertexAttribPointer(aPositionLocation, POSITION_COMPONENT_COUNT, GLES20.GL_FLOAT, false, BYTES_POR_FLOAT * ELEMENTOS_POR_VERTICE, bufferVertices);
		GLES20.glEnableVertexAttribArray(aPositionLocation);

		bufferVertices.position(POSITION_COMPONENT_COUNT);
		GLES20.glVertexAttribPointer(aTextCoordsLocation, TEXTURE_COORDINATES_COMPONENT_COUNT, GLES20.GL_FLOAT, false, BYTES_POR_FLOAT * ELEMENTOS_POR_VERTICE, bufferVertices);
		GLES20.glEnableVertexAttribArray(aTextCoordsLocation);

		bufferVertices.position(0);

		GLES20.glUniformMatrix4fv(mMVPMatrixLocation, 1, false, modeloMatriz,0);


		// Indicamos cual es la textura que se cargará.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glUniform1i(uTextureUnitLocation, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texturaID);

		// 30 floats / 5 = 6 vertices, drawn as 2 triangles.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, listaVertices.size() / ELEMENTOS_POR_VERTICE);

		// Desabilitamos las arrays para una proxima configuracion a la hora de renderizar.
		GLES20.glDisableVertexAttribArray(aPositionLocation);
		GLES20.glDisableVertexAttribArray(aTextCoordsLocation);
	}


	private static FloatBuffer obtenerBufferVertices(ArrayList<Float> puntos)
	{
		float[] valores = Utils.obtenerArray(puntos);

		// Inicializamos el bufer que leeremos despues para generar los puntos a renderizar.
		FloatBuffer bufferV = ByteBuffer.allocateDirect(valores.length * BYTES_POR_FLOAT).order(ByteOrder.nativeOrder()).asFloatBuffer();

		bufferV.put(valores);

		return bufferV;
	}


	/**
	 * This is the live list. Edits made through it reach the buffer only after setListaV or
	 * another rebuild.
	 */
	public ArrayList<Float> getListaV ()
	{
		return listaVertices;
	}


	public void setListaV(ArrayList<Float> fl)
	{
		listaVertices = fl;
		bufferVertices = obtenerBufferVertices(fl);
	}


	public int getTamX()
	{
		return tamX;
	}
	public int getTamY()
	{
		return tamY;
	}
	public int getFrames()
	{
		return frames;
	}
}
