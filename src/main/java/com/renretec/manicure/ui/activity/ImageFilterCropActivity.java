/*
 * Runs the crop step on a bitmap shared through static fields of ImageFilterActivity:
 * displayBitmap is the working image and bitmapBeforeCrop the one to restore. setupViews shows the
 * image, rotating it 90 degrees when the file's EXIF rotation is non-zero, and starts
 * ImageFilterCropWaitRunnable on a worker thread behind a progress dialog. saveCroppedImage copies
 * the crop rectangle into a new bitmap, and saveFilteredImage restores the pre-crop bitmap; each
 * writes the result as a JPEG to the display path and sends an index event. The loaded and
 * cropDone flags keep a crop from being applied twice.
 */
package com.renretec.manicure.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renretec.manicure.entity.FileEntity;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity2;
import com.renretec.manicure.ui.view.cropper.CropImageView;
import com.renretec.manicure.ui.view.cropper.CropOverlay;
import com.renretec.manicure.util.EffectManager;
import com.renretec.manicure.util.EventDispatcher;
import com.renretec.manicure.util.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪页面
 * 
 * 
 */
public class ImageFilterCropActivity extends BaseActivity2 implements View.OnClickListener {

	private RelativeLayout cropLayout;
	private ImageView cutButton;
	private ImageView sureButton;
	private ImageView resetButton;
	private FileEntity filterFile;
	private String currentPath;
	/**
	 * When true, every cancel path adds the style_create_new_picture_crop flag to the
	 * RESULT_CANCELED intent.
	 */
	private boolean createNewPicture;

	CropOverlay cropHelper;
	CropImageView cropView;
	CropOverlay cropOverlay;
	/**
	 * Set only by saveCroppedImage and cleared by resetCrop; the right title button checks it so
	 * an applied crop is not applied a second time.
	 */
	private boolean cropDone; // 裁剪完成之后置为true
	/**
	 * Width that both save paths scale displayBitmap to before writing the JPEG.
	 */
	private static final int CROP_3D_MODEL_IMG_WIDTH = 1000;

	/**
	 * A 1:1 ratio makes getDefaultCropRects produce a square default box; a zero in either value
	 * also leaves the box square.
	 */
	int aspectX = 1;
	int aspectY = 1;
	Runnable detectTask = new ImageFilterCropRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_filter_crop);

		Intent intent = this.getIntent();
		filterFile = (FileEntity) intent.getSerializableExtra("filter_file");
		currentPath = intent.getStringExtra("cur_path");
		createNewPicture = intent.getBooleanExtra("style_create_new_picture", false);

		// Either extra missing makes the page close, since both save paths need filterFile to find
		// the output path.
		if (filterFile == null || currentPath == null) {
			finish();
		}

		setupViews();
	}

	private void setupViews() {
		cropView = (CropImageView) findViewById(R.id.img_crop);
		cropView.activity = this;
		cropLayout = (RelativeLayout) findViewById(R.id.relative_crop);
		resetButton = (ImageView) findViewById(R.id.img_reset_crop);
		sureButton = (ImageView) findViewById(R.id.img_sure_crop);
		cutButton = (ImageView) findViewById(R.id.img_cut);
		resetButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);

		findViewById(R.id.relative_download_360).setOnClickListener(this);
		findViewById(R.id.relative_edit_left_title).setOnClickListener(this);
		findViewById(R.id.relative_edit_right_title).setOnClickListener(this);

		cropLayout.startAnimation(slideInAnimation);
		cropLayout.setVisibility(View.VISIBLE);
		cropView.setVisibility(View.VISIBLE);

		getDefaultCropRects();
		// Only a non-zero EXIF rotation counts; its size is ignored and the turn is always 90
		// degrees.
		runFaceDetection(ImageUtil.readExifRotation(currentPath) != 0);
		// Clearing loaded lets the first saveCroppedImage call go through.
		loaded = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_edit_left_title:
			// Restores and rewrites the pre-crop image before leaving, so a crop applied on this
			// page is discarded on cancel.
			saveFilteredImage();
			if (createNewPicture) {
				Intent cropResultIntent = new Intent();
				cropResultIntent.putExtra("style_create_new_picture_crop", true);
				setResult(RESULT_CANCELED, cropResultIntent);
				finish();
			} else {
				setResult(RESULT_CANCELED);
				finish();
			}
			break;
		case R.id.relative_edit_right_title:
			// Skipped after the sure button has run, which already wrote the cropped file.
			if (!cropDone) {
				saveCroppedImage();
			}
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.relative_download_360:
			EffectManager.getInstance().showDownloadDialog(ImageFilterCropActivity.this);
			break;
		case R.id.img_reset_crop:
			resetCrop();
			break;
		case R.id.img_sure_crop:
			saveCroppedImage();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Without the flag nothing is set here, and super handles the key as usual.
			if (createNewPicture) {
				Intent cropResultIntent = new Intent();
				cropResultIntent.putExtra("style_create_new_picture_crop", true);
				setResult(RESULT_CANCELED, cropResultIntent);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Puts a fresh default box in place, re-runs the load step, then restores the pre-crop bitmap;
	 * clearing cropDone and loaded lets a new crop be saved.
	 */
	void resetCrop() {
		if (cropOverlay != null) {
			cropView.removeOverlay(cropOverlay);
		}
		getDefaultCropRects();
		cropDone = false;
		runFaceDetection(ImageUtil.readExifRotation(currentPath) != 0);
		loaded = false;
		saveFilteredImage();
	}

	/**
	 * Returns the full image bounds and a centred default crop box, both taken from displayBitmap.
	 * It also replaces cropOverlay with a new unfocused overlay. Example: a 1000x600 image gives
	 * min(1000,600)*4/5 = 480. With 1:1 the box is 480x480 at x0 = 260, y0 = 60, so the RectF is
	 * (260,60,740,540). With aspectX 16 and aspectY 9 the height becomes 480*9/16 = 270.
	 */
	public Object[] getDefaultCropRects() {
		Object[] defaultRects = new Object[2];
		if (cropOverlay != null) {
			cropView.removeOverlay(cropOverlay);
		}

		cropOverlay = new CropOverlay(cropView);
		cropOverlay.setFocused(false);

		int imageWidth = ImageFilterActivity.displayBitmap.getWidth();
		int imageHeight = ImageFilterActivity.displayBitmap.getHeight();

		Rect defaultRect = new Rect(0, 0, imageWidth, imageHeight);

		// 默认裁剪框约为短边的4/5，再按比例调整
		int cropWidth = Math.min(imageWidth, imageHeight) * 4 / 5;
		int cropHeight = cropWidth;
		// Integer division rounds the reduced side down.
		if (aspectX != 0 && aspectY != 0) {
			if (aspectX > aspectY) {
				cropHeight = cropWidth * aspectY / aspectX;
			} else {
				cropWidth = cropHeight * aspectX / aspectY;
			}
		}

		int x0 = (imageWidth - cropWidth) / 2;
		int y0 = (imageHeight - cropHeight) / 2;

		RectF defaultCropRect = new RectF(x0, y0, x0 + cropWidth, y0 + cropHeight);
		defaultRects[0] = defaultRect;
		defaultRects[1] = defaultCropRect;
		return defaultRects;
	}

	/**
	 * If bitmapBeforeCrop is null, returns at once without touching the view, the file or
	 * listeners. Otherwise it shows that bitmap, makes it the working image again, writes a scaled
	 * JPEG at quality 100, and sends event 27.
	 */
	private void saveFilteredImage() {
		// Cleared first so the crop can be applied again after a restore.
		loaded = false;
		if (ImageFilterActivity.bitmapBeforeCrop != null) {
			cropView.clear();
			cropView.setBitmap(ImageFilterActivity.bitmapBeforeCrop, false);
			cropView.center(true, true);
			ImageFilterActivity.displayBitmap = ImageFilterActivity.bitmapBeforeCrop;
		} else {
			return;
		}

		String displayPath = EffectManager.getInstance().getDisplayPath(filterFile);
		File displayFile = new File(displayPath);
		FileOutputStream displayFos = null;
		try {
			displayFos = new FileOutputStream(displayFile);
			// displayBitmap is reassigned to the scaled copy, so later reads get the
			// 1000-pixel-wide version and not the one on screen.
			ImageFilterActivity.displayBitmap = ImageUtil.scaleToWidth(ImageFilterActivity.displayBitmap,
					CROP_3D_MODEL_IMG_WIDTH);
			ImageFilterActivity.displayBitmap.compress(Bitmap.CompressFormat.JPEG, 100, displayFos);
			displayFos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (displayFos != null) {
				try {
					displayFos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		EventDispatcher.getInstance().notifyIndexChanged(27);
	}

	/**
	 * Returns at once while loaded is true, so a second tap does not crop the already cropped
	 * image. It copies the crop rectangle pixel for pixel into a new bitmap of the same size and
	 * shows it. It then clears the overlays so no crop frame stays on screen, writes the scaled
	 * JPEG and sends event 28.
	 */
	void saveCroppedImage() {
		if (loaded)
			return;
		loaded = true;
		Rect r = cropHelper.getCropRect();

		int width = r.width();
		int height = r.height();

		// RGB_565 stores no alpha, so any transparency in the source is lost in the cropped image.
		Bitmap croppedImage = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(croppedImage);
		Rect dstRect = new Rect(0, 0, width, height);
		// Source and destination rectangles are the same size, so this copies the pixels without
		// scaling.
		canvas.drawBitmap(ImageFilterActivity.displayBitmap, r, dstRect, null);

		ImageFilterActivity.displayBitmap = croppedImage;
		cropView.clear();
		cropView.setImageBitmap(null);
		cropView.setBitmap(ImageFilterActivity.displayBitmap, true);
		cropView.center(true, true);
		cropView.overlays.clear();

		String displayPath = EffectManager.getInstance().getDisplayPath(filterFile);
		File displayFile = new File(displayPath);
		FileOutputStream displayFos = null;
		try {
			displayFos = new FileOutputStream(displayFile);
			ImageFilterActivity.displayBitmap = ImageUtil.scaleToWidth(ImageFilterActivity.displayBitmap,
					CROP_3D_MODEL_IMG_WIDTH);
			ImageFilterActivity.displayBitmap.compress(Bitmap.CompressFormat.JPEG, 100, displayFos);
			displayFos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (displayFos != null) {
				try {
					displayFos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		cropDone = true;
		EventDispatcher.getInstance().notifyIndexChanged(28);
	}

	/**
	 * Does nothing once the activity is finishing. The rotation reassigns the shared
	 * displayBitmap, so each call with needsRotation turns it another 90 degrees.
	 */
	private void runFaceDetection(boolean needsRotation) {
		if (!isFinishing()) {
			if (needsRotation) {
				ImageFilterActivity.displayBitmap = ImageUtil.rotateBitmap(ImageFilterActivity.displayBitmap, 90);
			}

			cropView.setBitmap(ImageFilterActivity.displayBitmap, true);
			runWithProgress(this, null, getResources().getString(R.string.runningFaceDetection),
					new ImageFilterCropWaitRunnable(this), handler);
		}
	}

	/**
	 * The dialog is indeterminate and cannot be cancelled, so it stays up until ProgressTask's
	 * completion runs.
	 */
	private static void runWithProgress(BaseActivity2 activity, String title, String message, Runnable r, Handler h) {
		ProgressDialog dialog = ProgressDialog.show(activity, title, message, true, false);
		new Thread(new ProgressTask(activity, r, dialog, h)).start();
	}

	/**
	 * 进度条线程
	 */
	static class ProgressTask extends BaseActivity2.EmptyLifecycleListener implements Runnable {

		final ProgressDialog dialog;
		final BaseActivity2 activity;
		private final Runnable task;
		private final Handler handler;
		private final Runnable completion = new ImageCropDismissRunnable(this);

		public ProgressTask(BaseActivity2 activity, Runnable task, ProgressDialog dialog, Handler handler) {
			this.activity = activity;
			this.dialog = dialog;
			this.task = task;
			// Registering here means the listener is active from construction, before the thread
			// starts.
			activity.addLifecycleListener(this);
			this.handler = handler;
		}

		@Override
		public void run() {
			try {
				task.run();
			} finally {
				// Posting in finally means the completion runnable is queued even if the task
				// throws.
				handler.post(completion);
			}
		}

		@Override
		public void onDestroy(BaseActivity2 activity) {
			// On destroy the completion runs right away and any pending post is removed, so it
			// does not run again later on the handler.
			completion.run();
			handler.removeCallbacks(completion);
		}

		@Override
		public void onStop(BaseActivity2 activity) {
			dialog.hide();
		}

		@Override
		public void onStart(BaseActivity2 activity) {
			dialog.show();
		}
	}

}
