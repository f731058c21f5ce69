package com.renretec.manicure.account;

import android.content.Context;

import com.renretec.manicure.image.ImageLoader;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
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
		// An empty or failed query keeps the previous list; otherwise a new list, in cursor order,
		// replaces it, with userImage built into a 200x200 URL.
		if (ru == null || ru.size() == 0) {
			return;
		}
		List<RongIMClient.UserInfo> list = new ArrayList<RongIMClient.UserInfo>();
		for (RongUser user : ru) {
			list.add(new RongIMClient.UserInfo(user.userId, user.userName, ImageLoader.getInstance(context).buildUrl(user.userImage, 200, 200)));
		}
		manager.friends = list;
	}
}
