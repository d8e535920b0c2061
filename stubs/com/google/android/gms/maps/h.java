// Stand-in for Google Maps' LocationSource.OnLocationChangedListener (obfuscated h).
package com.google.android.gms.maps;

import android.location.Location;

public interface h {

	void a(Location location);

}
