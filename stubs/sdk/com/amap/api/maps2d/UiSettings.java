/* Stand-in for the AMap 2D map SDK (com.amap.api.maps2d.UiSettings): the settings are only kept. */
package com.amap.api.maps2d;

public final class UiSettings {
	boolean myLocationButtonEnabled;
	boolean zoomControlsEnabled;
	int zoomPosition;

	UiSettings() {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setZoomPosition(int position) {
		zoomPosition = position;
	}
}
