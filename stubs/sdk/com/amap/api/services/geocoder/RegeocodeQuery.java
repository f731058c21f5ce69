/*
 * Stand-in for the AMap services SDK (com.amap.api.services.geocoder.RegeocodeQuery).
 * The radius and coordinate type are taken and not used: the nearest place is answered.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
	final LatLonPoint point;

	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		this.point = point;
	}
}
