/*
 * Process-wide holder for the current user. It keeps user-info data stored under a fixed
 * ConstantDao key, an in-memory UserInfoEntity fallback, one ManicurSelectListener, and an api
 * version map filled by ApiVersionLoader. getInstance creates the single instance lazily, without
 * locking. getApiVersions only returns entries after loadApiVersions has run, and the map fills
 * asynchronously.
 */
package com.renretec.manicure.util;

import android.content.Context;
import android.text.TextUtils;

import com.renretec.manicure.dao.ConstantDao;
import com.renretec.manicure.entity.UserInfoEntity;
import com.renretec.manicure.seller.LehoApplication;

import java.util.HashMap;
import java.util.Map;

public class UserManager {

	private static UserManager instance = null;
	
	private UserInfoEntity userInfo;
	
	public static final String GET_USER_INFO_URL_KEY = "get_user_info_url";
	
	/**
	 * Package-private so ApiVersionLoader can write into it directly.
	 */
	Map<String, String> apiVersions = new HashMap<String, String>();
	
	private UserManager() {
	}

	public static UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}

	/**
	 * Falls back to the in-memory user info when the stored one has no user id.
	 */
	public UserInfoEntity getUserInfo() {
		UserInfoEntity u = (UserInfoEntity) EntityFactory.createEntity(
				ConstantDao.getInstance(LehoApplication.getInstance())
						.getData(GET_USER_INFO_URL_KEY),
				4);
		// When the stored data yields null, or an entity whose userId is empty or null, the entity
		// last passed to setUserInfo is returned instead; that may itself be null.
		if (u == null || "".equals(u.userId) || u.userId == null) {
			u = userInfo;
		}
		return u;
	}

	public void saveUserInfoUrl(Context c, String data){
		// Saving or clearing the stored data also drops the in-memory fallback until setUserInfo
		// is called again. An empty or null string removes the key instead of storing it.
		this.userInfo = null;
		if (TextUtils.isEmpty(data)) {
			ConstantDao.getInstance(LehoApplication.getInstance()).removeData(GET_USER_INFO_URL_KEY);
		} else {
			ConstantDao.getInstance(LehoApplication.getInstance()).saveData(GET_USER_INFO_URL_KEY, data);
		}
	}
	
	public void setUserInfo(UserInfoEntity userInfoEntity){
		this.userInfo = userInfoEntity;
	}
	
	public String getUserInfoUrl(){
		return ConstantDao.getInstance(LehoApplication.getInstance()).getData(GET_USER_INFO_URL_KEY);
	}
	private ManicurSelectListener listener;

	public ManicurSelectListener getListener() {
		return listener;
	}

	public void setListener(ManicurSelectListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Reads api_ver.json on a background thread into the api version map.
	 */
	public void loadApiVersions(){
		new Thread(new ApiVersionLoader(this)).start();
	}

	public Map<String, String> getApiVersions() {
		return apiVersions;
	}
	
	
}
