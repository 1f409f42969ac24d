/*
 * Moves a bouncing ball whose size is set by tipo and whose graphic is chosen by tipo and color.
 * Each update sets the horizontal speed from whether the loop's slow-ball counter is active. It
 * then probes a horizontal and a vertical box against the bricks, reflects off any brick it hits,
 * applies gravity and caps the falling speed. The ball finishes when it leaves the bottom or
 * either side of the screen. While the loop's stopped-clock counter is at 75 or more, dibujar
 * makes the ball blink.
 */
package com.dorraria.pangworld.elementos;

import com.dorraria.pangworld.Caja;
import com.dorraria.pangworld.Loop;
import com.dorraria.pangworld.Objeto3D;
import com.dorraria.pangworld.Opengl_Vista;
import com.dorraria.pangworld.Utils;
import com.dorraria.pangworld.gestores.FX;

import java.util.Random;

public class Bola {

	private final double VELOCIDAD_BOLA = 1.8;
	private final double VELOCIDAD_CAIDA = 0.27;
	private final double IMPULSO_BOLA = 10;
	private final double IMPULSO_POR_TAMANO = 1.4;
	private Objeto3D grafico;
	private int color, tamX, tamY, h, tipo;
	public boolean tocado;
	private boolean finalizar;
	private Loop loop;
	private double velx, vely, x, y;
	protected double profundidadZ; 

	public Bola(Opengl_Vista mVista, Loop loop, int tipo, int color,
			double x, double y, double velx, double vely) {
		// Without an explicit depth, the ball takes Z_BOLA plus a random fraction so that balls
		// overlap in a stable order.
		profundidadZ = Utils.Z_BOLA + new Random(Utils.obtenerNumeroRandom()).nextDouble();
		crearBola(mVista, loop, tipo, color, x, y, velx, vely, profundidadZ);
	}
	
	public Bola(Opengl_Vista mVista, Loop loop, int tipo, int color,
			double x, double y, double velx, double vely, double profundidadZ) {
		crearBola(mVista, loop, tipo, color, x, y, velx, vely, profundidadZ);
	}

	private void crearBola(Opengl_Vista mVista, Loop loop, int tipo, int color,
			double x, double y, double velx, double vely, double profundidadZ) {
		this.tipo = tipo;
		tocado = false;
		this.color = color;
		this.profundidadZ = profundidadZ;
		this.loop = loop;
		// The drawable name is "bola" + tipo + color; for example, tipo 2 and color 1 give
		// "bola21".
		int recurso = mVista.getResources().getIdentifier(
				"bola" + this.tipo + this.color, "drawable",
				mVista.getContext().getPackageName());
		grafico = Utils.crearObjeto3D(mVista.getContext(), recurso, 1, this.profundidadZ);

		

		tamX = grafico.getTamX();
		tamY = grafico.getTamY();

		// The velx argument only picks a direction: values that truncate to 1 (1 to 1.99) go right
		// and any other value goes left, always at VELOCIDAD_BOLA.
		if ((int) velx == 1)
			this.velx = VELOCIDAD_BOLA;
		else
			this.velx = -VELOCIDAD_BOLA;

		this.vely = vely;

		this.x = x;
		this.y = y;

		finalizar = false;

		// h is the collision inset, larger for lower tipo; a tipo outside 1 to 4 leaves it at 0.
		switch (this.tipo) {
		case 1:
			h = 7;
			break;
		case 2:
			h = 5;
			break;
		case 3:
			h = 3;
			break;
		case 4:
			h = 2;
			break;
		}
	}
	public void actualizar() {

		double velocidad = VELOCIDAD_BOLA;
		Ladrillo ladrilloH, ladrilloV;

		// While the counter is positive the speed drops from 1.8 to 1.2; the sign of velx is kept.
		if ( loop.getContBolaDespacio ( ) > 0)
			velocidad = VELOCIDAD_BOLA - .6;
		else
			velocidad = VELOCIDAD_BOLA;

		if(velx > 0)
			velx = velocidad;
		else
			velx = -velocidad;

		// Both probes are shifted by the step about to be taken, so a brick is detected before the
		// ball enters it.
		Caja cajaH = obtenerCajaHorizontal(velx, 0);
		Caja cajaV = obtenerCajaVertical(0, vely);
		ladrilloH = Utils.choqueLadrillosL(cajaH, loop.getListaLadrillos());
		ladrilloV = Utils.choqueLadrillosL(cajaV, loop.getListaLadrillos());

		if ( ladrilloH != null ) {
			// The ball is sent away from the brick according to which side of the brick's x it is
			// on.
			if ( x > ladrilloH.getX ( ) )
				velx = Math.abs ( velx );
			else
				velx = -Math.abs ( velx );

		}
		x += velx;

		if ( ladrilloV != null ) {
			// Smaller balls, with a higher tipo, bounce less: tipo 1 gives 8.6 and tipo 4 gives
			// 4.4.
			double impulso = (IMPULSO_BOLA - (tipo * IMPULSO_POR_TAMANO) );
			if ( vely < 0  ) {

				if(ladrilloV.getRebota() == 0){
					// The bounce speed falls with height: it equals impulso when y is 48 and
					// shrinks as y nears pantY.
					vely = impulso - ( ( y - 48 ) / Utils.pantY ) * impulso;
				}else{
					vely = impulso - ( ( 48 / Utils.pantY ) ) * impulso;
				}

				vely = Math.abs ( vely );

			} else {
				// A ball that rises into a brick is turned back downward with the same speed.
				vely = -Math.abs ( vely );
			}
		}
		
		y += vely;

		// The cap is applied after moving, so the speed limit takes effect from the next update.
		if(vely < -15 ) {
			vely = -15;
		}
		vely -= VELOCIDAD_CAIDA;

		// No check is made for the top; the ball finishes only past the bottom (y < 0) or either
		// side.
		if ( y < 0 || x < 0  || x > Utils.pantX )
			finalizar = true;
	}

	public void dibujar() {

		// Once the counter reaches 75 the ball is drawn for 5 ticks and hidden for the next 5.
		if (loop.getRelojDetenido() < 75 || loop.getRelojDetenido() / 5 % 2 == 0)
			grafico.renderizar((int) x, (int) y);
	}

	public void cambiarDireccion() {
		velx = -velx;
	}

	public Caja obtenerCaja() {
		return new Caja((int) x, (int) y, (int) (x + tamX), (int) y + tamY);
	}

	/**
	 * The horizontal probe insets the sides by h / 3 (integer, so 2 when h = 7) and the top and
	 * bottom by h; the vertical probe in obtenerCajaVertical swaps these insets.
	 */
	public Caja obtenerCajaHorizontal(double velx, double vely) {
		return new Caja((int) (x + h / 3 + velx), (int) (y + h + vely),
				(int) (x + tamX - h / 3 + velx), (int) (y + tamY - h + vely));
	}

	public Caja obtenerCajaVertical(double velx, double vely) {
		return new Caja((int) (x + h + velx), (int) (y + h / 3 + vely),
				(int) (x + tamX - h + velx), (int) (y + tamY - h / 3 + vely));
	}

	public int getColor() {
		return color;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public int getTamX() {
		return tamX;
	}

	public int getTamY() {
		return tamY;
	}

	public double getVelx() {
		return this.velx;
	}

	/**
	 * Signed: negative while the ball falls, so a saved ball resumes its way.
	 */
	public double getVely() {
		return this.vely;

	}

	public double getProfundidadZ() {
		return profundidadZ;
	}

	public int getTipo() {
		return tipo;
	}

	public void eliminar() {
		finalizar = true;
		FX.playGolpe ( );
	}
	public boolean getFinalizar() {
		return finalizar;
	}
	public void setX(double x) {
		this.x = x;
	}
}
