/*
 * Negative button of the exit dialog: it only closes the dialog and leaves the activity as it is.
 */
package com.lansatec.doblarun;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnClickListener {
	final Final act;
	
	ExitCancelListener(Final a){ act=a; }
	  
	@Override
	public void onClick(DialogInterface dialog, int item){
		dialog.cancel();
	}  
	  
}
