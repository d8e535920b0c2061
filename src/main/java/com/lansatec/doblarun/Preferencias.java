package com.lansatec.doblarun;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Clase que define las preferencias del usuario. Se limita a cargar el XML con
 * las opciones elegibles.
 * 
 */
public class Preferencias extends PreferenceActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        // Loads the preference screen from res/xml. Final reads the keys "unidades", "pantalla"
        // and "orientacion".
        addPreferencesFromResource(R.xml.activity_preferencias);
        
    }
	
}
