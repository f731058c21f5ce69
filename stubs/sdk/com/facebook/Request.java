// Stand-in for the Facebook Android SDK (com.facebook); not the real library.
package com.facebook;

import com.facebook.model.GraphUser;

/** A Graph request. Facebook cannot be reached: it answers at once with no user. */
public class Request {
	private final GraphUserCallback callback;

	private Request(GraphUserCallback callback) {
		this.callback = callback;
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(callback);
	}

	/**
	 * Calls back before returning and returns nothing, while the SDK's executeAsync returns a
	 * RequestAsyncTask and calls back later.
	 */
	public void executeAsync() {
		if (callback != null) {
			callback.onCompleted(null, new Response());
		}
	}
}
