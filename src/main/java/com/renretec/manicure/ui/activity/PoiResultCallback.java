/*
 * Shows POI search results in the map chooser's list. A null or empty result hides the list and
 * turns off pull-to-load-more. Otherwise page 0 replaces the items, any later page appends them,
 * and the list is shown with load-more turned on.
 */
package com.renretec.manicure.ui.activity;

import android.view.View;

import com.amap.api.services.core.PoiItem;
import com.renretec.manicure.location.MapController;

import java.util.ArrayList;

class PoiResultCallback implements MapController.PoiResultListener {

	final ShopChooseMapActivity     activity;

	PoiResultCallback(ShopChooseMapActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPoiResults(ArrayList<PoiItem> poiList) {
		if (poiList == null || poiList.size() == 0) {
			activity.listView.setVisibility(View.GONE);
			activity.listView.setPullLoadEnable(false);
		} else {
			if (activity.page == 0) {
				activity.adapter.setItems(poiList);
			} else {
				activity.adapter.addItems(poiList);
			}
			activity.listView.setVisibility(View.VISIBLE);
			activity.listView.setPullLoadEnable(true);
		}
	}

}
