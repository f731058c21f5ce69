/*
 * Static holders for data passed between screens: a post list, store info, two strings, an upload
 * path and a send flag, with no locking.
 */
package com.renretec.manicure.net;

import com.renretec.manicure.entity.PostEntity;
import com.renretec.manicure.entity.StoreInfo;

import java.util.ArrayList;
import java.util.List;

public class DataTransferEnvent {

	public static List<PostEntity.Post> mPostList = new ArrayList<PostEntity.Post>();
	
	public static StoreInfo mStoreInfo;
	
	public static String mStore4Theme;
	
	public static String mUploadImagePath;
	
	/**
	 * Replaces the contents rather than appending to them.
	 */
	public static void addPostList(List<PostEntity.Post> posts) {
		mPostList.clear();
		mPostList.addAll(posts);
	}
	
	public static boolean mSendPost;
	
}
