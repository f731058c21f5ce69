/*
 * Stand-in for the Pinguo (Camera360) image SDK (us.pinguo.androidsdk.PGImageSDK).
 * Runs each render action on one background thread, as the SDK does on its render thread; the
 * renderer itself is not rebuilt (see PGRendererMethod).
 */
package us.pinguo.androidsdk;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class PGImageSDK {
	private final ExecutorService renderThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "PGImageSDK-render");
			thread.setDaemon(true);
			return thread;
		}
	});

	/**
	 * The key and licence are ignored here, so no licence check can ever fail.
	 */
	public PGImageSDK(Context context, String key, byte[] licence) {
	}

	public void renderAction(final PGRendererMethod method) {
		renderThread.execute(new Runnable() {
			@Override
			public void run() {
				method.rendererAction();
			}
		});
	}
}
