/*
 * Checks stage loading under Robolectric, with the GL thread's surface calls made by hand through
 * Anfitrion. The first test opens a game for user 2 and checks that stage 1 is laid out as its
 * file gives it, and that the ball stays still while the READY count climbs from 1 to its end. The
 * second test loads all 50 stages into one loop and checks that no ball and no Julito starts
 * inside a brick. It then checks every line of the flights asset and runs a Transicion for each
 * leg between stages.
 */
package com.dorraria.pangworld;

import static com.dorraria.pangworld.Anfitrion.*;
import static org.junit.Assert.*;

import com.dorraria.pangworld.actividades.Act_Juego;
import com.dorraria.pangworld.elementos.Bola;
import com.dorraria.pangworld.elementos.Escalera;
import com.dorraria.pangworld.elementos.Ladrillo;
import com.dorraria.pangworld.gestores.Texto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JuegoTest {

	@Test
	public void aStageStartsFromItsFileAndTheReadyCountRuns() {
		Act_Juego juego = abrirJuego(2, 0).get();
		Opengl_Renderer rend = arrancar(juego);
		Loop loop = rend.getLoop();
		assertEquals(1, loop.getFase());
		Bola b = loop.getListaBolas().get(0);
		assertEquals(1, loop.getListaBolas().size());
		assertEquals(48, b.getTamX());
		assertEquals(24.0, b.getX(), 0);
		Escalera e = loop.getListaEscaleras().get(0);
		assertEquals(300, e.getX());
		assertEquals(64, e.getTamY());
		List<Ladrillo> ladrillos = loop.getListaLadrillos();
		assertEquals(6, ladrillos.size());
		Ladrillo rompible = ladrillos.get(5);
		assertEquals(120, rompible.getX());
		assertEquals(32, rompible.getTamX());
		assertEquals(8, rompible.getTamY());
		assertEquals(184, loop.getJulito().getX());
		assertEquals(49, loop.getJulito().getY());
		// READY starts at 1 and each frame adds one, so 30 frames give 31.
		assertEquals(1, loop.getContReady());
		frames(rend, 30);
		assertEquals(31, loop.getContReady());
		assertEquals("the ball waits for READY", 24.0, b.getX(), 0);
		// 31 more frames pass 61, where READY ends and the count goes back to 0. Only after that
		// does the ball leave x 24.
		frames(rend, 31);
		assertEquals(0, loop.getContReady());
		assertNotEquals(24.0, b.getX(), 0);
		assertEquals(49, loop.getJulito().getY());
		// Forty frames of play with no input must not cost a life. Lives stay at 2 and the
		// renderer stays in play.
		frames(rend, 40);
		assertEquals(2, loop.getVidas());
		assertEquals(Opengl_Renderer.ESTADO_JUGANDO, rend.getEstado());
	}

	@Test
	public void everyStageFileAndEveryStationLoads() {
		Act_Juego juego = abrirJuego(1, 0).get();
		Opengl_Renderer rend = arrancar(juego);
		Opengl_Vista vista = vista(juego);
		Loop loop = rend.getLoop();
		// Each stage must hold at least one ball. Neither any ball's box nor Julito's middle box
		// may touch a brick when the stage loads.
		for (int fase = 1; fase <= 50; fase++) {
			Utils.cargarDatos(fase, vista, loop);
			assertFalse("stage " + fase, loop.getListaBolas().isEmpty());
			for (Bola b : loop.getListaBolas()) {
				assertFalse("stage " + fase + " ball in a brick", Utils.choqueLadrillos(b.obtenerCaja(), loop.getListaLadrillos()));
			}
			assertFalse("stage " + fase, Utils.choqueLadrillos(loop.getJulito().obtenerCajaMedia(), loop.getListaLadrillos()));
		}
		List<String> vuelos = Utils.leerAsset(juego, "vuelos");
		assertEquals(50, vuelos.size());
		// Each flights line is x,y,name, one line per stage. The point must lie inside the 400 x
		// 240 field, and Texto must be able to draw the name.
		for (String linea : vuelos) {
			String[] d = linea.split(",");
			int x = Integer.parseInt(d[0]), y = Integer.parseInt(d[1]);
			assertTrue(linea, x > 0 && x < 400 && y > 0 && y < 240);
			Texto.escribir(juego, 0, 0, d[2]);
		}
		assertTrue(vuelos.get(49).endsWith(",Eastern Island"));
		// Runs the flight from each stage to the next, so the 49 runs cover every leg from 1 to
		// 50.
		for (int fase = 1; fase < 50; fase++) {
			new Transicion(vista).ejecutar(fase, rend);
		}
	}
}
