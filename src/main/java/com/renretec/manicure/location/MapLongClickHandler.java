/*
 * Moves the single marker to a long-pressed point, starts a reverse geocode for that point and
 * reports its raw coordinates to the host.
 */
package com.renretec.manicure.location;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;

class MapLongClickHandler implements AMap.OnMapLongClickListener {
	final MapController controller;

	MapLongClickHandler(MapController controller) {
		this.controller = controller;
	}

	@Override
	public void onMapLongClick(LatLng point) {
		// Removing the old marker first keeps at most one user marker on the map; markerOptions is
		// reused, so any icon and draggable settings made in init carry over.
		if (controller.marker != null) {
			controller.marker.remove();
		}
		controller.markerOptions.position(point);
		controller.marker = controller.map.addMarker(controller.markerOptions);
		controller.selectedLatLng = point;

		LatLonPoint latLonPoint = new LatLonPoint(controller.selectedLatLng.latitude, controller.selectedLatLng.longitude);
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示坐标点，第二参数表示范围多少米，第三个参数表示是火星坐标系还是GPS坐标系
		controller.geocodeSearch.getFromLocationAsyn(query);
		// The coordinates are reported at once, and the address arrives later through
		// GeocodeResultHandler.onRegeocodeSearched.
		if(controller.callback!=null){
			controller.callback.onLatLngPicked(controller.selectedLatLng.latitude+"",controller.selectedLatLng.longitude+"");
		}
	}
}
