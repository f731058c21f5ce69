/*
 * Saves watermarked copies of cached images: save starts a SavePictureTask thread, which calls
 * drawWatermark and posts notifiers to handler, and the success notifier calls writeExifMake. A
 * single lazily created instance holds the context, the size used for cache lookups and the
 * handler. savePicture overwrites that size for all later saves.
 */
package com.renretec.manicure.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.os.Handler;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.AppFileManager;

import java.io.File;
import java.io.IOException;

public class WatermarkHelper {

	private static final String EMPTY_TEXT = "";
	Context context;
	int width;
	int height;

	/**
	 * Not synchronized; the first caller's context is kept, and later contexts are ignored.
	 */
	private static WatermarkHelper instance;
	/**
	 * Bound to the looper of the thread that first calls getInstance, which is where the save
	 * notifiers run.
	 */
	Handler handler = new Handler();

	private WatermarkHelper(Context context) {

		this.context = context;
		width = 600;
		height = 600;
	}

	public static WatermarkHelper getInstance(Context context) {

		if (instance == null) {
			instance = new WatermarkHelper(context);
		}
		return instance;
	}

	public interface SaveCallback {

		void onSuccess();

		void onFailure();
	}

	public void savePicture(String url, int watermarkRes, String name, int width, int height, SaveCallback callback) {

		this.height = height;
		this.width = width;
		save(url, watermarkRes, name, callback);
	}

	/**
	 * The missing-storage toast does not stop the save; the task still starts on a new thread.
	 */
	public void save(String url, int watermarkRes, String name, SaveCallback callback) {

		if (!AppFileManager.getInstance(context).isExternalStorageMounted()) {
			ActivityLauncher.showToast(context, R.string.save_pic_fail);
		}
		new Thread(new SavePictureTask(this, url, watermarkRes, name, callback)).start();
	}

	final void writeExifMake(File file) {

		try {
			ExifInterface exif = new ExifInterface(file.getAbsolutePath());
			exif.setAttribute(ExifInterface.TAG_MAKE, EMPTY_TEXT);// 移除make
			exif.saveAttributes();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * True exactly when Make equals the EMPTY_TEXT value that writeExifMake stores; otherwise the
	 * attributes are saved back unchanged and false is returned. A null file or a read error also
	 * gives false.
	 */
	public boolean hasExifMake(File file) {

		boolean hasExifMake = false;
		if (file != null) {
			try {
				ExifInterface exif = new ExifInterface(file.getAbsolutePath());
				if (EMPTY_TEXT.equals(exif.getAttribute(ExifInterface.TAG_MAKE))) {
					hasExifMake = true;
				} else {
					exif.saveAttributes();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return hasExifMake;
	}

	final Bitmap drawWatermark(Bitmap source, int watermarkRes, String name) {

		// Keeps the top-left 90% of the source, e.g. 600x600 gives 540x540, and copies it to a
		// mutable ARGB_8888 bitmap when needed so the canvas can draw on it.
		Bitmap icon = Bitmap.createBitmap(source, 0, 0, source.getWidth() * 9 / 10, source.getHeight() * 9 / 10);
		if (!icon.isMutable()) {
			icon = icon.copy(Bitmap.Config.ARGB_8888, true);
		}
		Bitmap watermark = BitmapFactory.decodeResource(context.getResources(), watermarkRes);
		int iconWidth = icon.getWidth();
		int iconHeight = icon.getHeight();
		// The mark is half the width with a 3:1 ratio, e.g. 270x90 for 540 wide; landscape images
		// use an eighth of the height instead, e.g. 800x540 gives 67 high and 201 wide.
		int water_mark_width = iconWidth / 2;
		int water_mark_height = water_mark_width / 3;
		if (icon.getWidth() > icon.getHeight()) {
			water_mark_height = iconHeight / 8;
			water_mark_width = water_mark_height * 3;
		}
		Bitmap scaledWatermark = Bitmap.createScaledBitmap(watermark, water_mark_width, water_mark_height, true);
		int paddinLeft = 10;
		int paddingBottom = 10;
		Canvas canvas = new Canvas(icon);
		// The mark sits 10 px from the left and bottom edges, at y 440 for a 540-high image. The
		// text is a quarter of the mark's height (22) and starts at x 290, with its baseline at y
		// 507.
		canvas.drawBitmap(scaledWatermark, paddinLeft, iconHeight - scaledWatermark.getHeight() - paddingBottom, null);
		int text_size = scaledWatermark.getHeight() / 4;
		Paint paint = new Paint();
		paint.setColor(context.getResources().getColor(R.color.water_text_color));
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(text_size);
		int gap = 10;
		canvas.drawText("@" + name, paddinLeft + scaledWatermark.getWidth() + gap, iconHeight - scaledWatermark.getHeight() - paddingBottom
				+ scaledWatermark.getHeight() * 3 / 4, paint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		scaledWatermark.recycle();
		watermark.recycle();
		return icon;
	}

}
