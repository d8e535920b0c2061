/*
 * Checks in Robolectric that the about screen loads its bundled HTML page into its web view and
 * that the accept handler finishes the activity.
 */
package com.lansatec.doblarun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AcercaDeTest {

	@Test
	public void muestra_la_pagina_y_se_cierra() throws Exception {
		AcercaDe acercaDe=Robolectric.setupActivity(AcercaDe.class);
		WebView web=(WebView)acercaDe.findViewById(R.id.webviewacerca);
		assertEquals("file:///android_asset/acercade.html", Shadows.shadowOf(web).getLastLoadedUrl());
		// Opening the asset throws if it is absent, and reading a first byte above zero shows it
		// has content.
		assertTrue(acercaDe.getAssets().open("acercade.html").read()>0);
		// Null is passed for the clicked view.
		acercaDe.aceptarAcercaDe(null);
		assertTrue(acercaDe.isFinishing());
	}

}
