/*
 * Removes the photo whose list index is held in the tag of the clicked delete button, then calls
 * scrollToTop on the activity.
 */
package com.renretec.manicure.ui.activity;

import android.view.View;

class StyleEditImageDeleteListener implements View.OnClickListener {

	final StyleEditImageGridRunnable parent;
	
	StyleEditImageDeleteListener(StyleEditImageGridRunnable runnable) {
		parent = runnable;
	}
	
	@Override
	public void onClick(View v) {
		// Unboxing to int makes remove take the index overload, so an element is removed by
		// position rather than by value.
		int index = (Integer) v.getTag();
		parent.activity.imagePaths.remove(index);
		parent.activity.scrollToTop();
	}
}
