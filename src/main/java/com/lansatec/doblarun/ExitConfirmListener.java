/*
 * Positive button of the exit dialog: it closes the dialog, lets Final delete its files and
 * destroy its ad view, then kills the app's own process.
 */
package com.lansatec.doblarun;

import android.content.DialogInterface;
import android.os.Process;

class ExitConfirmListener implements DialogInterface.OnClickListener {
	final Final act;
	
	ExitConfirmListener(Final a){ act=a; }
	  
	@Override
	public void onClick(DialogInterface dialog, int item){
		dialog.cancel();
      
		act.clearFiles();
      
		act.adView.destroy();
		
		// Nothing after this runs, so all cleanup has to come before it.
		Process.killProcess(Process.myPid()); 
      
	}

}
