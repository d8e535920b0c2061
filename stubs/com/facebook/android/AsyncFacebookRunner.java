// Stand-in for the Facebook SDK's AsyncFacebookRunner: it only holds the session.
package com.facebook.android;

public class AsyncFacebookRunner {

	private final Facebook session;

	public AsyncFacebookRunner(Facebook session){
		this.session=session;
	}

}
