/*
 * Launches the system camera to capture a photo into a new JPEG file in the app's temp directory.
 * It keeps that file in the single eagerly built instance so the caller can read it back with
 * getPhotoFile when the result arrives. A second takePhoto call before then replaces the file the
 * caller will see.
 */
package com.renretec.manicure.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

public class CameraHelper {

	private static CameraHelper instance = new CameraHelper();

	private File photoFile;

	public static CameraHelper getInstance() {
		return instance;
	}

	public File getPhotoFile() {
		return photoFile;
	}

	public File createImageFile(Context context) {
		String tempPath = AppFileManager.getInstance(context).getTempDir().getAbsolutePath();
		// The name is the current time in milliseconds plus .jpg, so two calls in the same
		// millisecond share one path.
		String filePath = tempPath + "/" + System.currentTimeMillis() + ".jpg";
		photoFile = new File(filePath);
		return photoFile;
	}

	/**
	 * context must be an Activity, because the cast is not guarded and the capture starts with
	 * startActivityForResult and request code 205. The Activity's result handler has to match that
	 * code.
	 */
	public void takePhoto(final Context context, boolean isSmallSize) {
		try {
			photoFile = createImageFile(context);
			Intent intent = buildCaptureIntent(photoFile);
			((Activity) context).startActivityForResult(intent, 205);
		} catch (ActivityNotFoundException e) {
			// A missing camera app is reported with a long toast. photoFile still points at the
			// newly named file.
			Toast.makeText(context.getApplicationContext(), "没有找到照相应用", Toast.LENGTH_LONG).show();
		}

	}

	@SuppressLint("InlinedApi")
	@SuppressWarnings("unused")
	private Intent buildPickImageIntent(boolean isSmallSize) {
		Intent intent;
		if (DeviceInfo.getSdkVersion() < 19) {
			intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT); 
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
		}
		intent.setType("image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		return intent;
	}

	private static Intent buildCaptureIntent(File file) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}
}
