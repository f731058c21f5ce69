/*
 * Shows the category dialog, then 200 ms later runs StyleEditCategoryScrollRunnable to turn the
 * wheel to the goods' current category.
 */
package com.renretec.manicure.ui.activity;

import android.os.Handler;
import android.view.View;

class StyleEditCategoryOpenListener implements View.OnClickListener {
	
	final StyleEditPublishActivity activity;
	
	StyleEditCategoryOpenListener(StyleEditPublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.categoryDialog.show();
		// A Handler made here posts to the current thread's looper.
		new Handler().postDelayed(new StyleEditCategoryScrollRunnable(this), 200);
	}
}
