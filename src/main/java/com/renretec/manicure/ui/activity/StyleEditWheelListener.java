/*
 * Listens for wheel changes and does nothing with them, so scrolling alone changes no state.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.ui.view.wheelview.OnWheelChangedListener;
import com.renretec.manicure.ui.view.wheelview.WheelView;

class StyleEditWheelListener implements OnWheelChangedListener {
	
	final StyleEditPublishActivity activity;
	
	StyleEditWheelListener(StyleEditPublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onChanged(WheelView view, int oldValue, int newValue) {
		// 滚动时无需处理
	}
}
