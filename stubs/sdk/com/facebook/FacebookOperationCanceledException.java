// Stand-in for the Facebook Android SDK (com.facebook); not the real library.
package com.facebook;

/** The user cancelled; the stand-in never cancels (it fails instead). */
public class FacebookOperationCanceledException extends FacebookException {

	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
