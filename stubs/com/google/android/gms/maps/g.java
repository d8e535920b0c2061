// Stand-in for Google Maps' LocationSource (obfuscated g): a(h) activates it, f() deactivates it.
package com.google.android.gms.maps;

public interface g {

	void a(h listener);

	void f();

}
