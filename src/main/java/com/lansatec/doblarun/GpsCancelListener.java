/*
 * Cancel button of the GPS dialog; it only closes the dialog.
 */
package com.lansatec.doblarun;

import android.content.DialogInterface;

class GpsCancelListener implements DialogInterface.OnClickListener {
	final Inicio act;
	  
	GpsCancelListener(Inicio a){ act=a; }
	  
	@Override
	public void onClick(DialogInterface dialog, int item){
		dialog.cancel();
	}
	  
}
