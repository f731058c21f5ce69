/*
 * One shared listener list guarded by the instance lock. add and remove change it under the lock.
 * Each notify method takes a snapshot and calls the listeners outside the lock, on the notifying
 * thread.
 */
package com.renretec.manicure.third;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the result of a third-party sign-in to the screens waiting for it. The platform classes
 * (QQToken, WeixinToken, FacebookLoginActivity, SinaToken) notify; the login and publish screens
 * listen. Notifications may arrive on any thread.
 */
public final class ThirdAuthEnvent {

	public interface ThirdAuthListener {
		/** The sign-in finished; a null token means it failed. */
		public void onToken(BaseToken token);

		public void onStatus(int status);

		public void onCancel();
	}

	private static ThirdAuthEnvent instance;
	private final List<ThirdAuthListener> listeners = new ArrayList<ThirdAuthListener>();

	private ThirdAuthEnvent() {
	}

	public static synchronized ThirdAuthEnvent getInstance() {
		if (instance == null) {
			instance = new ThirdAuthEnvent();
		}
		return instance;
	}

	public synchronized void addListener(ThirdAuthListener listener) {
		// A listener that is already present is not added again, so it is called once per
		// notification.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void removeListener(ThirdAuthListener listener) {
		listeners.remove(listener);
	}

	/**
	 * register and unregister only forward to addListener and removeListener.
	 */
	public void register(ThirdAuthListener listener) {
		addListener(listener);
	}

	public void unregister(ThirdAuthListener listener) {
		removeListener(listener);
	}

	/**
	 * The snapshot is taken under the lock, so a listener may unregister during a notification
	 * without disturbing the loop. A listener removed mid-round is still called in that round.
	 */
	private synchronized List<ThirdAuthListener> copyListeners() {
		return new ArrayList<ThirdAuthListener>(listeners);
	}

	public void notifyToken(BaseToken token) {
		for (ThirdAuthListener listener : copyListeners()) {
			listener.onToken(token);
		}
	}

	public void notifyStatus(int status) {
		for (ThirdAuthListener listener : copyListeners()) {
			listener.onStatus(status);
		}
	}

	public void notifyCancel() {
		for (ThirdAuthListener listener : copyListeners()) {
			listener.onCancel();
		}
	}
}
