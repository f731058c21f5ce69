/*
 * Delivers a store post list to a PostListCallback. StorePostTask posts it to the DAO's handler,
 * so the callback runs on that handler's thread.
 */
package com.renretec.manicure.dao;

import java.util.List;

class StorePostCallbackTask implements Runnable {
	final StorePostTask task;
	private final LatestPostDao.PostListCallback callback;
	private final List posts;

	StorePostCallbackTask(StorePostTask task,
			LatestPostDao.PostListCallback callback, List posts) {
		this.task = task;
		this.callback = callback;
		this.posts = posts;
	}

	public void run() {
		callback.onPostsLoaded(posts);
	}
}
