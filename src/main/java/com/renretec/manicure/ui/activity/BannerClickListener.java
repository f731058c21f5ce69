/*
 * Opens a new NailCourseDetailActivity for the banner this listener was built with. The banner
 * goes into the launch Bundle as a Serializable under the key "banner_entity", and the current
 * activity is the launch context.
 */
package com.renretec.manicure.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.renretec.manicure.entity.BannerEntity;
import com.renretec.manicure.util.ActivityLauncher;

class BannerClickListener implements View.OnClickListener {
    final NailCourseDetailActivity activity;
    private final BannerEntity.Banner banner;

    BannerClickListener(NailCourseDetailActivity activity, BannerEntity.Banner banner) {
    	this.activity = activity;
    	this.banner = banner;
	}

    @Override
    public void onClick(View view) {
        Bundle data = new Bundle();
        data.putSerializable("banner_entity", banner);
        ActivityLauncher.startActivity(activity, NailCourseDetailActivity.class, data);
    }
}
