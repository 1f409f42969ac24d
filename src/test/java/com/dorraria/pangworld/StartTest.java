package com.dorraria.pangworld;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.ViewGroup;

import com.dorraria.pangworld.actividades.Act_Juego;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void stageStarts() {
		Intent i = new Intent().putExtra("usuario", 1);
		Act_Juego act = Robolectric.buildActivity(Act_Juego.class, i).setup().get();
		Opengl_Vista v = (Opengl_Vista) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("VIEW " + v.getWidth() + "x" + v.getHeight());
		Opengl_Renderer r = v.getRend();
		r.onSurfaceCreated(null, null);
		r.onSurfaceChanged(null, v.getWidth(), v.getHeight());
		Loop loop = r.getLoop();
		System.out.println("balls " + loop.getListaBolas().size() + " esc " + loop.getListaEscaleras().size() + " lad " + loop.getListaLadrillos().size());
		long t = System.currentTimeMillis();
		for (int f = 0; f < 100; f++) r.onDrawFrame(null);
		System.out.println("100 frames ms " + (System.currentTimeMillis() - t) + " ready " + loop.getContReady() + " jy " + loop.getJulito().getY());
	}
}
