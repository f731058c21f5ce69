/*
 * Process-wide holder of crop ratio listeners: callers register with addListener, and
 * notifyListeners passes a ratio to each one in registration order.
 */
package com.renretec.manicure.util;

import java.util.ArrayList;
import java.util.List;

public class CropRatioNotifier {
	public static final int DEFAULT_VALUE = 1;
	private static CropRatioNotifier instance = null;
	private List<Listener> listeners = new ArrayList<CropRatioNotifier.Listener>();

	private CropRatioNotifier() {

	}

	/**
	 * Created lazily on first call, with no locking.
	 */
	public static CropRatioNotifier getInstance() {
		if (instance == null) {
			instance = new CropRatioNotifier();
		}
		return instance;
	}

	public void notifyListeners(int ratio) {
		for (Listener listener : listeners) {
			listener.onRatioChanged(ratio);
		}
	}

	public void addListener(Listener listener) {
		// A null listener is ignored; adding the same listener twice makes it get each ratio
		// twice.
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public void removeListener(Listener listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}

	public static interface Listener {
		public void onRatioChanged(int ratio);
	}
}
