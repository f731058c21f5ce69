/*
 * After layout, sizes the score text and the grade view to the laid-out view's width minus 20 dp,
 * at heights of two thirds and one third of that width.
 */
package com.renretec.manicure.ui.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.renretec.manicure.util.CommonUtils;

class TopicHeadLayoutListener implements CommonUtils.OnLayoutCallback {
	final TopicHeadView headView;

	TopicHeadLayoutListener(TopicHeadView headView) {
		this.headView = headView;
	}

	@Override
	public void onLayout(View view) {
		RelativeLayout.LayoutParams scoreLp = (RelativeLayout.LayoutParams) headView.scoreText.getLayoutParams();
		// Example: a 360 px view with 20 dp equal to 60 px gives width 300, a 300×200 score text
		// and a 300×100 grade view.
		int width = view.getWidth() - CommonUtils.dpToPx(headView.getContext(), 20.0F);

		scoreLp.width = width;
		scoreLp.height = width * 2 / 3;

		headView.scoreText.setLayoutParams(scoreLp);

		RelativeLayout.LayoutParams gradeViewLp = (RelativeLayout.LayoutParams) headView.gradeView.getLayoutParams();
		gradeViewLp.width = width;
		gradeViewLp.height = width / 3;
		headView.gradeView.setLayoutParams(gradeViewLp);
	}
}
