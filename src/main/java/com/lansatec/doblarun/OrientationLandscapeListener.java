/*
 * When its button is clicked, stores true under "orientacion", which Principal applies as
 * landscape at its next resume, and closes the dialog.
 */
package com.lansatec.doblarun;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class OrientationLandscapeListener implements DialogInterface.OnClickListener {
	final Inicio act;
	  
	OrientationLandscapeListener(Inicio a){ act=a; }
	  
	@Override
	public void onClick(DialogInterface dialog, int item){
		
    	// The activity's preferences field is also replaced; commit writes the change before
    	// returning.
    	act.preferences=PreferenceManager.getDefaultSharedPreferences(act);
    	SharedPreferences.Editor edit=act.preferences.edit();
    	edit.putBoolean("orientacion", true);
    	edit.commit();
		
		dialog.cancel();
	}
	  
}
