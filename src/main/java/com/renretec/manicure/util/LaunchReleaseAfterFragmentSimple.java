/*
 * Clears ActivityLauncher's launch flag after startFragmentActivityForResult without extras, so
 * new launches are accepted.
 */
package com.renretec.manicure.util;

class LaunchReleaseAfterFragmentSimple implements Runnable {
	@Override
	public void run() {
		ActivityLauncher.launching = false;
	}
}
