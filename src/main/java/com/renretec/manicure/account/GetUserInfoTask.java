/*
 * Runnable that RongUserInfoProvider posts for a user id missing from the local table; it asks
 * RongYunManager to fetch that profile.
 */
package com.renretec.manicure.account;

import android.content.Context;

class GetUserInfoTask implements Runnable {
	final RongUserInfoProvider provider;
	private final Context context;
	private final String userId;

	GetUserInfoTask(RongUserInfoProvider provider, Context context, String userId) {
		this.provider = provider;
		this.context = context;
		this.userId = userId;
	}

	@Override
	public void run() {
		provider.manager.loadUserInfo(context, userId);
	}
}
