/*
 * Passes the chosen share option to Final: the facebook text starts a Facebook login and the
 * "otros" text starts a plain text share.
 */
package com.lansatec.doblarun;

import android.content.DialogInterface;

class ShareOptionsListener implements DialogInterface.OnClickListener {
	final Final act;
	
	private final String[] options;
	
	ShareOptionsListener(Final a, String[] options){
		act=a;
		this.options=options;
	}
		
	
	@Override
	public void onClick(DialogInterface dialog, int item){
		
		// Matches on the option's text, not its position, so options must hold these exact
		// resource strings; any other entry does nothing, and the dialog is not closed here.
		if(options[item].equals(act.getResources().getString(R.string.facebook)))
			act.loginFacebook();
		
		else if(options[item].equals(act.getResources().getString(R.string.otros)))
			act.shareText();
		  
	}
	
}
