package com.lansatec.doblarun;

import android.os.Bundle;
import android.widget.Toast;

class FacebookLoginListener implements com.facebook.a.e {
	final Final act;
	
	FacebookLoginListener(Final a){ act=a; }
	
	@Override
	public void a(){
	}
	  
	@Override
	public void a(Bundle values){
		Toast.makeText(act, act.getResources().getString(R.string.loginok), Toast.LENGTH_SHORT).show();
		act.postToFacebook();
	}
	  
	@Override
	public void a(com.facebook.a.b e){
		Toast.makeText(act, act.getResources().getString(R.string.loginerror), Toast.LENGTH_SHORT).show();
	}
	  
	@Override
	public void a(com.facebook.a.g e){
		Toast.makeText(act, act.getResources().getString(R.string.loginerror), Toast.LENGTH_SHORT).show();
	}
	
}
