// Stand-in for the Facebook SDK's DialogListener (obfuscated e): done with values, cancelled, or
// failed with a b (FacebookError) or a g (DialogError).
package com.facebook.a;

import android.os.Bundle;

public interface e {

	void a();

	void a(Bundle values);

	void a(b error);

	void a(g error);

}
