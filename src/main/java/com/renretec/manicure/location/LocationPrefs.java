/*
 * Persists the last known location as strings in a private SharedPreferences file, reached through
 * one process-wide instance. LocationService writes each fix here, and MapController reads the
 * city and coordinates back to choose its starting view and search city.
 */
package com.renretec.manicure.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class LocationPrefs {
	private static LocationPrefs instance;

	private static final String PREFS_NAME = "location";

	private static final String KEY_CITY = "location_city";
	private static final String KEY_LATITUDE = "location_latitude";
	private static final String KEY_LONGITUDE = "location_longitude";
	private static final String KEY_SELECTED_CITY = "selected_city";
	private static final String KEY_PROVINCE = "location_province";
	private static final String KEY_ADDRESS = "location_address";
	private static final String KEY_DISTRICT = "location_district";
	private final SharedPreferences prefs;

	private LocationPrefs(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The instance keeps the Context from the first call; later callers get the same object, and
	 * the context they pass is ignored.
	 */
	public synchronized static LocationPrefs getInstance(Context context) {
		if (instance == null) {
			instance = new LocationPrefs(context);
		}
		return instance;
	}

	public String getCity() {
		// Every getter returns an empty string, never null, when its key has not been written, so
		// callers test the value with TextUtils.isEmpty.
		return prefs.getString(KEY_CITY, "");
	}

	public void setCity(String city) {
		// Every setter skips null or empty input, so a blank value never overwrites an earlier
		// one; for example, a fix with no district leaves the previous district in place, and the
		// stored fields can then come from different fixes.
		if (!TextUtils.isEmpty(city)) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(KEY_CITY, city);
			// commit writes synchronously before it returns, and each setter commits on its own,
			// so storing a whole fix costs one write per field.
			editor.commit();
		}
	}

	public String getLatitude() {
		return prefs.getString(KEY_LATITUDE, "");
	}

	public void setLatitude(String latitude) {
		if (!TextUtils.isEmpty(latitude)) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(KEY_LATITUDE, latitude);
			editor.commit();
		}
	}

	public String getLongitude() {
		return prefs.getString(KEY_LONGITUDE, "");
	}

	public void setLongitude(String longitude) {
		if (!TextUtils.isEmpty(longitude)) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(KEY_LONGITUDE, longitude);
			editor.commit();
		}
	}

	public String getSelectedCity() {
		return prefs.getString(KEY_SELECTED_CITY, "");
	}

	public void setSelectedCity(String city) {
		if (!TextUtils.isEmpty(city)) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(KEY_SELECTED_CITY, city);
			editor.commit();
		}
	}

	public String getProvince() {
		return prefs.getString(KEY_PROVINCE, "");
	}

	public void setProvince(String province) {
		if (!TextUtils.isEmpty(province)) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(KEY_PROVINCE, province);
			editor.commit();
		}
	}

	public String getAddress() {
		return prefs.getString(KEY_ADDRESS, "");
	}

	public void setAddress(String address) {
		if (!TextUtils.isEmpty(address)) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(KEY_ADDRESS, address);
			editor.commit();
		}
	}

	public String getDistrict() {
		return prefs.getString(KEY_DISTRICT, "");
	}

	public void setDistrict(String district) {
		if (!TextUtils.isEmpty(district)) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(KEY_DISTRICT, district);
			editor.commit();
		}
	}

}
