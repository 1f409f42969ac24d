/*
 * Tests how Records ranks a score and inserts a row into a full table. Before each test the table
 * is seeded with ranks 1–5 holding N1–N5 at 900, 700, 500, 300 and 100.
 */
package com.dorraria.pangworld.gestores;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
	private Records r;

	@Before
	public void tablaLlena() {
		r = new Records(RuntimeEnvironment.getApplication());
		int[] puntos = {900, 700, 500, 300, 100};
		for (int k = 0; k < 5; k++) {
			r.insertarRecord(k + 1, "N" + (k + 1), puntos[k], k + 1, k + 1);
		}
	}

	@Test
	public void rankTiesGoAboveTheOldEntryAndTheLastPlaceIsFive() {
		assertEquals(1, r.obtenerPosicionRecord(1000));
		// A tie with 500 takes rank 3, above the existing entry; 99, below the last row's 100,
		// gets -1.
		assertEquals(3, r.obtenerPosicionRecord(500));
		assertEquals(5, r.obtenerPosicionRecord(100));
		assertEquals(-1, r.obtenerPosicionRecord(99));
	}

	@Test
	public void insertingShiftsTheRowsBelowAndDropsTheFifth() {
		// At rank 5, E replaces N5 without shifting any row.
		r.insertarRecord(5, "E", 150, 9, 6);
		assertArrayEquals(new String[] {null, "N1", "N2", "N3", "N4", "E"}, r.obtenerHiscoresNom());
		r.insertarRecord(1, "A", 2000, 30, 2);
		// Inserting at rank 1 shifts N1–N4 down one place and drops E off the end; the other
		// columns shift along with the names.
		assertArrayEquals(new String[] {null, "A", "N1", "N2", "N3", "N4"}, r.obtenerHiscoresNom());
		assertArrayEquals(new int[] {0, 2000, 900, 700, 500, 300}, r.obtenerHiscoresPun());
		assertArrayEquals(new int[] {0, 30, 1, 2, 3, 4}, r.obtenerHiscoresPan());
		assertArrayEquals(new int[] {0, 2, 1, 2, 3, 4}, r.obtenerHiscoresUsuario());
	}
}
