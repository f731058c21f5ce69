package com.renretec.manicure.ui.activity;

import com.animoto.android.views.OnRearrangeListener;

class StyleEditImageDragListener implements OnRearrangeListener {

	final StyleEditPublishActivity activity;
	
	StyleEditImageDragListener(StyleEditPublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRearrange(int start, int end) {
		// end is applied to the list after the item has been removed.
		String item = activity.imagePaths.remove(start);
		if(start<end){
			activity.imagePaths.add(end,item);
		} else {
			activity.imagePaths.add(end,item);
		}
		// rebuilds the grid so each delete button holds its photo's new index
		activity.scrollToTop();
	}
	
}
