/*
 * Connects the app to the RongIM chat SDK and supplies it with user and friend data kept in the
 * RongYunUserDao table. init initialises the SDK, starts a background rebuild of the friend list
 * and installs the providers. User lookups are answered from the table; an unknown id gets an
 * empty UserInfo while a server fetch is queued to fill the table for later lookups. requestToken
 * posts to the server, and a response with code 1 and non-empty content is passed to connect as
 * the token. Chat ids are the bare user id prefixed with "s" or "b", and startConverSation stores
 * the peer before opening a private chat.
 */
package com.renretec.manicure.rongyun;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.renretec.manicure.entity.BaseEntity;
import com.renretec.manicure.entity.UserInfoEntity;
import com.renretec.manicure.image.DataRequestUtils;
import com.renretec.manicure.image.DataRequestUtils.HomeInfoCallback;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.image.ImageLoader;
import com.renretec.manicure.util.EntityFactory;
import com.renretec.manicure.util.Logger;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIM.GetFriendsProvider;
import io.rong.imkit.RongIM.GetUserInfoProvider;
import io.rong.imlib.RongIMClient.ConnectCallback;
import io.rong.imlib.RongIMClient.ConnectCallback.ErrorCode;
import io.rong.imlib.RongIMClient.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongYunManager {

	private static final String APP_KEY = "YOUR_RONGCLOUD_APP_KEY";
	
	public static final String S_VERSION = "s";
	public static final String B_VERSION = "b";
	
	private static final String TAG = "RongYunManager";
	
	/**
	 * Volatile so that a list built on the loadFriendList thread is seen by the SDK's getFriends
	 * calls; this class replaces the whole list and never changes it in place.
	 */
	private volatile List<UserInfo> mFriendList = new ArrayList<UserInfo>();
	
	/**
	 * Bound to the Looper of the thread that first calls getInstance, so the saveUser calls posted
	 * from the user-info provider run on that thread.
	 */
	private Handler mHandler = new Handler();
	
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
	 * The friend list loads asynchronously, so getFriends returns the empty initial list until
	 * that thread finishes.
	 */
	public void init(final Context context) {
		RongIM.init(context);
		loadFriendList(context);
		RongIM.setGetUserInfoProvider(new GetUserInfoProvider() {
			
			@Override
			public UserInfo getUserInfo(final String userId) {
				Log.d(TAG, "---------getUserInfo----------:" + userId);
				UserInfo target = null;
				// A blank id makes the provider return null.
				if (!TextUtils.isEmpty(userId)) {
					RongYunUser user = RongYunUserDao.getInstance(context).getUserById(userId);
					if (user != null) {
						// The avatar URL is built at 200 by 200 from the stored image key.
						target = new UserInfo(userId, user.username, 
								ImageLoader.getInstance(context).buildUrl(user.imageId, 200, 200));
					} else {
						// An unknown id gets a placeholder with an empty name and avatar straight
						// away; the server fetch is posted rather than run here, and its result
						// only shows up in later lookups.
						target = new UserInfo(userId, "", "");
						mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								saveUser(context, userId);
							}
						});
					}
				}
				return target;
			}
		}, false);
		RongIM.setGetFriendsProvider(new GetFriendsProvider() {
			
			@Override
			public List<UserInfo> getFriends() {
				// This returns the current list, not a copy; loadFriendList replaces it with a new one.
				return mFriendList;
			}
		});
	}
	
	public void requestToken(final Context context) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_id", "2");
		HttpRequest.getInstance(context)
			.setMethod("post")
			.setUrl("https://app-api.example/mapi/get_user_token")
			.addParams(params)
			.setListener(new HttpRequest.ResponseListener() {
				@Override
				public void onSuccess(int status, int requestCode,
						String result, String isCache, Object object) {
					Logger.info(TAG, "status:" + status + ", requestCode:" + requestCode + ", result:" + result);
					BaseEntity baseEntity = EntityFactory.createEntity(result, 0);
					// Only code 1 with non-empty jsonContent leads to a connection, and
					// jsonContent itself is the token; any other response is dropped without
					// notice.
					if (baseEntity.code == 1 && !TextUtils.isEmpty(baseEntity.jsonContent)) {
						connect(baseEntity.jsonContent);
					}
				}
				
				@Override
				public void onFailure(int status, int requestCode, String result) {
					Logger.info(TAG, "status:" + status + ", requestCode:" + requestCode + ", result:" + result);
				}
			}).execute();
	}
	
	public void connect(String token) {
		// An exception thrown directly by RongIM.connect is printed and swallowed; the connection
		// outcome only reaches the log, through the callback.
		try {
			RongIM.connect(token, new ConnectCallback() {
				
				@Override
				public void onSuccess(String userId) {
					Log.d(TAG, "---------connect success----------:" + userId);
					
				}
				
				@Override
				public void onError(ErrorCode errorCode) {
					Log.d(TAG, "---------connect error----------:" + errorCode.getMessage());
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 与其他人对话，保存融云对应用户的id，昵称，图片相对key
	 */
	public void startConverSation(Context context, UserInfoEntity userInfo, boolean isBusiness) {
		String targetId = "";
		if (isBusiness) {
			// For example, a business user "42" is stored and chatted with as "b42".
			targetId = getBUserId(userInfo.userId);
		} else {
			targetId = getSUserId(userInfo.userId);
		}
		String targetName = userInfo.userNick;
		String targetImageId = userInfo.userImage;
		// Saved before the chat opens, so the user-info provider finds the peer's name and avatar
		// in the table.
		RongYunUserDao.getInstance(context).save(targetId, targetName == null ? "" : targetName, targetImageId == null ? "" : targetImageId);
		// The chat title falls back to the prefixed id when the nickname is null.
		RongIM.getInstance().startPrivateChat(context, targetId, targetName == null ? targetId : targetName);
		// Rebuilt afterwards so the friend list includes the new peer.
		loadFriendList(context);
	}
	
	/**
	 * 获得顾客的id
	 */
	public String getSUserId(String userId) {
		// Strips every "s" and "b" anywhere in the id, then prefixes "s"; "b42" and "42" both give
		// "s42", and "sb7b" gives "s7".
		return S_VERSION + userId.replace(S_VERSION, "").replace(B_VERSION, "");
	}
	
	/**
	 * 获得技师的id
	 */
	public String getBUserId(String userId) {
		// Uses the same stripping as getSUserId but adds a "b" prefix, so the two methods convert
		// between the two forms.
		return B_VERSION + userId.replace(S_VERSION, "").replace(B_VERSION, "");
	}
	
	/**
	 * 从服务器获取用户信息并保存到数据库
	 * @param userId 可能包含s或者b
	 */
	public void saveUser(final Context context, final String userId) {
		// The server is queried with the bare id, but the row is saved under the prefixed id the
		// SDK asked about, which is the key later lookups use.
		String realUserId = userId.replace(S_VERSION, "").replace(B_VERSION, "");
		DataRequestUtils.loadHomeInfo(context, realUserId, new HomeInfoCallback() {
			
			@Override
			public void onHomeInfo(UserInfoEntity userInfo) {
				// A null response leaves the table unchanged.
				if (userInfo != null) {
					RongYunUserDao.getInstance(context).save(userId, userInfo.userNick, userInfo.userImage);
				}
			}
		});
	}
	
	public void loadFriendList(final Context context) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				List<RongYunUser> userList = RongYunUserDao.getInstance(context).getAllUser();
				// An empty or failed read keeps the previous list instead of clearing it.
				if (userList != null && userList.size() != 0) {
					List<UserInfo> friendList = new ArrayList<UserInfo>();
					for (RongYunUser user : userList) {
						friendList.add(new UserInfo(user.userId, user.username,
								ImageLoader.getInstance(context).buildUrl(user.imageId, 200, 200)));
					}
					mFriendList = friendList;
				}
			}
		}).start();
	} 
}
