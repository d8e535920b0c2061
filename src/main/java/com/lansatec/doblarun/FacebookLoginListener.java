/*
 * Handles the Facebook login dialog: success shows a toast and goes on to posting through Final,
 * either kind of error shows a login-error toast, and cancel does nothing.
 */
package com.lansatec.doblarun;

import android.os.Bundle;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

class FacebookLoginListener implements Facebook.DialogListener {
	final Final act;
	
	FacebookLoginListener(Final a){ act=a; }
	
	@Override
	public void onCancel(){
	}
	  
	@Override
	public void onComplete(Bundle values){
		Toast.makeText(act, act.getResources().getString(R.string.loginok), Toast.LENGTH_SHORT).show();
		// Posting is started only after login has completed.
		act.postToFacebook();
	}
	  
	@Override
	public void onFacebookError(FacebookError e){
		Toast.makeText(act, act.getResources().getString(R.string.loginerror), Toast.LENGTH_SHORT).show();
	}
	  
	@Override
	public void onError(DialogError e){
		Toast.makeText(act, act.getResources().getString(R.string.loginerror), Toast.LENGTH_SHORT).show();
	}
	
}
