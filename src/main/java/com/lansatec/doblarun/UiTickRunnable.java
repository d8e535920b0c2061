/*
 * Does the once-a-second work on the UI thread: it advances and shows the elapsed time of the
 * Principal reached through the tick task, and blinks the GPS text while there is no fix.
 */
package com.lansatec.doblarun;

class UiTickRunnable implements Runnable {
	
	final PeriodicTickTask task;
	UiTickRunnable(PeriodicTickTask task){ 
		this.task=task; 
	}
	
	@Override
	public void run(){
		
		// Time counts only after the first location has centered the map and while not paused.
		if(!task.principal.paused && task.principal.centered){
			
			task.principal.seconds++;
			task.principal.updateTimeDisplay();
	       
		}
		
		// Each call flips the blink state, so a lost fix alternates the colours once per second.
		if(!task.principal.gpsFixed)
			task.principal.blinkGpsText(task.principal.gpsFixed);
		
	}

}
