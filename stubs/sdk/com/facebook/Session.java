// Stand-in for the Facebook Android SDK (com.facebook); not the real library.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.Date;

/**
 * Facebook session stand-in. Facebook cannot be reached, so no sign-in is ever authorised: no
 * cached session is restored, a new session stays CREATED, and opening one fails
 * (CLOSED_LOGIN_FAILED, told to the callback with a FacebookException).
 */
public class Session {
	private static Session activeSession;

	private SessionState state = SessionState.CREATED;

	public Session(Context context) {
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public static synchronized Session getActiveSession() {
		return activeSession;
	}

	public static synchronized void setActiveSession(Session session) {
		activeSession = session;
	}

	/** Nothing was ever authorised, so there is no session to restore. */
	public static Session restoreSession(Context context, Object tokenCachingStrategy,
			StatusCallback callback, Bundle bundle) {
		return null;
	}

	/**
	 * The callback runs before openForRead returns, while the SDK first shows the login and
	 * reports the new state later.
	 */
	public void openForRead(OpenRequest request) {
		state = SessionState.CLOSED_LOGIN_FAILED;
		if (request.callback != null) {
			request.callback.call(this, state, new FacebookException("not authorised"));
		}
	}

	/** Nothing was started for a result, so there is nothing to take. */
	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, android.content.Intent data) {
		return false;
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED_LOGIN_FAILED;
	}

	/** No token: the session is never opened. */
	public String getAccessToken() {
		return null;
	}

	public Date getExpirationDate() {
		return new Date(0);
	}
}
