/*
 * Worker run on a background thread by loadLatestPostsAsync. It queries the DAO's latest posts
 * there, then posts a LatestPostCallbackTask to the DAO's handler to deliver them.
 */
package com.renretec.manicure.dao;

import com.renretec.manicure.entity.PostEntity;

import java.util.List;

class LatestPostTask implements Runnable {
	final LatestPostDao dao;
	private final LatestPostDao.PostListCallback callback;

	LatestPostTask(LatestPostDao dao,
			LatestPostDao.PostListCallback callback) {
		this.dao = dao;
		this.callback = callback;
	}

	public void run() {
		final List<PostEntity.Post> posts = dao.getLatestPosts();

		dao.handler.post(new LatestPostCallbackTask(this, callback, posts));
	}
}
