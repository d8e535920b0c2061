// Stand-in for Google Maps' GoogleMap. It draws nothing: it keeps what it is given,
// the map type, the my-location flag, the polylines and the camera, and, as a real map does, hands
// its location source a listener that takes each new position.
package com.google.android.gms.maps;

import android.location.Location;

import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	private int mapType=1;

	private boolean myLocationEnabled=false;

	private final UiSettings uiSettings=new UiSettings();

	private final List<PolylineOptions> polylines=new ArrayList<PolylineOptions>();

	private CameraUpdate camera=null;

	private Location myLocation=null;

	/** Sets the map type: 1 normal, 2 satellite, 3 terrain, 4 hybrid. */
	public void setMapType(int type){ mapType=type; }

	/** Shows or hides the my-location layer. */
	public void setMyLocationEnabled(boolean enabled){ myLocationEnabled=enabled; }

	public UiSettings getUiSettings(){ return uiSettings; }

	/** Takes a location source and activates it with a listener that keeps each position. */
	public void setLocationSource(LocationSource source){
		source.activate(new LocationSource.OnLocationChangedListener(){
			@Override
			public void onLocationChanged(Location location){ myLocation=location; }
		});
	}

	public void addPolyline(PolylineOptions options){ polylines.add(options); }

	/** Clears everything drawn on the map. */
	public void clear(){ polylines.clear(); }

	/** Animates the camera. */
	public void animateCamera(CameraUpdate update){ camera=update; }

	/** Moves the camera. */
	public void moveCamera(CameraUpdate update){ camera=update; }

	public int getMapType(){ return mapType; }

	public boolean isMyLocationEnabled(){ return myLocationEnabled; }

	public List<PolylineOptions> getPolylines(){ return polylines; }

	public CameraUpdate getCamera(){ return camera; }

	public Location getMyLocation(){ return myLocation; }

}
