/*
 * Holds a draft post's content, price, shop and collection in the private "publish" preferences
 * file, so the draft lasts until clear is called. Each getter rereads its key and records the
 * value in a field that only toString uses. Each setter commits straight to the file without
 * touching that field, so toString shows the values as of the last getter calls.
 */
package com.renretec.manicure.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public final class PublishDao {
	private final SharedPreferences preferences;

	private String content;
	private String price;
	private String shopId;
	private String shopName;
	private String shopLat;
	private String shopLon;
	private String collectId;
	private String collectName;

	private static PublishDao instance;

	private PublishDao(Context context) {
		// Mode 0 is Context.MODE_PRIVATE.
		preferences = context.getSharedPreferences(PreferenceKeys.PUBLISH, 0);
	}

	/**
	 * Locking on the class means concurrent first calls create a single instance. The application
	 * context is stored rather than the caller's, and later calls ignore their context.
	 */
	public static PublishDao getInstance(Context context) {
		synchronized (PublishDao.class) {
			if (instance == null) {
				instance = new PublishDao(context.getApplicationContext());
			}
			return instance;
		}
	}

	public String getContent() {
		// Returns null when the key was never set or has been cleared.
		content = preferences.getString(PreferenceKeys.PUBLISH_CONTENT, null);
		return content;
	}

	public void setContent(String content) {
		// commit writes synchronously, so the value is stored before this returns.
		preferences.edit().putString(PreferenceKeys.PUBLISH_CONTENT, content)
				.commit();
	}

	public String getPrice() {
		price = preferences.getString(PreferenceKeys.PUBLISH_PRICE, null);
		return price;
	}

	public void setPrice(String price) {
		preferences.edit().putString(PreferenceKeys.PUBLISH_PRICE, price)
				.commit();
	}

	public String getShopId() {
		shopId = preferences.getString(PreferenceKeys.PUBLISH_SHOP_ID, null);
		return shopId;
	}

	public void setShopId(String shopId) {
		preferences.edit().putString(PreferenceKeys.PUBLISH_SHOP_ID, shopId)
				.commit();
	}

	public String getShopName() {
		shopName = preferences
				.getString(PreferenceKeys.PUBLISH_SHOP_NAME, null);
		return shopName;
	}

	public void setShopName(String shopName) {
		preferences.edit()
				.putString(PreferenceKeys.PUBLISH_SHOP_NAME, shopName).commit();
	}

	public String getShopLat() {
		// Latitude and longitude are kept as strings, exactly as the setters received them.
		shopLat = preferences.getString(PreferenceKeys.PUBLISH_SHOP_LAT, null);
		return shopLat;
	}

	public void setShopLat(String shopLat) {
		preferences.edit().putString(PreferenceKeys.PUBLISH_SHOP_LAT, shopLat)
				.commit();
	}

	public String getShopLon() {
		shopLon = preferences.getString(PreferenceKeys.PUBLISH_SHOP_LON, null);
		return shopLon;
	}

	public void setShopLon(String shopLon) {
		preferences.edit().putString(PreferenceKeys.PUBLISH_SHOP_LON, shopLon)
				.commit();
	}

	public String getCollectId() {
		collectId = preferences.getString(PreferenceKeys.PUBLISH_COLLECT_ID, null);
		return collectId;
	}
	public void setCollectId(String collectId) {
		preferences.edit().putString(PreferenceKeys.PUBLISH_COLLECT_ID, collectId)
				.commit();
	}

	public String getCollectName() {
		collectName = preferences.getString(PreferenceKeys.PUBLISH_COLLECT_NAME, null);
		return collectName;
	}
	
	public void setCollectName(String collectName) {
		preferences.edit().putString(PreferenceKeys.PUBLISH_COLLECT_NAME, collectName)
				.commit();
	}

	@SuppressLint("CommitPrefEdits")
	public void clear() {
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString(PreferenceKeys.PUBLISH_CONTENT, null);
		edit.putString(PreferenceKeys.PUBLISH_PRICE, null);
		edit.putString(PreferenceKeys.PUBLISH_SHOP_ID, null);
		edit.putString(PreferenceKeys.PUBLISH_SHOP_LAT, null);
		edit.putString(PreferenceKeys.PUBLISH_SHOP_LON, null);
		edit.putString(PreferenceKeys.PUBLISH_SHOP_NAME, null);
		edit.putString(PreferenceKeys.PUBLISH_COLLECT_ID, null);
		edit.putString(PreferenceKeys.PUBLISH_COLLECT_NAME, null);
		edit.commit();
	}

	/**
	 * Reports the cached fields, which can lag behind the file.
	 */
	@Override
	public String toString() {
		return "PublishDao [content=" + content + ", price=" + price
				+ ", placeId=" + shopId + ", shopName=" + shopName
				+ ", shopLatitude=" + shopLat + ", shopLongitude=" + shopLon
				+ ", collectId=" + collectId + ", collectName=" + collectName
				+ ", mPreferences=" + preferences + "]";
	}
	
	
}
