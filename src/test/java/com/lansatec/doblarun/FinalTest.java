/*
 * Drives the results screen in Robolectric from a saved run. Most tests write doblarun.sav to the
 * shadow external storage and then open the activity, which reads the file while it is set up and
 * shows time, speeds and distance. Helpers set boolean preferences, read view texts and resource
 * strings, and click the latest AlertDialog's items or buttons, idling the main looper afterwards
 * so posted work runs. The tests cover units, a bad line ending the read, the time format,
 * sharing, mailing the route as KML, the store link, exiting and screen options.
 */
package com.lansatec.doblarun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FinalTest {

	/**
	 * Two saved lines of five semicolon-separated fields. The last line's 20 and 60 come out as
	 * 00:00:20 and 60 m.
	 */
	private static final String CARRERA="40.0;-3.0;2.5;10;25\n40.0003;-3.0;3.5;20;60\n";

	/**
	 * Runs before each test, so Environment reports external storage as mounted and the activity
	 * can read and write its files there.
	 */
	@Before
	public void tarjeta(){
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private File fichero(String nombre){
		return new File(Environment.getExternalStorageDirectory(), nombre);
	}

	/**
	 * Any earlier sav file is overwritten. The file is closed before setupActivity because the
	 * activity reads it during setup.
	 */
	private Final abrir(String lineas) throws Exception {
		FileWriter escritor=new FileWriter(fichero("doblarun.sav"));
		escritor.write(lineas);
		escritor.close();
		return Robolectric.setupActivity(Final.class);
	}

	/**
	 * Can only set a key to true. Tests that want the default leave the key unset.
	 */
	private void preferencia(String clave){
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(clave, true).commit();
	}

	private String texto(Final pantalla, int id){
		return ((TextView)pantalla.findViewById(id)).getText().toString();
	}

	/**
	 * Idling after the click lets handlers posted by the dialog run before the test checks their
	 * effects.
	 */
	private void elegir(int opcion){
		Shadows.shadowOf((AlertDialog)ShadowAlertDialog.getLatestDialog()).clickOnItem(opcion);
		ShadowLooper.idleMainLooper();
	}

	private void pulsar(int boton){
		((AlertDialog)ShadowAlertDialog.getLatestDialog()).getButton(boton).performClick();
		ShadowLooper.idleMainLooper();
	}

	private String cadena(Final pantalla, int id){
		return pantalla.getResources().getString(id);
	}


	@Test
	public void muestra_los_resultados() throws Exception {
		// 60 m in 20 s is 3 m/s, or 10.8 km/h, and both speeds show as 10.
		Final pantalla=abrir(CARRERA);
		assertEquals("00:00:20", texto(pantalla, R.id.time_dos));
		assertEquals("10 km/h", texto(pantalla, R.id.vc_dos));
		assertEquals("10 km/h", texto(pantalla, R.id.vm_dos));
		assertEquals("60 m", texto(pantalla, R.id.distance_dos));
	}

	@Test
	public void muestra_millas_y_pies() throws Exception {
		preferencia("unidades");
		Final pantalla=abrir(CARRERA);
		// 10.8 km/h is about 6.7 mph and 60 m is 196.85 feet. They show as 6 and 196, so values
		// are truncated, not rounded.
		assertEquals("6 mph", texto(pantalla, R.id.vc_dos));
		assertEquals("6 mph", texto(pantalla, R.id.vm_dos));
		assertEquals("196 pies", texto(pantalla, R.id.distance_dos));
	}

	@Test
	public void una_linea_mala_corta_la_lectura() throws Exception {
		// Reading stops at the line "malo". The valid line after it, with 30 and 90, is never
		// used, so time and distance keep the second line's values.
		Final pantalla=abrir(CARRERA+"malo\n40.0006;-3.0;9.0;30;90\n");
		assertEquals("00:00:20", texto(pantalla, R.id.time_dos));
		assertEquals("60 m", texto(pantalla, R.id.distance_dos));
	}

	@Test
	public void el_formato_del_tiempo(){
		// Seconds are split into hours, minutes and seconds, two digits each. For example, 3725 is
		// 1 h 2 min 5 s, and 39599 is 10 h 59 min 59 s.
		assertEquals("00:00:00", new TimeFormatter(0).format());
		assertEquals("01:02:05", new TimeFormatter(3725).format());
		assertEquals("10:59:59", new TimeFormatter(39599).format());
	}

	@Test
	public void compartir_con_otros_abre_el_selector() throws Exception {
		Final pantalla=abrir(CARRERA);
		// compartir shows a list dialog. Item 1 shares through a chooser whose wrapped intent
		// carries the run summary as text.
		pantalla.compartir(null);
		elegir(1);
		Intent selector=Shadows.shadowOf(pantalla).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
		String resumen=((Intent)selector.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(resumen, resumen.contains("00:00:20") && resumen.contains("60 m"));

		// With checkActivities on, starting an intent that no activity resolves throws. The screen
		// answers with a toast and does not crash.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		pantalla.compartir(null);
		elegir(1);
		assertEquals(cadena(pantalla, R.string.therearenoemailclientsinstalled), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void publica_en_facebook() throws Exception {
		Final pantalla=abrir(CARRERA);
		pantalla.compartir(null);
		// Item 0 posts to Facebook. authorize answers at once, so the login toast and then the
		// sent toast both appear during the click.
		elegir(0);
		assertTrue(ShadowToast.showedToast(cadena(pantalla, R.string.loginok)));
		assertEquals(cadena(pantalla, R.string.enviado), ShadowToast.getTextOfLatestToast());
		// A result with null data must be accepted without throwing.
		pantalla.onActivityResult(32665, 0, null);

		// A listener built directly is given a dialog error and must show the login-error toast.
		new FacebookLoginListener(pantalla).onError(new com.facebook.android.DialogError("sin red"));
		assertEquals(cadena(pantalla, R.string.loginerror), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void envia_la_ruta_en_kml() throws Exception {
		Final pantalla=abrir(CARRERA);
		// correo writes doblarun.kml with coordinates as longitude,latitude,altitude, shows a
		// toast, then offers the file as a mail attachment through a chooser.
		pantalla.correo(null);
		String kml=new String(Files.readAllBytes(fichero("doblarun.kml").toPath()), "UTF-8");
		assertTrue(kml, kml.contains("-3.0,40.0,0.0") && kml.contains("-3.0,40.0003,0.0"));
		assertEquals(cadena(pantalla, R.string.escritocorrectamente), ShadowToast.getTextOfLatestToast());
		Intent selector=Shadows.shadowOf(pantalla).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
		Uri adjunto=((Intent)selector.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(fichero("doblarun.kml").getAbsolutePath(), adjunto.getPath());

		Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With no app to take the mail, the toast replaces the chooser.
		pantalla.correo(null);
		assertEquals(cadena(pantalla, R.string.therearenoemailclientsinstalled), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void donar_abre_la_version_pro() throws Exception {
		Final pantalla=abrir(CARRERA);
		// Opens the store page of the pro package by a market URI.
		pantalla.donar(null);
		assertEquals(Uri.parse("market://details?id=com.lansatec.doblarunpro"), Shadows.shadowOf(pantalla).getNextStartedActivity().getData());
	}

	@Test
	public void salir_borra_los_ficheros() throws Exception {
		Final pantalla=abrir(CARRERA);
		pantalla.correo(null);
		// Back asks for confirmation. The negative button keeps both files and the process alive.
		pantalla.onBackPressed();
		pulsar(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(fichero("doblarun.sav").exists() && fichero("doblarun.kml").exists());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		// salir asks the same question. The positive button deletes both files and kills the
		// process, which the shadow only records.
		pantalla.salir(null);
		pulsar(DialogInterface.BUTTON_POSITIVE);
		assertFalse(fichero("doblarun.sav").exists() || fichero("doblarun.kml").exists());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void aplica_orientacion_y_pantalla() throws Exception {
		Final pantalla=abrir(CARRERA);
		// With both preferences unset, the screen stays portrait and does not keep the screen on.
		// Setting both to true gives landscape and FLAG_KEEP_SCREEN_ON.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, pantalla.getRequestedOrientation());
		assertEquals(0, pantalla.getWindow().getAttributes().flags&WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		preferencia("orientacion");
		preferencia("pantalla");
		pantalla=abrir(CARRERA);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, pantalla.getRequestedOrientation());
		assertTrue((pantalla.getWindow().getAttributes().flags&WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)!=0);
	}

}
