/*
 * Shows a portrait splash layout without a title bar for a fixed delay, then starts Inicio and
 * finishes itself.
 */
package com.lansatec.doblarun;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

public class Splash extends Activity {

	/**
	 * Delay in milliseconds.
	 */
	private final int splashDelay=2000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		 
		setContentView(R.layout.activity_splash);
		  
		// The Handler is made on the main thread, so the runnable runs there once, after the
		// delay.
		new Handler().postDelayed(new Runnable(){
			public void run(){
			
				Intent i=new Intent(Splash.this, Inicio.class);
				startActivity(i);
				
				// Finishing the splash means going back from Inicio does not return to it.
				finish();
					
			}
		
		}, splashDelay);
			  
	}

}
