// Stand-in for the Facebook Android SDK (com.facebook); not the real library.
package com.facebook;

/** SDK settings; the stand-in logs nothing, so logging behaviours change nothing. */
public class Settings {

	public static void addLoggingBehavior(LoggingBehavior behavior) {
	}
}
