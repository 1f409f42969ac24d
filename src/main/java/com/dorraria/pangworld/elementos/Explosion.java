/*
 * Plays a one-shot sprite animation at a fixed point and flags itself as finished after its last
 * frame. Each constructor picks a sprite sheet, either from a resource name built from ids or from
 * a type constant, and reads its frame count back from the created graphic. The owner calls
 * actualizar each tick to advance frames, dibujar to render the current one, and getFinalizar to
 * know when to drop it.
 */
package com.dorraria.pangworld.elementos;

import com.dorraria.pangworld.Objeto3D;
import com.dorraria.pangworld.Opengl_Vista;
import com.dorraria.pangworld.R;
import com.dorraria.pangworld.Utils;

import java.util.Random;

public class Explosion {

	public static final int TIPO_DISPARO = 1;
	public static final int TIPO_METRALLA_TOP = 2;
	public static final int TIPO_EXPLOSION_BICHO = 3;
	public static final int TIPO_EXPLOSION_BICHO_1 = 4;

	private int x;
	private int y;

	/**
	 * Current sheet frame, which advances once every velocidad_anim + 1 calls to actualizar.
	 */
	private int frame;
	private int numFrames;
	/**
	 * Ticks since the last frame change, reset to 0 once it passes velocidad_anim.
	 */
	private int cont;

	private Objeto3D grafico;
	private boolean finalizar;

	private int tipo;

	private int velocidad_anim;

	protected double profundidadZ;

	public Explosion(int idSprite, int idFrame, int x, int y, Opengl_Vista vista) {
		int id;
		this.finalizar = false;
		this.frame = 0;
		this.cont = 0;
		this.x = x;
		this.y = y;
		this.velocidad_anim = 1;

		// profundidad
		this.profundidadZ = Utils.Z_EXPLOSION + new Random(Utils.obtenerNumeroRandom()).nextDouble();


		// The resource name joins both ids with no separator, so idSprite 1 and idFrame 2 give
		// ladrilloexplo12.
		id = vista.getResources().getIdentifier("ladrilloexplo" + idSprite + idFrame, "drawable",vista.getContext().getPackageName());
		grafico = Utils.crearObjeto3D(vista.getContext(), id, 3,profundidadZ);
		numFrames = grafico.getFrames();
	}

	public Explosion(Opengl_Vista vista, int idSprite, int x, int y) {

		this.finalizar = false;
		this.frame = 0;
		this.cont = 0;
		this.x = x;
		this.y = y;
		this.velocidad_anim = 1;
		// profundidad
		this.profundidadZ = Utils.Z_EXPLOSION + new Random(Utils.obtenerNumeroRandom()).nextDouble();

		this.tipo = idSprite;

		// Only these four types set a graphic, and TIPO_METRALLA_TOP also slows the animation to
		// one frame per three updates.
		switch (tipo) {
			case TIPO_DISPARO:
				this.grafico = Utils.crearObjeto3D(vista.getContext(), R.drawable.disp,4,profundidadZ);
				break;

			case TIPO_METRALLA_TOP:
				this.grafico = Utils.crearObjeto3D(vista.getContext(), R.drawable.exploarma4, 2,profundidadZ);
				velocidad_anim = 2;

				break;

			case TIPO_EXPLOSION_BICHO:
				this.grafico = Utils.crearObjeto3D(vista.getContext(), R.drawable.explobicho, 5,profundidadZ);
				break;

			case TIPO_EXPLOSION_BICHO_1:
				this.grafico = Utils.crearObjeto3D(vista.getContext(),R.drawable.explobicho1, 3, profundidadZ);
				break;

			default:
				break;

		}

		numFrames = grafico.getFrames();
	}

	/**
	 * Instancia una nueva Explosion
	 *
	 * @param id_ladrillo
	 * @param id_frame
	 * @param x
	 * @param y
	 */
	public Explosion(Opengl_Vista vista, int id_ladrillo, int id_frame, int x, int y) {
		int id = 0;

		this.finalizar = false;
		this.frame = 0;
		this.cont = 0;
		this.x = x;
		this.y = y;
		this.velocidad_anim = 1;

		// profundidad
		this.profundidadZ = Utils.Z_EXPLOSION + new Random(Utils.obtenerNumeroRandom()).nextDouble();


		id = vista.getResources().getIdentifier("explo" + id_ladrillo + id_frame,"drawable", vista.getContext().getPackageName());

		// Brick id 4 passes 3 as the count argument, and every other id passes 4.
		if (id_ladrillo == 4) {
			grafico = Utils.crearObjeto3D(vista.getContext(), id, 3, profundidadZ);
		} else {
			grafico = Utils.crearObjeto3D(vista.getContext(), id, 4, profundidadZ);
		}

		numFrames = grafico.getFrames();
	}

	/**
	 * The frame advances when cont exceeds velocidad_anim. With speed 1 and 3 frames, frame
	 * reaches 3 on the 6th call and finalizar becomes true.
	 */
	public void actualizar() {

		cont++;
		if (cont > velocidad_anim) {
			cont = 0;
			frame++;
		}

		if (frame >= numFrames)
			finalizar = true;
	}

	/**
	 * Método que dibuja la explosion
	 */
	public void dibujar() {
		grafico.renderizar(x, y,frame);
	}

	/**
	 * Proporciona el estado de finalizar
	 *
	 * @return boolean indicando si tiene que eliminarse
	 */
	public boolean getFinalizar() {
		return finalizar;
	}

	public double getProfundidadZ() {
		return this.profundidadZ;
	}

}
