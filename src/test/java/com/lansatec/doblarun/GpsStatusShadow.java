package com.lansatec.doblarun;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The host's part: Robolectric's LocationManager refuses GpsStatus listeners above API 30, while a
 * device lets an app that targets 30 use them. This shadow keeps them as such a device does and
 * sends them the GPS events that a test gives.
 */
@Implements(LocationManager.class)
public class GpsStatusShadow extends ShadowLocationManager {

	private final List<GpsStatus.Listener> gpsListeners=new CopyOnWriteArrayList<GpsStatus.Listener>();

	private GnssStatus gnssStatus=new GnssStatus.Builder().build();

	@Implementation
	protected boolean addGpsStatusListener(GpsStatus.Listener listener){
		gpsListeners.add(listener);
		return true;
	}

	@Implementation
	protected void removeGpsStatusListener(GpsStatus.Listener listener){
		gpsListeners.remove(listener);
	}

	@Implementation
	protected GpsStatus getGpsStatus(GpsStatus status){
		return GpsStatus.create(gnssStatus, 0);
	}

	/** Sends a GpsStatus event to every listener, with the satellites of the given status. */
	public void sendGpsEvent(int event, GnssStatus status){
		gnssStatus=status;
		for(GpsStatus.Listener listener : gpsListeners) listener.onGpsStatusChanged(event);
	}

	public List<GpsStatus.Listener> getGpsListeners(){ return gpsListeners; }

}
