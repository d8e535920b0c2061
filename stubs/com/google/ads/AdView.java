// Stand-in for the ads SDK's AdView. No ad service is reached: it is a plain grey banner of the
// size asked for, that keeps the request it is asked to load until it is torn down.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	private AdRequest request=null;

	public AdView(Activity activity, AdSize size, String adUnitId){
		super(activity);
		setMinimumHeight((int)(size.height*activity.getResources().getDisplayMetrics().density));
		setBackgroundColor(0xFF9E9E9E);
	}

	public void loadAd(AdRequest request){ this.request=request; }

	public void destroy(){ request=null; }

}
