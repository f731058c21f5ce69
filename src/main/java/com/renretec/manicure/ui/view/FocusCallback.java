/*
 * On a successful focus, requests exactly one preview frame for the owner's previewCallback; a
 * failed focus is ignored and the next loop round tries again.
 */
package com.renretec.manicure.ui.view;

import android.hardware.Camera;

class FocusCallback implements Camera.AutoFocusCallback {
	final CameraPreview owner;

	FocusCallback(CameraPreview owner) {
		this.owner = owner;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		if (success) {
			owner.camera.setOneShotPreviewCallback(owner.previewCallback);
		}
	}
}
