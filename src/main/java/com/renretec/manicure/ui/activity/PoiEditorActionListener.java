/*
 * Runs a place search on the map chooser when the keyboard's search action fires in the text
 * field.
 */
package com.renretec.manicure.ui.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PoiEditorActionListener implements TextView.OnEditorActionListener {

	final ShopChooseMapActivity     activity;

	PoiEditorActionListener(ShopChooseMapActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			activity.searchPlace(v);
		}
		// Returning false marks the action as not consumed, so the editor's default handling still
		// runs.
		return false;
	}

}
