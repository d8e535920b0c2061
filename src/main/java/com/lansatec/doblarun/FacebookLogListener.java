package com.lansatec.doblarun;

import android.os.Bundle;
import android.util.Log;

public class FacebookLogListener implements com.facebook.a.e{
	@Override
	public void a(){
		
	}
	
	@Override
	public void a(Bundle values){
		
	}
	
	@Override
	public void a(com.facebook.a.b e){
		Log.e("Facebook", e.getMessage());
		e.printStackTrace();
	}
	
	@Override
	public void a(com.facebook.a.g e){
		
	}

}
