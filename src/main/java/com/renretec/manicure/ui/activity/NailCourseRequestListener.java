/*
 * Reply handler for NailCourseDetailActivity requests. A success broadcasts index 14 to
 * EventDispatcher listeners and then calls loadLikes, so the shown likes come from a fresh load. A
 * failure only shows the network error toast.
 */
package com.renretec.manicure.ui.activity;

import android.content.Context;

import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.EventDispatcher;

class NailCourseRequestListener implements HttpRequest.ResponseListener {
    final NailCourseDetailActivity activity;

    NailCourseRequestListener(NailCourseDetailActivity activity) {
    	this.activity = activity;
	}

    @Override
    public void onSuccess(int status, int requestCode, String rawResult,
            String message, Object object) {
    	EventDispatcher.getInstance().notifyIndexChanged(14);
		activity.loadLikes();
    }

    @Override
    public void onFailure(int status, int requestCode, String rawResult) {
		ActivityLauncher.showToast((Context) activity, R.string.net_error);
    }
}
