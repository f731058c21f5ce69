/*
 * Keeps the last known location fields and a chosen city in a private SharedPreferences file,
 * through one process-wide instance. Each getter returns the stored string, or an empty string
 * when none is saved. Each setter ignores null or empty input, so a value can be replaced but not
 * cleared, and it writes with commit, which blocks until the value is saved. Latitude and
 * longitude are kept as text; MapManager parses them as decimal degrees.
 */
package com.renretec.manicure.lbs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class LocationDao {
	private static final String FILENAME = "location";
	private static final String LOCATION_PROVINCE = "location_province";
	private static final String LOCATION_CITY = "location_city";
	private static final String LOCATION_ADDRESS = "location_address";
	private static final String LOCATION_LATITUDE = "location_latitude";
	private static final String LOCATION_LONGITUDE = "location_longitude";
	private static final String LOCATION_DISTRICT = "location_district";
	private static final String SELECTED_CITY = "selected_city";

	/**
	 * Built from whichever Context first reaches getInstance; any later context is ignored.
	 */
	private static LocationDao instance;
	private final SharedPreferences mPreferences;

	private LocationDao(Context context) {
		mPreferences = context.getSharedPreferences(FILENAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * synchronized so that two threads cannot create two instances on first use.
	 */
	public static synchronized LocationDao getInstance(Context context) {
		if (instance == null) {
			instance = new LocationDao(context);
		}
		return instance;
	}

	public String getCity() {
		String city = mPreferences.getString(LOCATION_CITY, "");
		return city;
	}

	/**
	 * Holds the located city; MapManager reads it as the default area for its searches.
	 */
	public void setCity(String city) {
		if (!TextUtils.isEmpty(city)) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString(LOCATION_CITY, city);
			editor.commit();
		}
	}

	/**
	 * Empty when nothing was saved; MapManager checks for that before calling Double.parseDouble.
	 */
	public String getLatitude() {
		String latitude = mPreferences.getString(LOCATION_LATITUDE, "");
		return latitude;
	}

	public void setLatitude(String latitude) {
		if (!TextUtils.isEmpty(latitude)) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString(LOCATION_LATITUDE, latitude);
			editor.commit();
		}
	}

	public String getLongitude() {
		String longitude = mPreferences.getString(LOCATION_LONGITUDE, "");
		return longitude;
	}

	public void setLongitude(String longitude) {
		if (!TextUtils.isEmpty(longitude)) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString(LOCATION_LONGITUDE, longitude);
			editor.commit();
		}
	}

	/**
	 * Stored under its own key, apart from the located city, so a manual choice and a located city
	 * do not overwrite each other.
	 */
	public String getSelectedCity() {
		return mPreferences.getString(SELECTED_CITY, "");
	}

	public void setSelectedCity(String city) {
		if (!TextUtils.isEmpty(city)) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString(SELECTED_CITY, city);
			editor.commit();
		}
	}

	public String getProvince() {
		return mPreferences.getString(LOCATION_PROVINCE, "");
	}

	public void setProvince(String prv) {
		if (!TextUtils.isEmpty(prv)) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString(LOCATION_PROVINCE, prv);
			editor.commit();
		}
	}

	public String getAddress() {
		return mPreferences.getString(LOCATION_ADDRESS, "");
	}

	public void setAddress(String address) {
		if (!TextUtils.isEmpty(address)) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString(LOCATION_ADDRESS, address);
			editor.commit();
		}
	}

	public String getDistrict() {
		return mPreferences.getString(LOCATION_DISTRICT, "");
	}

	public void setDistrict(String district) {
		if (!TextUtils.isEmpty(district)) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString(LOCATION_DISTRICT, district);
			editor.commit();
		}
	}

}
