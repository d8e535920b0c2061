package com.lansatec.doblarun;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * Clase que muestra la página "Acerca de" de DoblaRun (acercade.html) junto a
 * un bloque de publicidad.
 * 
 */
public class AcercaDe extends Activity {

	/* -----------------------------------------------------------------------*/
	/* MIEMBROS DE CLASE */
	/* -----------------------------------------------------------------------*/

	/** Vista WEB para mostrar la página acercade.html */
	private WebView webView;

	/** Bloque de publicidad de esta actividad */
	private AdView adView;

	/* -----------------------------------------------------------------------*/
	/* MÉTODOS MANEJADORES DE EVENTOS GENERADOS POR LA VISTA */
	/* -----------------------------------------------------------------------*/

	/**
	 * Termina la actividad.
	 * 
	 * @param view la vista que llama al método
	 */
	public void aceptarAcercaDe(View view) {
		// Closes only this screen, so whatever activity opened it shows again from the back stack.
		finish();
	}

	/* -----------------------------------------------------------------------*/
	/* MÉTODOS SOBREESCRITOS */
	/* -----------------------------------------------------------------------*/

	@Override
	public void onCreate(Bundle savedInstanceState) {

		/* Selecciona la vista y la rellena inmediatamente */
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call, or the container and WebView
		// lookups below return null.
		setContentView(R.layout.activity_acercade);

		/* Integra la publicidad de la aplicación en la vista */
		adView = new AdView(this, AdSize.BANNER,
				"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		// anuncio_tres must exist in activity_acercade; if it is missing, the lookup returns null
		// and addView throws.
		LinearLayout anuncio_tres = (LinearLayout) findViewById(R.id.anuncio_tres);
		anuncio_tres.addView(adView);
		/* Solicita la carga de un anuncio */
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);
		
		/* Integra el HTML de la página "Acerca de" */
		webView = (WebView) findViewById(R.id.webviewacerca);
		// Loads the page from the APK assets folder, so it needs no network or storage access.
		webView.loadUrl("file:///android_asset/acercade.html");

	}

	@Override
	public void onDestroy() {

		/* Libera el bloque de publicidad de la memoria */
		adView.destroy();
		// The ad view is released before the superclass teardown, while the activity is still
		// valid.
		super.onDestroy();

	}

}
