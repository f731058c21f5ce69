/*
 * Forwards each fix from LocationService to the map's location listener, which exists only after
 * MapLocationSource.activate has stored it.
 */
package com.renretec.manicure.location;

import com.amap.api.location.AMapLocation;

class MapLocationRelay implements LocationService.LocationCallback {
	final MapController controller;

	MapLocationRelay(MapController controller) {
		this.controller = controller;
	}

	@Override
	public void onLocationResult(AMapLocation location) {
		if (controller.locationListener != null) {
			controller.locationListener.onLocationChanged(location);
		}
	}
}
