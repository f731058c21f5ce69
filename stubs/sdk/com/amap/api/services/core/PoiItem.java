/* Stand-in for the AMap services SDK (com.amap.api.services.core.PoiItem). */
package com.amap.api.services.core;

public class PoiItem {
	private final LatLonPoint point;
	private final String title;

	public PoiItem(LatLonPoint point, String title) {
		this.point = point;
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}
}
