// Stand-in for the Facebook Android SDK (com.facebook.widget); not the real library.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;

/**
 * Facebook's web dialog stand-in. Facebook cannot be reached, so showing it posts nothing: the
 * listener is told at once that it failed.
 */
public class WebDialog {
	private final OnCompleteListener listener;

	private WebDialog(OnCompleteListener listener) {
		this.listener = listener;
	}

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class FeedDialogBuilder {
		private OnCompleteListener listener;

		/**
		 * The context, session and parameters are dropped, while the SDK's builder puts the
		 * parameters into the feed dialog it loads.
		 */
		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(listener);
		}
	}

	public void show() {
		if (listener != null) {
			listener.onComplete(new Bundle(), new FacebookException("not shared"));
		}
	}
}
