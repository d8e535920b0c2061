// Stand-in for Google Maps' GoogleMap (obfuscated c). It draws nothing: it keeps what it is given,
// the map type, the my-location flag, the polylines and the camera, and, as a real map does, hands
// its location source an h that takes each new position.
package com.google.android.gms.maps;

import android.location.Location;

import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class c {

	private int mapType=1;

	private boolean myLocationEnabled=false;

	private final UiSettings uiSettings=new UiSettings();

	private final List<PolylineOptions> polylines=new ArrayList<PolylineOptions>();

	private a_2 camera=null;

	private Location myLocation=null;

	/** Sets the map type: 1 normal, 2 satellite, 3 terrain, 4 hybrid. */
	public void a(int type){ mapType=type; }

	/** Shows or hides the my-location layer. */
	public void a(boolean enabled){ myLocationEnabled=enabled; }

	public UiSettings c(){ return uiSettings; }

	/** Takes a location source and activates it with a listener that keeps each position. */
	public void a(g source){
		source.a(new h(){
			@Override
			public void a(Location location){ myLocation=location; }
		});
	}

	public void a(PolylineOptions options){ polylines.add(options); }

	/** Clears everything drawn on the map. */
	public void b(){ polylines.clear(); }

	/** Animates the camera. */
	public void a(a_2 update){ camera=update; }

	/** Moves the camera. */
	public void b(a_2 update){ camera=update; }

	public int getMapType(){ return mapType; }

	public boolean isMyLocationEnabled(){ return myLocationEnabled; }

	public List<PolylineOptions> getPolylines(){ return polylines; }

	public a_2 getCamera(){ return camera; }

	public Location getMyLocation(){ return myLocation; }

}
