/*
 * Checks that the splash screen, once the main looper has advanced two seconds, starts the start
 * screen and finishes itself.
 */
package com.lansatec.doblarun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void tras_dos_segundos_abre_inicio(){
		Splash splash=Robolectric.setupActivity(Splash.class);
		// Runs tasks posted up to two seconds ahead, which covers the splash's delayed start.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent siguiente=Shadows.shadowOf(splash).getNextStartedActivity();
		assertEquals(Inicio.class.getName(), siguiente.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

}
