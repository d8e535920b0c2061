package com.lansatec.doblarun;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * Clase inicial de la aplicación. Permite al usuario personalizar opciones para
 * su comodidad y comprueba que el GPS del dispositivo esté habilitado antes de
 * iniciar la actividad principal. Incluye un bloque de publicidad.
 * 
 */
public class Inicio extends Activity {

	/* -----------------------------------------------------------------------*/
	/* MIEMBROS DE CLASE */
	/* -----------------------------------------------------------------------*/

	/** Gestiona las preferencias del usuario */
	SharedPreferences preferences;

	/** Gestor de localización GPS */
	private LocationManager locationManager;

	/** Bloque de publicidad incluido en esta actividad */
	private AdView adView;

	/* -----------------------------------------------------------------------*/
	/* MÉTODOS DE LA CLASE */
	/* -----------------------------------------------------------------------*/

	/**
	 * Muestra el diálogo que solicita al usuario habilitar el proveedor de GPS.
	 */
	private void showGpsDialog() {

		// A new dialog is built on every call.
		Dialog gpsDialog = buildGpsDialog();
		gpsDialog.show();

	}

	/* -----------------------------------------------------------------------*/
	/* DIALOGOS DE LA APLICACIÓN */
	/* -----------------------------------------------------------------------*/

	/**
	 * Construye y devuelve el diálogo que pide seleccionar el modo pantalla del
	 * dispositivo durante la ejecución de DoblaRun.
	 * 
	 * @return diálogo para seleccionar el modo de pantalla
	 */
	private Dialog buildScreenDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(this.getResources().getString(R.string.confirmacion));
		builder.setMessage(this.getResources().getString(
				R.string.seleccionarpantalla));
		builder.setPositiveButton(
				this.getResources().getString(R.string.auto),
				new ScreenAutoListener(this));
		builder.setNegativeButton(this.getResources().getString(
				R.string.encendida), new ScreenOnListener(this));
		Dialog dialog = builder.create();

		return dialog;

	}

	/**
	 * Construye y devuelve el diálogo que pide seleccionar la orientación del
	 * dispositivo durante la ejecución de DoblaRun.
	 * 
	 * @return diálogo para seleccionar la orientación de la pantalla
	 */
	private Dialog buildOrientationDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(this.getResources().getString(R.string.confirmacion));
		builder.setMessage(this.getResources().getString(
				R.string.seleccionarorientacion));
		builder.setPositiveButton(
				this.getResources().getString(R.string.vertical),
				new OrientationPortraitListener(this));
		builder.setNegativeButton(this.getResources().getString(
				R.string.horizontal), new OrientationLandscapeListener(this));
		Dialog dialog = builder.create();

		return dialog;

	}

	/**
	 * Construye y devuelve el diálogo que pide habilitar el proveedor de GPS
	 * durante el uso de DoblaRun. Incluye dos oyentes que responden a la acción
	 * del usuario.
	 * 
	 * @return diálogo para habilitar el proveedor de GPS
	 */
	private Dialog buildGpsDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(this.getResources().getString(R.string.confirmacion));
		builder.setMessage(this.getResources().getString(R.string.gpsdesactivado));
		builder.setPositiveButton(this.getResources()
				.getString(R.string.aceptar), new GpsSettingsListener(this));
		builder.setNegativeButton(this.getResources().getString(
				R.string.cancelar), new GpsCancelListener(this));
		Dialog dialog = builder.create();

		return dialog;

	}

	/* -----------------------------------------------------------------------*/
	/* MÉTODOS MANEJADORES DE EVENTOS GENERADOS POR LA VISTA */
	/* -----------------------------------------------------------------------*/

	/**
	 * Inicia la actividad principal de DoblaRun si el GPS está habilitado; en
	 * caso contrario pide habilitarlo.
	 * 
	 * @param view la vista que llama al método
	 */
	public void empezar(View view) {

		// Only the GPS provider counts; network-based location does not satisfy this check.
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) == true) {

			Intent principalIntent = new Intent(this, Principal.class);
			this.startActivity(principalIntent);
			// Finishing removes Inicio from the back stack, so pressing back in Principal does not
			// return here.
			this.finish();

		} else {

			showGpsDialog();

		}

	}

	/**
	 * Muestra el diálogo para seleccionar el modo de pantalla.
	 * 
	 * @param view la vista que llama al método
	 */
	public void encender(View view) {

		buildScreenDialog().show();

	}

	/**
	 * Inicia la actividad de ajustes de localización del sistema.
	 * 
	 * @param view la vista que llama al método
	 */
	public void habilitar(View view) {

		// Opens the system location settings; the user comes back with back and can press empezar
		// again.
		Intent settingsIntent = new Intent(
				Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		this.startActivity(settingsIntent);

	}

	/**
	 * Muestra el diálogo para seleccionar la orientación del dispositivo.
	 * 
	 * @param view la vista que llama al método
	 */
	public void orientar(View view) {

		buildOrientationDialog().show();

	}

	/* -----------------------------------------------------------------------*/
	/* MÉTODOS SOBREESCRITOS */
	/* -----------------------------------------------------------------------*/

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must precede setContentView, or requesting the window feature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_inicio);
		
		/* Integra la publicidad de la aplicación en la vista */
		adView = new AdView(this, AdSize.BANNER,
				"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		// anuncio_uno must exist in activity_inicio, or addView throws on null.
		LinearLayout anuncio_uno = (LinearLayout) findViewById(R.id.anuncio_uno);
		anuncio_uno.addView(adView);
		/* Solicita la carga de un anuncio */
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);

		/* Consigue un objeto gestor de localización */
		locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);

		// The preferences are fetched once here, and the screen and orientation listeners receive
		// this activity.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

	}

	@Override
	public void onDestroy() {

		/* Libera el bloque de publicidad de la memoria */
		adView.destroy();
		super.onDestroy();

	}

}
