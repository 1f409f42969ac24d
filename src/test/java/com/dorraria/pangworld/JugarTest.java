/*
 * Plays the game the way the host drives it. Each test opens Act_Juego through Anfitrion, makes
 * the two surface calls, then steps onDrawFrame one frame at a time while sending touches at
 * points of the 400 x 240 field or Back. The fields control, juego, vista, rend and loop are
 * shared by every helper, and must be refreshed together whenever the activity or the surface is
 * rebuilt. soloBola and the stopped clock pin the stage, so a test decides which ball exists and
 * whether it moves. The tests cover movement, weapons, splitting, pick-ups, enemies, death, lives,
 * stage clear, flights, saving, loading, sound, collision boxes and depth order.
 */
package com.dorraria.pangworld;

import static com.dorraria.pangworld.Anfitrion.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dorraria.pangworld.actividades.Act_Final;
import com.dorraria.pangworld.actividades.Act_Juego;
import com.dorraria.pangworld.actividades.Act_Menu;
import com.dorraria.pangworld.actividades.Act_Popup;
import com.dorraria.pangworld.actividades.Act_Record;
import com.dorraria.pangworld.actividades.Act_Saving;
import com.dorraria.pangworld.bichos.Bicho;
import com.dorraria.pangworld.bichos.Bicho1;
import com.dorraria.pangworld.bichos.Bicho2;
import com.dorraria.pangworld.bichos.Bicho3;
import com.dorraria.pangworld.bichos.Bicho4;
import com.dorraria.pangworld.bichos.Bicho5;
import com.dorraria.pangworld.bichos.Bicho9;
import com.dorraria.pangworld.elementos.Arma;
import com.dorraria.pangworld.elementos.Bola;
import com.dorraria.pangworld.elementos.Explosion;
import com.dorraria.pangworld.elementos.Ladrillo;
import com.dorraria.pangworld.elementos.Objeto;
import com.dorraria.pangworld.elementos.Premio;
import com.dorraria.pangworld.gestores.FX;
import com.dorraria.pangworld.gestores.Partidas;
import com.dorraria.pangworld.gestores.Records;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** The game played as the host drives it: one onDrawFrame a frame, touches, Back. */
@RunWith(RobolectricTestRunner.class)
public class JugarTest {
	/**
	 * The game under test. jugar sets all five together, and a test that rebuilds the activity or
	 * the surface must reread them, because an earlier loop or renderer no longer drives the
	 * screen.
	 */
	private ActivityController<Act_Juego> control;
	private Act_Juego juego;
	private Opengl_Vista vista;
	private Opengl_Renderer rend;
	private Loop loop;

	/**
	 * Runs before each test, so every test starts in a fresh game for user 1 with cargar 0.
	 */
	@Before
	public void empezar() {
		// Media info for the raw sounds, as the start gives it, before the first Loop loads them.
		ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		jugar(1, 0);
	}

	private void jugar(int usuario, int cargar) {
		control = abrirJuego(usuario, cargar);
		juego = control.get();
		vista = vista(juego);
		rend = arrancar(juego);
		loop = rend.getLoop();
		// Loads the on-screen keys from this view's teclado, so that touches at field points set
		// Key.LEFT, Key.UP, Key.BUTTON and the other keys.
		Key.cargarTeclas(vista.getTeclado());
	}

	/** A touch at a point of the 400 x 240 field, y counted from the top as on the screen. */
	private void tocar(int accion, int px, int py) {
		// Scales a field point to the view's pixels. On an 800 x 480 view, field point (40, 200)
		// becomes (81, 401).
		Anfitrion.tocar(vista, accion, px * vista.getWidth() / 400f + 1, py * vista.getHeight() / 240f + 1);
	}

	/** A touch of two fingers, the first on the left key and the second at px on the bottom row. */
	private void tocarDos(int accion, int px) {
		// Pointer ids 0 and 1. The first finger stays at field x 40 and the second goes to px,
		// both on row y 200.
		MotionEvent.PointerProperties[] dedos = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		MotionEvent.PointerCoords[] puntos = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		dedos[1].id = 1;
		puntos[0].x = 40 * vista.getWidth() / 400f + 1;
		puntos[1].x = px * vista.getWidth() / 400f + 1;
		puntos[0].y = puntos[1].y = 200 * vista.getHeight() / 240f + 1;
		long t = android.os.SystemClock.uptimeMillis();
		// Pointer count 2 and precision 1. The caller puts the pointer index into the action's
		// high bits for the POINTER_DOWN and POINTER_UP actions.
		MotionEvent e = MotionEvent.obtain(t, t, accion, 2, dedos, puntos, 0, 0, 1, 1, 0, 0, 0, 0);
		vista.onTouchEvent(e);
		e.recycle();
	}

	/** Holds a touch for n frames, then lets go for one frame. */
	private void pulsar(int px, int py, int n) {
		tocar(MotionEvent.ACTION_DOWN, px, py);
		frames(rend, n);
		tocar(MotionEvent.ACTION_UP, px, py);
		frames(rend, 1);
	}

	/** The fire key, pressed for one frame and let go. */
	private void fuego() {
		// Field point (350, 200) is the fire key. The release comes with no frame after it, so the
		// caller's next frame is the one that sees it.
		tocar(MotionEvent.ACTION_DOWN, 350, 200);
		frames(rend, 1);
		tocar(MotionEvent.ACTION_UP, 350, 200);
	}

	/**
	 * getDeclaredField looks only at fields that the runtime class itself declares. A field
	 * inherited from a superclass throws NoSuchFieldException.
	 */
	private static Object campo(Object o, String nombre) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(nombre);
		f.setAccessible(true);
		return f.get(o);
	}

	private Julito julito() {
		return loop.getJulito();
	}

	/** Leaves one ball on the stage, where the test puts it, and stops the clock so it stays. */
	private Bola soloBola(int tipo, int x, int y, double vely) {
		// The new list replaces every ball on the stage. A stopped clock of 1 keeps this ball in
		// place until the test clears the clock.
		Bola b = new Bola(vista, loop, tipo, 1, x, y, 1, vely);
		List<Bola> bolas = new ArrayList<>();
		bolas.add(b);
		loop.setListaBolas(bolas);
		loop.setRelojDetenido(1);
		return b;
	}

	@Test
	public void touchControlsWalkClimbFireAndPause() {
		saltarReady(rend);
		// One still ball at the far left keeps the stage from counting as cleared, since an empty
		// ball list clears it.
		soloBola(1, 20, 150, 0);
		tocar(MotionEvent.ACTION_DOWN, 40, 200);
		assertTrue(Key.LEFT);
		frames(rend, 10);
		// From 184, ten frames of LEFT bring Julito to 134, which is 5 units a frame.
		assertEquals(134, julito().getX());
		frames(rend, 30);
		// Forty frames at 5 a frame would pass the wall, so he stops at x 4.
		assertEquals("stops at the left wall", 4, julito().getX());
		tocar(MotionEvent.ACTION_UP, 40, 200);
		julito().setX(340);
		// Field x 150 on the bottom row is the right key. Ten frames from 340 would reach 390, so
		// he stops at 365.
		pulsar(150, 200, 10);
		assertEquals("stops at the right wall", 365, julito().getX());
		julito().setX(296);
		// One frame at 296, by the stage 1 ladder at x 300, lets the game register him there
		// before UP is touched.
		frames(rend, 1);
		tocar(MotionEvent.ACTION_DOWN, 80, 200);
		assertTrue(Key.UP);
		frames(rend, 10);
		assertTrue(julito().escalando());
		assertTrue(julito().getY() > 70);
		frames(rend, 30);
		tocar(MotionEvent.ACTION_UP, 80, 200);
		// The climb ends on the platform at y 121, and Julito goes back to rest.
		assertEquals("on the platform", 121, julito().getY());
		assertEquals(Julito.ESTADO_REPOSO, julito().getEstado());
		// The key below UP, at field (80, 232), held for fifty frames, brings him down to the
		// floor at y 49.
		pulsar(80, 232, 50);
		assertEquals("back on the floor", 49, julito().getY());
		fuego();
		assertEquals(1, loop.getListaArmas().size());
		// A tap at the field's centre (200, 100) pauses the game. While paused, the stopped clock
		// stays at 1 and holding LEFT does not move Julito.
		loop.setRelojDetenido(1);
		pulsar(200, 100, 1);
		tocar(MotionEvent.ACTION_DOWN, 40, 200);
		frames(rend, 5);
		assertEquals("paused", 1, loop.getRelojDetenido());
		assertEquals(296, julito().getX());
		tocar(MotionEvent.ACTION_UP, 40, 200);
		// A second tap at the centre resumes play, and the stopped clock then counts up past 1.
		pulsar(200, 100, 1);
		frames(rend, 5);
		assertTrue(loop.getRelojDetenido() > 1);

		tocar(MotionEvent.ACTION_DOWN, 40, 200);
		// Multi-touch: the second finger goes down on fire while the first finger holds LEFT.
		tocarDos(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 350);
		assertTrue(Key.LEFT && Key.BUTTON);
		// Sliding the second finger to field x 150 moves it onto the right key. BUTTON drops while
		// LEFT stays held.
		tocarDos(MotionEvent.ACTION_MOVE, 150);
		assertTrue("the second finger slid onto the right key", Key.LEFT && Key.RIGHT && !Key.BUTTON);
		tocarDos(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 150);
		tocar(MotionEvent.ACTION_UP, 40, 200);
		assertFalse(Key.LEFT || Key.RIGHT);

		julito().setX(184);
		// Playing the surface calls again gives a new loop, so the field must be reread. Key
		// handling must also follow the new Julito at the ladder, not the old one.
		arrancar(juego);
		assertNotSame("the surface came back with a new loop", loop, rend.getLoop());
		loop = rend.getLoop();
		saltarReady(rend);
		julito().setX(296);
		frames(rend, 1);
		tocar(MotionEvent.ACTION_DOWN, 80, 200);
		assertTrue("its Julito is the one at the ladder", Key.UP);
		tocar(MotionEvent.ACTION_UP, 80, 200);
	}

	/** Fires the weapon and returns the frames until it ended, and its longest reach. */
	private int[] disparar(int tipo) {
		// Counts frames from the shot until the weapon reports it has finished, capped at 300, and
		// records the greatest height it reached. n starts at 1 for the frame that fuego already
		// ran.
		julito().setTipoArma(tipo);
		fuego();
		Arma a = loop.getListaArmas().get(0);
		int n = 1, alto = a.getTamY();
		while (!a.getFinalizar() && n < 300) {
			frames(rend, 1);
			alto = Math.max(alto, a.getTamY());
			n++;
		}
		return new int[] {n, alto};
	}

	@Test
	public void eachWeaponRisesToTheCeilingOrABrick() {
		saltarReady(rend);
		soloBola(1, 20, 150, 0);
		int[] gancho = disparar(Arma.TIPO_GANCHO);
		// Julito stands on y 49 and the ceiling is at 232, so the hook must reach 183 and stay
		// below 191.
		assertTrue("the hook reaches the ceiling", gancho[1] >= 232 - 49 && gancho[1] < 232 - 49 + 8);
		julito().setTipoArma(Arma.TIPO_DOBLE);
		// With the double weapon, two presses in a row leave two shots alive at once.
		pulsar(350, 200, 1);
		pulsar(350, 200, 1);
		assertEquals("two shots at once", 2, loop.getListaArmas().size());
		frames(rend, 60);
		loop.setRelojDetenido(1);
		int[] fija = disparar(Arma.TIPO_FIJA);
		// A fixed hook lasts more than 130 frames and reaches at least height 183.
		assertTrue("the fixed hook stays 100 frames at the ceiling", fija[0] > 130 && fija[1] >= 183);
		soloBola(1, 20, 150, 0);
		// At x 120 Julito stands under stage 1's breakable brick, which is 32 wide at x 120.
		julito().setX(120);
		int ladrillos = loop.getListaLadrillos().size();
		int[] metralla = disparar(Arma.TIPO_METRALLA);
		// The machine gun ends at the brick in under 12 frames and leaves it whole. The brick
		// explosion texture has not been loaded yet.
		assertTrue("the machine gun ends at the brick", metralla[0] < 12);
		assertEquals("and does not break it", ladrillos, loop.getListaLadrillos().size());
		assertFalse(Utils.hsTexturas.containsKey(R.drawable.ladrilloexplo11));
		// The hook removes the brick from the list and loads its explosion texture.
		disparar(Arma.TIPO_GANCHO);
		assertEquals("the hook breaks it", ladrillos - 1, loop.getListaLadrillos().size());
		assertTrue("with its explosion", Utils.hsTexturas.containsKey(R.drawable.ladrilloexplo11));
	}

	@Test
	public void aHitBallSplitsIntoTwoSmallerOnesAndScores() {
		saltarReady(rend);
		// Points and widths for ball types 1 to 4. Each split halves the width.
		int[] puntos = {50, 100, 150, 200};
		int[] tam = {48, 24, 12, 6};
		for (int tipo = 1; tipo <= 4; tipo++) {
			julito().setX(184);
			loop.setListaObjetos(new ArrayList<>());
			// Each ball is centred on field x 200, for example 200 - 24 = 176 for type 1, with
			// vely -10. Julito stands at 184 with the hook.
			Bola b = soloBola(tipo, 200 - tam[tipo - 1] / 2, 120, -10);
			int antes = loop.getPuntuacion();
			julito().setTipoArma(Arma.TIPO_GANCHO);
			fuego();
			// Gives the hook up to 40 frames to reach the ball.
			for (int n = 0; n < 40 && !b.getFinalizar(); n++) frames(rend, 1);
			assertTrue(b.getFinalizar());
			int ganado = loop.getPuntuacion() - antes;
			List<Bola> hijas = loop.getListaBolas();
			if (tipo < 4) {
				assertEquals(puntos[tipo - 1], ganado);
				assertEquals(2, hijas.size());
				// Children are told apart by the sign of velx, not by their order in the list.
				Bola izq = hijas.get(0).getVelx() < 0 ? hijas.get(0) : hijas.get(1);
				Bola der = hijas.get(0).getVelx() < 0 ? hijas.get(1) : hijas.get(0);
				assertEquals(tipo + 1, izq.getTipo());
				assertEquals(tam[tipo], izq.getTamX());
				// The right child starts at x 200 and moves at +1.8.
				assertEquals(1.8, der.getVelx(), 1e-9);
				assertEquals("vely -10 gives -10/5 + 1.5", -0.5, izq.getVely(), 1e-9);
				assertEquals(200, (int) der.getX());
			} else {
				assertTrue("the chain ends", hijas.isEmpty());
				// A type 4 ball leaves no children. The score is 200, or 200 plus a prize of 400,
				// 500 or 600.
				assertTrue("200, or 200 and a prize", ganado == 200 || ganado == 600 || ganado == 700 || ganado == 800);
			}
		}
	}

	/** Drops an object on Julito and runs the frame in which he picks it up. */
	private void recoger(int tipo, int posi) {
		// The object is placed on Julito's own position, so the next frame picks it up.
		loop.anadirObjeto(new Objeto(tipo, posi, julito().getX(), julito().getY(), vista, loop));
		frames(rend, 1);
	}

	@Test
	public void pickUpsTakeEffectWhenJulitoTouchesThem() {
		saltarReady(rend);
		// Objects of type 1 with posi 1, 2 and 3 set the double, machine gun and fixed weapons in
		// turn.
		recoger(1, 1);
		assertEquals(Arma.TIPO_DOBLE, julito().getTipoArma());
		recoger(1, 2);
		assertEquals(Arma.TIPO_METRALLA, julito().getTipoArma());
		recoger(1, 3);
		assertEquals(Arma.TIPO_FIJA, julito().getTipoArma());
		// posi 6 slows the balls. After one more frame the ball's horizontal speed is 1.2.
		recoger(1, 6);
		frames(rend, 1);
		assertEquals("slow balls", 1.2, Math.abs(loop.getListaBolas().get(0).getVelx()), 1e-9);
		// posi 7 arms the shield timer, and posi 8 adds one life.
		recoger(1, 7);
		assertTrue(julito().getEsperar_escudo() > 0);
		int vidas = loop.getVidas();
		recoger(1, 8);
		assertEquals(vidas + 1, loop.getVidas());
		// posi 5, TNT, leaves two balls on the following frame.
		recoger(1, 5);
		frames(rend, 1);
		assertEquals("TNT splits the ball", 2, loop.getListaBolas().size());
		recoger(1, 4);
		assertTrue(loop.getRelojDetenido() > 0);
		int p = loop.getPuntuacion();
		// Type 2 scores 2000, 4000 or 6000, and type 3 scores one of 10000, 20000, 30000 or 50000.
		recoger(2, 5);
		int comida = loop.getPuntuacion() - p;
		assertTrue(comida == 2000 || comida == 4000 || comida == 6000);
		p = loop.getPuntuacion();
		recoger(3, 2);
		int chuche = loop.getPuntuacion() - p;
		assertTrue(chuche == 10000 || chuche == 20000 || chuche == 30000 || chuche == 50000);
	}

	@Test
	public void enemiesComeAfter20SecondsMoveLeaveAndAShotOneExplodes() {
		saltarReady(rend);
		List<Bicho> bichos = new ArrayList<>();
		loop.setListaBichos(bichos);
		// inicio_pantalla is set back in time with the enemy counter cleared. At 19 seconds no
		// enemy comes, and at 21 seconds one does.
		loop.inicio_pantalla = System.currentTimeMillis() - 19000;
		loop.setContador_bichos(0);
		frames(rend, 1);
		assertTrue(bichos.isEmpty());
		loop.inicio_pantalla = System.currentTimeMillis() - 21000;
		frames(rend, 1);
		assertFalse(bichos.isEmpty());
		Bicho[] tipos = {new Bicho1(julito(), 1, vista, loop), new Bicho2(2, vista, loop), new Bicho3(3, vista, loop),
				new Bicho4(4, vista, loop), new Bicho5(5, vista, loop), new Bicho9(9, vista, loop)};
		// Each kind of enemy, updated on its own up to 3000 times, must move from its start x and
		// end by leaving or dying.
		for (Bicho b : tipos) {
			int x0 = b.getX();
			int n = 0;
			boolean movido = false;
			while (!b.getFinalizar() && n++ < 3000) {
				b.actualizar();
				movido |= b.getX() != x0;
			}
			assertTrue(b.getClass().getSimpleName() + " moves", movido);
			assertTrue(b.getClass().getSimpleName() + " leaves or dies", b.getFinalizar());
		}
		assertTrue("Bicho1 stuns Julito", julito().getEsperar_impotente() > 0);
		Bicho4 rana = new Bicho4(4, vista, loop);
		// Makes up to 40 frogs to get one that starts at x 8, the left wall. That frog must not
		// end on its first update.
		for (int n = 0; n < 40 && rana.getX() != 8; n++) rana = new Bicho4(4, vista, loop);
		rana.actualizar();
		assertFalse("a frog from the left wall stays", rana.getFinalizar());

		bichos.clear();
		Bicho9 b9 = new Bicho9(9, vista, loop);
		loop.anadirBicho(b9);
		List<Premio> premios = new ArrayList<>();
		loop.setListaPremios(premios);
		// Julito stands at 80 when the Bicho9 starts at x 0, otherwise at 350. The fixed hook
		// kills it within 130 frames, which adds exactly 50000 and leaves one prize.
		julito().setX(b9.getX() == 0 ? 80 : 350);
		julito().setEsperar_impotente(0);
		soloBola(4, 20, 150, 0);
		int p = loop.getPuntuacion();
		julito().setTipoArma(Arma.TIPO_FIJA);
		pulsar(350, 200, 1);
		for (int n = 0; n < 130 && !b9.getFinalizar(); n++) frames(rend, 1);
		assertTrue(b9.getFinalizar());
		assertEquals(p + 50000, loop.getPuntuacion());
		assertEquals(1, premios.size());
	}

	/** Runs frames until Julito has been replaced, that is the stage restarted. */
	private boolean reinicio(int max) {
		// A new Julito object marks the restart, so the check compares identity, not position.
		Julito antes = julito();
		for (int n = 0; n < max && julito() == antes; n++) frames(rend, 1);
		return julito() != antes;
	}

	@Test
	public void aBallKillsJulitoTheStageRestartsAndWithoutLivesTheGameIsOver() throws Exception {
		saltarReady(rend);
		// An armed shield takes a ball dropped five units above Julito. Clearing the stopped clock
		// that soloBola set lets the ball move into him.
		julito().setEsperar_escudo(1);
		Bola b = soloBola(2, julito().getX(), julito().getY() + 5, 0);
		loop.setRelojDetenido(0);
		frames(rend, 1);
		assertTrue("the shield takes the hit", b.getFinalizar());
		assertNotEquals(Julito.ESTADO_MUERTO, julito().getEstado());
		// The broken ball may drop a shield or a clock on Julito by chance; it goes.
		loop.setListaObjetos(new ArrayList<>());
		// With the shield used and no immunity left, the next ball kills him.
		julito().setContInmune(0);
		soloBola(2, julito().getX(), julito().getY() + 5, 0);
		loop.setRelojDetenido(0);
		frames(rend, 1);
		assertEquals(Julito.ESTADO_MUERTO, julito().getEstado());
		// Within 200 frames the stage restarts: one life gone, time back to 125, and stage 1's
		// single ball again.
		assertTrue(reinicio(200));
		assertEquals(1, loop.getVidas());
		assertEquals(125, campo(loop, "tiempo"));
		assertEquals("the stage again", 1, loop.getListaBolas().size());

		saltarReady(rend);
		// No lives, no time and contador at 0: TIME OVER shows at once. 151 frames later GAME OVER
		// shows, and 150 more open the records screen and finish the game.
		loop.setVidas(0);
		loop.setTiempo(0);
		loop.contador = 0;
		frames(rend, 1);
		assertTrue("TIME OVER", loop.getContTimeOver() > 0);
		frames(rend, 151);
		assertTrue("GAME OVER", loop.getContGameover() > 0);
		frames(rend, 150);
		Intent i = shadowOf(juego).getNextStartedActivity();
		assertEquals(Act_Record.class.getName(), i.getComponent().getClassName());
		assertTrue(juego.isFinishing());
	}

	@Test
	public void gameOverWithoutARecordGoesToTheMenu() {
		Records r = new Records(juego);
		// With five records of 100000 stored, a final score of 99999 leads to the menu instead of
		// the records screen.
		for (int k = 1; k <= 5; k++) r.insertarRecord(k, "R", 100000, 9, 1);
		Utils.acabarJuego(juego, 3, 99999, 1);
		assertEquals(Act_Menu.class.getName(), shadowOf(juego).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void extraLifeAtEachScoreThreshold() {
		// From 2 lives, reaching 20000 (19900 + 100) adds one life, and reaching 75000 (74999 + 1)
		// adds another. A jump of 300000 to 375000 adds only one.
		loop.setVidas(2);
		loop.puntuar(19900);
		assertEquals(2, loop.getVidas());
		loop.puntuar(100);
		assertEquals("20000 reached", 3, loop.getVidas());
		loop.puntuar(54999);
		assertEquals(3, loop.getVidas());
		loop.puntuar(1);
		assertEquals("75000 reached", 4, loop.getVidas());
		loop.puntuar(300000);
		assertEquals("two thresholds at once give one life", 5, loop.getVidas());
	}

	@Test
	public void clearingTheStageAddsTheTimeBonusFliesAndLoadsTheNext() throws Exception {
		saltarReady(rend);
		// An empty ball list clears the stage. With tiempo at 100, 52 frames bring the score to a
		// time bonus of 10000, and Julito celebrates.
		loop.setListaBolas(new ArrayList<>());
		loop.setTiempo(100);
		loop.contador = System.currentTimeMillis() + 60000;
		frames(rend, 52);
		assertEquals("time bonus", 10000, loop.getPuntuacion());
		assertEquals(Julito.ESTADO_CELEBRANDO, julito().getEstado());
		// 151 more frames lead into the flight.
		frames(rend, 151);
		assertEquals(Opengl_Renderer.ESTADO_VIAJANDO, rend.getEstado());
		Julito viejo = julito();
		// Up to 400 frames for the flight. After it, stage 2 is loaded with a new Julito, READY at
		// 1, time 125, and stage 1's background texture freed.
		for (int n = 0; n < 400 && rend.getEstado() == Opengl_Renderer.ESTADO_VIAJANDO; n++) frames(rend, 1);
		assertEquals(Opengl_Renderer.ESTADO_JUGANDO, rend.getEstado());
		assertEquals(2, loop.getFase());
		assertFalse("stage 1's background is freed", Utils.hsTexturas.containsKey(R.drawable.fondo1));
		assertTrue(Utils.hsTexturas.containsKey(R.drawable.fondo2));
		assertNotSame(viejo, julito());
		assertEquals(1, loop.getContReady());
		assertEquals(125, campo(loop, "tiempo"));
		assertFalse(loop.getListaBolas().isEmpty());
	}

	@Test
	public void clearingStage50OpensTheEnding() {
		saltarReady(rend);
		loop.setUsuario(3);
		loop.setFase(50);
		loop.setPuntuacion(70000);
		loop.setListaBolas(new ArrayList<>());
		// The same clear runs 52 + 151 + 1 frames. At stage 50 it starts Act_Final with the user
		// and a score of at least the 70000 set.
		frames(rend, 52 + 151 + 1);
		Intent i = shadowOf(juego).getNextStartedActivity();
		assertEquals(Act_Final.class.getName(), i.getComponent().getClassName());
		assertEquals(3, i.getIntExtra("usuario", 0));
		assertTrue(i.getIntExtra("puntuacion", 0) >= 70000);
	}

	@Test
	public void backOpensThePopupSaveStoresTheStageAndExitReturnsToTheMenu() {
		saltarReady(rend);
		// Back returns true and starts Act_Popup. The popup's result is handed back with
		// receiveResult, as the host would hand it back.
		assertTrue(juego.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Intent popup = shadowOf(juego).getNextStartedActivity();
		assertEquals(Act_Popup.class.getName(), popup.getComponent().getClassName());
		Act_Popup p = Robolectric.buildActivity(Act_Popup.class, popup).setup().get();
		p.findViewById(R.id.btsavegame).performClick();
		shadowOf(juego).receiveResult(popup, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		assertEquals(Act_Saving.class.getName(), shadowOf(juego).getNextStartedActivity().getComponent().getClassName());
		Partidas partidas = new Partidas(juego);
		// The save exists and holds the current ball count and stage 1's six bricks.
		assertTrue(partidas.obtenerGuardada());
		assertEquals(loop.getListaBolas().size(), partidas.getPrefs().getInt("numBolas", -1));
		assertEquals(6, partidas.getPrefs().getInt("numLadrillos", -1));
		// A second popup, closed with exit, takes two frames to start the menu and finish the
		// game.
		p = Robolectric.buildActivity(Act_Popup.class, popup).setup().get();
		p.findViewById(R.id.btsalir).performClick();
		shadowOf(juego).receiveResult(popup, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		frames(rend, 2);
		assertEquals(Act_Menu.class.getName(), shadowOf(juego).getNextStartedActivity().getComponent().getClassName());
		assertTrue(juego.isFinishing());
	}

	@Test
	public void loadingRestoresTheSavedStagePausedAndUsesTheSave() throws Exception {
		// User 4 changes the ball, an object, Julito, the weapon, score, time, lives and brick 6.
		// One frame then lets the game take in the changes before saving, and salirJuego(true)
		// leaves on purpose.
		jugar(4, 0);
		saltarReady(rend);
		Bola b = soloBola(2, 200, 150, -3.5);
		loop.anadirObjeto(new Objeto(3, 7, 60, 140, vista, loop));
		julito().setX(296);
		julito().setTipoArma(Arma.TIPO_METRALLA);
		loop.setPuntuacion(12345);
		loop.setTiempo(77);
		loop.setVidas(4);
		loop.getListaLadrillos().get(5).eliminar();
		frames(rend, 1);
		loop.guardarPartida();
		Utils.salirJuego(true);
		control.destroy();

		Act_Menu menu = Robolectric.buildActivity(Act_Menu.class).setup().get();
		// Load on the menu starts Act_Juego with the intent the menu builds. Every changed value
		// comes back, and brick 6 stays gone.
		menu.findViewById(R.id.btcargar).performClick();
		Intent i = shadowOf(menu).getNextStartedActivity();
		control = Robolectric.buildActivity(Act_Juego.class, i).setup();
		juego = control.get();
		rend = arrancar(juego);
		loop = rend.getLoop();
		assertEquals(1, loop.getFase());
		assertEquals(4, loop.getUsuario());
		assertEquals(296, julito().getX());
		assertEquals(Arma.TIPO_METRALLA, julito().getTipoArma());
		assertEquals(12345, loop.getPuntuacion());
		assertEquals(4, loop.getVidas());
		assertEquals(77, campo(loop, "tiempo"));
		assertEquals(5, loop.getListaLadrillos().size());
		assertEquals(1, ((List<?>) campo(loop, "listaObjetos")).size());
		Bola cargada = loop.getListaBolas().get(0);
		assertEquals(b.getX(), cargada.getX(), 1e-3);
		assertEquals("still falling", -3.5, cargada.getVely(), 1e-3);
		assertEquals(b.getTamX(), cargada.getTamX());
		// The loaded game is paused, so three frames do not move the ball, and the save has been
		// used up.
		frames(rend, 3);
		assertEquals("paused", b.getY(), cargada.getY(), 1e-3);
		assertFalse(new Partidas(juego).obtenerGuardada());
	}

	@Test
	public void aKilledGameResumesFromTheErrorSlotThroughTheFlight() {
		loop.setFase(7);
		loop.setPuntuacion(3000);
		// salirJuego(true) marks the exit as wanted, so destroy leaves no error slot.
		Utils.salirJuego(true);
		control.destroy();
		Partidas partidas = new Partidas(juego);
		assertFalse("left on purpose", partidas.hayPartidaERROR());

		Act_Menu menu = Robolectric.buildActivity(Act_Menu.class).setup().get();
		menu.findViewById(R.id.btnueva).performClick();
		control = Robolectric.buildActivity(Act_Juego.class, new Intent().putExtra("usuario", 5)).setup();
		juego = control.get();
		rend = arrancar(juego);
		loop = rend.getLoop();
		loop.setFase(7);
		loop.setPuntuacion(3000);
		loop.setVidas(3);
		// Destroyed without salirJuego(true), the game counts as killed and leaves an error slot
		// with stage 7, 3000 points, 3 lives and user 5.
		control.destroy();
		assertTrue("killed", partidas.hayPartidaERROR());

		// The next open, with cargar 0, starts in the flight and clears the slot. After the flight
		// it plays stage 8 with the stored score, lives and user.
		jugar(1, 0);
		assertEquals(Opengl_Renderer.ESTADO_VIAJANDO, rend.getEstado());
		assertFalse(partidas.hayPartidaERROR());
		for (int n = 0; n < 600 && rend.getEstado() == Opengl_Renderer.ESTADO_VIAJANDO; n++) frames(rend, 1);
		assertEquals(8, loop.getFase());
		assertEquals(3000, loop.getPuntuacion());
		assertEquals(3, loop.getVidas());
		assertEquals(5, loop.getUsuario());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void effectsAndStageMusicPlayAndStop() throws Exception {
		// FX keeps its players in a private static list, indexed by FX constants such as CHOCAR
		// and DISPARO.
		java.lang.reflect.Field f = FX.class.getDeclaredField("mpSonidos");
		f.setAccessible(true);
		List<MediaPlayer> sonidos = (List<MediaPlayer>) f.get(null);
		saltarReady(rend);
		assertTrue(FX.getSonandoMusica());
		loop.setListaBolas(new ArrayList<>());
		MediaPlayer chocar = sonidos.get(FX.CHOCAR);
		// An earlier test in this JVM may have left it playing.
		if (chocar.isPlaying()) chocar.pause();
		// A fresh dog updated once after a short wait touches nothing, so the crash sound stays
		// silent.
		Bicho2 perro = new Bicho2(2, vista, loop);
		Thread.sleep(5);
		perro.actualizar();
		assertFalse("an enemy that touches nothing is silent", chocar.isPlaying());
		f = FX.class.getDeclaredField("mpMusica");
		f.setAccessible(true);
		MediaPlayer musica = (MediaPlayer) f.get(null);
		soloBola(1, 20, 150, 0);
		// Fire plays the shot sound. A tap at the centre pauses and stops the music, and a second
		// tap resumes it, leaving the earlier music player released.
		pulsar(350, 200, 1);
		assertTrue(sonidos.get(FX.DISPARO).isPlaying());
		pulsar(200, 100, 1);
		assertFalse("paused, the music stops", FX.getSonandoMusica());
		pulsar(200, 100, 1);
		assertTrue(FX.getSonandoMusica());
		assertEquals("the stopped player is released", ShadowMediaPlayer.State.END, shadowOf(musica).getState());
	}

	@Test
	public void collisionBoxesCountTouchingEdges() {
		Caja c = new Caja(10, 10, 20, 20);
		// Touching edges count as hitting: (20,20)-(30,30) shares only the corner (20,20) with c.
		// A one-unit gap, at x 21 or y 21, does not hit.
		assertTrue(Utils.colision(c, new Caja(20, 20, 30, 30)));
		assertTrue(Utils.colision(c, new Caja(0, 15, 10, 16)));
		assertFalse(Utils.colision(c, new Caja(21, 10, 30, 20)));
		assertFalse(Utils.colision(c, new Caja(10, 21, 20, 30)));
		assertTrue("inside", Utils.colision(c, new Caja(12, 12, 14, 14)));
		assertTrue("around", Utils.colision(new Caja(12, 12, 14, 14), c));
		// A box inside or around the other hits, and so does a thin box that crosses through with
		// none of its corners inside.
		assertTrue("crossing with no corner inside", Utils.colision(new Caja(14, 0, 16, 30), c));
	}

	@Test
	public void addedElementsKeepTheListsInDepthOrder() {
		// Adds six of each through the anadir methods. Each list must stay ordered by
		// profundidadZ, lowest first.
		for (int k = 0; k < 6; k++) {
			loop.anadirExplosion(new Explosion(vista, 1, 10, 10));
			loop.anadirObjeto(new Objeto(1, 1, 10, 100, vista, loop));
			loop.anadirBola(new Bola(vista, loop, 3, 1, 10, 150, 1, 0));
		}
		List<Explosion> e = loop.getListaExplosiones();
		for (int k = 1; k < e.size(); k++) assertTrue(e.get(k - 1).getProfundidadZ() <= e.get(k).getProfundidadZ());
		List<Bola> b = loop.getListaBolas();
		for (int k = 1; k < b.size(); k++) assertTrue(b.get(k - 1).getProfundidadZ() <= b.get(k).getProfundidadZ());
	}
}
