/*
 * Finishes a like update on NailCourseDetailActivity. It clears likeInProgress and writes
 * detail.likeNum in parentheses into the footer's fans layout, so 12 shows as "(12)". It then
 * calls toggleLike.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.view.FansLayout;

class UpdateLikeNumRunnable implements Runnable {
    final NailCourseDetailActivity activity;

    UpdateLikeNumRunnable(NailCourseDetailActivity activity) {
    	this.activity = activity;
	}

    @Override
    public void run() {
    	activity.likeInProgress = false;
    	FansLayout fansLayout = (FansLayout) activity.footerView.findViewById(R.id.relateve_fans);
    	
        fansLayout.setLikeNum("(" + activity.detail.likeNum + ")");
        activity.toggleLike();
    }
}
