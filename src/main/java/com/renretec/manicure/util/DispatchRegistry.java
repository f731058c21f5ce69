/*
 * Keeps one process-wide listener list, created on the first getInstance call, and hands each
 * dispatched event text and count to every listener registered at that moment.
 */
package com.renretec.manicure.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 进程内的标签事件分发：标签被选中或移除时，把标签文字和当前数量通知给已注册的视图
 */
public class DispatchRegistry {

	public interface DispatchListener {
		void onEvent(String event, int count);
	}

	private static DispatchRegistry instance;

	private final List<DispatchListener> listeners = new ArrayList<DispatchListener>();

	private DispatchRegistry() {
	}

	public static synchronized DispatchRegistry getInstance() {
		if (instance == null) {
			instance = new DispatchRegistry();
		}
		return instance;
	}

	public void addListener(DispatchListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public void removeListener(DispatchListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Listeners are called in registration order on the caller's thread.
	 */
	public void dispatch(String event, int count) {
		// Looping over a copy lets a listener add or remove listeners inside onEvent without a
		// ConcurrentModificationException; such changes take effect from the next dispatch.
		for (DispatchListener listener : new ArrayList<DispatchListener>(listeners)) {
			listener.onEvent(event, count);
		}
	}

	public void clearListeners() {
		listeners.clear();
	}
}
