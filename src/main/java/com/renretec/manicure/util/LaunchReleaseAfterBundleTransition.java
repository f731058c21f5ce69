/*
 * Clears ActivityLauncher's launch flag after startActivityWithTransition with extras, so new
 * launches are accepted.
 */
package com.renretec.manicure.util;

class LaunchReleaseAfterBundleTransition implements Runnable {
	@Override
	public void run() {
		ActivityLauncher.launching = false;
	}
}
