/*
 * Supplies the Rong IM SDK's friend list by returning RongYunManager.friends, the list
 * LoadFriendsTask last built.
 */
package com.renretec.manicure.account;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.List;

class RongFriendsProvider implements RongIM.GetFriendsProvider {
	final RongYunManager manager;

	RongFriendsProvider(RongYunManager manager) {
		this.manager = manager;
	}

	@Override
	public List<RongIMClient.UserInfo> getFriends() {
		return manager.friends;
	}

}
