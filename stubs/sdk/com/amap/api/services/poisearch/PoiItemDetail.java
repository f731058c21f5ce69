/*
 * Stand-in for the AMap services SDK (com.amap.api.services.poisearch.PoiItemDetail).
 * Only named by the listener interface; this stand-in never produces one.
 */
package com.amap.api.services.poisearch;

public class PoiItemDetail {
	private PoiItemDetail() {
	}
}
