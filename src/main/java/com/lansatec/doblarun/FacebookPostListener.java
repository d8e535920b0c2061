/*
 * Handles a Facebook post: completion shows a "sent" toast, and Facebook errors are still logged
 * through the parent class.
 */
package com.lansatec.doblarun;

import android.os.Bundle;
import android.widget.Toast;

public class FacebookPostListener extends FacebookLogListener {
	
	final Final act;
	
	public FacebookPostListener(Final a){
		super();
		act=a;
	}
	
	@Override
	public void onComplete(Bundle values){
		 Toast.makeText(act, act.getResources().getString(R.string.enviado), Toast.LENGTH_SHORT).show(); 
	}
	
}
