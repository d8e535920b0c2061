/*
 * Checks every option on the preferences screen and confirms the values land in default
 * SharedPreferences under the keys the run and results screens read: four check boxes and the
 * refresh list.
 */
package com.lansatec.doblarun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenciasTest {

	@Test
	@SuppressWarnings("deprecation")
	public void guarda_lo_que_leen_principal_y_final(){
		Preferencias preferencias=Robolectric.setupActivity(Preferencias.class);
		for(String clave : new String[]{"unidades", "pantalla", "orientacion", "ruta"})
			((CheckBoxPreference)preferencias.findPreference(clave)).setChecked(true);
		ListPreference refresco=(ListPreference)preferencias.findPreference("segundos_refresco");
		// The list defaults to 5. parseInt throws on any entry value that is not an integer, which
		// fails the test.
		assertEquals("5", refresco.getValue());
		for(CharSequence valor : refresco.getEntryValues()) Integer.parseInt(valor.toString());
		refresco.setValue("10");

		// Read back from the default shared preferences, the same store the other tests write
		// before opening screens.
		android.content.SharedPreferences guardadas=PreferenceManager.getDefaultSharedPreferences(preferencias);
		for(String clave : new String[]{"unidades", "pantalla", "orientacion", "ruta"})
			assertTrue(guardadas.getBoolean(clave, false));
		assertEquals("10", guardadas.getString("segundos_refresco", "5"));
	}

}
