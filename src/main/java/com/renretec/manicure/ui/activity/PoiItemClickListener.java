/*
 * When a search result is tapped, hides the keyboard and moves the map to that POI. It then clears
 * the search box, hides the result list and empties the adapter.
 */
package com.renretec.manicure.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.services.core.PoiItem;
import com.renretec.manicure.location.MapController;
import com.renretec.manicure.util.KeyboardHelper;

class PoiItemClickListener implements AdapterView.OnItemClickListener {

	final ShopChooseMapActivity     activity;

	PoiItemClickListener(ShopChooseMapActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		KeyboardHelper.getInstance(activity).hideKeyboard(view);
		// The adapter index is position minus one, because the clicked position counts one row
		// before the first result.
		MapController.getInstance().moveToPoi((PoiItem) activity.adapter.getItems().get(position - 1));
		activity.searchEdit.setText("");
		activity.listView.setVisibility(View.GONE);
		activity.adapter.clearItems();

	}

}
