/* Stand-in for the AMap services SDK (com.amap.api.services.geocoder.GeocodeAddress). */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

public class GeocodeAddress {
	private final LatLonPoint point;

	GeocodeAddress(Places.Place place) {
		point = new LatLonPoint(place.lat, place.lng);
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}
}
