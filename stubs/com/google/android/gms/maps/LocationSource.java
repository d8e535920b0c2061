// Stand-in for Google Maps' LocationSource: activate hands it the listener for new positions,
// deactivate takes it back.
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource {

	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener {

		void onLocationChanged(Location location);

	}

}
