// Stand-in for the Facebook SDK's Facebook session. No sign-in service is reached: authorize
// opens the session and calls the listener with no values, and dialog calls the listener with the
// bundle it is given.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Facebook {

	private final String appId;

	private boolean sessionValid=false;

	public Facebook(String appId){
		this.appId=appId;
	}

	public boolean isSessionValid(){ return sessionValid; }

	public void authorize(Activity activity, String[] permissions, DialogListener listener){
		sessionValid=true;
		listener.onComplete(new Bundle());
	}

	/** Nothing is pending here: authorize has already answered. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data){
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener){
		listener.onComplete(parameters);
	}

	/** What a dialog ends in: cancelled, done with values, or failed with a FacebookError or a DialogError. */
	public interface DialogListener {

		void onCancel();

		void onComplete(Bundle values);

		void onFacebookError(FacebookError error);

		void onError(DialogError error);

	}

}
