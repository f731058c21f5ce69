/*
 * Stores a profile fetched by RongYunManager.loadUserInfo in the local user table under the
 * prefixed id it was created with, so later getUserInfo calls find it. Null data is ignored.
 */
package com.renretec.manicure.account;

import android.content.Context;

import com.renretec.manicure.entity.UserInfoEntity;
import com.renretec.manicure.image.DataRequestUtils;

class UserInfoCallback implements DataRequestUtils.HomeInfoCallback {
	final RongYunManager manager;
	private final Context context;
	private final String userId;

	UserInfoCallback(RongYunManager manager, Context context, String userId) {
		this.manager = manager;
		this.context = context;
		this.userId = userId;
	}

	@Override
	public void onHomeInfo(UserInfoEntity data) {
		if (data != null) {
			RongYunUserDao.getInstance(context).saveUser(userId, data.userNick, data.userImage);
		}
	}
}
