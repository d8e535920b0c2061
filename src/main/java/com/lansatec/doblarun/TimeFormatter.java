package com.lansatec.doblarun;

public class TimeFormatter {
	
	private int hours,minutes,seconds;
		
	private String formatted;
		
	TimeFormatter(int secs){
			
		hours=(int)Math.floor(secs/3600);
		minutes=(int)Math.floor((secs%3600)/60);
		seconds=secs%60;
			
		String hoursS=(hours<10) ? '0'+String.valueOf(hours) : String.valueOf(hours);
		String minutesS=(minutes<10) ? '0'+String.valueOf(minutes) : String.valueOf(minutes);
		String secondsS=(seconds<10) ? '0'+String.valueOf(seconds) : String.valueOf(seconds);

		formatted=String.valueOf(hoursS)+":"+String.valueOf(minutesS)+":"+String.valueOf(secondsS);
			
	}
		
	public String format(){ 
		
		return formatted; 
			
	}
}
