/*
 * Serves as a process-wide event bus with three listener lists. UpdatePostListener receives
 * integer event codes, UpdateLikeListener receives like-count updates as varargs, and
 * OnItemClickListener receives item clicks. Post and like events go to every registered listener
 * in the order they were added. Item clicks go only to the listener added most recently. The lists
 * keep each listener until it is removed, so screens pair every add with a remove in their
 * teardown. updateLike hands each update to a new background thread that calls updateList.
 */
package com.renretec.manicure.utils;

import android.text.TextUtils;
import android.view.View;

import com.renretec.manicure.entity.BannerEntity;
import com.renretec.manicure.entity.ImageInfo;
import com.renretec.manicure.entity.PostEntity;
import com.renretec.manicure.ui.SupBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class UpdatePostEnvent {

	/**
	 * Event codes passed to fireUpdate and compared by value in each UpdatePostListener.
	 */
	public static final int POST_SEND = 1;
	public static final int POST_DELETE = 2;
	public static final int POST_UPDATE = 3;
	public static final int ALBUM_CONTENT_DELETE = 4;
	public static final int ALBUM_ADD = 5;
	public static final int ALBUM_EDIT = 6;
	public static final int COMMENTED_UPDATE = 7;
	public static final int LOGIN_SUCCESS = 8;
	public static final int UPDATE_USERINFO = 9;
	public static final int THIRD_THIRD_IN = 11;
	public static final int EXIT_APP = 12;
	public static final int UPDATE_MESSAGE = 13;
	public static final int UPDATE_POST_LIKE = 14;
	public static final int UPDATE_FOLLOW = 15;
	public static final int SHOP_GETBACKING = 16;
	public static final int POST_SEND_FINISH = 17;
	public static final int UPDATE_GET_BACK_SUCCESS = 18;
	public static final int FOLLOW_STATE_CHANGE = 19;
    public static final int REGISTER_SUCCESS = 20;
    public static final int REPUND_SUCCESS = 21;
    public static final int CANCEL_APPOINT_ORDER = 22;
    // 点评成功
    public static final int EVALUATION_SUCCESS = 23;
    // 订单支付成功
    public static final int PAY_SUCCESS = 24;
    // 修改信息成功
    public static final int UPDATE_STORE_SUCCESS = 25;
    // 创建门店信息成功
    public static final int CREATE_STORE_SUCCESS = 26;
    //临时保存裁剪图片，以便压缩
    public static final int IMAGE_CROP_TMP = 27;
    //切图成功
    public static final int IMAGE_CROP = 28;
    //修改姓名成功
    public static final int MODIFY_USERNAME_SUCCESS = 25;

    // 单例，防止外部创建实例
    private UpdatePostEnvent() {
    }

    private static UpdatePostEnvent instance = null;

    /**
     * Lazily created under the class lock; all three listener lists live on this one instance.
     */
    public static synchronized UpdatePostEnvent getInstance() {
        if (instance == null) {
            instance = new UpdatePostEnvent();
        }
        return instance;
    }

    /**
     * Calls listeners synchronously on the caller's thread. A listener that adds or removes a
     * listener during this loop makes the ArrayList iterator throw
     * ConcurrentModificationException.
     */
    public void fireUpdate(int type) {
        for (UpdatePostListener listener : mListeners) {
            listener.updatePost(type);
        }
    }

    /**
     * Plain ArrayList with no locking, so adding, removing and firing should all happen on one
     * thread.
     */
    private List<UpdatePostListener> mListeners = new ArrayList<UpdatePostListener>();

    public void addListener(UpdatePostListener listener) {
        // Null is ignored. A listener added twice is stored and notified twice, and one remove
        // drops only the first copy.
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public void removeListener(UpdatePostListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    public static interface UpdatePostListener {
        public void updatePost(int type);
    }

    /**
     * Every like listener receives the same varargs array, so a listener that changes an element
     * changes it for the listeners after it.
     */
    public void fireLikeUpdate(Object... objs) {
        for (UpdateLikeListener l : mLikeListeners) {
            l.updateLike(objs);
        }
    }

    private List<UpdateLikeListener> mLikeListeners = new ArrayList<UpdateLikeListener>();

    public void addLikeListener(UpdateLikeListener l) {
        if (l != null) {
            mLikeListeners.add(l);
        }
    }

    public void removeLikeListener(UpdateLikeListener l) {
        if (l != null) {
            mLikeListeners.remove(l);
        }
    }

    public static interface UpdateLikeListener {
        public void updateLike(Object... objs);
    }

    public void fireOnItemClick(View[] views, int position) {
        if (mOnItemListeners.size() > 0) {
            // Only the last-added listener receives the click; with no listener registered the
            // click is dropped.
            OnItemClickListener li = mOnItemListeners.get(mOnItemListeners.size() - 1);
            li.onItemClick(views, position);
        }
    }

    public void fireOnItemClick(List<View> viewList, int position) {
        if (mOnItemListeners.size() > 0) {
            OnItemClickListener li = mOnItemListeners.get(mOnItemListeners.size() - 1);
            li.onItemClick(viewList, position);
        }
    }

    public void fireOnItemClick(View v, int position, List<ImageInfo> imgList) {
        if (mOnItemListeners.size() > 0) {
            OnItemClickListener li = mOnItemListeners.get(mOnItemListeners.size() - 1);
            li.onItemClick(v, position, imgList);
        }
    }

    private List<OnItemClickListener> mOnItemListeners = new ArrayList<OnItemClickListener>();

    public void addOnItemListener(OnItemClickListener l) {
        if (l != null) {
            mOnItemListeners.add(l);
        }
    }

    public void removeOnItemListener(OnItemClickListener l) {
        if (l != null) {
            mOnItemListeners.remove(l);
        }
    }

    /**
     * Implementers must handle all three overloads, one for each fireOnItemClick variant.
     */
    public interface OnItemClickListener {

        public void onItemClick(View[] views, int position);

        public void onItemClick(List<View> viewList, int position);

        public void onItemClick(View v, int position, List<ImageInfo> imgList);
    }

    /**
     * 更新喜欢的次数
     *
     * @param objs        第一个为帖子或者广告实体，第二个为喜欢总次数
     */
    public void updateLike(final SupBaseAdapter adapter, Object... objs) {
		// Returns early on null or empty arguments or a null adapter. objs[1] is then read without
		// a length check, so callers must pass at least two values, the second a String.
		if (objs == null || objs.length == 0 || adapter == null) {
			return;
		}
		// 修改广告页
		if ((objs[0] instanceof BannerEntity.Banner)) {
			final BannerEntity.Banner b = (BannerEntity.Banner) objs[0];
			final String likeNum = (String) objs[1];
			// Each update runs on its own new thread; updateList is synchronized, so these calls
			// run one at a time.
			new Thread(new Runnable() {
				@Override
				public void run() {
					updateList(adapter, b.bannerType, b.jumpId, likeNum);
				}
			}).start();

		}
		// 修改列表
		if ((objs[0] instanceof PostEntity.Post)) {
			final PostEntity.Post p = (PostEntity.Post) objs[0];
			final String likeNum = (String) objs[1];
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Any exception from the post update is caught and ignored. The banner branch
					// has no catch, so there an exception ends its thread uncaught.
					try{
					updateList(adapter, p.postType, p.postId, likeNum);
					}catch(Exception e){

					}
				}
			}).start();
		}
	}


	public synchronized void updateList(SupBaseAdapter adapter, String spostType, String spostId,
										String likeNum) {
		if (!TextUtils.isEmpty(spostType) && !TextUtils.isEmpty(spostId) && adapter.getDataList() == null) {
		}
	}
}
