// Stand-in for Play services' GooglePlayServicesUtil. Play services are not rebuilt:
// isGooglePlayServicesAvailable always answers 0, success, and there is no error dialog to give.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context){ return 0; }

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode){ return null; }

}
