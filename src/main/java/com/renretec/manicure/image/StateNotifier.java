/*
 * Process-wide list of listeners; each call to notifyStateChanged passes the boolean to every
 * listener in the order they were added.
 */
package com.renretec.manicure.image;

import java.util.ArrayList;
import java.util.List;

public class StateNotifier {

    private static StateNotifier instance;

    /**
     * Null listeners are ignored. Adding a listener twice means it is notified twice, and a remove
     * drops one copy.
     */
    private List<OnStateChangeListener> listeners = new ArrayList<OnStateChangeListener>();

    private StateNotifier() {
    }

    public static StateNotifier getInstance() {
        if (instance == null) {
            instance = new StateNotifier();
        }
        return instance;
    }

    public void addListener(OnStateChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnStateChangeListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public void notifyStateChanged(boolean state) {
        // Listeners must not add or remove listeners from inside onStateChanged, or the for-each
        // over the ArrayList throws ConcurrentModificationException.
        for (OnStateChangeListener listener : listeners) {
            listener.onStateChanged(state);
        }
    }

    public interface OnStateChangeListener {
        void onStateChanged(boolean state);
    }
}
