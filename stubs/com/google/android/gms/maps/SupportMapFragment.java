// Stand-in for Google Maps' SupportMapFragment: it shows a plain green area in place of the map
// and hands out the map stand-in through getMap().
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map=new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View view=new View(inflater.getContext());
		view.setBackgroundColor(0xFF2E7D32);
		return view;
	}

	public GoogleMap getMap(){
		return map;
	}

}
