/*
 * Serves as the map's location source: activation stores the map's listener on the controller and
 * starts LocationService, and deactivation stops it, discarding the proxy and resetting the update
 * count.
 */
package com.renretec.manicure.location;

import com.amap.api.maps2d.LocationSource;

class MapLocationSource implements LocationSource {
	final MapController controller;

	MapLocationSource(MapController controller) {
		this.controller = controller;
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener locationChangedListener) {
		controller.locationListener = locationChangedListener;
		LocationService.getInstance().requestLocation(controller.context);
	}

	@Override
	public void deactivate() {
		LocationService.getInstance().stopLocation();
	}
}
