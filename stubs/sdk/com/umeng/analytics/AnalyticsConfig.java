// Stand-in for the umeng analytics SDK (com.umeng.analytics); not the real library.
package com.umeng.analytics;

/** Analytics settings; no latent window is configured (0). */
public class AnalyticsConfig {
	public static int sLatentWindow = 0;
}
