// Stand-in for the Facebook Android SDK (com.facebook); not the real library.
package com.facebook;

/**
 * Only one value; the SDK's enum has others, such as REQUESTS.
 */
public enum LoggingBehavior {
	INCLUDE_ACCESS_TOKENS
}
