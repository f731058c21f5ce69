/*
 * Runs the reverse geocode of the selected point again when the user taps the controller's own
 * marker, so the address toast and the host callback repeat.
 */
package com.renretec.manicure.location;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;

class MarkerClickHandler implements AMap.OnMarkerClickListener {
	final MapController controller;

	MarkerClickHandler(MapController controller) {
		this.controller = controller;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (controller.marker != null && controller.marker.equals(marker)) {
			LatLonPoint point = new LatLonPoint(controller.selectedLatLng.latitude, controller.selectedLatLng.longitude);
			RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);// 第一个参数表示坐标点，第二参数表示范围多少米，第三个参数表示是火星坐标系还是GPS坐标系
			controller.geocodeSearch.getFromLocationAsyn(query);
		}
		// Returning false leaves the map's default marker-tap behaviour in place instead of
		// consuming the event.
		return false;
	}
}
