/*
 * Worker runnable that applies the filter class at filterIndex to a copy of the source pixels and
 * posts the new ARGB_8888 bitmap through FilterResultNotifier to the manager's main handler.
 */
package com.renretec.manicure.util;

import android.graphics.Bitmap;

import com.renretec.manicure.filterlib.Filter;

class FilterTask implements Runnable {

	private final EffectManager manager;
	private final Bitmap source;
	private final int filterIndex;
	private final EffectManager.ResultListener callback;

	FilterTask(EffectManager manager, Bitmap source, int filterIndex, EffectManager.ResultListener callback) {
		this.manager = manager;
		this.source = source;
		this.filterIndex = filterIndex;
		this.callback = callback;
	}

	@Override
	public void run() {
		int width = source.getWidth();
		int height = source.getHeight();

		// One int per pixel, e.g. a 100x50 source needs 5000 entries.
		int[] pixels = new int[width * height];
		// filterIndex must lie within the array; the classes come from the EffectManager
		// singleton, not from manager.
		Class<? extends Filter> filterClazz = EffectManager.getInstance().getFilterClasses()[filterIndex]
				.asSubclass(Filter.class);
		try {
			// A fresh filter per run via its no-arg constructor; prepare gets the size before
			// apply works on the pixels.
			Filter filter = filterClazz.newInstance();
			filter.prepare(width, height);

			source.getPixels(pixels, 0, width, 0, 0, width, height);
			filter.apply(pixels, width, height);

			Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
			manager.mainHandler.post(new FilterResultNotifier(callback, bitmap));

		} catch (InstantiationException e) {

			// When instantiation fails nothing is posted, so the listener is never called.
			e.printStackTrace();
		} catch (IllegalAccessException e) {

			e.printStackTrace();
		}
	}
}
