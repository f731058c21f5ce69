/*
 * Lets the user pick a rectangle of an image passed in the "image_path" extra, then writes that
 * region out as a JPEG and returns its path in an "image_path" result extra. onCreate loads the
 * bitmap, turns it once by 90 degrees when the image's EXIF rotation is non-zero, and shows it in
 * the CropImageView. It then runs a background task behind a modal progress dialog. The rotate
 * button repeats that same path, and OK copies the crop rectangle out of sourceBitmap. The close
 * button finishes with no result.
 */
package com.renretec.manicure.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity2;
import com.renretec.manicure.ui.view.cropper.CropImageView;
import com.renretec.manicure.ui.view.cropper.CropOverlay;
import com.renretec.manicure.util.ImageUtil;
import com.renretec.manicure.util.AppFileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropperActivity extends BaseActivity2 implements View.OnClickListener{

	CropImageView cropView;
	CropOverlay cropHelper;
	CropOverlay cropRegion;
	Bitmap sourceBitmap;
	boolean isCropHead;//是否裁切头像
	/**
	 * Left at 0 unless the "crop_head" extra is true, in which case the crop is fixed to 1:1.
	 */
	int aspectX,aspectY;
	/**
	 * Built while the activity is constructed, so it is bound to the main looper and the finish
	 * callback posted from the worker thread runs on the UI thread.
	 */
	final Handler handler2 = new Handler();
	boolean busy=false;
	Runnable faceTask = new CropSetupRunnable(this);
	/**
	 * Never changed in the code shown, so every rotation step is 90 * 1 = 90 degrees.
	 */
	private int rotation = 1;
	private String imagePath;
	private Button okButton,rotateButton,closeButton;
	private Bitmap croppedBitmap;
	private String outputPath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cropper);
		boolean needsRotation = false;
		imagePath = getIntent().getStringExtra("image_path");
		isCropHead = getIntent().getBooleanExtra("crop_head", false);
		if(TextUtils.isEmpty(imagePath)){
			finish();
		}else{
			if(isCropHead){
				aspectX = 1;
				aspectY = 1;
			}
			if(sourceBitmap == null){
				ImageUtil.readImageBounds(imagePath);
				// Any non-zero EXIF angle gives the same single 90-degree turn below; the bounds
				// read on the previous line is discarded.
				needsRotation =  ImageUtil.readExifRotation(imagePath) != 0;
				sourceBitmap = ImageUtil.loadBitmap(this, imagePath);
			}
			// Decoding failed, so there is nothing to crop and the screen closes without setting a
			// result.
			if(sourceBitmap == null){
				finish();
			}else{
				initViews();
				runFaceDetection(needsRotation);
			}
		}
	}
	
	
	private void initViews() {
		cropView = (CropImageView) findViewById(R.id.img_crop);
		cropView.activity = this;
		okButton = (Button) findViewById(R.id.btn_ok);
		rotateButton = (Button) findViewById(R.id.btn_rorate);
		closeButton = (Button) findViewById(R.id.btn_close);
		okButton.setOnClickListener(this);
		rotateButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		// Shows the unrotated bitmap at once; runFaceDetection replaces it right after if a turn
		// is needed.
		cropView.setBitmap(sourceBitmap, true);
	}


	/**
	 * Used at startup and by the rotate button with true, so each tap turns the current
	 * sourceBitmap another 90 degrees and four taps return it to the starting orientation.
	 */
	private void runFaceDetection(boolean needsRotation) {
		if(!isFinishing()){
			if(needsRotation){
				sourceBitmap = ImageUtil.rotateBitmap(sourceBitmap, 90 * rotation);
			}
			cropView.setBitmap(sourceBitmap, true);
			 // The dialog is indeterminate and not cancelable, so the UI is blocked until the
			 // task's finish callback runs.
			 runWithProgress(this, null, getResources().getString(R.string.runningFaceDetection), new BitmapSyncRunnable(this), handler2);
		}
	}


	/**
	 * The ProgressTask constructor registers its lifecycle listener before the thread starts, so
	 * stop and start events during the task already reach the dialog.
	 */
	private static void runWithProgress(final BaseActivity2 activity, final String title, final String message, final Runnable task, final Handler handler) {
		ProgressDialog progress = ProgressDialog.show(activity, title, message, true, false);
		Runnable progressTask = new ProgressTask(activity, task, progress, handler);
		new Thread(progressTask).start();
	}
	
	/**
	 * Runs the task on its own thread and always posts finishTask afterwards, even if the task
	 * throws, because the post is in a finally block. While the task runs, the dialog is hidden
	 * when the activity stops and shown again when it starts.
	 */
	static class ProgressTask extends BaseActivity2.EmptyLifecycleListener implements Runnable {
		final BaseActivity2 activity;
		final ProgressDialog dialog;
		private final Runnable task;
		private final Handler handler;
		private final Runnable finishTask = new TaskFinishRunnable(this);
		public ProgressTask(BaseActivity2 activity, Runnable task, ProgressDialog progress, Handler handler) {
			super();
			this.activity = activity;
			this.dialog = progress;
			this.task = task;
			activity.addLifecycleListener(this);
			this.handler = handler;
		}
		@Override
		public void run() {
			try {
				task.run();
			} finally {
				handler.post(finishTask);
			}
		}
		@Override
		public void onDestroy(BaseActivity2 activity) {
			// On destroy the finish step runs at once, and any copy already queued on the handler
			// is removed.
			finishTask.run();
			handler.removeCallbacks(finishTask);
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
	
	
	private void cropAndReturn() {
		// Needs a crop region to exist; the flag set next makes repeated OK taps do the work only
		// once.
		if(cropRegion != null && !loaded){
			loaded = true;
			Rect r = cropRegion.getCropRect();
            int width = r.width();
            int height = r.height();

            // Sized to the crop rectangle, so a 400x300 selection gives a 400x300 bitmap. RGB_565
            // stores no alpha channel.
            croppedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(croppedBitmap);
            Rect dstRect = new Rect(0, 0, width, height);
            // Source and destination rectangles are the same size, so pixels are copied 1:1 from
            // the selection to the origin of the new bitmap.
            canvas.drawBitmap(sourceBitmap, r, dstRect, null);
            cropView.clear();

            // Release memory now
            sourceBitmap.recycle();
            sourceBitmap = null;
            cropView.setBitmap(croppedBitmap, true);
            cropView.center(true, true); 
            cropView.overlays.clear();
            
            // The current time in milliseconds gives each output a distinct file name in the app's
            // normal directory.
            outputPath = AppFileManager.getInstance(this).getNormalDir()+"/" + System.currentTimeMillis()+".jpg";
            FileOutputStream fos = null;
    		File file = new File(outputPath);
    		try {
    			// Write errors are only printed. Control still reaches the result below with this
    			// path.
    			fos = new FileOutputStream(file);
    			croppedBitmap = ImageUtil.scaleToWidth(croppedBitmap, 1000);
    			// Written at quality 100 after ImageUtil.scaleToWidth is applied with 1000.
    			croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
    			fos.flush();
    		} catch (Exception e2) {
    			e2.printStackTrace();
    		}finally{
    			if(fos!=null){
    				try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
    			}
    		}
			// The caller reads the saved file from the same "image_path" key this screen was
			// started with.
			Intent intent = new Intent();
			intent.putExtra("image_path",outputPath);
			setResult(RESULT_OK,intent);
			finish();
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	


	@Override
	protected void onDestroy() {
        super.onDestroy();
        // The isRecycled checks matter because cropAndReturn has already recycled and nulled
        // sourceBitmap.
        if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
        	croppedBitmap.recycle();
        	croppedBitmap = null;
        }
        if (sourceBitmap != null && ! sourceBitmap.isRecycled()) {
        	sourceBitmap.recycle();
        	sourceBitmap = null;
        }
    }
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_rorate:
			runFaceDetection(true);
			break;
		case R.id.btn_ok:
			cropAndReturn();
			break;
		case R.id.btn_close:
			finish();
			break;
		default:
			break;
		}
	}
}
