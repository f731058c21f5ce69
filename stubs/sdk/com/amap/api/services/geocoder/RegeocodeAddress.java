/* Stand-in for the AMap services SDK (com.amap.api.services.geocoder.RegeocodeAddress). */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.Places;

public class RegeocodeAddress {
	private final Places.Place place;

	RegeocodeAddress(Places.Place place) {
		this.place = place;
	}

	public String getFormatAddress() {
		return place.formatAddress();
	}

	public String getProvince() {
		return place.province;
	}

	public String getCity() {
		return place.city;
	}

	public String getDistrict() {
		return place.district;
	}
}
