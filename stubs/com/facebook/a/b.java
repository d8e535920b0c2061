// Stand-in for the Facebook SDK's FacebookError (obfuscated b).
package com.facebook.a;

public class b extends RuntimeException {

	public b(String message){ super(message); }

}
