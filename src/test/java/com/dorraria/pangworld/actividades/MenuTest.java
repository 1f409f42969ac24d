package com.dorraria.pangworld.actividades;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dorraria.pangworld.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Test
	public void menuOpensWithBannerAndNoSave() {
		Act_Menu menu = Robolectric.buildActivity(Act_Menu.class).setup().get();
		LinearLayout capa = menu.findViewById(R.id.capa1);
		assertEquals(1, capa.getChildCount());
		ImageButton cargar = menu.findViewById(R.id.btcargar);
		assertFalse(cargar.isEnabled());
		assertEquals(R.drawable.loadgamedisabled, shadowOf(cargar.getDrawable()).getCreatedFromResId());
		android.graphics.Bitmap b = BitmapFactory.decodeResource(menu.getResources(), R.drawable.julito1);
		System.out.println("SIZE " + b.getWidth() + "x" + b.getHeight());
		menu.findViewById(R.id.btnueva).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(Act_Select.class.getName(), next.getComponent().getClassName());
		assertTrue(menu.isFinishing());
	}
}
