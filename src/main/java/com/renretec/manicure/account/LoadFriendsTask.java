package com.renretec.manicure.account;

import android.content.Context;

import io.rong.imlib.RongIMClient;

import java.util.List;

class LoadFriendsTask implements Runnable {
	final RongYunManager manager;
	private final Context context;

	LoadFriendsTask(RongYunManager manager, Context context) {
		this.manager = manager;
		this.context = context;
	}

	@Override
	public void run() {
		List<RongUser> ru = RongYunUserDao.getInstance(context).queryAllUsers();
		// An empty or failed query keeps the previous list; otherwise it is cleared and refilled
		// in cursor order, with userImage passed as stored.
		if (ru == null || ru.size() == 0) {
			return;
		}
		manager.friends.clear();
		for (RongUser user : ru) {
			manager.friends.add(new RongIMClient.UserInfo(user.userId, user.userName, user.userImage));
		}
	}
}
