// Stand-in for the umeng feedback SDK (com.umeng.fb); not the real library.
package com.umeng.fb;

import android.content.Context;

/** Feedback stand-in: there is no feedback service, so syncing and opening do nothing. */
public class FeedbackAgent {

	public FeedbackAgent(Context context) {
	}

	public void sync() {
	}

	public void startFeedbackActivity() {
	}
}
