/* Stand-in for the AMap 2D map SDK (com.amap.api.maps2d.AMapOptions). */
package com.amap.api.maps2d;

public final class AMapOptions {
	public static final int ZOOM_POSITION_RIGHT_CENTER = 1;

	private AMapOptions() {
	}
}
