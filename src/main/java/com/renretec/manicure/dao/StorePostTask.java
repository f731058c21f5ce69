/*
 * Worker run on a new thread by loadStorePostsAsync. It queries the DAO for unexpired posts
 * matching its store id and user id, then posts a StorePostCallbackTask to the DAO's handler to
 * deliver them.
 */
package com.renretec.manicure.dao;

import com.renretec.manicure.entity.PostEntity;

import java.util.List;

class StorePostTask implements Runnable {
	final LatestPostDao dao;
	private final String storeId;
	private final String userId;
	private final LatestPostDao.PostListCallback callback;

	StorePostTask(LatestPostDao dao, String storeId, String userId,
			LatestPostDao.PostListCallback callback) {
		this.dao = dao;
		this.storeId = storeId;
		this.userId = userId;
		this.callback = callback;
	}

	public void run() {
		final List<PostEntity.Post> posts = dao.getStorePostsByUser(storeId, userId);

		dao.handler.post(new StorePostCallbackTask(this, callback, posts));
	}
}
