/*
 * Facebook dialog callbacks in which only Facebook errors do anything: the message is logged and
 * the stack trace printed; other outcomes are ignored.
 */
package com.lansatec.doblarun;

import android.os.Bundle;
import android.util.Log;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

public class FacebookLogListener implements Facebook.DialogListener{
	@Override
	public void onCancel(){
		
	}
	
	@Override
	public void onComplete(Bundle values){
		
	}
	
	@Override
	public void onFacebookError(FacebookError e){
		Log.e("Facebook", e.getMessage());
		e.printStackTrace();
	}
	
	@Override
	public void onError(DialogError e){
		
	}

}
