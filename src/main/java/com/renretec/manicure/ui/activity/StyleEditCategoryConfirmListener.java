/*
 * Applies the category chosen on the wheel when the confirm button is clicked: the name goes into
 * the text view, and the id goes into its tag and into the goods being edited. The dialog then
 * closes.
 */
package com.renretec.manicure.ui.activity;

import android.view.View;

class StyleEditCategoryConfirmListener implements View.OnClickListener{
	
	final StyleEditPublishActivity activity;
	
	StyleEditCategoryConfirmListener(StyleEditPublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// With no options there is nothing to apply, so the dialog just closes.
		if (activity.categoryOptions == null || activity.categoryOptions.size() == 0){
			activity.categoryDialog.dismiss();
		} else {
			// The wheel's current item is used as an index into categoryOptions, so the two must
			// list the options in the same order.
			activity.categoriesTv.setText(activity.categoryOptions.get(activity.categoriesWheel.getCurrentItem()).categoryName);
			activity.categoriesTv.setTag(activity.categoryOptions.get(activity.categoriesWheel.getCurrentItem()).categoryId);
			activity.goods.category = activity.categoryOptions.get(activity.categoriesWheel.getCurrentItem()).categoryId;
			activity.categoryDialog.dismiss();
		}
	}
}
