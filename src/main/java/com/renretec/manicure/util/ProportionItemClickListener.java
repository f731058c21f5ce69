/*
 * Click handler for the proportion list in ProportionPopup: it closes the popup, then reports the
 * tapped row's position to the selection listener.
 */
package com.renretec.manicure.util;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class ProportionItemClickListener implements AdapterView.OnItemClickListener {
	private final ProportionPopup.OnProportionSelectedListener listener;
	private final PopupWindow popupWindow;

	ProportionItemClickListener(ProportionPopup.OnProportionSelectedListener listener,PopupWindow popupWindow) {
		this.listener = listener;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With a null listener a tap does nothing and the popup stays open.
		if (listener != null) {
			popupWindow.dismiss();
			listener.onProportionSelected(position);
		}
	}
}
