/*
 * Models a collectible item that drops until it rests on a brick, blinks near the end of its life,
 * then expires, and applies its effect when collected. The constructor picks a drawable from tipo
 * and posi. actualizar reads the Loop's brick list to move the item, and accion switches on posi
 * to change the player's weapon or the Loop's timers and lives.
 */
package com.dorraria.pangworld.elementos;

import com.dorraria.pangworld.Caja;
import com.dorraria.pangworld.Julito;
import com.dorraria.pangworld.Loop;
import com.dorraria.pangworld.Objeto3D;
import com.dorraria.pangworld.Opengl_Vista;
import com.dorraria.pangworld.Utils;

import java.util.Random;

public class Objeto{


	/** El tipo de objeto: objeto, comida o chuche */
	private int tipo;
	/**
	 * Item number within its tipo, which selects both the drawable and, in accion, the effect.
	 */
	private int posi;
	private int x, y;
	private int tamX, tamY;
	/**
	 * This is 0 while the item is falling. Once it lands, it counts updates from 1, which drives
	 * blinking and expiry.
	 */
	private int esperar;
	private final int VELOCIDAD = 2;

	private Objeto3D grafico;

	private boolean finalizar;

	protected double profundidadZ;

	private Loop loop;

	public Objeto(int tipo, int posi, int x, int y, Opengl_Vista vista, Loop loop) {
		this.tipo = tipo;
		this.x = x;
		this.y = y;
		this.finalizar = false;
		this.loop = loop;

		// profundidad
		this.profundidadZ = Utils.Z_OBJETO + new Random(Utils.obtenerNumeroRandom()).nextDouble();

		this.posi = posi;


		int id = -1;

		switch (this.tipo) {

		case 1:
			// In tipo 1, posi 8 shows an idol chosen by the Loop's user value instead of an objeto
			// drawable.
			if (this.posi == 8) {
				id = vista.getResources().getIdentifier("idolo" + this.loop.getUsuario(), "drawable", vista.getContext().getPackageName());
			} else {
				id = vista.getResources().getIdentifier("objeto" + this.posi,"drawable", vista.getContext().getPackageName());
			}
			break;

		case 2:

			id =  vista.getResources().getIdentifier("comida" + this.posi,"drawable", vista.getContext().getPackageName());
			break;

		case 3:

			id =  vista.getResources().getIdentifier("chuche" + this.posi,"drawable", vista.getContext().getPackageName());
			break;

		default:
			id = -1;
			break;
		}

		this.grafico = Utils.crearObjeto3D(vista.getContext(), id, 1, this.profundidadZ);

		this.tamX = this.grafico.getTamX();
		this.tamY = this.grafico.getTamY();
		this.esperar = 0;
	}

	/**
	 * Metodo para actualizar los objetos
	 */
	public void actualizar() {

		if(this.esperar>0){this.esperar++;}
		// Only the 2-pixel strip under the item is tested. With no brick there, y drops by
		// VELOCIDAD.
		if (!Utils.choqueLadrillos(this.obtenerCajaAbajo(),this.loop.getListaLadrillos())) {
			this.y -= VELOCIDAD;
		}else{
			if(this.esperar==0){
				this.esperar =1;
				// On the first contact only, y is lowered one pixel at a time until the full box
				// overlaps a brick, which settles the item into place.
				while(!Utils.choqueLadrillos(this.obtenerCaja(),this.loop.getListaLadrillos())){
					this.y--;
				}
			}
		}
		// The item expires once esperar passes 250, that is, 250 updates after landing.
		if(this.esperar>250){this.finalizar=true;}
	}

	public void dibujar() {

		// Past 200 the item is shown for 5 updates and hidden for 5: esperar 200 to 204 gives 40
		// and is drawn, while 205 to 209 gives 41 and is hidden.
		if(this.esperar<200 || (this.esperar / 5) % 2 == 0){
			this.grafico.renderizar(this.x,this.y);
		}

	}

	/**
	 * Método que indica el objeto que ha sido encontrado. Con este objeto se activa el artilugio concreto.
	 */
	public void accion(){
		Julito julito = this.loop.getJulito();
		switch(this.posi){
			case 1 :
				 julito.setTipoArma(Arma.TIPO_DOBLE);
				 break;

			case 2 :
				julito.setTipoArma(Arma.TIPO_METRALLA);
				 break;

			case 3 :
				julito.setTipoArma(Arma.TIPO_FIJA);
				 break;

			case 4:
					this.loop.setRelojDetenido(1);
					break;

			case 5 :
						this.loop.setEsperarTnt(16);
				    break;

			case 6:
				    this.loop.setContBolaDespacio(1);
				    break;

			case 7:
				    julito.setEsperar_escudo(1);
				    break;

			case 8:
					this.loop.aumentarVida();
					break;
		}
	}

	/**
	 * Crea una caja para comprobar la colision entre los elementos
	 * 
	 * @return Caja
	 */
	public Caja obtenerCaja() {
		// Inset by 3 on each side horizontally: x 10 with tamX 16 spans 13 to 23.
		return new Caja(this.x + 3, this.y, this.x + this.tamX - 3, this.y + this.tamY);

	}

	/**
	 * Crea una caja para comprobar la parte inferior. Utilizado para las colisiones con los ladrillos.
	 * 
	 * @return Caja inferior
	 */
	public Caja obtenerCajaAbajo() {
		return new Caja(this.x + 3, this.y - 2, this.x + this.tamX - 3, this.y);
	}

	public int getX() {
		return this.x;
	}

	public int getY() {
		return this.y;
	}

	public int getTamX() {
		return this.tamX;
	}

	public int getTamY() {
		return this.tamY;
	}

	public int getTipo() {
		return this.tipo;
	}

	public int getPosi() {
		return this.posi;
	}

	public boolean getFinalizar() {
		return this.finalizar;
	}

	public void eliminar() {
		this.finalizar = true;
	}

	public double getProfundidadZ() {
		return this.profundidadZ;
	}
}
