// Stand-in for the Facebook Android SDK (com.facebook); not the real library.
package com.facebook;

/**
 * Only four of the SDK's states; it also has OPENING, OPENED_TOKEN_UPDATED and CLOSED, which
 * nothing here can reach.
 */
public enum SessionState {
	CREATED,
	CREATED_TOKEN_LOADED,
	OPENED,
	CLOSED_LOGIN_FAILED
}
