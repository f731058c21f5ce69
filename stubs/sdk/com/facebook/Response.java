// Stand-in for the Facebook Android SDK (com.facebook); not the real library.
package com.facebook;

/** The answer to a Graph request; the stand-in's requests all fail. */
public class Response {

	/**
	 * Carries no error, while the SDK's Response gives the reason for a failure through getError.
	 */
	Response() {
	}
}
