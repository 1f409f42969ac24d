/*
 * Robolectric tests that drive each game screen through its lifecycle and check what it shows,
 * which activity it starts next and which extras it passes. The helpers read launches from the
 * activity's shadow. They send Back the way a device does. They seed a three-row score table that
 * later screens read through their own Records instances, because the rows live in application
 * storage rather than in the object. Timed screens such as the splash, saving, the highlighted
 * score table and the ending are checked by polling a condition with esperar up to a given limit.
 */
package com.dorraria.pangworld.actividades;

import static com.dorraria.pangworld.Anfitrion.esperar;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorraria.pangworld.R;
import com.dorraria.pangworld.Utils;
import com.dorraria.pangworld.gestores.FX;
import com.dorraria.pangworld.gestores.Partidas;
import com.dorraria.pangworld.gestores.Records;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PantallasTest {

	private static Intent siguiente(Activity a) {
		// Robolectric removes the intent from the shadow's queue, so each call returns the next
		// launch, or null once none are left.
		return shadowOf(a).getNextStartedActivity();
	}

	private static String clase(Intent i) {
		// A null intent, or one with no component, throws here, so a screen that launched nothing
		// fails the test at this point.
		return i.getComponent().getClassName();
	}

	/** Presses and releases Back, as the device would; true if the screen finished. */
	private static boolean atras(Activity a) {
		// Activity's default Back handling tracks the down event and acts on the up event, so both
		// are sent.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Screens that swallow Back stay unfinished and make this return false.
		return a.isFinishing();
	}

	/** Three records, for the score table and the record screen. */
	private static Records tresRecords() {
		Records r = new Records(RuntimeEnvironment.getApplication());
		r.insertarRecord(1, "ANA", 9000, 7, 3);
		r.insertarRecord(2, "BEA", 5000, 4, 2);
		r.insertarRecord(3, "CID", 1000, 2, 6);
		return r;
	}

	@Test
	public void splashScalesTheLogoShowsPresentsThenOpensTheMenu() throws Exception {
		Act_Logo logo = Robolectric.buildActivity(Act_Logo.class).setup().get();
		ImageView presents = logo.findViewById(R.id.imageLogoPresents);
		assertEquals(View.INVISIBLE, presents.getVisibility());
		// Any launch seen while waiting is kept, to prove the menu does not start before the
		// presents image appears.
		List<Intent> abiertas = new ArrayList<>();
		assertTrue(esperar(() -> {
			Intent i = siguiente(logo);
			if (i != null) abiertas.add(i);
			return presents.getVisibility() == View.VISIBLE;
		}, 10000));
		assertTrue(logo.findViewById(R.id.imageLogo).getAnimation().hasEnded());
		assertTrue("the menu waits for presents", abiertas.isEmpty());
		// After presents is shown, the splash finishes itself and its next launch must be the
		// menu.
		assertTrue(esperar(() -> logo.isFinishing(), 10000));
		assertEquals(Act_Menu.class.getName(), clase(siguiente(logo)));
	}

	@Test
	public void menuWithoutSaveHasItsBannerDisabledLoadAndNewGame() {
		Act_Menu menu = Robolectric.buildActivity(Act_Menu.class).setup().get();
		assertTrue(((ViewGroup) menu.findViewById(R.id.capa1)).getChildAt(0) instanceof AdView);
		ImageButton cargar = menu.findViewById(R.id.btcargar);
		assertFalse(cargar.isEnabled());
		// The disabled look is checked through the resource id the shadow recorded for the
		// drawable.
		assertEquals(R.drawable.loadgamedisabled, shadowOf(cargar.getDrawable()).getCreatedFromResId());
		// Back is swallowed on the menu.
		assertFalse(atras(menu));
		menu.findViewById(R.id.btnueva).performClick();
		assertEquals(Act_Select.class.getName(), clase(siguiente(menu)));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void menuWithSaveLoadsAndOffersScoresStudioPageAndExit() {
		// The saved-game mark must be stored before the menu is built, so that its setup sees it
		// and enables the load button.
		new Partidas(RuntimeEnvironment.getApplication()).ponerGuardada(true);
		Act_Menu menu = Robolectric.buildActivity(Act_Menu.class).setup().get();
		menu.findViewById(R.id.btpuntuaciones).performClick();
		Intent i = siguiente(menu);
		assertEquals(Act_Puntuaciones.class.getName(), clase(i));
		// The menu passes -1; in the score-table tests below, -1 keeps the back button and
		// highlights no row.
		assertEquals(-1, i.getIntExtra("posi", 0));
		// The menu stays open beneath the score table.
		assertFalse(menu.isFinishing());
		menu.findViewById(R.id.btlogo).performClick();
		i = siguiente(menu);
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertNotNull(i.getData());
		ImageButton cargar = menu.findViewById(R.id.btcargar);
		assertTrue(cargar.isEnabled());
		cargar.performClick();
		i = siguiente(menu);
		assertEquals(Act_Juego.class.getName(), clase(i));
		assertEquals(1, i.getIntExtra("cargar", 0));
		Act_Menu otro = Robolectric.buildActivity(Act_Menu.class).setup().get();
		otro.findViewById(R.id.btsalir).performClick();
		assertTrue(otro.isFinishing());
	}

	@Test
	public void selectStartsTheGameWithEachCharacterAndGoesBack() {
		int[] botones = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6};
		for (int u = 1; u <= 6; u++) {
			Act_Select sel = Robolectric.buildActivity(Act_Select.class).setup().get();
			sel.findViewById(botones[u - 1]).performClick();
			Intent i = siguiente(sel);
			assertEquals(Act_Juego.class.getName(), clase(i));
			assertEquals(u, i.getIntExtra("usuario", 0));
			// A default of -1 makes a missing extra fail, where a default of 0 would pass by
			// accident.
			assertEquals(0, i.getIntExtra("cargar", -1));
			assertTrue(sel.isFinishing());
		}
		Act_Select sel = Robolectric.buildActivity(Act_Select.class).setup().get();
		assertFalse(atras(sel));
		sel.findViewById(R.id.btvolver).performClick();
		assertEquals(Act_Menu.class.getName(), clase(siguiente(sel)));
		assertTrue(sel.isFinishing());
	}

	@Test
	public void popupSavesContinuesExitsAndHidesSaveAfterSaving() {
		// Resets the exit flag that hayQueSalir reads, so the exit button below is seen to turn it
		// from false to true.
		Utils.salirJuego(false);
		Act_Popup p = Robolectric.buildActivity(Act_Popup.class).setup().get();
		p.findViewById(R.id.btsavegame).performClick();
		assertEquals("guardar", shadowOf(p).getResultIntent().getStringExtra("identifier"));
		assertTrue(p.isFinishing());
		p = Robolectric.buildActivity(Act_Popup.class).setup().get();
		p.findViewById(R.id.btcontinuar).performClick();
		assertTrue(p.isFinishing());
		// Continue finishes without setting a result, so the caller gets no "guardar" identifier.
		assertNull(shadowOf(p).getResultIntent());
		assertFalse(Utils.hayQueSalir());
		p = Robolectric.buildActivity(Act_Popup.class).setup().get();
		assertFalse(atras(p));
		p.findViewById(R.id.btsalir).performClick();
		assertTrue(p.isFinishing());
		assertTrue(Utils.hayQueSalir());
		// With savin set to 0 the save button is gone; the earlier popups, started without savin,
		// showed it.
		p = Robolectric.buildActivity(Act_Popup.class, new Intent().putExtra("savin", 0)).setup().get();
		assertEquals(View.GONE, p.findViewById(R.id.btsavegame).getVisibility());
	}

	@Test
	public void savingFillsTheBarThenReopensThePopupWithoutSave() throws Exception {
		Act_Saving s = Robolectric.buildActivity(Act_Saving.class).setup().get();
		ProgressBar bar = s.findViewById(R.id.progressBar3);
		assertEquals(100, bar.getMax());
		long inicio = System.currentTimeMillis();
		List<Integer> pasos = new ArrayList<>();
		assertTrue(esperar(() -> {
			// Only changes of progress are recorded, so a value seen on several polls counts once.
			if (pasos.isEmpty() || pasos.get(pasos.size() - 1) != bar.getProgress()) pasos.add(bar.getProgress());
			return s.isFinishing();
		}, 10000));
		long duracion = System.currentTimeMillis() - inicio;
		assertTrue("about 4 s, was " + duracion, duracion > 3500 && duracion < 8000);
		assertEquals(100, bar.getProgress());
		// The first value is skipped; every later step lands on a multiple of 5, such as 5, 10, …,
		// 100.
		for (int k = 1; k < pasos.size(); k++) assertEquals(0, pasos.get(k) % 5);
		Intent i = siguiente(s);
		assertEquals(Act_Popup.class.getName(), clase(i));
		// A default of 1 makes a missing savin extra fail.
		assertEquals(0, i.getIntExtra("savin", 1));
	}

	@Test
	public void recordScreenShowsTheScoreAndInsertsTheNameAtItsRank() {
		tresRecords();
		Act_Menu juego = Robolectric.buildActivity(Act_Menu.class).setup().get();
		// The menu only serves as the activity that starts the record screen, for a game ending
		// with 12, 6000 points and 5.
		Utils.acabarJuego(juego, 12, 6000, 5);
		Intent i = siguiente(juego);
		assertEquals(Act_Record.class.getName(), clase(i));
		Act_Record rec = Robolectric.buildActivity(Act_Record.class, i).setup().get();
		assertEquals("6000", ((TextView) rec.findViewById(R.id.lblpuntuacion)).getText().toString());
		rec.findViewById(R.id.btsubmit).performClick();
		// An empty name is refused, so the screen stays open and rank 2 still holds BEA.
		assertFalse(rec.isFinishing());
		assertEquals("BEA", new Records(rec).obtenerHiscoresNom()[2]);
		((EditText) rec.findViewById(R.id.txtnombre)).setText("DAN");
		rec.findViewById(R.id.btsubmit).performClick();
		Records r = new Records(rec);
		// 6000 falls between 9000 and 5000 and lands at rank 2, so BEA and CID move down one
		// place. Index 0 is unused, and rank 5 stays empty because only four rows exist.
		assertArrayEquals(new String[] {null, "ANA", "DAN", "BEA", "CID", ""}, r.obtenerHiscoresNom());
		assertArrayEquals(new int[] {0, 9000, 6000, 5000, 1000, 0}, r.obtenerHiscoresPun());
		// The 12 and the 5 given to acabarJuego land at rank 2 together with DAN.
		assertEquals(12, r.obtenerHiscoresPan()[2]);
		assertEquals(5, r.obtenerHiscoresUsuario()[2]);
		i = siguiente(rec);
		assertEquals(Act_Puntuaciones.class.getName(), clase(i));
		assertEquals(2, i.getIntExtra("posi", 0));
		assertTrue(rec.isFinishing());
	}

	@Test
	public void scoreTableShowsTheRowsAndReturnsToTheMenu() {
		tresRecords();
		ActivityController<Act_Puntuaciones> c = Robolectric.buildActivity(Act_Puntuaciones.class,
				new Intent().putExtra("posi", -1)).setup();
		Act_Puntuaciones p = c.get();
		// BEA, seeded at rank 2 with 5000 and 4, fills textView2, textView7 and textView12.
		// textView10 reads 0 from the unseeded rows.
		assertEquals("BEA", ((TextView) p.findViewById(R.id.textView2)).getText().toString());
		assertEquals("5000", ((TextView) p.findViewById(R.id.textView7)).getText().toString());
		assertEquals("4", ((TextView) p.findViewById(R.id.textView12)).getText().toString());
		assertEquals("0", ((TextView) p.findViewById(R.id.textView10)).getText().toString());
		ImageView icono = p.findViewById(R.id.imageView14);
		// Only CID was seeded with 6 as its fifth argument.
		assertEquals(R.drawable.sel6, shadowOf(icono.getDrawable()).getCreatedFromResId());
		View volver = p.findViewById(R.id.btnpuntuaciones);
		assertEquals(View.VISIBLE, volver.getVisibility());
		volver.performClick();
		assertTrue(p.isFinishing());
		// Unlike the highlighted table, this one finishes without starting a new menu.
		assertNull(siguiente(p));
		// Back finishes this screen when it is reopened with the same posi -1 intent.
		assertTrue(atras(Robolectric.buildActivity(Act_Puntuaciones.class, c.getIntent()).setup().get()));
	}

	@Test
	public void scoreTableAfterARecordHighlightsItThenOpensTheMenu() throws Exception {
		tresRecords();
		Act_Puntuaciones p = Robolectric.buildActivity(Act_Puntuaciones.class,
				new Intent().putExtra("posi", 2)).setup().get();
		// With a rank to highlight, the back button is hidden and the screen leaves on its own.
		assertEquals(View.GONE, p.findViewById(R.id.btnpuntuaciones).getVisibility());
		assertEquals(Color.RED, ((TextView) p.findViewById(R.id.textView2)).getCurrentTextColor());
		assertNotEquals(Color.RED, ((TextView) p.findViewById(R.id.textView1)).getCurrentTextColor());
		assertFalse(atras(p));
		long inicio = System.currentTimeMillis();
		assertTrue(esperar(() -> p.isFinishing(), 10000));
		// The table stays up for more than 4 s before it opens the menu.
		assertTrue(System.currentTimeMillis() - inicio > 4000);
		assertEquals(Act_Menu.class.getName(), clase(siguiente(p)));
	}

	@Test
	public void endingShowsTheCharacterTheThreeTextsAndMusicThenTheRecord() throws Exception {
		// Every media source reports a length of 1000 ms and no preparation delay, so the ending
		// music can be prepared and played under the shadow.
		ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ActivityController<Act_Final> girada = Robolectric.buildActivity(Act_Final.class).setup();
		// Destroying the screen right after setup must stop its thread t within the 2 s join.
		girada.destroy();
		girada.get().t.join(2000);
		assertFalse("a destroyed ending stops its clock", girada.get().t.isAlive());
		Act_Final f = Robolectric.buildActivity(Act_Final.class,
				new Intent().putExtra("usuario", 4).putExtra("puntuacion", 80000)).setup().get();
		int[] imagenes = {R.id.ImageView01, R.id.ImageView02, R.id.ImageView03, R.id.ImageView04, R.id.ImageView05, R.id.imageView06};
		for (int k = 0; k < 6; k++) {
			// Usuario 4 shows only the fourth image, at index 3.
			assertEquals(k == 3 ? View.VISIBLE : View.GONE, f.findViewById(imagenes[k]).getVisibility());
		}
		// Reflection reads FX's static field by name, so renaming that field breaks this test.
		java.lang.reflect.Field musica = FX.class.getDeclaredField("mpMusicaFinal");
		musica.setAccessible(true);
		assertTrue(((android.media.MediaPlayer) musica.get(null)).isPlaying());
		TextView texto = f.findViewById(R.id.textView1);
		long inicio = System.currentTimeMillis();
		List<String> textos = new ArrayList<>();
		List<Long> tiempos = new ArrayList<>();
		assertTrue(esperar(() -> {
			String t = texto.getText().toString();
			if (!t.isEmpty() && (textos.isEmpty() || !textos.get(textos.size() - 1).equals(t))) {
				textos.add(t);
				// Each new non-empty text is stored with the whole seconds elapsed, so all three
				// texts are caught within the 75000 limit.
				tiempos.add((System.currentTimeMillis() - inicio) / 1000);
			}
			return f.isFinishing();
		}, 75000));
		assertEquals(3, textos.size());
		assertEquals("This is the Eastern Island.", textos.get(0));
		assertTrue(tiempos.toString(), tiempos.get(0) >= 9 && tiempos.get(1) >= 29 && tiempos.get(2) >= 49);
		Intent i = siguiente(f);
		assertEquals(Act_Record.class.getName(), clase(i));
		// The ending hands the record screen fase 50 and carries usuario 4 through.
		assertEquals(50, i.getIntExtra("fase", 0));
		assertEquals(4, i.getIntExtra("usuario", 0));
	}

	@Test
	public void everyBannerSitsInItsContainerAndFollowsTheLifecycle() {
		Object[][] pantallas = {{Act_Menu.class, R.id.capa1}, {Act_Select.class, R.id.capaselect},
				{Act_Popup.class, R.id.capapopup}, {Act_Record.class, R.id.caparecord},
				{Act_Puntuaciones.class, R.id.capapuntuacion}, {Act_Final.class, R.id.capafinal}};
		for (Object[] p : pantallas) {
			@SuppressWarnings("unchecked")
			ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) p[0],
					new Intent().putExtra("posi", -1)).setup();
			ViewGroup capa = c.get().findViewById((Integer) p[1]);
			assertEquals(p[0].toString(), 1, capa.getChildCount());
			assertTrue(capa.getChildAt(0) instanceof AdView);
			// The pause, resume, stop and destroy steps run each screen's banner through its
			// lifecycle hooks.
			c.pause().resume().pause().stop().destroy();
		}
	}
}
