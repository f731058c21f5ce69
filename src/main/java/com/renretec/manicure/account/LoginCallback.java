/*
 * Handles the reply to RongYunManager.requestUserToken. The body is parsed into a BaseEntity, and
 * only when its code is 1 and its content is non-empty is that content passed to
 * RongYunManager.connect as the IM token. Failures are logged and not retried.
 */
package com.renretec.manicure.account;

import android.text.TextUtils;

import com.renretec.manicure.entity.BaseEntity;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.util.EntityFactory;
import com.renretec.manicure.util.Logger;

class LoginCallback implements HttpRequest.ResponseListener {
	final RongYunManager manager;

	LoginCallback(RongYunManager manager) {
		this.manager = manager;
	}

	@Override
	public void onSuccess(int type, int method, String result, String url, Object param) {
		Logger.info("RongYunManager", "status:" + type + ", requestCode:" + method + ", result:" + result);
		BaseEntity baseEntity = EntityFactory.createEntity(result, 0);
		if (baseEntity.code == 1 && !TextUtils.isEmpty(baseEntity.jsonContent)) {
			manager.connect(baseEntity.jsonContent);
		}
	}

	@Override
	public void onFailure(int statusCode, int method, String message) {
		Logger.info("RongYunManager", "status:" + statusCode + ", requestCode:" + method + ", result:" + message);
	}
}
