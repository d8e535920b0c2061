/*
 * Turns a number of seconds into hours:minutes:seconds text with each part padded to two digits;
 * the text is built once in the constructor.
 */
package com.lansatec.doblarun;

public class TimeFormatter {
	
	private int hours,minutes,seconds;
		
	private String formatted;
		
	/**
	 * For 3725 seconds: hours 3725/3600=1, minutes 125/60=2, seconds 3725%60=5, giving "01:02:05".
	 */
	TimeFormatter(int secs){
			
		hours=secs/3600;
		minutes=(secs%3600)/60;
		seconds=secs%60;
			
		// The char '0' joined to a String is string concatenation. Hours of 100 or more print all
		// their digits.
		String hoursS=(hours<10) ? '0'+String.valueOf(hours) : String.valueOf(hours);
		String minutesS=(minutes<10) ? '0'+String.valueOf(minutes) : String.valueOf(minutes);
		String secondsS=(seconds<10) ? '0'+String.valueOf(seconds) : String.valueOf(seconds);

		formatted=hoursS+":"+minutesS+":"+secondsS;
			
	}
		
	public String format(){ 
		
		return formatted; 
			
	}
}
