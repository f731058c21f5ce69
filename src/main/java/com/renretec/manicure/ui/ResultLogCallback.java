/*
 * Response listener that only logs: on success it writes the action, request code and response
 * body, and on failure the error text, both under MainActivity's TAG.
 */
package com.renretec.manicure.ui;

import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.util.Logger;

class ResultLogCallback implements HttpRequest.ResponseListener {
	
	ResultLogCallback(MainActivity activity) {
		this.activity = activity;
	}
	final MainActivity activity;
	
	@Override
	public void onSuccess(int action, int code, String response, String message, Object result) {
		Logger.info(activity.TAG, "status:" + action + ", requestCode:" + code + ", result:" + response);
	}

	@Override
	public void onFailure(int action, int code, String error) {
		Logger.info(activity.TAG, "status:" + action + ", requestCode:" + code + ", result:" + error);
	}
}
