/*
 * Saves a watermarked copy of a cached image. A background thread loads the cached bitmap, crops
 * it, draws a logo resource and the user's nickname in the lower left, writes a JPEG to the
 * download folder and asks the media scanner to index it. Half a second later, on the handler
 * thread, an EXIF tag is stamped and the listener is told of success; failures reach onFail
 * through the same handler. The target size is held on the shared instance, so it also applies to
 * later calls of the four-argument form.
 */
package com.renretec.manicure.net;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.utils.FileManager;
import com.renretec.manicure.utils.GlobalUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageWaterManager {
	private static ImageWaterManager instance;
	private Handler mHandler;
	private Context mContext;
	// 源图尺寸
	private int mImageWidht = 600;
	private int mImageHeight = 600;
	private static final String COPYRIGHT = "http://www.photohost.example/";
	private ImageWaterManager(Context context) {
		// Bound to the creating thread's looper; listener calls and the delayed EXIF step run on
		// that thread.
		this.mHandler = new Handler();
		this.mContext = context;
		this.mImageWidht = mImageHeight = 600;
	}

	/**
	 * Lazily created; the first Context passed in is kept and later ones are ignored.
	 */
	public static ImageWaterManager getInstance(Context context) {
		if (instance == null) {
			instance = new ImageWaterManager(context);
		}
		return instance;
	}

	/** 按指定尺寸保存带水印的图片 **/
	public void saveWaterImage(String imageId, int waterId, String userNick, int w, int h, final IImageWaterListener listener) {
		mImageHeight = h;
		mImageWidht = w;
		saveWaterImage(imageId, waterId, userNick, listener);
	}

	/** 保存带水印的图片 **/
	public void saveWaterImage(final String imageId, final int waterId, final String userNick, final IImageWaterListener listener) {

		if (!FileManager.getInstance(mContext).isSDcardExist()) {
			GlobalUtil.showToast(mContext, R.string.save_pic_fail);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// First looks in folder 0 for a cached file named by id and current size, such as
				// id_600_600, and otherwise falls back to the bare id.
				String imageName = imageId + "_" + mImageWidht + "_" + mImageHeight;
				// 没有该尺寸的缓存时使用原图
				if (!FileManager.getInstance(mContext).isFileExist(imageName, 0)) {
					imageName = imageId;
				}
				// Any load failure, including a missing file, gives a null bitmap and ends in
				// onFail.
				Bitmap srcBmp = FileManager.getInstance(mContext).getBitmap(imageName, 0, mImageWidht, mImageHeight, true);
				if (srcBmp == null) {
					GlobalUtil.showToast(mContext, R.string.save_pic_fail2);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								listener.onFail();
							}
						}
					});
					return;
				} else {
					Bitmap newBmp = composeWaterImage(srcBmp, waterId, userNick);
					File file = FileManager.getInstance(mContext).getDownloadImageFolder();
					// The file is named by image id only, so saving the same id again overwrites
					// the earlier file.
					final File imageFile = new File(file, imageId + ".jpg");
					try {
						imageFile.createNewFile();
						FileOutputStream fos = new FileOutputStream(imageFile);
						newBmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
						fos.close();
						mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
						// The EXIF write waits 500 ms after the scan request, and onSuccess
						// follows it even if that write fails.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								setCopyright(imageFile);
								if (listener != null) {
									listener.onSuccess();
								}
							}
						}, 500);
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								if (listener != null) {
									listener.onFail();
								}
							}
						});
					} finally {
						// Both bitmaps are recycled only after compress has finished, whether the
						// save succeeded or failed.
						newBmp.recycle();
						srcBmp.recycle();
					}

				}
			}
		}).start();
	}
	
	private void setCopyright(File file){
		try {
			ExifInterface exif = new ExifInterface(file.getAbsolutePath());
			exif.setAttribute(ExifInterface.TAG_MAKE, COPYRIGHT);
			exif.saveAttributes();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public boolean isCopyright(File file){
		boolean isCopyright = false;
		if(file != null){
			try {
				ExifInterface exif = new ExifInterface(file.getAbsolutePath());
				String copyRight = exif.getAttribute(ExifInterface.TAG_MAKE);
				if(COPYRIGHT.equals(copyRight)){
					isCopyright = true;
				} else {
					exif.saveAttributes();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return isCopyright;
	}

	/**
	 * 生成水印图片
	 * 
	 * @param srcBmp
	 * @param mWaterId
	 * @param mUserNick
	 * @return
	 */
	private Bitmap composeWaterImage(Bitmap srcBmp, int mWaterId, String mUserNick) {
		
		//裁剪原图片
		Bitmap newBmp = Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.getWidth() * 9 / 10, srcBmp.getHeight() * 9 / 10);
		// The crop keeps the top-left 90% in each direction, so 600x600 becomes 540x540; a Canvas
		// needs a mutable bitmap, so an immutable crop is copied to ARGB_8888 first.
		if (!newBmp.isMutable()) {
			newBmp = newBmp.copy(Bitmap.Config.ARGB_8888, true);
		}
		
		Bitmap waterSrcBmp = BitmapFactory.decodeResource(mContext.getResources(), mWaterId);
		// For portrait or square images the logo is half the width and a third as tall, so 540
		// wide gives 270x90.
		int desW = newBmp.getWidth() / 2;
		int desH = desW / 3;
		//根据图片长宽调整水印大小。
		if (newBmp.getWidth() > newBmp.getHeight()) {
			// For landscape images the height drives the size instead, so 720x540 gives 67 tall
			// and 201 wide, keeping the 3:1 ratio.
			desH = newBmp.getHeight() / 8;
			desW = desH * 3;
		}
		//调整大小
		Bitmap waterBmp = Bitmap.createScaledBitmap(waterSrcBmp, desW, desH, true);

		Canvas canvas = new Canvas(newBmp);

		int left = 10;
		// The logo sits 10 px from the left and bottom edges: 540 - 90 - 10 = 440 in the square
		// example.
		int top = newBmp.getHeight() - waterBmp.getHeight() - 10;
		
		canvas.drawBitmap(waterBmp, left, top, null);
		
		// The text is a quarter of the logo height, 22 px for a 90 px logo, drawn 10 px right of
		// the logo with its baseline three quarters down it, at (290, 507).
		int textSize = waterBmp.getHeight() / 4;
		Paint paint2 = new Paint();
		paint2.setColor(mContext.getResources().getColor(R.color.water_text_color));
		paint2.setTypeface(Typeface.DEFAULT_BOLD);
		paint2.setTextSize(textSize);
		
		int textLeft = left + waterBmp.getWidth() + 10;//左边添10像素空格
		int textTop = top +  waterBmp.getHeight() * 3/ 4;
		
		canvas.drawText("@" + mUserNick, textLeft, textTop, paint2);
		
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		
		waterBmp.recycle();
		waterSrcBmp.recycle();
		
		return newBmp;
	}

	public interface IImageWaterListener {
		void onFail();

		void onSuccess();
	}
}
