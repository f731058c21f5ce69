/*
 * Keeps the map chooser's address fields in step with the map. A resolved address fills the
 * province, city, district and detail fields. Picking a new point stores its coordinates and
 * clears province, city and district, so the old address is not left paired with the new point.
 */
package com.renretec.manicure.ui.activity;

import android.text.TextUtils;

import com.renretec.manicure.location.MapController;

class ShopLocationCallback implements MapController.MapCallback {

	final ShopChooseMapActivity activity;

	ShopLocationCallback(ShopChooseMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAddressResolved(String province, String cityName, String district, String detailAddress) {
		activity.province = province;
		activity.cityName = cityName;
		activity.district = district;
		activity.detailAddress = detailAddress;

		// An empty city name falls back to the province name.
		if (TextUtils.isEmpty(activity.cityName)) {
			activity.cityName = activity.province;
		}

		// An empty district also falls back to the province name, not to the city name.
		if (TextUtils.isEmpty(activity.district)) {
			activity.district = activity.province;
		}
	}

	@Override
	public void onLatLngPicked(String latitude, String longitude) {
		activity.latitude = latitude;
		activity.longitude = longitude;
		activity.province = null;
		activity.cityName = null;
		activity.district = null;
	}

}
