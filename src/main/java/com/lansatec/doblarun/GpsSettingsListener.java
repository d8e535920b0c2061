/*
 * Closes the GPS dialog and opens the system location settings, so the user can turn on a location
 * source.
 */
package com.lansatec.doblarun;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class GpsSettingsListener implements DialogInterface.OnClickListener {
	final Inicio act;
	  
	GpsSettingsListener(Inicio a){ act=a; }
	  
	@Override
	public void onClick(DialogInterface dialog, int item){
		dialog.cancel();
				  
        // Started from the Inicio activity's context.
        Intent intent=new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
         		 
		act.startActivity(intent);
	}
	  
}
