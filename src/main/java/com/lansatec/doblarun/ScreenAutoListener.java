/*
 * When its button is clicked, stores false under the "pantalla" preference, so Principal stops
 * holding the screen on at its next resume, and closes the dialog.
 */
package com.lansatec.doblarun;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class ScreenAutoListener implements DialogInterface.OnClickListener {
	final Inicio act;
	  
	ScreenAutoListener(Inicio a){ act=a; }
	  
	@Override
	public void onClick(DialogInterface dialog, int item){
		
    	// The activity's preferences field is also replaced; commit writes the change before
    	// returning.
    	act.preferences=PreferenceManager.getDefaultSharedPreferences(act);
    	SharedPreferences.Editor edit=act.preferences.edit();
    	edit.putBoolean("pantalla", false);
    	edit.commit();
    	
		dialog.cancel();
	}
	  
}
