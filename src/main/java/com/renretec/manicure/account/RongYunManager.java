/*
 * Central entry point to the Rong IM SDK. init registers the user-info and friends providers and
 * starts a background friends load. requestUserToken posts to the server, and LoginCallback hands
 * the returned token to connect. startChat saves the peer into the local user table before opening
 * a private chat, then reloads friends so the friends provider sees the new peer. Peer ids carry a
 * one-letter role prefix, which is stripped again before profile requests to the server.
 */
package com.renretec.manicure.account;

import android.content.Context;
import android.os.Handler;

import com.renretec.manicure.entity.UserInfoEntity;
import com.renretec.manicure.image.DataRequestUtils;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.util.EventTracker;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 融云,SDK管理类
 */
public class RongYunManager {

	private static final String TAG = "RongYunManager";

	private static final String APP_KEY = "YOUR_RONGCLOUD_APP_KEY";

	public static final String SELLER_PREFIX = "s";
	public static final String BUYER_PREFIX = "b";

	private static RongYunManager instance;

	private RongYunManager() {
	}

	public static RongYunManager getInstance() {
		if (instance == null) {
			instance = new RongYunManager();
		}
		return instance;
	}

	/**
	 * Call before the SDK needs the providers. The friends load runs on its own thread, so
	 * getFriends returns the initial empty list until that load finishes.
	 */
	public void init(Context context) {
		RongIM.init(context);

		loadFriends(context);

		// 设置用户信息
		RongIM.setGetUserInfoProvider(new RongUserInfoProvider(this, context), false);

		// 设置好友列表
		RongIM.setGetFriendsProvider(new RongFriendsProvider(this));
	}

	public void requestUserToken(Context context) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_id", "2");

		HttpRequest.getInstance(context).setMethod("post").setUrl("https://mapp.shop.example/mapi/get_user_token").addParams(params)
				.setListener(new LoginCallback(this)).execute();
	}

	/**
	 * Any exception thrown by the SDK here is printed and ignored; the connection outcome arrives
	 * through RongConnectListener.
	 */
	public void connect(String token) {
		try {
			// 设置链接融云服务器
			RongIM.connect(token, new RongConnectListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startChat(Context context, UserInfoEntity entity, boolean isBuyer) {
		EventTracker.logEvent(context, "orderMessage");

		String id;
		if (isBuyer) {
			id = buildBuyerId(entity.userId);
		} else {
			id = buildSellerId(entity.userId);
		}

		String nick = entity.userNick;

		// Null nick and image are stored as empty strings, and the peer is saved before the chat
		// opens, so the user-info provider finds it immediately.
		RongYunUserDao.getInstance(context).saveUser(id, nick == null ? "" : nick, entity.userImage == null ? "" : entity.userImage);

		// When the nick is null, the chat title falls back to the prefixed id.
		RongIM.getInstance().startPrivateChat(context, id, nick == null ? id : nick);

		loadFriends(context);
	}

	public String buildSellerId(String userId) {
		// replace removes every "s" and "b" anywhere in the id, not just a leading one, before the
		// seller prefix is added, so "b12" becomes "s12".
		return SELLER_PREFIX + userId.replace(SELLER_PREFIX, "").replace(BUYER_PREFIX, "");
	}

	public String buildBuyerId(String userId) {
		return BUYER_PREFIX + userId.replace(SELLER_PREFIX, "").replace(BUYER_PREFIX, "");
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that creates this singleton, so
	 * GetUserInfoTask runs on that thread.
	 */
	Handler handler = new Handler();

	public void loadUserInfo(Context context, String platformId) {
		// The prefixes are stripped to get the server-side id for the request, but the full
		// prefixed id goes to UserInfoCallback, so the saved row matches the id used in chats.
		DataRequestUtils.loadHomeInfo(context, platformId.replace(SELLER_PREFIX, "").replace(BUYER_PREFIX, ""), new UserInfoCallback(this, context, platformId));
	}

	public void loadFriends(Context context) {
		new Thread(new LoadFriendsTask(this, context)).start();
	}

	/**
	 * Replaced by LoadFriendsTask on its own thread and returned directly by RongFriendsProvider.
	 */
	volatile List<RongIMClient.UserInfo> friends = new ArrayList<RongIMClient.UserInfo>();
}
