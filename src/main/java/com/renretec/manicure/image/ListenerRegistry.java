/*
 * Keeps one process-wide list of listeners and broadcasts a boolean to them in registration order.
 */
package com.renretec.manicure.image;

import java.util.ArrayList;
import java.util.List;

/**
 * 进程内的图片加载开关事件：列表滚动时通知已注册的加载器是否允许加载网络图片
 */
public class ListenerRegistry {

	public interface Listener {
		void onChanged(boolean allowNetwork);
	}

	private static ListenerRegistry instance;

	private final List<Listener> listeners = new ArrayList<Listener>();

	private ListenerRegistry() {
	}

	public static synchronized ListenerRegistry getInstance() {
		if (instance == null) {
			instance = new ListenerRegistry();
		}
		return instance;
	}

	public void addListener(Listener listener) {
		if (listener != null) {
			// Duplicates are kept, so a listener added twice is called twice. removeListener takes
			// out only one occurrence.
			listeners.add(listener);
		}
	}

	public void removeListener(Listener listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}

	/**
	 * Listeners are called on the caller's thread, one after another, over the list itself rather
	 * than a copy.
	 */
	public void notifyListeners(boolean allowNetwork) {
		for (Listener listener : listeners) {
			listener.onChanged(allowNetwork);
		}
	}
}
