/*
 * Follows the launch chain by hand. The splash activity is set up, and the main looper is run two
 * seconds ahead so its delayed start fires. The intent the splash started is then built into a
 * fully set-up activity, and that activity's visible texts are printed. Nothing is asserted, so
 * the printed output is what the run is for.
 */
package com.lansatec.doblarun;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in Robolectric, its host here: Splash, its two seconds, then the screen that
 * shows. Run it with: mvn -q test -Dtest=Arranque
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

	@Test
	@SuppressWarnings("unchecked")
	public void arrancar() throws Exception {
		// Set before the splash starts, so whichever screen follows finds external storage
		// mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity splash=Robolectric.setupActivity(Splash.class);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent siguiente=Shadows.shadowOf(splash).getNextStartedActivity();
		// The class named in the intent is loaded by reflection, so this works whichever screen
		// the splash chose. The cast cannot be checked, hence the suppression.
		Class<? extends Activity> clase=(Class<? extends Activity>)Class.forName(siguiente.getComponent().getClassName());
		// Building with the intent lets the new screen see what the splash put in it. setup runs
		// create, start, resume and visible.
		Activity actual=Robolectric.buildActivity(clase, siguiente).setup().get();
		System.out.println("Pantalla: "+clase.getSimpleName());
		imprimir(actual.getWindow().getDecorView());
	}

	/**
	 * Walks the view tree depth first and prints each visible TextView, buttons included since
	 * they extend it. Only each view's own visibility is checked, so the children of a hidden
	 * group are still visited.
	 */
	private static void imprimir(View view){
		if(view instanceof TextView && view.getVisibility()==View.VISIBLE)
			System.out.println("  "+((TextView)view).getText());
		if(view instanceof ViewGroup)
			for(int i=0; i<((ViewGroup)view).getChildCount(); i++) imprimir(((ViewGroup)view).getChildAt(i));
	}

}
