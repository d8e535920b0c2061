/*
 * Runs the live workout screen. It shows a Google map and takes location and GPS status updates;
 * each position it accepts adds to the distance, appends a line to a save file on external
 * storage, can extend a drawn route, and refreshes the speed and distance text. A Timer posts a
 * tick to the UI thread once a second, and the tick advances the elapsed seconds. Each resume sets
 * up the map, reloads the route, seconds and distance from the file, and restarts location
 * updates. Exiting through the dialog stops updates and deletes the file, while cambiarFinal stops
 * updates, keeps the file and opens Final.
 */
package com.lansatec.doblarun;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Timer;

public class Principal extends FragmentActivity
	implements GpsStatus.Listener,LocationListener,LocationSource{
	
	/**
	 * Stays null until initMap gets it from the map fragment, and stays null when Play services
	 * are missing; most map work checks it first.
	 */
	GoogleMap map=null;
	
	/**
	 * Set again in onResume before anything that onResume calls reads it.
	 */
	SharedPreferences preferences=null;
	
	/**
	 * A timer is created only while this is null, so resuming more than once never starts a second
	 * tick; stopTracking, cambiarFinal and onDestroy cancel it and set it back to null.
	 */
	private Timer timer=null;
	
	/**
	 * Elapsed active seconds. The UI tick advances it, readSavedRoute overwrites it with the value
	 * on the last saved line, and each saved line records it.
	 */
	int seconds=0;
	
	/**
	 * While true the camera follows each accepted location; the menu toggles it and the instance
	 * state keeps it across recreation.
	 */
	private boolean tracking=true;
	
	private boolean showRoute=false;
	
	/**
	 * While true, locations are not recorded and the tick does not advance the seconds.
	 */
	boolean paused=false;
		
	/**
	 * Set by the first-fix event, and on later satellite events set from how recent the last
	 * location was; the tick blinks the GPS text while it is false.
	 */
	boolean gpsFixed=false;
	
	/**
	 * Real time of the latest non-null location, taken from SystemClock.elapsedRealtime.
	 */
	private long lastFixTime=0;
	
	/**
	 * The last location written to the file without error, and the start point of the next
	 * distance step; it is null until the first such write.
	 */
	private Location lastLocation=null;
	
	/**
	 * Given by the map through activate; each location is passed on to it so the map's own
	 * location layer moves.
	 */
	private LocationSource.OnLocationChangedListener myLocationListener=null;
	
	private int satelliteCount=0;
	
	private LocationManager locationManager=null;
	
	/**
	 * Comes from the same system service as locationManager and registers the GPS status listener.
	 */
	private LocationManager gpsLocationManager=null;
	
	/**
	 * The GPS provider when it is enabled, otherwise the best enabled provider for an empty
	 * Criteria.
	 */
	private String provider=null;
	
	/**
	 * Passed back into getGpsStatus each time so the same object is refilled.
	 */
	private GpsStatus gpsStatus=null;
	
	/**
	 * Stays false until the first location arrives; until then no location is recorded and the
	 * tick does not count.
	 */
	boolean centered=false;
	
	/**
	 * Made by clearRoute. Points are added to it only when map is set, and by then reloadRoute has
	 * already run clearRoute.
	 */
	private PolylineOptions route=null;
	
	/**
	 * Total distance in metres.
	 */
	private float distance=0;
	
	private ToggleButton pauseButton;

	/**
	 * Flips on each tick while there is no fix, so the GPS text alternates between grey and white.
	 */
	private boolean blinkOn=true;
	
	/**
	 * addDistance has to run before saveLocation, because saveLocation replaces lastLocation; in
	 * the other order each step would be measured from the point to itself.
	 */
	private void onNewLocation(Location location){
		
		addDistance(location);
		saveLocation(location);
		
		if(showRoute){ drawRoute(location); }
			
		updateDisplay(location);
		
	}
	
	/**
	 * Only the fixed branch sets the colours to white; while searching, blinkGpsText controls
	 * them. The satellite count is shown in brackets, for example "(7)".
	 */
	private void updateGpsStatusText(boolean gpsFixed, int satelliteCount){
		
		TextView gpsText=(TextView)findViewById(R.id.gps);
		TextView statusText=(TextView)findViewById(R.id.estado_gps);
		
		if(!gpsFixed)
			statusText.setText(getResources().getString(R.string.buscando)+" ("+String.valueOf(satelliteCount)+")");
		
		else{
			
			gpsText.setTextColor(Color.WHITE);
			statusText.setTextColor(Color.WHITE);
			
			statusText.setText(getResources().getString(R.string.conectado)+" ("+String.valueOf(satelliteCount)+")");
		
		}
		
	}
	
	/**
	 * Adds the point to the shared options and adds the whole accumulated polyline to the map
	 * again.
	 */
	private void drawRoute(Location location){
		
		if(map!=null)
			map.addPolyline(route.add(new LatLng(location.getLatitude(), location.getLongitude())));
		
	}
	
	/**
	 * Called by the tick only while there is no fix; when gpsFixed is true the colours stay as
	 * they are.
	 */
	void blinkGpsText(boolean gpsFixed){
		
		TextView gpsText=(TextView)findViewById(R.id.gps);
		TextView statusText=(TextView)findViewById(R.id.estado_gps);
		
		if(!gpsFixed){
		
			if(blinkOn){
				
				gpsText.setTextColor(0xFFC0C0C0);
				statusText.setTextColor(0xFFC0C0C0);
				
				blinkOn=false;
				
			}
			
			else{
				
				gpsText.setTextColor(Color.WHITE);
				statusText.setTextColor(Color.WHITE);
				
				blinkOn=true;
				
			}
		
		}
		
	}
	
	
	/**
	 * The first location, or one after a failed save, adds the step from the last location saved
	 * without error.
	 */
	private void addDistance(Location location){
		
		if(lastLocation!=null){
			
			distance+=location.distanceTo(lastLocation);
			
		}

	}
	
	
	/**
	 * Appends one line per location to doblarun.sav as latitude;longitude;speed in
	 * m/s;seconds;distance. If storage is not mounted or writing throws, a toast is shown and
	 * lastLocation is not moved.
	 */
	private void saveLocation(Location location){
				
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
        	
			FileWriter saveFile;
			
			try {
				
				saveFile=new FileWriter(new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/doblarun.sav"),true);
				
				saveFile.append(String.valueOf(location.getLatitude()));
				saveFile.append(";"+String.valueOf(location.getLongitude()));
				saveFile.append(";"+String.valueOf(location.getSpeed()));
				saveFile.append(";"+String.valueOf(seconds));
				saveFile.append(";"+String.valueOf(this.distance));
				saveFile.append("\n");
				
				saveFile.flush();
				saveFile.close();
				
				this.lastLocation=location;
				
			} catch (Exception e){
				
				Toast.makeText(this.getApplicationContext(), this.getResources().getString(R.string.notarjeta), Toast.LENGTH_SHORT).show();
				
			}
			
		}else{
			Toast.makeText(this.getApplicationContext(), this.getResources().getString(R.string.notarjeta), Toast.LENGTH_SHORT).show();
		}
		
	}

	
	/**
	 * Speed from the location is in m/s and distance is in metres. For 2.5 m/s and 1000 m, metric
	 * shows 9 km/h and 1000 m; imperial shows 5 mph (5.59 cut down) and 3280 ft.
	 */
	private void updateDisplay(Location location){
		
		if(location!=null){
			
			double speed=0.0;
			
			TextView speedText=(TextView)findViewById(R.id.velocidad);
			TextView speedUnits=(TextView)findViewById(R.id.kmhora);
			
			TextView distanceText=(TextView)findViewById(R.id.distancia);
			TextView distanceUnits=(TextView)findViewById(R.id.metros);
			
			speed=location.getSpeed();
			
			if(preferences.getBoolean("unidades", false)==false){
				
				distanceText.setText(String.valueOf((int)distance));
				distanceUnits.setText(getResources().getString(R.string.metros));
				speedText.setText(String.valueOf((int)(speed*3.6)));
				speedUnits.setText(getResources().getString(R.string.kmhora));
				
			}else{
				distanceText.setText(String.valueOf((int)(distance*3.2808399)));
				distanceUnits.setText(getResources().getString(R.string.pies));
				speedText.setText(String.valueOf((int)(speed*2.236936290)));
				speedUnits.setText(getResources().getString(R.string.millahora));
			}
			
		}
		
	}
	
	
	/**
	 * The map type comes from the "vistas" preference, parsed as an integer with default 1.
	 * Registering this activity as the location source makes the my-location layer show the
	 * positions forwarded in onLocationChanged.
	 */
	private void initMap(){
		
		if(map==null){
				
		map=((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.mapa)).getMap();
		
		if(map!=null){
			
			preferences=PreferenceManager.getDefaultSharedPreferences(this);
			
			map.setMapType(Integer.valueOf(preferences.getString("vistas", "1")));
			
			map.setMyLocationEnabled(true);
			
			map.getUiSettings().setMyLocationButtonEnabled(true);        
			map.getUiSettings().setCompassEnabled(true); 
			
			map.setLocationSource(this);
			
		}
		
		}
		
	}
	
	/**
	 * Clears the map and then redraws it from the file, which also restores seconds and distance.
	 */
	private void reloadRoute(){
		
		if(map!=null){
		
		clearRoute();
		readSavedRoute();
		
		}
		
	}
	
	
	
	/**
	 * The refresh interval comes from "segundos_refresco". A single space falls back to 5 s, and
	 * any other value is parsed, so "10" gives 10000 ms. A minimum distance of 0 means every
	 * update is delivered. The pause toggle is wired here too.
	 */
	private void startLocationUpdates(){
		
		Criteria criteria=new Criteria();   
		
		locationManager=(LocationManager)this.getSystemService(Context.LOCATION_SERVICE); 
        gpsLocationManager=(LocationManager)this.getSystemService(Context.LOCATION_SERVICE); 
        
        if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
        	provider=LocationManager.GPS_PROVIDER;

        }else{
        	provider=locationManager.getBestProvider(criteria, true);
        }
          
        gpsLocationManager.addGpsStatusListener(this);
        
        if(preferences.getString("segundos_refresco", "5").equals(" "))
        	locationManager.requestLocationUpdates(provider, 5*1000, 0, this); 
        else locationManager.requestLocationUpdates(provider, Integer.valueOf(preferences.getString("segundos_refresco", "5"))*1000L, 0, this);
              
        setupPauseButton();
        
	}
	
	
	/**
	 * Removes every overlay and starts a new blue polyline with no points.
	 */
	private void clearRoute(){
		
		map.clear();
		
		route=new PolylineOptions();
		route.color(Color.BLUE);
		
	}
	
	/**
	 * Reads lines in the format saveLocation writes; for example "40.1;-3.7;2.5;120;300.0"
	 * restores 120 s and 300 m, and the last line wins. Any error stops reading: points drawn so
	 * far stay, and the values from the last good line are kept.
	 */
	private void readSavedRoute(){
		
		BufferedReader in=null;
		
		try{
		
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
        	
    		File filePath=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/doblarun.sav");
    		in=new BufferedReader(new InputStreamReader (new FileInputStream(filePath)));
    		
    		String text=in.readLine();
    		
    		while(text!=null){
    			
    			String tokens[]=text.split(";");
    			double latitude=Double.parseDouble(tokens[0]);
    			double longitude=Double.parseDouble(tokens[1]);
    			
    			seconds=Integer.parseInt(tokens[3]);
    			distance=Float.parseFloat(tokens[4]);
    			
    			if(showRoute)
    				map.addPolyline(route.add(new LatLng(latitude, longitude)));
    			
        		text=in.readLine();
    		
    		}
    		
    		in.close();
    		
        }
		
		}catch(Exception e){
			
			Log.e("Ficheros", "Error al leer fichero desde tarjeta SD");
			
			try{
				if(in!=null) in.close();
			}catch(IOException ioe){
			}
			
		}
		
	}
	
	/**
	 * Always shows zero in the units chosen in preferences.
	 */
	private void resetSpeedDisplay(){
		
		TextView speedText=(TextView)findViewById(R.id.velocidad);
		TextView speedUnits=(TextView)findViewById(R.id.kmhora);
		
		if(preferences.getBoolean("unidades", false)==false){
			
			speedText.setText(String.valueOf((int)(0*3.6)));
			speedUnits.setText(getResources().getString(R.string.kmhora));
			
		}else{
			speedText.setText(String.valueOf((int)(0*2.236936290)));
			speedUnits.setText(getResources().getString(R.string.millahora));
		}
		
	}
	
	/**
	 * A delay of 0 and a period of 1000 ms; the task runs on the Timer's own thread and posts its
	 * work to the UI.
	 */
	private void startTimer(){
		
		timer=new Timer();
		timer.scheduleAtFixedRate(new PeriodicTickTask(this), 0, 1000);
		
	}
	
	
	/**
	 * For example, 3725 seconds is shown as 01:02:05.
	 */
	final void updateTimeDisplay(){
		
		TimeFormatter timeFormatter=new TimeFormatter(seconds);
		
		TextView tiempo=(TextView)findViewById(R.id.tiempo);
		tiempo.setText(timeFormatter.format());
		
	}
	
	
	final void pauseTracking(){
		
		this.paused=true;
		
	}
	
	
	final void resumeTracking(){
		
		this.paused=false;
		
	}
	
	/**
	 * The checked entry is "vistas" minus 1. Choosing entry i stores i+1, which initMap reads on
	 * the next resume.
	 */
	private Dialog createMapTypeDialog(){
		
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		
		final String types[]={getResources().getString(R.string.normal),
							  getResources().getString(R.string.satelite),
							  getResources().getString(R.string.terreno),
							  getResources().getString(R.string.hibrido)};
		
		builder.setTitle(getResources().getString(R.string.seleccionartipodemapa));
		builder.setSingleChoiceItems(types, Integer.valueOf(preferences.getString("vistas", "1"))-1, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		    	  dialog.cancel();
				  
				  // map types: 1 normal, 2 satellite, 3 terrain, 4 hybrid
				  if(types[item].equals(getResources().getString(R.string.normal)))
					  map.setMapType(1);
				  
				  else if(types[item].equals(getResources().getString(R.string.satelite)))
					  map.setMapType(2);
				  
				  else if(types[item].equals(getResources().getString(R.string.terreno)))
					  map.setMapType(3);
				  
				  else if(types[item].equals(getResources().getString(R.string.hibrido)))
					  map.setMapType(4);
				  
		          Editor edit=preferences.edit();
		          edit.putString("vistas", String.valueOf(item+1));
		          edit.commit();
		          
		    }
		});
		
		return builder.create();
        
	}
	
	/**
	 * Accept stops tracking, which deletes the save file, and then kills the process; Cancel only
	 * closes the dialog.
	 */
	private Dialog createExitDialog(){
		
		AlertDialog.Builder builder=new AlertDialog.Builder(this);

		builder.setTitle(getResources().getString(R.string.confirmacion));
		builder.setMessage(getResources().getString(R.string.deseasalir));

		builder.setPositiveButton(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener(){
			
			public void onClick(DialogInterface dialog, int item){
		    	  
				dialog.cancel();
				
			    if(map!=null){
			      
			      stopTracking();
			    
			    }
				   
			    Process.killProcess(Process.myPid()); 
			    
			}
		
		});
		
		builder.setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener(){
			  public void onClick(DialogInterface dialog, int item){
				  dialog.cancel();
			  }
		});
		
		return builder.create();
        
	}
	
	
	/**
	 * Stops the timer and all location and status listening, then deletes the save file even when
	 * map is null.
	 */
	final void stopTracking(){
		
		if(map!=null){
		
			if(timer!=null){
				timer.cancel();
				timer.purge();
				timer=null;
			}
		
			locationManager.removeUpdates(this);
			gpsLocationManager.removeUpdates(this);
		
			locationManager.removeGpsStatusListener(this);
			gpsLocationManager.removeGpsStatusListener(this);
		
		}
	
		deleteSavedFile();
		
	}
	
	/**
	 * The listener also fires when onResume calls setChecked(true), which restores the pause after
	 * recreation.
	 */
	private void setupPauseButton(){
		
		pauseButton.setOnCheckedChangeListener(new OnCheckedChangeListener(){
				
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						
				if(isChecked) pauseTracking();
						
				else resumeTracking();
						
			}
						
		});
				
	}
	
	/**
	 * Success and failure are only logged.
	 */
	private void deleteSavedFile(){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			
			File file=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/doblarun.sav");
			boolean deleted = file.delete();
			
			if(deleted) Log.i("Ficheros", "El fichero ha sido borrado satisfactoriamente");
			else Log.e("Ficheros", "Error al eliminar fichero de tarjeta SD");
			
		}
	}
	
	public void showMessageDialog(Context context, String mensaje){
		  
		  AlertDialog.Builder builder=new AlertDialog.Builder(context);
		  builder.setMessage(mensaje);
		  builder.setCancelable(true);
		  builder.setPositiveButton(getResources().getString(R.string.aceptar), null);
		  
		  AlertDialog alert=builder.create();
		  alert.show();
		  
	}
	
	/**
	 * The map calls activate and deactivate when it attaches to and detaches from this location
	 * source.
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener myLocationListener){ this.myLocationListener=myLocationListener; }
	
	/**
	 * Does the same teardown as stopTracking but keeps the save file, then opens Final and
	 * finishes this activity.
	 */
	public void cambiarFinal(View view){
		
		if(map!=null){
			  
  			if(timer!=null){
  				timer.cancel();
  				timer.purge();
  				timer=null;
  			}
  				
  			locationManager.removeUpdates(this);
  			gpsLocationManager.removeUpdates(this);
  				
  			locationManager.removeGpsStatusListener(this);
  			gpsLocationManager.removeGpsStatusListener(this);

		}
		
		Intent finalViewIntent=new Intent(this, Final.class);
		startActivity(finalViewIntent);
		
		finish();
	    
	}
	
	@Override
	public void deactivate(){ this.myLocationListener=null; }
	
	public void lanzarAcercaDe(View view){
		
		Intent explicativoIntent=new Intent(Principal.this, AcercaDe.class);
    	startActivity(explicativoIntent);
		
	}
	
	/**
	 * API 15 and above uses a selector for music apps, older versions use the music player action,
	 * and if that throws it tries a bare ACTION_VIEW whose failure is ignored.
	 */
	@SuppressLint({ "NewApi", "InlinedApi" })
	public void lanzarMusica(View view) {
		
		try{
			
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
				
	      		Intent musicIntent=new Intent(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN,
              		Intent.CATEGORY_APP_MUSIC));

	      		musicIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	      		startActivity(musicIntent);
	      	}
			
			else startActivity(new Intent("android.intent.action.MUSIC_PLAYER"));
	      			
		}catch(Exception ex){
			
			try{
				startActivity(new Intent(Intent.ACTION_VIEW));
			}catch(ActivityNotFoundException notFound){
			}
		}
		
	}
	
	public void lanzarPreferencias(View view){
		
		Intent preferencesIntent=new Intent(Principal.this, Preferencias.class);
		startActivity(preferencesIntent);

	}

	/**
	 * Opens the dialog only when Play services report success (0) and the map exists.
	 */
	public void lanzarVistasMapa(View view){
		
		if((GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext())==0)&&(map!=null))
				createMapTypeDialog().show();

	}
	
	 @Override
	 public void onBackPressed(){
		 
		 createExitDialog().show();
		 
	 }
	
	
	/**
	 * Only sets up the layout and checks Play services; the map and tracking start in onResume.
	 * The 10 is the request code for the error dialog.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_principal);

		pauseButton=(ToggleButton)findViewById(R.id.botonPausar);
		        
		int errorGooglePlay=GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());  
		
		if(errorGooglePlay!=0){
		 			      
		    Dialog dialog=GooglePlayServicesUtil.getErrorDialog(errorGooglePlay, this, 10);
		    
		    if(dialog!=null) dialog.show();
		    else this.showMessageDialog(this, getResources().getString(R.string.errorgoogleplayservice));
			    
		}
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		getMenuInflater().inflate(R.menu.menu_principal, menu);
		return true;
	}
	
	/**
	 * locationManager can still be null if Play services were missing and startLocationUpdates
	 * never ran.
	 */
	@Override
	public void onDestroy(){
		
		if(timer!=null){
			timer.cancel();
			timer.purge();
			timer=null;
		}
		
		if(locationManager!=null){
			locationManager.removeUpdates(this);
			gpsLocationManager.removeUpdates(this);
			locationManager.removeGpsStatusListener(this);
			gpsLocationManager.removeGpsStatusListener(this);
		}
		
		super.onDestroy();
	}
	
	/**
	 * A satellite event with a saved location counts as fixed only if a location came within the
	 * last 10 s. For example, 12000 ms since the last one gives false, and the tick starts
	 * blinking again.
	 */
	@Override
	public void onGpsStatusChanged(int event){
		
	    gpsStatus=gpsLocationManager.getGpsStatus(gpsStatus);
	    int satelliteCount=0;
	        
	    switch(event){
	        
	        case GpsStatus.GPS_EVENT_FIRST_FIX:
	            
	        	gpsFixed=true;
	        	break;

	        case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
	            
	            if(lastLocation!=null)
	                gpsFixed=SystemClock.elapsedRealtime()-lastFixTime<10000;

	            for(GpsSatellite sat : gpsStatus.getSatellites()) 
	            	satelliteCount++;

	            this.satelliteCount=satelliteCount;
	            this.updateGpsStatusText(gpsFixed, satelliteCount);
	            
	            break;
	            
	        default:
	        	break;
	            
	     }
		
	}
    
    
	/**
	 * The first location only moves the camera to it at zoom 19 and sets centered. Later ones are
	 * recorded when not paused and moving at 1 m/s or more; otherwise the speed shown is reset to
	 * 0.
	 */
	@Override
	public void onLocationChanged(Location location){
		
        if(location!=null){
        	
        	if(myLocationListener!=null) myLocationListener.onLocationChanged(location); 
        	
        	lastFixTime=SystemClock.elapsedRealtime();
        	
        	if(centered) {
        		
        		if(!paused && location.getSpeed()>=1.0){
        			
        			onNewLocation(location);
        			
        		}
        		
        		else resetSpeedDisplay();
        		
        		if(tracking && map!=null)
        			map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        		
        	}
        		
        	else{
        			
        			if(map!=null) map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()),19));
        			
        			centered=true;
        		
        	}
        		
        }
        
	}
	
	/**
	 * The tracking item swaps its icon and title so they show the action that the next tap will
	 * take.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		
		switch(item.getItemId()){
		
			case R.id.config:
				lanzarPreferencias(null);
				break;
				
			case R.id.vistasMapa:
				lanzarVistasMapa(null);
				break;
				
			case R.id.seguimiento:
				
				if(tracking){
					
					item.setIcon(android.R.drawable.ic_menu_myplaces);
					item.setTitle(getResources().getString(R.string.seguimiento));
					tracking=false;
					
				}else{
					
					item.setIcon(android.R.drawable.ic_menu_set_as);
					item.setTitle(getResources().getString(R.string.noseguimiento));
					tracking=true;
					
				}
				
				break;
				
			case R.id.musica:
				lanzarMusica(null);
				break;
				
			case R.id.acercaDe:
				lanzarAcercaDe(null);
				break;
				
			default:
				break;
				
		}
		
		return true;
		
	}
	
	@Override
	public void onProviderDisabled(String provider){
		
	}
	
	@Override
	public void onProviderEnabled(String provider){
		
	}
	
	
	/**
	 * Restores the flags saved in onSaveInstanceState.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);
		
		tracking=savedInstanceState.getBoolean("seguimiento");
		paused=savedInstanceState.getBoolean("pausa");
		
	}
	
	/**
	 * initMap has to come before reloadRoute, and showRoute has to be read before it, because
	 * readSavedRoute checks both. Screen-on and orientation come from "pantalla" and
	 * "orientacion". Without Play services none of the tracking starts.
	 */
	@Override
	public void onResume(){
		super.onResume();
		
		preferences=PreferenceManager.getDefaultSharedPreferences(this);
		
		if(preferences.getBoolean("pantalla", false)==true)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		if(preferences.getBoolean("orientacion", false)==false)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		int errorGooglePlay=GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
        
        if(errorGooglePlay==0){
        
        	initMap();
        	
        	showRoute=preferences.getBoolean("ruta", false);
            
            reloadRoute();
        	
			startLocationUpdates();
		
			if(timer==null)	startTimer(); 

			updateTimeDisplay();
			if(paused) ((ToggleButton)findViewById(R.id.botonPausar)).setChecked(true);
            
        }
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState){
		super.onSaveInstanceState(savedInstanceState);
		
		savedInstanceState.putBoolean("seguimiento", tracking);
		savedInstanceState.putBoolean("pausa",paused);
		
	}
	
	@Override
	public void onPause(){
		super.onPause();
		
		
	}
	
	@Override
	public void onStatusChanged(String provider,int status,Bundle extras){
		
	}
	
}
