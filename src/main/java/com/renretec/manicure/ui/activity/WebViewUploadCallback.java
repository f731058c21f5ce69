/*
 * Handles the end of an image upload started from the web page. It parses the response JSON and
 * passes its file id and meta id to the page's JavaScript callback under the names "file_id" and
 * "id", with the argument 1. It then logs the map and hides the loading indicator; reaching the
 * retry limit only hides the indicator.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.entity.ImgResponseEntity;
import com.renretec.manicure.image.ImageUploader;
import com.renretec.manicure.util.JavascriptCallBuilder;
import com.renretec.manicure.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class WebViewUploadCallback extends ImageUploader.UploadListener {

	final ShowNailWebViewActivity     activity;

	WebViewUploadCallback(ShowNailWebViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemUploaded(ArrayList<String> localPicList, String resultJson) {
		final ImgResponseEntity rm = new ImgResponseEntity(resultJson);

		//组装参数Map，fileId和id按照规定名称放在Map中
		Map<String, String> map = new HashMap<String, String>();
		map.put("file_id", rm.fileId);
		map.put("id", rm.metaId);

		// The call is built from the callback name the activity got from the page, so the page
		// receives the ids in its own handler.
		activity.webView.loadUrl(JavascriptCallBuilder.buildCall(activity.callbackUrl, 1, map));
		Logger.logMap(map);

		// Hiding the loading indicator comes after the page call, so the indicator stays visible
		// until the ids have been sent.
		activity.hideLoading();
	}

	@Override
	public void onRetryLimitReached() {
		activity.hideLoading();
	}

}
