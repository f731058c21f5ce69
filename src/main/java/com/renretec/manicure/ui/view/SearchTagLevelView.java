/*
 * Builds one tag level by inflating a SearchTagLevelView1 for each entry of tag2List and passing
 * it that entry and the same level.
 */
package com.renretec.manicure.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.renretec.manicure.entity.SearchTagEntity;
import com.renretec.manicure.seller.R;

@SuppressLint("NewApi")
public class SearchTagLevelView extends LinearLayout {

	public SearchTagLevelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SearchTagLevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchTagLevelView(Context context) {
		super(context);
	}
	
	/**
	 * A null tag or an empty list adds nothing. Only the final row gets showBottomView, and rows
	 * are appended to existing children, so repeated calls add rows instead of replacing them.
	 */
	public void bindTags(SearchTagEntity.SearchTag tag, int level) {
		if (tag != null && tag.tag2List != null && tag.tag2List.size() > 0) {
			for(int i=0; i<tag.tag2List.size(); i++) {
				SearchTagLevelView1 view = (SearchTagLevelView1) LayoutInflater.from(getContext()).inflate(R.layout.search_tag_level_1, null);
				view.bindTags(tag.tag2List.get(i), level);
				if (i == tag.tag2List.size() - 1) {
					view.showBottomView();
				}
				addView(view);
			}
		}
	}

}
