/*
 * Remembers the draft of a post being published or edited, such as its text, price, shop, shop
 * coordinates and group, in the "publish" preferences file. Each setter commits one key at once.
 * Each getter reads the stored value, which is null when absent, and copies it into the matching
 * field. Those fields are read only by toString, so it shows the values last read, not the values
 * last written. clearPublishDao removes every draft key in one commit.
 */
package com.renretec.manicure.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public final class PublishDao {

	/**
	 * Opened once from the application context. Every getter and setter goes straight to this
	 * file.
	 */
	private final SharedPreferences mPreferences;

	/** 发表时上一次保存的发表内容 */
	private String content;
	/** 编辑时上次的价格 */
	private String price;
	/** 编辑时上一次的门店id */
	private String placeId;
	/** 编辑时上一次的门店名称 */
	private String shopName;
	/** 编辑时上一次的门店纬度 */
	private String shopLatitude;
	/** 编辑时上一次的门店经度 */
	private String shopLongitude;
	/** 编辑时上一次的分组id */
	private String collectId;
	/** 编辑时上一次的分组名称 */
	private String collectName;

	private static PublishDao sInstance;

	private PublishDao(Context context) {
		mPreferences = context.getSharedPreferences(PreferenceDoc.FILE_PUBLISH, Context.MODE_PRIVATE);
	}

	/**
	 * Checks and creates inside a lock on the class, so concurrent first calls share one instance.
	 */
	public static PublishDao getInstance(Context context) {
		synchronized (PublishDao.class) {
			if (sInstance == null) {
				sInstance = new PublishDao(context.getApplicationContext());
			}
		}
		return sInstance;
	}

	/** 获取发表时上一次保存的发表内容 */
	public String getContent() {
		content = mPreferences.getString(PreferenceDoc.KEY_PUBLISH_CONTENT, null);
		return content;
	}

	/** 发表时上一次保存的发表内容 */
	public void setContent(String content) {
		// commit writes before it returns on the calling thread. Passing null removes the key, so
		// getContent then returns null.
		mPreferences.edit().putString(PreferenceDoc.KEY_PUBLISH_CONTENT, content).commit();
	}

	/** 获取编辑时上次的价格 */
	public String getPrice() {
		price = mPreferences.getString(PreferenceDoc.KEY_PUBLISH_PRICE, null);
		return price;
	}

	/** 编辑时上次的价格 */
	public void setPrice(String price) {
		mPreferences.edit().putString(PreferenceDoc.KEY_PUBLISH_PRICE, price).commit();
	}

	/** 获取编辑时上一次的门店id */
	public String getPlaceId() {
		placeId = mPreferences.getString(PreferenceDoc.KEY_PUBLISH_SHOP_ID, null);
		return placeId;
	}

	/** 编辑时上一次的门店id */
	public void setPlaceId(String placeId) {
		mPreferences.edit().putString(PreferenceDoc.KEY_PUBLISH_SHOP_ID, placeId).commit();
	}

	/** 获取编辑时上一次的门店名称 */
	public String getShopName() {
		shopName = mPreferences.getString(PreferenceDoc.KEY_PUBLISH_SHOP_NAME, null);
		return shopName;
	}

	/** 编辑时上一次的门店名称 */
	public void setShopName(String shopName) {
		mPreferences.edit().putString(PreferenceDoc.KEY_PUBLISH_SHOP_NAME, shopName).commit();
	}

	/** 获取编辑时上一次的门店纬度 */
	public String getShopLatitude() {
		shopLatitude = mPreferences.getString(PreferenceDoc.KEY_PUBLISH_SHOP_LAT, null);
		return shopLatitude;
	}

	/** 编辑时上一次的门店纬度 */
	public void setShopLatitude(String shopLatitude) {
		mPreferences.edit().putString(PreferenceDoc.KEY_PUBLISH_SHOP_LAT, shopLatitude).commit();
	}

	/** 获取编辑时上一次的门店经度 */
	public String getShopLongitude() {
		shopLongitude = mPreferences.getString(PreferenceDoc.KEY_PUBLISH_SHOP_LON, null);
		return shopLongitude;
	}

	/** 编辑时上一次的门店经度 */
	public void setShopLongitude(String shopLongitude) {
		mPreferences.edit().putString(PreferenceDoc.KEY_PUBLISH_SHOP_LON, shopLongitude).commit();
	}

	/** 获取编辑时上一次的分组id */
	public String getCollectId() {
		collectId = mPreferences.getString(PreferenceDoc.KEY_PUBLISH_COLLECT_ID, null);
		return collectId;
	}

	/** 编辑时上一次的分组id */
	public void setCollectId(String collectId) {
		mPreferences.edit().putString(PreferenceDoc.KEY_PUBLISH_COLLECT_ID, collectId).commit();
	}

	/** 获取编辑时上一次的分组名称 */
	public String getCollectName() {
		collectName = mPreferences.getString(PreferenceDoc.KEY_PUBLISH_COLLECT_NAME, null);
		return collectName;
	}

	/** 编辑时上一次的分组名称 */
	public void setCollectName(String collectName) {
		mPreferences.edit().putString(PreferenceDoc.KEY_PUBLISH_COLLECT_NAME, collectName).commit();
	}

	/**
	 * 清除本地保存的发表信息
	 */
	@SuppressLint("CommitPrefEdits")
	public void clearPublishDao() {
		// Putting null for each key removes it, so every getter returns null afterwards. The
		// single commit applies all the removals together.
		SharedPreferences.Editor edit = mPreferences.edit();
		edit.putString(PreferenceDoc.KEY_PUBLISH_CONTENT, null);
		edit.putString(PreferenceDoc.KEY_PUBLISH_PRICE, null);
		edit.putString(PreferenceDoc.KEY_PUBLISH_SHOP_ID, null);
		edit.putString(PreferenceDoc.KEY_PUBLISH_SHOP_LAT, null);
		edit.putString(PreferenceDoc.KEY_PUBLISH_SHOP_LON, null);
		edit.putString(PreferenceDoc.KEY_PUBLISH_SHOP_NAME, null);
		edit.putString(PreferenceDoc.KEY_PUBLISH_COLLECT_ID, null);
		edit.putString(PreferenceDoc.KEY_PUBLISH_COLLECT_NAME, null);
		edit.commit();
	}

	@Override
	public String toString() {
		// Includes the cached fields, which stay null until their getters have been called.
		return "PublishDao [content=" + content + ", price=" + price + ", placeId=" + placeId + ", shopName=" + shopName + ", shopLatitude=" + shopLatitude
				+ ", shopLongitude=" + shopLongitude + ", collectId=" + collectId + ", collectName=" + collectName + ", mPreferences=" + mPreferences + "]";
	}
}
