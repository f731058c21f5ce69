/*
 * Passes successful POI search results to the controller's PoiResultListener. Failures, empty
 * pages and a missing listener are dropped without notice, and item-detail callbacks are ignored.
 */
package com.renretec.manicure.location;

import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

class PoiSearchHandler implements PoiSearch.OnPoiSearchListener{
	final MapController controller;
	PoiSearchHandler(MapController controller){
		this.controller = controller;
	}
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail item, int rCode) {
		
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// An empty page produces no call, so the listener only ever receives at least one
				// item.
				if (result.getPois() != null && result.getPois().size() != 0) {
					if(controller.locationService!=null){
						controller.locationService.onPoiResults(result.getPois());
					}
				}
			}
		}
	}

}
