/*
 * Process-wide broadcaster. getInstance lazily creates the single instance, and components
 * register IActivityListener objects with it. fireNotifyActivityChanged then passes an int code,
 * such as ACTIVITY_FINISH, to each listener in registration order.
 */
package com.renretec.manicure.utils;

import java.util.ArrayList;
import java.util.List;

public class ActivityManager {

    private static ActivityManager                instance;
    private List<IActivityListener> mListeners;
    public static final int                       ACTIVITY_FINISH=1;
    private ActivityManager() {
        mListeners = new ArrayList<IActivityListener>();
    }

    /**
     * The null check is not synchronized, so the first call should come from one thread.
     */
    public static ActivityManager getInstance() {
        if(instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public interface IActivityListener {
        public void notifyActivityChanged(int respCode);
    }

    public void fireNotifyActivityChanged(int respCode) {
        // Iterates the live ArrayList, so a listener that adds or removes listeners inside
        // notifyActivityChanged makes the loop throw ConcurrentModificationException.
        for(IActivityListener l : mListeners) {
            l.notifyActivityChanged(respCode);
        }
    }

    /**
     * Duplicates are not checked: a listener added twice is notified twice and needs two removals.
     */
    public void addListener(IActivityListener l) {
        if(l != null)
            mListeners.add(l);
    }

    public void removeListener(IActivityListener l) {
        if(l != null)
            mListeners.remove(l);
    }

}
