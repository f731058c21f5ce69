/*
 * Opening the camera depends on two events, surface creation and onResume, because either can come
 * last. hasSurface tells onResume whether a surface exists, and onPause always releases the
 * camera. Frames are requested one at a time with a one-shot callback. Each frame is decoded on a
 * new thread, and the result comes back on the UI thread, which either delivers the text or asks
 * for the next frame. The decoding and delivered flags are read and written only on the UI thread,
 * so only one decode runs at a time and the result is sent once.
 */
package com.renretec.manicure.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.IntentKeys;
import com.renretec.manicure.util.Logger;

import java.util.List;

/**
 * 扫描二维码：相机预览，逐帧解码，识别出的文字以 "or_code" 返回给调用者（RESULT_OK）。
 * The callers (work platform 208, manicurist settling 226, code validation 208) check the text
 * themselves. Back closes the screen without a result.
 */
public class QrCodeCaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private static final String TAG = QrCodeCaptureActivity.class.getSimpleName();

	private SurfaceView previewView;
	private Camera camera;
	private boolean hasSurface;
	/** True while a frame is being decoded, so frames are decoded one at a time. */
	private boolean decoding;
	/** Set once a code was read; later frames are ignored. */
	private boolean delivered;
	/**
	 * Every decode thread shares this reader. The decoding flag keeps to one decode at a time, and
	 * decode resets the reader after each frame.
	 */
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_code_capture);
		initViews();
	}

	@Override
	protected void initViews() {
		previewView = (SurfaceView) findViewById(R.id.preview_view);
		previewView.getHolder().addCallback(this);
		findViewById(R.id.btn_back).setOnClickListener(new QrCodeBackListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (hasSurface) {
			openCamera(previewView.getHolder());
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			openCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the flag changes here; the camera itself is released in onPause.
		hasSurface = false;
	}

	private void openCamera(SurfaceHolder holder) {
		// A second call does nothing, since both onResume and surfaceCreated may call this method.
		if (camera != null) {
			return;
		}
		try {
			// Camera.open() returns the first back-facing camera, or null when there is none.
			camera = Camera.open();
			if (camera == null) {
				throw new RuntimeException("no back-facing camera");
			}
			Camera.Parameters parameters = camera.getParameters();
			List<String> focusModes = parameters.getSupportedFocusModes();
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			// This rotates only the on-screen preview; frames passed to onPreviewFrame keep the
			// sensor's orientation.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			// Starts the frame loop; without this first request no frame would ever be decoded.
			requestFrame();
		} catch (Exception e) {
			Logger.errorWithTrace(TAG, "open camera failed", e);
			closeCamera();
			ActivityLauncher.showToast((Context) this, "无法打开相机");
			// Any setup failure, a null camera included, releases what was opened and closes the
			// screen without a result.
			finish();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// Clearing the callback before release stops frames from arriving for a released
			// camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void requestFrame() {
		if (camera != null && !delivered) {
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera previewCamera) {
		// A frame that arrives while another is decoding, or after delivery, is dropped and not
		// requested again; the running decode asks for the next frame.
		if (decoding || delivered || data == null || previewCamera == null) {
			return;
		}
		Camera.Size size;
		try {
			// getParameters throws once the camera has been released, for example after onPause,
			// and the frame is then dropped.
			size = previewCamera.getParameters().getPreviewSize();
		} catch (RuntimeException e) {
			return;
		}
		final int width = size.width;
		final int height = size.height;
		decoding = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				final String text = decode(data, width, height);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						decoding = false;
						if (text != null) {
							deliver(text);
						} else {
							// After onPause the camera is null, so no request is made; openCamera
							// starts the loop again on resume.
							requestFrame();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Reads a QR code from one NV21 preview frame (its Y plane is the grey image). Returns null
	 * when the frame holds no readable code.
	 */
	final String decode(byte[] data, int width, int height) {
		try {
			// The whole frame is read with no crop. Width and height come from the preview size,
			// so they match the byte layout.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (ReaderException e) {
			return null;
		} catch (RuntimeException e) {
			return null;
		} finally {
			// Resetting in finally clears the reader's state before the next frame, whatever the
			// outcome.
			reader.reset();
		}
	}

	/**
	 * Hands the text of the code to the caller and closes the scanner.
	 */
	final void deliver(String text) {
		// This guard limits setResult and finish() to a single call.
		if (delivered) {
			return;
		}
		delivered = true;
		Logger.info(TAG, "qr code: " + text);
		Intent intent = new Intent();
		intent.putExtra(IntentKeys.OR_CODE, text);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public String getPageName() {
		return TAG;
	}
}
