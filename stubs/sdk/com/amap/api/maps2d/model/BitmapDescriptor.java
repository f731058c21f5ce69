/* Stand-in for the AMap 2D map SDK (com.amap.api.maps2d.model.BitmapDescriptor): an image resource id. */
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {
	public final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
