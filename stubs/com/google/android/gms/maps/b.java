// Stand-in for Google Maps' CameraUpdateFactory (obfuscated b).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class b {

	public static a_2 a(LatLng target){ return new a_2(target, Float.NaN); }

	public static a_2 a(LatLng target, float zoom){ return new a_2(target, zoom); }

}
