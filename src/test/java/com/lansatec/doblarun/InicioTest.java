/*
 * Tests the start screen's handlers in Robolectric. Starting a run depends on whether the shadow
 * LocationManager reports the GPS provider as enabled. Two dialogs store the orientation and
 * screen-on preferences. Each test gets a freshly set-up activity. Helpers toggle the provider and
 * click a button of the latest dialog, idling the main looper so its handlers run before the
 * checks.
 */
package com.lansatec.doblarun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {

	private Inicio inicio;

	@Before
	public void abrir(){
		inicio=Robolectric.setupActivity(Inicio.class);
	}

	/**
	 * Sets whether the shadow LocationManager reports the GPS provider as enabled.
	 */
	private void gps(boolean enabled){
		LocationManager lm=(LocationManager)inicio.getSystemService(Context.LOCATION_SERVICE);
		Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
	}

	/**
	 * Returns the clicked dialog so the test can check it was dismissed.
	 */
	private AlertDialog pulsar(int boton){
		AlertDialog dialog=(AlertDialog)ShadowAlertDialog.getLatestDialog();
		dialog.getButton(boton).performClick();
		ShadowLooper.idleMainLooper();
		return dialog;
	}


	@Test
	public void empezar_con_gps_abre_principal(){
		gps(true);
		// With GPS on, the run screen opens and the start screen finishes.
		inicio.empezar(null);
		assertEquals(Principal.class.getName(), Shadows.shadowOf(inicio).getNextStartedActivity().getComponent().getClassName());
		assertTrue(inicio.isFinishing());
	}

	@Test
	public void empezar_sin_gps_pide_habilitarlo(){
		gps(false);
		inicio.empezar(null);
		// Without GPS a dialog appears. Its positive button opens location settings and leaves
		// this screen open.
		AlertDialog dialog=pulsar(DialogInterface.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Shadows.shadowOf(inicio).getNextStartedActivity().getAction());
		assertFalse(inicio.isFinishing());

		inicio.empezar(null);
		// The negative button only closes the dialog, so no activity is started.
		dialog=pulsar(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertNull(Shadows.shadowOf(inicio).getNextStartedActivity());
	}

	@Test
	public void habilitar_abre_ajustes_de_localizacion(){
		inicio.habilitar(null);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Shadows.shadowOf(inicio).getNextStartedActivity().getAction());
	}

	@Test
	public void orientar_y_encender_guardan_las_preferencias(){
		inicio.orientar(null);
		// The negative button stores true and the positive button stores false, for both
		// orientacion and pantalla. Final reads true as landscape and keep-screen-on.
		pulsar(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(inicio).getBoolean("orientacion", false));
		inicio.orientar(null);
		pulsar(DialogInterface.BUTTON_POSITIVE);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(inicio).getBoolean("orientacion", true));

		inicio.encender(null);
		pulsar(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(inicio).getBoolean("pantalla", false));
		inicio.encender(null);
		pulsar(DialogInterface.BUTTON_POSITIVE);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(inicio).getBoolean("pantalla", true));
	}

}
