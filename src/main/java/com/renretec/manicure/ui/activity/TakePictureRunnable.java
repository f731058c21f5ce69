/*
 * When run, opens TakePictureActivity for a result with request code 204, passing the
 * take_pic_bottom and create_store flags, both set to true.
 */
package com.renretec.manicure.ui.activity;

import android.os.Bundle;

import com.renretec.manicure.util.ActivityLauncher;

class TakePictureRunnable implements Runnable {

	final ShowNailWebViewActivity     activity;

	TakePictureRunnable(ShowNailWebViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		Bundle b = new Bundle();
		b.putBoolean("take_pic_bottom", true);
		b.putBoolean("create_store", true);
		ActivityLauncher.startActivityForResult(activity, TakePictureActivity.class,
				204, b);
	}

}
