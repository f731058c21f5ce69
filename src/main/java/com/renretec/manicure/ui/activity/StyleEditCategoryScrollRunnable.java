/*
 * Scrolls the category wheel, with animation, to the option whose id equals the goods' category.
 * It does nothing when there is no goods or no option.
 */
package com.renretec.manicure.ui.activity;

class StyleEditCategoryScrollRunnable implements Runnable {
	
	final StyleEditCategoryOpenListener parent;
	
	StyleEditCategoryScrollRunnable(StyleEditCategoryOpenListener openListener) {
		parent = openListener;
	}
	
	@Override
	public void run() {
		if (parent.activity.goods == null || parent.activity.categoryOptions.size() <= 0){
			return;
		}
		int i = 0;
		// i counts the option's place in the list, which is also its wheel position; if several
		// ids match, the last match wins.
		for (StyleEditPublishActivity.CategoryOption c : parent.activity.categoryOptions) {
			if(c.categoryId.equals(parent.activity.goods.category)){
				parent.activity.categoriesWheel.setCurrentItem(i, true);
			}
			i++;
		}
	}
}
