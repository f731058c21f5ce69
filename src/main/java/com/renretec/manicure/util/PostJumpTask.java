/*
 * Runnable that EventDispatcher.startJumpTask runs on a new thread for a post. run passes
 * postType, postId and the source to validateJump. Any exception it raises is caught and dropped,
 * so the thread ends quietly.
 */
package com.renretec.manicure.util;

import com.renretec.manicure.entity.PostEntity;
import com.renretec.manicure.ui.BaseListAdapter;

class PostJumpTask implements Runnable {
    final EventDispatcher host;
    private final BaseListAdapter activity;
    private final PostEntity.Post post;
    private final String source;

    PostJumpTask(EventDispatcher host, BaseListAdapter activity, PostEntity.Post post, String source) {
        super();
        this.host = host;
        this.activity = activity;
        this.post = post;
        this.source = source;
    }

    @Override
    public void run() {
        try {
            host.validateJump(activity, post.postType, post.postId, source);
        } catch (Exception e) {
        }
    }
}
