/*
 * Holds app-wide user data and API version entries in one lazily created singleton. The user's
 * info is stored as a string through ConstantDao under USER_INFO_URL, and a parsed in-memory
 * entity is kept as a fallback. A background thread fills a shared map of API versions from an
 * asset file, and callers read that same map later.
 */
package com.renretec.manicure.utils;

import android.content.Context;
import android.text.TextUtils;

import com.renretec.manicure.dao.ConstantDao;
import com.renretec.manicure.entity.UserInfoEntity;
import com.renretec.manicure.seller.LehoApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class DataManager {

    private IManicuristClickListener manicurListener;

    public static final String USER_INFO_URL = "get_user_info_url";

    private Map<String, String> apiVerMap = new HashMap<String, String>();

    private static DataManager instance;
    private DataManager(){}

    private UserInfoEntity mUserInfo;

    /**
     * The instance is created on the first call and is reused by every later call.
     */
    public static DataManager getInstance(){
        if (instance == null){
            instance = new DataManager();
        }
        return instance;
    }

    public UserInfoEntity getUserInfo() {
        // The stored string is parsed first. If parsing yields null or an entity with an empty
        // userId, the in-memory entity set by setUserInfo(UserInfoEntity) is returned instead, and
        // that entity may itself be null.
        UserInfoEntity info = (UserInfoEntity) ParserUtils.parserEntity(ConstantDao.getInstance(LehoApplication.getApplication())
                .getData(USER_INFO_URL), 4);
        if (info == null || TextUtils.isEmpty(info.userId)) {
            info = mUserInfo;
        }
        return info;
    }

    /**
     * 设置美甲师信息
     *
     * @param con
     * @param str
     */
    public void setUserInfo(Context con, String str) {
        // Clears the in-memory entity so that getUserInfo relies on the newly stored string. An
        // empty or null string removes the stored value rather than saving it.
        this.mUserInfo = null;
        if (TextUtils.isEmpty(str)) {
            ConstantDao.getInstance(LehoApplication.getApplication()).removeData(USER_INFO_URL);
        } else {
            ConstantDao.getInstance(LehoApplication.getApplication()).saveData(USER_INFO_URL, str);
        }
    }

    /**
     * Sets only the memory copy. getUserInfo prefers a stored string whose userId is non-empty, so
     * this value is returned only when no such string exists.
     */
    public void setUserInfo(UserInfoEntity info) { this.mUserInfo = info;}

    public IManicuristClickListener getManicurListener() {
        return manicurListener;
    }

    public void setManicurListener(IManicuristClickListener l) {
        manicurListener = l;
    }

    /**
     * 根据assets下的api_ver.json，更新ApiVer，以获取Api接口的版本
     */
    public void initApiVer() {
        // Runs on a new thread and returns at once, so getApiVer may return an empty or partly
        // filled map until the thread finishes. If reading or parsing fails, the stack trace is
        // printed and the map keeps whatever was added before the failure.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String jsonVal = AssetsUtils.getFromAssets(LehoApplication.getApplication(), "api_ver.json");
                    JSONObject jsonObj = new JSONObject(jsonVal);
                    Iterator<String> it = jsonObj.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        // Each value is read with optString, so a non-string JSON value is stored
                        // as its string form and a later duplicate key replaces the earlier value.
                        apiVerMap.put(key, jsonObj.optString(key));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Returns the live map that the loader thread writes into, not a snapshot.
     */
    public Map<String, String> getApiVer() {
        return apiVerMap;
    }
}
