package com.lansatec.doblarun;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.Facebook;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * Clase que muestra los datos relativos al recorrido que el usuario ha
 * realizado. Además, ofrece la posibilidad de guardar el recorrido en un
 * fichero KML y compartir tanto el recorrido como el texto en redes sociales y
 * mediante correo.
 * 
 */
public class Final extends Activity {

	/* -----------------------------------------------------------------------*/
	/* MIEMBROS DE CLASE */
	/* -----------------------------------------------------------------------*/

	/** Gestiona las preferencias del usuario */
	private SharedPreferences preferences = null;

	/** Indica si se ha generado y enviado el KML */
	private boolean shareSent = false;

	/** Objeto sobre el que se ha ido rellenando el recorrido */
	private PolylineOptions polyline = null;

	/** Distancia recorrida por el usuario durante el recorrido */
	private float distanceMeters = 0;

	/** Contiene la cantidad de metros recorridos y su unidad de medida */
	private String distanceText = null;

	/** Sumatoria de las velocidades de todos los puntos recorridos */
	private float sumSpeed = 0;

	/** Velocidad calculada como distancia recorrida entre tiempo */
	private double currentSpeed = 0;

	/** Contiene la velocidad actual y su unidad de medida */
	private String currentSpeedText = null;

	/** Velocidad media calculada para el recorrido completo */
	private double meanSpeed = 0;

	/** Contiene la velocidad media y su unidad de medida */
	private String meanSpeedText = null;

	/** Número de puntos registrados */
	private int pointCount = 0;

	/** Número de segundos transcurridos desde que se inició el cronómetro */
	private int elapsedSeconds = 0;

	/** Objeto para gestionar la sesión del usuario en Facebook */
	private Facebook facebookSession;

	/** Bloque de publicidad incluido en esta actividad */
	AdView adView;

	/* -----------------------------------------------------------------------*/
	/* DIALOGOS DE LA APLICACIÓN */
	/* -----------------------------------------------------------------------*/

	/**
	 * Construye y devuelve el diálogo que pide confirmación para salir de la
	 * actividad actual. Incluye dos oyentes que responden a la acción del
	 * usuario.
	 * 
	 * @return diálogo para confirmar salida de la actividad actual
	 */
	private Dialog buildExitDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(this.getResources().getString(R.string.confirmacion));
		builder.setMessage(this.getResources().getString(R.string.deseasalir));
		builder.setPositiveButton(this.getResources()
				.getString(R.string.aceptar), new ExitConfirmListener(this));
		builder.setNegativeButton(this.getResources().getString(
				R.string.cancelar), new ExitCancelListener(this));
		Dialog dialog = builder.create();

		return dialog;

	}

	/* -----------------------------------------------------------------------*/
	/* MÉTODOS DE LA CLASE */
	/* -----------------------------------------------------------------------*/

	/**
	 * Borra los archivos temporales utilizados durante la ejecución de
	 * DoblaRun. Si se ha enviado el KML, también elimina su correspondiente
	 * archivo.
	 */
	final void clearFiles() {

		// The KML is deleted only once correo has generated and shared it; doblarun.sav is deleted
		// in every case.
		if (shareSent == true) {
			deleteKmlFile();
		}

		deleteSavFile();

	}

	/**
	 * Carga en el objeto Polyline los puntos recorridos desde el fichero
	 * doblarun.sav de la tarjeta SD, acumulando las velocidades y tomando el
	 * tiempo y la distancia registrados.
	 */
	private void loadTrack() {

		// Any failure is only logged: a missing file, an unmounted card, a line with fewer than
		// five fields or a bad number. Points read before the failure stay in the polyline and
		// counters. The file is closed in every case.
		BufferedReader fich = null;
		try {

			String estadoSD = Environment.getExternalStorageState();

			if (estadoSD.equals(Environment.MEDIA_MOUNTED)) {

				File tarjeta = Environment.getExternalStorageDirectory();
				File archivo = new File(tarjeta.getAbsolutePath() + "/doblarun.sav");

				fich = new BufferedReader(
						new InputStreamReader(new FileInputStream(archivo)));

				String linea = fich.readLine();

				while (linea != null) {

					// Each line is "lat;lon;speed;seconds;meters". Speeds are summed, but seconds
					// and meters are overwritten, so the last line's totals win. Example: lines
					// ending "2.5;10;25" and "3.5;20;60" give sumSpeed 6.0, elapsedSeconds 20 and
					// distanceMeters 60.
					String[] datos = linea.split(";");
					Double latitud = Double.parseDouble(datos[0]);
					Double longitud = Double.parseDouble(datos[1]);
					sumSpeed += Float.parseFloat(datos[2]);
					elapsedSeconds = Integer.parseInt(datos[3]);
					distanceMeters = Float.parseFloat(datos[4]);
					// polyline must already exist; onResume creates it just before calling this
					// method.
					polyline.add(new LatLng(latitud, longitud));
					pointCount++;
					linea = fich.readLine();

				}

				fich.close();

			}

		} catch (Exception e) {

			Log.e("Ficheros", "Error al leer fichero desde tarjeta SD");

			try {
				if (fich != null) fich.close();
			} catch (IOException e1) {
			}

		}

	}

	/**
	 * Muestra el tiempo transcurrido con el formato que aplica TimeFormatter.
	 */
	private void showTime() {

		TextView tiempo = (TextView) findViewById(R.id.time_dos);
		TimeFormatter timeFormatter = new TimeFormatter(elapsedSeconds);
		String cadenaTiempo = timeFormatter.format();
		tiempo.setText(cadenaTiempo);
	}

	/**
	 * Muestra la velocidad al final del recorrido. Esta se obtiene de dividir
	 * la distancia recorrida entre el tiempo calculado en segundos. Tiene en
	 * cuenta la unidad de medida seleccionada en las preferencias.
	 */
	private void showCurrentSpeed() {

		TextView velocidadactual = (TextView) findViewById(R.id.vc_dos);

		/* Decide la unidad de medida según las preferencias */
		if (preferences.getBoolean("unidades", false) != true) {
			// This is a float divided by an int. If elapsedSeconds is 0, the result is Infinity
			// (or NaN when the distance is also 0), and the int cast shows Integer.MAX_VALUE or 0.
			// Example: 1000 m in 300 s is 3.333 m/s, times 3.6 gives 12.0, shown as 12.
			currentSpeed = distanceMeters / elapsedSeconds;
			/* Transformación a km / hora */
			currentSpeed *= 3.6;
			/* Compone la cadena de velocidad */
			currentSpeedText = String.valueOf((int) currentSpeed) + " "
					+ this.getResources().getString(R.string.kmhora);
			velocidadactual.setText(currentSpeedText);

		} else {

			// 2.23693629 converts m/s to mph, so 3.333 m/s becomes 7.456, shown as 7 because the
			// cast truncates.
			currentSpeed = distanceMeters / elapsedSeconds;
			/* Transformación a millas / hora */
			currentSpeed *= 2.23693629;
			/* Compone la cadena de velocidad */
			currentSpeedText = String.valueOf((int) currentSpeed) + " "
					+ this.getResources().getString(R.string.millahora);
			velocidadactual.setText(currentSpeedText);

		}
	}

	/**
	 * Muestra la velocidad media del recorrido. Esta se obtiene de dividir la
	 * suma de las velocidades de todos los puntos entre la cantidad total de
	 * puntos. Tiene en cuenta la unidad de medida seleccionada en las
	 * preferencias.
	 */
	private void showMeanSpeed() {

		TextView velocidadmedia = (TextView) findViewById(R.id.vm_dos);

		/* Decide la unidad de medida según las preferencias */
		if (preferences.getBoolean("unidades", false) != true) {

			// With no points this is 0/0 in float, which is NaN, and the int cast shows it as 0.
			// Example: a sum of 6.0 over 2 points is 3.0 m/s, times 3.6 gives 10.8, shown as 10.
			meanSpeed = sumSpeed / pointCount;
			/* Transformación a km / hora */
			meanSpeed *= 3.6;
			/* Compone la cadena de velocidad */
			meanSpeedText = String.valueOf((int) meanSpeed) + " "
					+ this.getResources().getString(R.string.kmhora);
			velocidadmedia.setText(meanSpeedText);

		} else {

			meanSpeed = sumSpeed / pointCount;
			/* Transformación a millas / hora */
			meanSpeed *= 2.23693629;
			/* Compone la cadena de velocidad */
			meanSpeedText = String.valueOf((int) meanSpeed) + " "
					+ this.getResources().getString(R.string.millahora);
			velocidadmedia.setText(meanSpeedText);

		}
	}

	/**
	 * Muestra la distancia total recorrida en el circuito. Tiene en cuenta la
	 * unidad de medida seleccionada en las preferencias.
	 */
	private void showDistance() {

		// Both branches truncate rather than round: 1234.9 m shows as 1234, and 1000 m shows as
		// 3280 feet.
		TextView distancia = (TextView) findViewById(R.id.distance_dos);

		/* Decide la unidad de medida según las preferencias */
		if (preferences.getBoolean("unidades", false) != true) {

			/* Compone la cadena de distancia */
			distanceText = String.valueOf((int) distanceMeters) + " "
					+ this.getResources().getString(R.string.metros);
			distancia.setText(distanceText);

		} else {

			/* Compone la cadena de distancia */
			distanceText = String.valueOf((int) (distanceMeters * 3.2808399))
					+ " " + this.getResources().getString(R.string.pies);
			distancia.setText(distanceText);

		}

	}

	/**
	 * Genera un documento KML con los puntos geográficos registrados y la línea
	 * del recorrido. El KML es almacenado en la raíz de la tarjeta SD.
	 */
	private void exportKml() {

		// Writes doblarun.kml to the card root. An existing file is overwritten, because the
		// FileOutputStream below truncates it.
		XmlSerializer serializer = Xml.newSerializer();
		List<LatLng> puntos = this.polyline.getPoints();

		String estadoSD = Environment.getExternalStorageState();

		if (estadoSD.equals(Environment.MEDIA_MOUNTED)) {

			File root = Environment.getExternalStorageDirectory();
			File kml = new File(root.getAbsolutePath(), "doblarun.kml");

			try {

				// A false return just means the file already exists. Only an IOException is logged
				// here.
				kml.createNewFile();

			} catch (IOException e1) {

				Log.i("kml", "Error en creación de archivo");
				e1.printStackTrace();

			}

			FileOutputStream escribirFichero = null;

			try {

				// If opening fails, escribirFichero stays null, setOutput below throws, and the user
				// gets the failure toast.
				escribirFichero = new FileOutputStream(kml);

			} catch (FileNotFoundException e) {

			}

			try {

				serializer.setOutput(escribirFichero, "UTF-8");
				serializer.startDocument(null, true);
				serializer.startTag(null, "kml");
				serializer.attribute(null, "xmlns",
						"http://earth.google.com/kml/2.1");
				serializer.text("\n");
				serializer.startTag(null, "Document");
				serializer.text("\n");
				serializer.startTag(null, "name");
				serializer.text("DoblaRun");
				serializer.endTag(null, "name");

				/* Pinta los puntos recorridos en el mapa */
				if (!puntos.isEmpty()) {

					serializer.startTag(null, "Folder");
					/* Crea un folder con todos los puntos */
					serializer.startTag(null, "name");
					serializer.text("points");
					serializer.endTag(null, "name");

					Iterator<LatLng> iterador = puntos.iterator();
					int puntero = 0;

					while (iterador.hasNext()) {

						LatLng ponerPunto = iterador.next();
						serializer.startTag(null, "Placemark");
						serializer.startTag(null, "name");
						// Placemark names are the zero-based index of the point in the track.
						serializer.text(String.valueOf(puntero));
						serializer.endTag(null, "name");
						serializer.startTag(null, "description");
						// The serializer escapes this text, so the "<br/>" is written as escaped
						// characters, not as markup.
						serializer.text("Lat: " + ponerPunto.latitude + "<br/>Long: "
								+ ponerPunto.longitude);
						serializer.endTag(null, "description");
						serializer.startTag(null, "Point");
						serializer.startTag(null, "coordinates");
						// KML expects longitude before latitude, with altitude third; altitude is
						// always written as 0.0.
						serializer.text(ponerPunto.longitude + ","
								+ ponerPunto.latitude + "," + 0.0 + "\n");
						serializer.endTag(null, "coordinates");
						serializer.endTag(null, "Point");
						serializer.endTag(null, "Placemark");
						puntero++;

					}

					serializer.endTag(null, "Folder");
					serializer.text("\n");

				}

				/* Pinta el layer del recorrido en el mapa */
				if (!puntos.isEmpty()) {

					serializer.startTag(null, "Placemark");
					serializer.text("\n");

					serializer.startTag(null, "name");
					serializer.text("\n");
					serializer.text("layer");
					serializer.text("\n");
					serializer.endTag(null, "name");
					serializer.text("\n");

					serializer.startTag(null, "Style");
					serializer.attribute(null, "id", "layer");
					serializer.text("\n");
					serializer.startTag(null, "LineStyle");
					serializer.startTag(null, "color");
					// KML colors are aabbggrr, so ffff0000 is fully opaque blue.
					serializer.text("ffff0000");
					serializer.endTag(null, "color");
					serializer.endTag(null, "LineStyle");
					serializer.text("\n");
					serializer.endTag(null, "Style");
					serializer.text("\n");

					serializer.startTag(null, "MultiGeometry");
					serializer.text("\n");
					serializer.startTag(null, "LineString");

					serializer.startTag(null, "coordinates");
					serializer.text("\n");

					for (LatLng punto : puntos) {

						serializer.text(punto.longitude + ","
								+ punto.latitude + "," + 0.0 + "\n");

					}

					serializer.endTag(null, "coordinates");
					serializer.endTag(null, "LineString");
					serializer.text("\n");
					serializer.endTag(null, "MultiGeometry");
					serializer.text("\n");
					serializer.endTag(null, "Placemark");
					serializer.text("\n");

				}

				serializer.endTag(null, "Document");
				serializer.text("\n");
				serializer.endTag(null, "kml");

				serializer.flush();
				// The success toast appears only after both flush and close succeed. Any exception
				// in the block shows the failure toast instead.
				escribirFichero.close();
				Toast toast = Toast.makeText(getApplicationContext(), this
						.getResources().getString(R.string.escritocorrectamente),
						Toast.LENGTH_SHORT);
				toast.show();

			} catch (Exception e) {

				try {
					if (escribirFichero != null) escribirFichero.close();
				} catch (IOException e1) {
				}

				Toast toast = Toast.makeText(getApplicationContext(), this
						.getResources().getString(R.string.noescritocorrectamente),
						Toast.LENGTH_SHORT);
				toast.show();

			}

		} else {

			Toast toast = Toast.makeText(getApplicationContext(), this
					.getResources().getString(R.string.notarjeta),
					Toast.LENGTH_SHORT);
			toast.show();

		}

	}

	/**
	 * Elimina el fichero temporal doblarun.sav con los puntos del recorrido.
	 */
	private void deleteSavFile() {

		String estadoSD = Environment.getExternalStorageState();

		if (estadoSD.equals(Environment.MEDIA_MOUNTED)) {

			File archivo = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/doblarun.sav");

			if (archivo.delete()) {

				Log.i("Ficheros", "El fichero ha sido borrado satisfactoriamente");

			} else {

				Log.e("Ficheros", "Error al eliminar fichero de tarjeta SD");

			}

		}

	}

	/**
	 * Elimina el fichero KML generado tras la conclusión del recorrido. Si no
	 * es posible eliminar el fichero, muestra un mensaje.
	 */
	private void deleteKmlFile() {

		String estadoSD = Environment.getExternalStorageState();

		if (estadoSD.equals(Environment.MEDIA_MOUNTED)) {

			File archivo = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/doblarun.kml");

			if (archivo.delete()) {

				Log.i("kml", "El fichero ha sido borrado satisfactoriamente");

			} else {

				Toast toast = Toast.makeText(getApplicationContext(), this
						.getResources().getString(R.string.ficheronopuedesereliminado),
						Toast.LENGTH_SHORT);
				toast.show();

			}

		}

	}

	/**
	 * Comparte un mensaje breve sobre los logros del recorrido a través del
	 * sistema. Formato compatible con cualquier aplicación que admita el tipo
	 * MIME "text/plain". Muestra un mensaje en caso de no poder utilizar su
	 * intent para compartir.
	 */
	final void shareText() {

		// currentSpeedText, meanSpeedText and distanceText come from the show methods that
		// onResume runs, so they are set before any button can call this.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "DoblaRun");
		intent.putExtra(
				Intent.EXTRA_TEXT,
				"Acme Apps - DoblaRun:\n"
						+ this.getResources().getString(R.string.tiempo_uno)
						+ " "
						+ new TimeFormatter(elapsedSeconds).format()
						+ "\n"
						+ this.getResources().getString(R.string.vc_uno)
						+ " "
						+ currentSpeedText
						+ "\n"
						+ this.getResources().getString(R.string.vm_uno)
						+ " "
						+ meanSpeedText
						+ "\n"
						+ this.getResources().getString(R.string.distancia_uno)
						+ " " + distanceText);

		try {

			startActivity(Intent.createChooser(intent, this.getResources()
					.getString(R.string.compartir)));

		} catch (ActivityNotFoundException ex) {

			// No email clients
			Toast toast = Toast.makeText(getApplicationContext(), this
					.getResources()
					.getString(R.string.therearenoemailclientsinstalled),
					Toast.LENGTH_SHORT);
			toast.show();

		}

	}

	/**
	 * Comparte el recorrido a través del sistema en forma de KML adjunto.
	 * Formato compatible con cualquier aplicación que admita el tipo MIME
	 * "application/zip". Muestra un mensaje en caso de no poder utilizar su
	 * intent para compartir.
	 */
	private void shareKml() {

		Intent correo = new Intent();
		correo.setAction(Intent.ACTION_SEND);
		correo.putExtra(Intent.EXTRA_SUBJECT, "DoblaRun");
		correo.putExtra(
				Intent.EXTRA_TEXT,
				"Acme Apps - DoblaRun:\n"
						+ this.getResources().getString(R.string.tiempo_uno)
						+ " "
						+ new TimeFormatter(elapsedSeconds).format()
						+ "\n"
						+ this.getResources().getString(R.string.vc_uno)
						+ " "
						+ currentSpeedText
						+ "\n"
						+ this.getResources().getString(R.string.vm_uno)
						+ " "
						+ meanSpeedText
						+ "\n"
						+ this.getResources().getString(R.string.distancia_uno)
						+ " " + distanceText);
		// Attaches the file by its absolute card path, so exportKml must have written it first.
		correo.putExtra(Intent.EXTRA_STREAM,
				Uri.parse("file://"
						+ Environment.getExternalStorageDirectory()
								.getAbsolutePath() + "/doblarun.kml"));
		// This MIME type decides which apps the chooser offers as targets.
		correo.setType("application/zip");

		try {

			startActivity(Intent.createChooser(correo, this.getResources()
					.getString(R.string.sendmail)));

		} catch (ActivityNotFoundException ex) {

			// No email clients
			Toast toast = Toast.makeText(getApplicationContext(), this
					.getResources()
					.getString(R.string.therearenoemailclientsinstalled),
					Toast.LENGTH_SHORT);
			toast.show();

		}

	}
	
	/**
	 * Construye y devuelve el diálogo con los servicios en los que se puede
	 * compartir el recorrido. Incluye un oyente para regular las acciones a
	 * tomar.
	 * 
	 * @return diálogo con las opciones para compartir el recorrido
	 */
	private Dialog buildShareDialog() {

		// The item order matters: ShareOptionsListener receives this array, with Facebook at index
		// 0 and the others at index 1.
		String[] services = new String[]{
				this.getResources().getString(R.string.facebook),
				this.getResources().getString(R.string.otros)};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(
				this.getResources()
						.getString(R.string.compartir));
		builder.setItems(services, new ShareOptionsListener(
				this, services));
		Dialog dialog = builder.create();

		return dialog;

	}

	/**
	 * Se conecta a Facebook y solicita la autorización del usuario si la
	 * sesión no es válida.
	 */
	final void loginFacebook() {
		
		// A new session object is created on every call. This is the only place facebookSession is
		// assigned.
		facebookSession = new Facebook("YOUR_FACEBOOK_APP_ID");
		final String[] PERMISSIONS = new String[0];
		if (!facebookSession.isSessionValid()) {

			// The result comes back through onActivityResult, which hands it to authorizeCallback.
			facebookSession.authorize(Final.this, PERMISSIONS, new FacebookLoginListener(this));
			
		}
		
	}

	/**
	 * Publica el texto resumen en el perfil de Facebook del usuario mediante
	 * el diálogo "feed" del SDK de Facebook. Junto al texto se incluye una
	 * imagen y un enlace.
	 */
	final void postToFacebook() {

		Bundle params = new Bundle();
		params.putString("description", this.getResources().getString(R.string.tiempo_uno) + " "
				+ new TimeFormatter(elapsedSeconds).format() + "<center></center>"
				+ this.getResources().getString(R.string.vc_uno) + " "
				+ currentSpeedText + "<center></center>"
				+ this.getResources().getString(R.string.vm_uno) + " "
				+ meanSpeedText + "<center></center>"
				+ this.getResources().getString(R.string.distancia_uno) + " "
				+ distanceText);
		params.putString("name", distanceText + " " 
				+ this.getResources().getString(R.string.en) + " " 
				+ new TimeFormatter(elapsedSeconds).format());
		params.putString("caption", "DoblaRun");
		params.putString("picture", "http://images.acmeapps.example/app512.png");
		params.putString("link", "https://acmeapps.example");

		// This needs facebookSession, so loginFacebook must have run first.
		facebookSession.dialog(Final.this, "feed", params, new FacebookPostListener(this));

	}
	
	/* -----------------------------------------------------------------------*/
	/* MÉTODOS MANEJADORES DE EVENTOS GENERADOS POR LAS VISTAS */
	/* -----------------------------------------------------------------------*/

	/**
	 * Muestra el diálogo con los servicios disponibles para compartir el
	 * resumen del recorrido.
	 * 
	 * @param view la vista que llama al método
	 */
	public void compartir(View view) {

		buildShareDialog().show();

	}

	/**
	 * Genera el documento KML con el recorrido del usuario y lo comparte como
	 * adjunto, por ejemplo por correo electrónico. El KML queda marcado para
	 * ser eliminado al salir.
	 * 
	 * @param view la vista que llama al método
	 */
	public void correo(View view) {

		// The KML is exported before sharing so the attachment exists. shareSent makes clearFiles
		// delete the KML later.
		exportKml();
		shareKml();
		shareSent = true;

	}

	/**
	 * Llama al sistema para buscar el programa DoblaRun Pro en Google Play.
	 * 
	 * @param view la vista que llama al método
	 */
	public void donar(View view) {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id="
				+ "com.lansatec.doblarunpro"));
		this.startActivity(intent);

	}

	/**
	 * Muestra el diálogo de confirmación para salir de la actividad.
	 * 
	 * @param view la vista que llama al método
	 */
	public void salir(View view) {

		buildExitDialog().show();

	}

	/* -----------------------------------------------------------------------*/
	/* MÉTODOS SOBREESCRITOS */
	/* -----------------------------------------------------------------------*/
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    // This assumes loginFacebook has already assigned facebookSession.
	    facebookSession.authorizeCallback(requestCode, resultCode, data);

	}

	@Override
	public void onBackPressed() {

		// Back does not leave directly; leaving goes through the confirmation dialog.
		buildExitDialog().show();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_final);

		/* Integra la publicidad de la aplicación en la vista */
		adView = new AdView(this, AdSize.BANNER,
				"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		LinearLayout anuncio_dos = (LinearLayout) findViewById(R.id.anuncio_dos);
		anuncio_dos.addView(adView);
		/* Solicita la carga de un anuncio */
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);

	}

	@Override
	public void onDestroy() {

		/* Libera el bloque de publicidad de la memoria */
		adView.destroy();
		super.onDestroy();

	}

	@Override
	public void onResume() {

		super.onResume();

		// Preferences are reread on every resume, so changes made in Preferencias take effect on
		// return.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		/* Decide si mantiene la pantalla encendida según las preferencias */
		if (preferences.getBoolean("pantalla", false) == true) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		/* Decide la orientación de la pantalla según las preferencias */
		if (preferences.getBoolean("orientacion", false) != true) {

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		} else {

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		}

		// A new polyline on each resume keeps reloaded points from being added twice to the old
		// one.
		polyline = new PolylineOptions();

		// loadTrack must run first, because the show methods read its counters and fill the texts
		// used when sharing.
		loadTrack();
		showTime();
		showCurrentSpeed();
		showMeanSpeed();
		showDistance();

	}
	
}
