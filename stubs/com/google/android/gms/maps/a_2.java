// Stand-in for Google Maps' CameraUpdate (obfuscated a_2): where the camera goes, and its zoom
// (NaN when the zoom stays as it is).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class a_2 {

	public final LatLng target;

	public final float zoom;

	a_2(LatLng target, float zoom){
		this.target=target;
		this.zoom=zoom;
	}

}
