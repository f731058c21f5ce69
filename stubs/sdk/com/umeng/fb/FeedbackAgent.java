// Stand-in for the umeng feedback SDK (com.umeng.fb); not the real library.
package com.umeng.fb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Feedback stand-in: opening shows the plain feedback screen (ConversationActivity), which sends
 * the text to the backend stand-in. There are no replies to fetch, so syncing does nothing.
 */
public class FeedbackAgent {
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void sync() {
	}

	public void startFeedbackActivity() {
		Intent intent = new Intent(context, ConversationActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
