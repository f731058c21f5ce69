// Stand-in for the umeng analytics SDK (com.umeng.analytics, its internal helper "b_2"); not the real library.
package com.umeng.analytics;

import java.util.Random;

/** Picks the delay before a report is sent. */
public class b_2 {
	private static final Random RANDOM = new Random();

	/** A random delay in milliseconds within the latent window (0 for an empty window). */
	public static long a(int latentWindow, String channel) {
		return latentWindow <= 0 ? 0 : RANDOM.nextInt(latentWindow);
	}
}
