/*
 * The Timer task behind Principal's one-second tick; each run posts a UiTickRunnable to the UI
 * thread.
 */
package com.lansatec.doblarun;

import java.util.TimerTask;

class PeriodicTickTask extends TimerTask {
	
	final Principal principal;
	PeriodicTickTask(Principal pr){ 
		
		super();
		principal=pr;
		
	}
	
	@Override
	public void run(){
		
		// run() is called on the Timer's thread, so the views are only touched through the posted
		// runnable.
		principal.runOnUiThread(new UiTickRunnable(this));
		
	}

}
