/*
 * Stores the signed-in user's id, nickname, signature, avatar and store name in the app-private
 * "account" SharedPreferences file, through one instance shared across the process. Each getter
 * reads its key fresh from the preferences and copies the result into a matching field, so the
 * fields only mirror the last value read or written through this object. Each setter updates the
 * field and writes with commit(). clearUserDao nulls all five keys in one commit but leaves the
 * fields unchanged until the getters run again.
 */
package com.renretec.manicure.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public final class UserInfoDao {
    private String mUserId;
    private String mUserNick;
    private String mUserSignature;
    private String mUserImage;
    private String mUserStoreName;

    private final SharedPreferences mPreferences;

    private static UserInfoDao sInstance;

    private UserInfoDao(Context context) {

        mPreferences = context.getSharedPreferences("account", 0);
    }

    public static UserInfoDao getInstance(Context context) {
        // The check and the creation both run under the Account.class monitor, so threads racing
        // on the first call still end up sharing one instance.
        synchronized (Account.class) {
            if (sInstance == null) {
                // Holding the application context means the singleton does not keep the caller's
                // activity alive.
                sInstance = new UserInfoDao(context.getApplicationContext());
            }
        }
        return sInstance;
    }

    /**
     * @return 用户ID
     */
    public String getUserId() {
        // Null when the key was never set or has been cleared.
        mUserId = mPreferences.getString("user_id", null);
        return mUserId;
    }

    /**
     * @param userId 用户ID
     */
    public void setUserId(String userId) {
        mUserId = userId;
        // commit() writes synchronously, but its boolean result is ignored, so a failed write is
        // not reported while the field already holds the new value.
        mPreferences.edit().putString("user_id", userId).commit();
    }

    /**
     * @return 昵称
     */
    public String getUserNick() {
        mUserNick = mPreferences.getString("user_name", null);
        return mUserNick;
    }

    /**
     * @param userNick 用户昵称
     */
    public void setUserNick(String userNick) {
        mUserNick = userNick;
        mPreferences.edit().putString("user_name", userNick).commit();
    }

    /**
     * @return 用户签名
     */
    public String getUserSignature() {
        mUserSignature = mPreferences.getString("user_signature", null);
        return mUserSignature;
    }

    /**
     * @param userSignature 签名
     */
    public void setUserSignature(String userSignature) {
        mUserSignature = userSignature;
        mPreferences.edit().putString("user_signature", userSignature).commit();
    }

    /**
     * @return 用户头像
     */
    public String getUserImage() {
        mUserImage = mPreferences.getString("user_image", null);
        return mUserImage;
    }

    /**
     * @param userImage 头像
     */
    public void setUserImage(String userImage) {
        mUserImage = userImage;
        mPreferences.edit().putString("user_image", userImage).commit();
    }

    /**
     * @return 店铺名称
     */
    public String getUserStoreName() {
        mUserStoreName = mPreferences.getString("user_store_name", null);
        return mUserStoreName;
    }

    /**
     * @param storeName 店铺名称
     */
    public void setUserStoreName(String storeName) {
        mUserStoreName = storeName;
        mPreferences.edit().putString("user_store_name", storeName).commit();
    }

    /**
     * 清除用户信息
     */
    @SuppressLint("CommitPrefEdits")
	public void clearUserDao() {

        // Putting null through the editor removes each key, so afterwards every getter returns its
        // null default.
        mPreferences
                .edit()
                .putString("user_id", null)
                .putString("user_name", null)
                .putString("user_signature", null)
                .putString("user_image", null)
                .putString("user_store_name", null)
                .commit();
    }

    @Override
    public String toString() {
        // Built from the cached fields, which can lag behind the stored values after clearUserDao
        // until the getters are called again.
        return "UserInfoDao [mUserId=" + mUserId + ", mUserNick=" + mUserNick + ", mUserSignature=" + mUserSignature
                + ", mUserImage=" + mUserImage + "]";
    }
}
