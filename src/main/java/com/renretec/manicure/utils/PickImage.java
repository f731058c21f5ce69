/*
 * Builds a camera-capture intent that writes the photo into a new file in the FileManager cache
 * folder. The single shared instance remembers that file in mSelectedFile. The Activity then
 * handles request code 205 in onActivityResult and reads the file back through getSelectedFile.
 * Any later getTempFile call replaces the stored file.
 */
package com.renretec.manicure.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.renretec.manicure.util.DeviceInfo;

import java.io.File;

/**
 * 拍照或选择图片
 * 
 *
 */
public class PickImage {
	private static PickImage pickImage = new PickImage();
	private File mSelectedFile;
	public static PickImage getInstance() {
		return pickImage;
	}
	public File getSelectedFile() {
		return mSelectedFile;
	}
	
	public File getTempFile(Context ctx) {
		String mfile = FileManager.getInstance(ctx).getCacheFolder()
				.getAbsolutePath();
		// The file name is the current time in milliseconds, so two calls within the same
		// millisecond produce the same path.
		mfile += "/" + System.currentTimeMillis() + ".jpg";
		mSelectedFile = new File(mfile);
		return mSelectedFile;
	}

	/**
	 * 使用系统相机
	 * @param ctx 上下文
	 * @param isCrop 是否需要剪裁图片
	 */
	public void doTakePhotoFromCamera(Context ctx, boolean isCrop) {
		// ctx must be an Activity, because the cast sits outside any handler that would catch a
		// ClassCastException. Only a missing camera app is caught, and in that case a toast is
		// shown instead.
		try {
			mSelectedFile = getTempFile(ctx);
			Intent intent = getTakePickIntent(mSelectedFile);
			((Activity) ctx).startActivityForResult(intent, 205);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(ctx.getApplicationContext(),
					"没有找到照相应用", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 起调系统相机，然后返回图片，在onActivityResult中处理该图片
	 */
	private static Intent getTakePickIntent(File file) {
		// EXTRA_OUTPUT tells the camera app to write the full image to this file, so the result
		// should be read from the file itself.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}

	/**
	 * 获取选择图片的intent
	 * 
	 * @param isCrop
	 *            是否剪切图片
	 * @return Intent
	 */
	@SuppressLint("InlinedApi")
	private Intent getPhotoPickIntent(boolean isCrop) {
		// Expects getTempFile to have set mSelectedFile first. From API 19 on, CATEGORY_OPENABLE
		// limits the choice to content that can be opened as a stream.
		Intent intent;
		if (DeviceInfo.getSdkVersion() < 19) {
			intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
		}
		intent.setType("image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mSelectedFile));
		return intent;
	}
}
