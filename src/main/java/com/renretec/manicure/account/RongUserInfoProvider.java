/*
 * Answers the Rong IM SDK's user-info lookups from the local user table, with the avatar URL built
 * at 200x200. An empty id yields null. An id missing from the table yields a placeholder with an
 * empty name and image. A GetUserInfoTask is then posted to fetch that profile, so a later lookup
 * can find it.
 */
package com.renretec.manicure.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renretec.manicure.image.ImageLoader;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

class RongUserInfoProvider implements RongIM.GetUserInfoProvider {
	final RongYunManager manager;
	private final Context context;

	RongUserInfoProvider(RongYunManager manager, Context context) {
		this.manager = manager;
		this.context = context;
	}

	@Override
	public RongIMClient.UserInfo getUserInfo(String userId) {
		Log.d("RongYunManager", "---------getUserInfo----------:" + userId);

		if (TextUtils.isEmpty(userId)) {
			return null;
		} else {
			RongUser ru = RongYunUserDao.getInstance(context).queryUser(userId);
			if (ru != null) {
				return new RongIMClient.UserInfo(userId, ru.userName, ImageLoader.getInstance(context).buildUrl(ru.userImage, 200, 200));
			} else {
				RongIMClient.UserInfo info = new RongIMClient.UserInfo(userId, "", "");
				manager.handler.post(new GetUserInfoTask(this, context, userId));
				return info;
			}
		}
	}
}
