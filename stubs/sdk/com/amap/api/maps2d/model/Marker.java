/*
 * Stand-in for the AMap 2D map SDK (com.amap.api.maps2d.model.Marker): a marker kept in the
 * map's list (com.amap.api.maps2d.AMap) with the options' values at the time it was added.
 */
package com.amap.api.maps2d.model;

import java.util.List;

public final class Marker {
	public final LatLng position;
	public final boolean draggable;
	public final BitmapDescriptor icon;
	private final List<Marker> owner;

	public Marker(MarkerOptions options, List<Marker> owner) {
		this.position = options.position;
		this.draggable = options.draggable;
		this.icon = options.icon;
		this.owner = owner;
	}

	public void remove() {
		owner.remove(this);
	}
}
