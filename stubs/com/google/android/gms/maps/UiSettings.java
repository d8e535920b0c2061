// Stand-in for Google Maps' UiSettings: it keeps the two flags the app sets.
package com.google.android.gms.maps;

public class UiSettings {

	private boolean compassEnabled=false;

	private boolean myLocationButtonEnabled=false;

	public void setCompassEnabled(boolean enabled){ compassEnabled=enabled; }

	public void setMyLocationButtonEnabled(boolean enabled){ myLocationButtonEnabled=enabled; }

}
