/*
 * Click handler that returns at once unless the activity's fansEntity holds a non-empty
 * postFansList. Otherwise it wraps the banner's jumpId as the postId of a new PostEntity.Post and
 * puts that post in a Bundle under "post".
 */
package com.renretec.manicure.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.renretec.manicure.entity.PostEntity;

class NailCoursePostClickListener implements View.OnClickListener {
    final NailCourseDetailActivity activity;

    NailCoursePostClickListener(NailCourseDetailActivity activity) {
    	this.activity = activity;
	}

    @Override
    public void onClick(View view) {
        if (activity.fansEntity == null ||
        		activity.fansEntity.postFansList == null ||
        		activity.fansEntity.postFansList.size() == 0) {
            return;
        }

        PostEntity postEntity = new PostEntity();
        // Post is an inner class, so it has to be created through an enclosing PostEntity
        // instance.
        PostEntity.Post post = postEntity.new Post();
        post.postId = activity.banner.jumpId;
        
        Bundle bundle = new Bundle();
        bundle.putSerializable("post", post);
    }
}
