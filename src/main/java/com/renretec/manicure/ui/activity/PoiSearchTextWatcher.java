/*
 * Starts a new POI search each time the search text changes. It stores the trimmed keyword and
 * resets page to 0, so the results replace the list; empty text hides the list instead.
 */
package com.renretec.manicure.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.renretec.manicure.location.MapController;

class PoiSearchTextWatcher implements TextWatcher {

	final ShopChooseMapActivity     activity;

	PoiSearchTextWatcher(ShopChooseMapActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence pS, int pI, int pI2, int pI3) {
	}

	@Override
	public void beforeTextChanged(CharSequence pS, int pI, int pI2, int pI3) {
	}

	@Override
	public void afterTextChanged(Editable pEditable) {
		activity.keyword = pEditable.toString().trim();
		activity.page = 0;
		// This check uses the untrimmed text: input of two spaces is not empty here, so searchPoi
		// runs with the keyword "".
		if (TextUtils.isEmpty(pEditable.toString())) {
			activity.listView.setVisibility(View.GONE);
		} else {
			MapController.getInstance().searchPoi(activity.keyword, activity.page);
		}
	}

}
