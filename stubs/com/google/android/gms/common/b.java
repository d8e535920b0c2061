// Stand-in for Play services' GooglePlayServicesUtil (obfuscated b). Play services are not rebuilt:
// a(context) always answers 0, success, and there is no error dialog of its own to give.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class b {

	public static int a(Context context){ return 0; }

	public static Dialog a(int errorCode, Activity activity, int requestCode){ return null; }

}
