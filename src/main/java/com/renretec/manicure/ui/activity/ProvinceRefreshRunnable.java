/*
 * When run, calls loadProvinces on the province activity, so the load can be posted to a thread or
 * handler.
 */
package com.renretec.manicure.ui.activity;

class ProvinceRefreshRunnable implements Runnable {

	final ShopRegisterProvinceActivity     activity;

	ProvinceRefreshRunnable(ShopRegisterProvinceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadProvinces();
	}

}
