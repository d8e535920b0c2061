// Stand-in for the Facebook SDK's DialogError (obfuscated g).
package com.facebook.a;

public class g extends Throwable {

	public g(String message){ super(message); }

}
