/*
 * Process-wide singleton that sends events to registered listeners and starts jump checks off the
 * calling thread. Index and data events go to every listener of that kind, in the order they were
 * added. Image and view clicks go only to the most recently added ImageViewListener. startJumpTask
 * wraps a banner or post in a task on a new thread, and that task calls back into validateJump.
 * The three listener lists are plain ArrayLists shared by all callers.
 */
package com.renretec.manicure.util;

import android.text.TextUtils;
import android.view.View;

import com.renretec.manicure.entity.BannerEntity;
import com.renretec.manicure.entity.ImageInfo;
import com.renretec.manicure.entity.PostEntity;
import com.renretec.manicure.ui.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher {
    private static EventDispatcher instance = null;
    private List<IndexListener> indexListeners = new ArrayList<IndexListener>();
    private List<DataListener> dataListeners = new ArrayList<DataListener>();
    private List<ImageViewListener> imageViewListeners = new ArrayList<ImageViewListener>();

    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_11 = 11;
    public static final int TYPE_12 = 12;
    public static final int TYPE_13 = 13;
    public static final int TYPE_14 = 14;
    public static final int TYPE_15 = 15;
    public static final int TYPE_16 = 16;
    public static final int TYPE_17 = 17;
    public static final int TYPE_18 = 18;
    public static final int TYPE_19 = 19;
    public static final int TYPE_20 = 20;
    public static final int TYPE_21 = 21;
    public static final int TYPE_22 = 22;
    public static final int TYPE_23 = 23;
    public static final int TYPE_24 = 24;
    public static final int TYPE_25 = 25;
    public static final int TYPE_25B = 25;
    public static final int TYPE_26 = 26;
    public static final int TYPE_27 = 27;
    public static final int TYPE_28 = 28;

    private EventDispatcher() {
    }

    /**
     * Creates the instance lazily. It is synchronized so that two threads calling it first at the
     * same moment cannot each build one.
     */
    public static synchronized EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    /**
     * A listener that adds or removes an index listener from inside onIndexChanged makes this
     * for-each loop throw ConcurrentModificationException.
     */
    public void notifyIndexChanged(int index) {
        for (IndexListener indexListener : indexListeners) {
            indexListener.onIndexChanged(index);
        }
    }

    /**
     * Null is ignored, but duplicates are kept. A listener added twice is notified twice and needs
     * two removals, since each removal drops only the first match.
     */
    public void addIndexListener(IndexListener indexListener) {
        if (indexListener != null) {
            indexListeners.add(indexListener);
        }
    }

    public void removeIndexListener(IndexListener indexListener) {
        if (indexListener != null) {
            indexListeners.remove(indexListener);
        }
    }

    /**
     * The same varargs array is handed to every listener, so a change one listener makes to it is
     * seen by the listeners after it.
     */
    public void notifyData(Object... objects) {
        for (DataListener dataListener : dataListeners) {
            dataListener.onData(objects);
        }
    }

    public void addDataListener(DataListener dataListener) {
        if (dataListener != null) {
            dataListeners.add(dataListener);
        }
    }

    public void removeDataListener(DataListener dataListener) {
        if (dataListener != null) {
            dataListeners.remove(dataListener);
        }
    }

    /**
     * With no listener registered the click is dropped. For example, after screens A then B
     * register, B receives it; once B removes itself, A does again.
     */
    public void dispatchViews(View[] views, int index) {
        if (imageViewListeners.size() > 0) {
            imageViewListeners.get(imageViewListeners.size() - 1).onViewsClicked(views, index);
        }
    }

    public void dispatchViewList(List<View> views, int index) {
        if (imageViewListeners.size() > 0) {
            imageViewListeners.get(imageViewListeners.size() - 1).onViewListClicked(views, index);
        }
    }

    public void dispatchImages(View v, int index, List<ImageInfo> images) {
        if (imageViewListeners.size() > 0) {
            imageViewListeners.get(imageViewListeners.size() - 1).onImagesClicked(v, index, images);
        }
    }

    public void addImageViewListener(ImageViewListener imageViewListener) {
        if (imageViewListener != null) {
            imageViewListeners.add(imageViewListener);
        }
    }

    public void removeImageViewListener(ImageViewListener imageViewListener) {
        if (imageViewListener != null) {
            imageViewListeners.remove(imageViewListener);
        }
    }

    /**
     * Returns early for a null activity or for null or empty arguments. objects[0] chooses the
     * task type and objects[1] is cast to the source String. Each accepted call starts its own
     * thread, so several jumps can run at once and are serialized only inside validateJump.
     */
    public void startJumpTask(BaseListAdapter activity, Object... objects) {
        if (objects == null || objects.length == 0 || activity == null) {
            return;
        }

        if (objects[0] instanceof BannerEntity.Banner) {
            BannerEntity.Banner banner = (BannerEntity.Banner) objects[0];
            String source = (String) objects[1];
            Thread thread = new Thread(new BannerJumpTask(this, activity, banner, source));
            thread.start();
        }

        if (objects[0] instanceof PostEntity.Post) {
            PostEntity.Post post = (PostEntity.Post) objects[0];
            String source = (String) objects[1];
            Thread thread = new Thread(new PostJumpTask(this, activity, post, source));
            thread.start();
        }
    }

    /**
     * Synchronized on the singleton, so checks from concurrent tasks run one at a time. It returns
     * early when type or jumpId is null or empty, or when the activity's context is null.
     */
    public synchronized void validateJump(BaseListAdapter activity, String type, String jumpId,
            String jumpSign) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(jumpId)) {
            return;
        }
        if (activity.context == null) {
            return;
        }
    }

    public interface ImageViewListener {
        void onImagesClicked(View v, int index, List<ImageInfo> images);

        void onViewListClicked(List<View> views, int index);

        void onViewsClicked(View[] views, int index);
    }

    public interface DataListener {
        void onData(Object... objects);
    }

    public interface IndexListener {
        void onIndexChanged(int index);
    }
}
