/*
 * Closes the category dialog on click without changing the chosen category.
 */
package com.renretec.manicure.ui.activity;

import android.view.View;

class StyleEditDismissListener implements View.OnClickListener {
	
	final StyleEditPublishActivity activity;
	
	StyleEditDismissListener(StyleEditPublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.categoryDialog.dismiss();
	}
}
