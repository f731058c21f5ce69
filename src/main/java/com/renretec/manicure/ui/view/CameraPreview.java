/*
 * Drives the device camera from a surface's lifecycle: surfaceCreated opens the camera, binds it
 * to the holder and starts a focus loop 100 ms later, surfaceChanged sets the preview size and
 * JPEG picture format and starts the preview, and surfaceDestroyed releases everything.
 * FocusRunnable calls autoFocus every 500 ms and FocusCallback asks for one preview frame on each
 * successful focus, so previewCallback receives a single frame per successful focus rather than a
 * stream.
 */
package com.renretec.manicure.ui.view;

import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraPreview implements SurfaceHolder.Callback {
    Camera camera;
    private SurfaceHolder holder = null;
    private Camera.AutoFocusCallback focusCallback = new FocusCallback(this);
    Handler handler = new Handler();
    Runnable focusTask = new FocusRunnable(this);

    private int previewWidth, previewHeight;
    Camera.PreviewCallback previewCallback;

    @SuppressWarnings("deprecation")
    public CameraPreview(SurfaceHolder holder, int previewWidth, int previewHeight, Camera.PreviewCallback previewCallback) {
        this.holder = holder;
        this.holder.addCallback(this);
        // The push-buffer type is deprecated, hence the suppression, but older platform versions
        // need it for a camera preview surface.
        this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.previewCallback = previewCallback;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Skipped when the camera failed to open in surfaceCreated or was already released.
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(previewWidth,previewHeight);
        parameters.setPictureFormat(PixelFormat.JPEG);
        camera.setParameters(parameters);
        camera.startPreview();
        Log.e("Camera","surfaceChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(this.holder);
            Log.e("Camera","surfaceCreated");
            handler.postDelayed(focusTask, 100);
        } catch (IOException e) {
            // Releasing and nulling on failure keeps later callbacks from touching the camera, and
            // the focus loop is never posted.
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        Log.e("Camera","surfaceDestroyed");
        handler.removeCallbacks(focusTask);
    }


    public void autoFocus() {
        if (camera!=null){
            camera.autoFocus(focusCallback);
        }
    }

}
