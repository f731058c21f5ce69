/*
 * Triggers autofocus, then reposts itself 500 ms later, looping until surfaceDestroyed removes it
 * from the handler.
 */
package com.renretec.manicure.ui.view;

class FocusRunnable implements Runnable {
	final CameraPreview owner;

	FocusRunnable(CameraPreview owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.autoFocus();
		owner.handler.postDelayed(owner.focusTask, 500);
	}
}
