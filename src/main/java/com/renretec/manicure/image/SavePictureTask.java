/*
 * Background job started by WatermarkHelper.save. It loads an image through AppFileManager, stamps
 * it with a watermark and name, and writes it as a JPEG to the download directory. It reports back
 * with runnables posted to the helper's handler: SaveFailureNotifier when loading fails,
 * SaveErrorNotifier when writing throws, and SaveSuccessNotifier on success.
 */
package com.renretec.manicure.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.AppFileManager;

import java.io.File;
import java.io.FileOutputStream;

class SavePictureTask implements Runnable {

	final WatermarkHelper watermarkHelper;
	private final String url;
	private final int watermarkRes;
	private final String name;
	private final WatermarkHelper.SaveCallback callback;

	SavePictureTask(WatermarkHelper watermarkHelper, String url, int watermarkRes, String name, WatermarkHelper.SaveCallback callback) {
		this.watermarkHelper = watermarkHelper;
		this.url = url;
		this.watermarkRes = watermarkRes;
		this.name = name;
		this.callback = callback;
	}

	@Override
	public void run() {

		// Prefers the entry keyed with the helper's current size, e.g. url_600_600, and falls back
		// to the plain url; the size is read from the shared helper when the task runs.
		String secondKey = url + "_" + watermarkHelper.width + "_" + watermarkHelper.height;
		String secondKey2 = url;
		if (!AppFileManager.getInstance(watermarkHelper.context).fileExists(secondKey, 0)) {
			secondKey2 = url;
		} else {
			secondKey2 = secondKey;
		}
		Bitmap bitmap = AppFileManager.getInstance(watermarkHelper.context).loadImageOriginal(secondKey2, 0, watermarkHelper.width,
				watermarkHelper.height, true);
		if (bitmap == null) {
			ActivityLauncher.showToast(watermarkHelper.context, R.string.save_pic_fail2);
			watermarkHelper.handler.post(new SaveFailureNotifier(this, callback));
			return;
		}
		Bitmap watermarked = watermarkHelper.drawWatermark(bitmap, watermarkRes, name);
		File cacheDir = AppFileManager.getInstance(watermarkHelper.context).getDownloadDir();
		// The file is named after the url plus .jpg, so saving the same url again overwrites it.
		File file = new File(cacheDir, url + ".jpg");
		try {
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			watermarked.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			// Asks the media scanner to index the new file; the success notifier runs 500 ms later
			// on the handler.
			watermarkHelper.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
			watermarkHelper.handler.postDelayed(new SaveSuccessNotifier(this, file, callback), 500);
		} catch (Exception e) {
			e.printStackTrace();
			watermarkHelper.handler.post(new SaveErrorNotifier(this, callback));
		} finally {
			watermarked.recycle();
			bitmap.recycle();
		}
	}

}
