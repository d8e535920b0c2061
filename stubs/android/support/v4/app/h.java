// Stand-in for the support library's FragmentActivity, under the obfuscated name the app uses.
// It rests on the framework's own fragments, so a <fragment> tag in a layout is found by e().a(id).
package android.support.v4.app;

import android.app.Activity;
import android.app.Fragment;

public class h extends Activity {

	public final Fragments e(){
		return new Fragments();
	}

	/** Stand-in for the support FragmentManager: a(id) finds a fragment by its id. */
	public final class Fragments {

		public Fragment a(int id){
			return getFragmentManager().findFragmentById(id);
		}

	}

}
