// Stand-in for the RongCloud IM kit (io.rong.imkit); not the real library.
package io.rong.imkit;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;

import java.util.List;

/**
 * RongCloud stand-in. No chat server is reached: init keeps the app key (the manifest's
 * RONG_CLOUD_APP_KEY meta-data, as the real kit reads it), the providers are kept, and connect
 * succeeds whenever a token is given, reporting the user id the token carries: the text before
 * its first ':' (a token without ':' is the user id itself). No token gives onError. There is no
 * chat screen, so startPrivateChat opens nothing.
 */
public class RongIM {
	private static final String APP_KEY_META = "RONG_CLOUD_APP_KEY";
	private static final RongIM INSTANCE = new RongIM();

	private static Context context;
	private static String appKey;
	private static GetUserInfoProvider userInfoProvider;
	private static boolean cacheUserInfo;
	private static GetFriendsProvider friendsProvider;

	private RongIM() {
	}

	public interface GetUserInfoProvider {
		RongIMClient.UserInfo getUserInfo(String userId);
	}

	public interface GetFriendsProvider {
		List<RongIMClient.UserInfo> getFriends();
	}

	public static void init(Context ctx) {
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			appKey = meta == null ? null : meta.getString(APP_KEY_META);
		} catch (PackageManager.NameNotFoundException e) {
			appKey = null;
		}
	}

	public static RongIM getInstance() {
		return INSTANCE;
	}

	/**
	 * The provider is kept but never asked for anything, while the real kit calls it for the name
	 * and portrait of a user it shows.
	 */
	public static void setGetUserInfoProvider(GetUserInfoProvider provider, boolean isCacheUserInfo) {
		userInfoProvider = provider;
		cacheUserInfo = isCacheUserInfo;
	}

	public static void setGetFriendsProvider(GetFriendsProvider provider) {
		friendsProvider = provider;
	}

	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		if (TextUtils.isEmpty(token)) {
			callback.onError(RongIMClient.ConnectCallback.ErrorCode.TOKEN_INCORRECT);
			return;
		}
		int colon = token.indexOf(':');
		callback.onSuccess(colon < 0 ? token : token.substring(0, colon));
	}

	public void startPrivateChat(Context context, String targetUserId, String title) {
	}
}
