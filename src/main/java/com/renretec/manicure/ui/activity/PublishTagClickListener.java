/*
 * Any tap on a tag in the horizontal tag strip opens the tag selector; the tag view, its position
 * and its name are not used.
 */
package com.renretec.manicure.ui.activity;

import android.view.View;

import com.renretec.manicure.ui.view.TagHorizontalScrollView;

class PublishTagClickListener implements TagHorizontalScrollView.TagClickListener {
    final PublishActivity activity;

    PublishTagClickListener(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagClick(View tag, int position, String name) {
        this.activity.openTagSelector();
    }
}
