/*
 * Delivers an already loaded post list to a PostListCallback. LatestPostTask posts it to the DAO's
 * handler, so the callback runs on that handler's thread.
 */
package com.renretec.manicure.dao;

import java.util.List;

class LatestPostCallbackTask implements Runnable {
	final LatestPostTask task;
	private final LatestPostDao.PostListCallback callback;
	private final List posts;

	LatestPostCallbackTask(LatestPostTask task,
			LatestPostDao.PostListCallback callback, List posts) {
		this.task = task;
		this.callback = callback;
		this.posts = posts;
	}

	public void run() {
		callback.onPostsLoaded(posts);
	}
}
