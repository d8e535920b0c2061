/*
 * Drives the run screen in Robolectric. Fixes are pushed through the shadow LocationManager, each
 * ten seconds after the last. The tests read the sav file the screen writes, the texts it shows,
 * the map fragment's state and the GPS status shadow. Each test opens the activity with setup,
 * optionally from a saved Bundle, and @After stops tracking so listeners do not carry into the
 * next test. tic runs one periodic tick by hand. The tests cover distances, units, GPS status,
 * pause and restore, the saved route, map type, camera following, music, the refresh interval,
 * back and finish.
 */
package com.lansatec.doblarun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class PrincipalTest {

	/**
	 * Set by abrir and by the tests that build their own controller, so parar stops whichever
	 * activity is current.
	 */
	private Principal principal;

	/**
	 * Fake clock in milliseconds shared by a test's fixes. JUnit makes a new instance per test, so
	 * it starts again at 0.
	 */
	private long reloj=0;

	@Before
	public void tarjeta(){
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Removes location and GPS status listeners after each test. It is skipped when no activity
	 * was opened.
	 */
	@After
	public void parar(){
		if(principal!=null) principal.stopTracking();
	}

	/**
	 * setup runs create, start, resume and visible. A Bundle is passed as saved state, as after a
	 * recreation.
	 */
	private Principal abrir(Bundle estado){
		ActivityController<Principal> controller=Robolectric.buildActivity(Principal.class);
		principal=(estado==null ? controller.setup() : controller.setup(estado)).get();
		return principal;
	}

	/**
	 * Takes booleans and strings only; any other type fails the String cast. commit is
	 * synchronous, so the next abrir sees the value.
	 */
	private void preferencia(String clave, Object valor){
		android.content.SharedPreferences.Editor edit=PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		if(valor instanceof Boolean) edit.putBoolean(clave, (Boolean)valor);
		else edit.putString(clave, (String)valor);
		edit.commit();
	}

	private LocationManager lm(){
		return (LocationManager)principal.getSystemService(Context.LOCATION_SERVICE);
	}

	private GoogleMap mapa(){
		return ((SupportMapFragment)principal.getSupportFragmentManager().findFragmentById(R.id.mapa)).getMap();
	}

	/**
	 * Advances the clock by 10 s, both in wall time and as nanoseconds since boot. It posts the
	 * location as GPS and idles the looper, so the activity's listener has run before this
	 * returns.
	 */
	private Location fix(double lat, double lon, float speed){
		Location location=new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setSpeed(speed);
		reloj+=10000;
		location.setTime(reloj);
		location.setElapsedRealtimeNanos(reloj*1000000L);
		Shadows.shadowOf(lm()).simulateLocation(location);
		ShadowLooper.idleMainLooper();
		return location;
	}

	private File sav(){
		return new File(Environment.getExternalStorageDirectory(), "doblarun.sav");
	}

	private List<String> lineas() throws Exception {
		// A missing file counts as no lines, so tests can assert zero before anything is written.
		return sav().exists() ? Files.readAllLines(sav().toPath()) : Collections.<String>emptyList();
	}

	private String texto(int id){
		return ((TextView)principal.findViewById(id)).getText().toString();
	}

	/**
	 * Runs one tick synchronously, so timing tests need no real timer.
	 */
	private void tic(){
		new UiTickRunnable(new PeriodicTickTask(principal)).run();
	}

	/**
	 * Inflates the options menu into a new RoboMenu so its items can be passed to
	 * onOptionsItemSelected.
	 */
	private MenuItem menu(int id){
		RoboMenu menu=new RoboMenu(principal);
		principal.onCreateOptionsMenu(menu);
		return menu.findItem(id);
	}


	@Test
	public void sigue_una_carrera() throws Exception {
		abrir(null);
		assertTrue(mapa().isMyLocationEnabled());
		// The first fix only centres the map at zoom 19 and writes nothing to the sav file.
		fix(40.0, -3.0, 3f);
		assertEquals(19f, mapa().getCamera().zoom, 0f);
		assertEquals(0, lineas().size());

		// Each later fix is written. The last field is the distance run, counted from the second
		// fix, so here it is only the stretch from the second to the third fix, about 33 m.
		Location segunda=fix(40.0003, -3.0, 3f);
		Location tercera=fix(40.0006, -3.0, 3f);
		float distancia=tercera.distanceTo(segunda);
		List<String> lineas=lineas();
		assertEquals(2, lineas.size());
		assertTrue(lineas.get(1), lineas.get(1).matches("40\\.0006;-3\\.0;3\\.0;\\d+;"+distancia));
		// A speed of 3 m/s is 10.8 km/h and shows truncated as 10.
		assertEquals("10", texto(R.id.velocidad));
		assertEquals("km/h", texto(R.id.kmhora));
		assertEquals(String.valueOf((int)distancia), texto(R.id.distancia));
		assertEquals("m", texto(R.id.metros));
		assertEquals(tercera.getLatitude(), mapa().getMyLocation().getLatitude(), 0);
		assertEquals(40.0006, mapa().getCamera().target.latitude, 0);

		// One tick adds a second and shows the counter formatted.
		int segundos=principal.seconds;
		tic();
		assertEquals(segundos+1, principal.seconds);
		assertEquals(new TimeFormatter(segundos+1).format(), texto(R.id.tiempo));
	}

	@Test
	public void un_fix_lento_no_cuenta() throws Exception {
		abrir(null);
		// The 0.5 m/s fix writes no line and leaves speed at 0. The second fix adds no distance,
		// so distance stays 0.
		fix(40.0, -3.0, 3f);
		fix(40.0003, -3.0, 3f);
		fix(40.0006, -3.0, 0.5f);
		assertEquals(1, lineas().size());
		assertEquals("0", texto(R.id.velocidad));
		assertEquals("0", texto(R.id.distancia));
	}

	@Test
	public void muestra_millas_y_pies() throws Exception {
		preferencia("unidades", true);
		abrir(null);
		fix(40.0, -3.0, 3f);
		Location segunda=fix(40.0003, -3.0, 3f);
		Location tercera=fix(40.0006, -3.0, 3f);
		// 10.8 km/h is about 6.7 mph and shows as 6. Distance uses 3.2808399 feet per metre,
		// truncated.
		assertEquals("6", texto(R.id.velocidad));
		assertEquals("mph", texto(R.id.kmhora));
		assertEquals(String.valueOf((int)(tercera.distanceTo(segunda)*3.2808399)), texto(R.id.distancia));
		assertEquals("pies", texto(R.id.metros));
	}

	@Test
	public void estado_del_gps() throws Exception {
		abrir(null);
		// The cast works because the LocationManager shadow is GpsStatusShadow. Three used GPS
		// satellites are sent with the status event.
		GpsStatusShadow gps=(GpsStatusShadow)Shadow.extract(lm());
		GnssStatus.Builder satelites=new GnssStatus.Builder();
		for(int svid=1; svid<=3; svid++)
			satelites.addSatellite(GnssStatus.CONSTELLATION_GPS, svid, 30f, 45f, 90f, true, true, true, false, 0f, false, 0f);
		gps.sendGpsEvent(GpsStatus.GPS_EVENT_SATELLITE_STATUS, satelites.build());
		// With fewer than two fixes, the status reads Buscando with the satellite count, and each
		// tick changes its text colour.
		assertEquals("Buscando (3)", texto(R.id.estado_gps));

		TextView estado=(TextView)principal.findViewById(R.id.estado_gps);
		tic();
		int color=estado.getCurrentTextColor();
		tic();
		assertNotEquals(color, estado.getCurrentTextColor());

		fix(40.0, -3.0, 3f);
		fix(40.0003, -3.0, 3f);
		gps.sendGpsEvent(GpsStatus.GPS_EVENT_SATELLITE_STATUS, satelites.build());
		// After two fixes the status reads Conectado and its colour stays white.
		assertEquals("Conectado (3)", texto(R.id.estado_gps));
		assertEquals(0xFFFFFFFF, estado.getCurrentTextColor());
	}

	@Test
	public void pausa_y_guarda_el_estado() throws Exception {
		abrir(null);
		fix(40.0, -3.0, 3f);
		((ToggleButton)principal.findViewById(R.id.botonPausar)).setChecked(true);
		// While paused, a fix writes nothing and shows zero speed, and a tick does not count.
		fix(40.0003, -3.0, 3f);
		int segundos=principal.seconds;
		tic();
		assertEquals(segundos, principal.seconds);
		assertEquals(0, lineas().size());
		assertEquals("0", texto(R.id.velocidad));

		// The old activity is stopped before reopening, so only the new one listens. It comes back
		// paused with the toggle checked, and unchecking the toggle resumes.
		Bundle estado=new Bundle();
		principal.onSaveInstanceState(estado);
		principal.stopTracking();
		abrir(estado);
		assertTrue(principal.paused);
		assertTrue(((ToggleButton)principal.findViewById(R.id.botonPausar)).isChecked());

		((ToggleButton)principal.findViewById(R.id.botonPausar)).setChecked(false);
		assertFalse(principal.paused);
	}

	@Test
	public void dibuja_la_ruta_guardada_y_la_sigue() throws Exception {
		// With ruta on, the saved lines are drawn at open as a blue polyline. The last line's 10
		// restores the seconds counter.
		preferencia("ruta", true);
		FileWriter escritor=new FileWriter(sav());
		escritor.write("40.0;-3.0;3.0;5;0.0\n40.0003;-3.0;3.0;10;33.3\n");
		escritor.close();
		abrir(null);
		PolylineOptions ruta=mapa().getPolylines().get(mapa().getPolylines().size()-1);
		assertEquals(Color.BLUE, ruta.getColor());
		assertEquals(2, ruta.getPoints().size());
		assertEquals(10, principal.seconds);

		// The first fix after opening adds no point, so only 40.0009 joins the route, making 3
		// points.
		fix(40.0006, -3.0, 3f);
		fix(40.0009, -3.0, 3f);
		assertEquals(3, ruta.getPoints().size());
		assertEquals(40.0009, ruta.getPoints().get(2).latitude, 0);
	}

	@Test
	public void cambia_el_tipo_de_mapa() throws Exception {
		abrir(null);
		// Item 2 sets map type 3 and stores "3" under vistas. The next opening reads it back.
		principal.onOptionsItemSelected(menu(R.id.vistasMapa));
		Shadows.shadowOf((AlertDialog)ShadowAlertDialog.getLatestDialog()).clickOnItem(2);
		assertEquals(3, mapa().getMapType());
		assertEquals("3", PreferenceManager.getDefaultSharedPreferences(principal).getString("vistas", "1"));

		principal.stopTracking();
		abrir(null);
		assertEquals(3, mapa().getMapType());
	}

	@Test
	public void seguir_posicion_mueve_la_camara() throws Exception {
		abrir(null);
		fix(40.0, -3.0, 3f);
		// The first selection stops following and relabels the item Seguir posición, so the camera
		// stays at 40.0. A second selection follows again.
		MenuItem seguimiento=menu(R.id.seguimiento);
		principal.onOptionsItemSelected(seguimiento);
		assertEquals("Seguir posición", seguimiento.getTitle());
		fix(40.0003, -3.0, 3f);
		assertEquals(40.0, mapa().getCamera().target.latitude, 0);

		principal.onOptionsItemSelected(seguimiento);
		assertEquals("Dejar de seguir", seguimiento.getTitle());
		fix(40.0006, -3.0, 3f);
		assertEquals(40.0006, mapa().getCamera().target.latitude, 0);
	}

	@Test
	public void musica_abre_el_reproductor() throws Exception {
		abrir(null);
		principal.onOptionsItemSelected(menu(R.id.musica));
		Intent musica=Shadows.shadowOf(principal).getNextStartedActivity();
		// Music opens through an intent whose selector carries the music category.
		assertTrue(musica.getSelector().hasCategory(Intent.CATEGORY_APP_MUSIC));
	}

	/**
	 * A map fragment whose getMap returns null, used to run the screen with no map.
	 */
	public static class SinMapa extends SupportMapFragment {
		@Override
		public GoogleMap getMap(){ return null; }
	}

	@Test
	public void sin_mapa_la_carrera_sigue() throws Exception {
		// The activity is only created here, so the real map fragment can be swapped before start
		// and resume. Its parent takes the id mapa, so the replacement sits in the same place and
		// is found by the same id.
		ActivityController<Principal> controller=Robolectric.buildActivity(Principal.class).create();
		principal=controller.get();
		android.support.v4.app.Fragment mapa=principal.getSupportFragmentManager().findFragmentById(R.id.mapa);
		ViewGroup padre=(ViewGroup)mapa.getView().getParent();
		principal.getSupportFragmentManager().beginTransaction().remove(mapa).commitNow();
		padre.setId(R.id.mapa);
		principal.getSupportFragmentManager().beginTransaction().add(R.id.mapa, new SinMapa()).commitNow();
		controller.start().resume();
		fix(40.0, -3.0, 3f);
		fix(40.0003, -3.0, 3f);
		// With no map, the second fix is still written and its speed shown.
		assertEquals(1, lineas().size());
		assertEquals("10", texto(R.id.velocidad));
	}

	@Test
	public void al_recrear_solo_escucha_la_nueva() throws Exception {
		// After recreation, the only registered listener is the new activity's, so each fix is
		// written once.
		ActivityController<Principal> controller=Robolectric.buildActivity(Principal.class).setup();
		controller.recreate();
		principal=controller.get();
		fix(40.0, -3.0, 3f);
		fix(40.0003, -3.0, 3f);
		assertEquals(1, lineas().size());
		assertEquals(1, Shadows.shadowOf(lm()).getRequestLocationUpdateListeners().size());
	}

	@Test
	public void musica_sin_reproductor_no_cierra() throws Exception {
		abrir(null);
		// With no player to resolve the intent, the failed start must not finish the screen.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		principal.onOptionsItemSelected(menu(R.id.musica));
		assertFalse(principal.isFinishing());
	}

	@Test
	public void pide_posiciones_cada_segundos_refresco() throws Exception {
		abrir(null);
		// The refresh value is in seconds and requested in milliseconds: the default 5 gives 5000
		// and 10 gives 10000. Stopping first keeps the old request from being the first one read.
		assertEquals(5000, Shadows.shadowOf(lm()).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
		principal.stopTracking();
		preferencia("segundos_refresco", "10");
		abrir(null);
		assertEquals(10000, Shadows.shadowOf(lm()).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
	}

	@Test
	public void atras_confirma_antes_de_salir() throws Exception {
		abrir(null);
		fix(40.0, -3.0, 3f);
		fix(40.0003, -3.0, 3f);
		// Negative keeps the sav file and the process. Positive deletes the file, kills the
		// process and removes both location and GPS status listeners.
		principal.onBackPressed();
		((AlertDialog)ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(sav().exists());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		principal.onBackPressed();
		((AlertDialog)ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(sav().exists());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(Shadows.shadowOf(lm()).getRequestLocationUpdateListeners().isEmpty());
		assertTrue(((GpsStatusShadow)Shadow.extract(lm())).getGpsListeners().isEmpty());
	}

	@Test
	public void terminar_abre_final() throws Exception {
		abrir(null);
		fix(40.0, -3.0, 3f);
		fix(40.0003, -3.0, 3f);
		// Finishing keeps the sav file for Final to read, stops both listeners and opens Final.
		principal.cambiarFinal(null);
		assertEquals(Final.class.getName(), Shadows.shadowOf(principal).getNextStartedActivity().getComponent().getClassName());
		assertTrue(principal.isFinishing());
		assertTrue(sav().exists());
		assertTrue(Shadows.shadowOf(lm()).getRequestLocationUpdateListeners().isEmpty());
		assertTrue(((GpsStatusShadow)Shadow.extract(lm())).getGpsListeners().isEmpty());
	}

}
