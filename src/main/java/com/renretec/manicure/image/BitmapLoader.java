/*
 * Decodes an image file off the caller's thread and hands the result back on the thread that built
 * the loader. A Builder collects context, view, path, requested size and callback. run waits while
 * the path is marked in the map shared through ImageLoader, then marks it and decodes a subsampled
 * bitmap. It unmarks the path and posts SuccessDelivery or FailureDelivery through the handler,
 * also storing a decoded bitmap in ImageLoader's memory cache, so one file is decoded by one
 * loader at a time.
 */
package com.renretec.manicure.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.renretec.manicure.util.ImageUtil;

import java.util.Map;

public class BitmapLoader implements Runnable {

    /**
     * Created with the constructing thread's Looper, so a loader must be built on a thread that
     * has one, and both deliveries then run on that thread.
     */
    private Handler handler = new Handler();

    Context context;
    View view;
    String path;
    private int reqWidth;
    private int reqHeight;

    ImageLoader.ImageLoadCallback callback;

    /**
     * Shared by all loaders through the ImageLoader instance; a key present means that path is
     * being decoded right now.
     */
    private Map<String, String> loadingPaths;

    public BitmapLoader(Builder builder) {
        this.context = builder.context;
        this.view = builder.view;
        this.path = builder.path;
        this.reqWidth = builder.reqWidth;
        this.reqHeight = builder.reqHeight;
        this.callback = builder.callback;

        loadingPaths = ImageLoader.getInstance(context).getExtraParams();
    }

    @Override
    public void run() {

        waitUntilFree();
    }

    /**
     * Polls every 500 ms by calling itself again until no other loader holds the path; an
     * interrupt is only printed and polling continues.
     */
    private void waitUntilFree() {

        if (loadingPaths.containsKey(path)) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException ex) {

                ex.printStackTrace();
            }

            waitUntilFree();
        } else {
            decodeAndDeliver();
        }
    }

    private void decodeAndDeliver() {

        // Marking the path before decoding makes loaders for the same file wait; the finally block
        // removes the mark on every outcome, OutOfMemoryError included.
        loadingPaths.put(path, path);

        Options opts = null;
        // The first pass reads only bounds and MIME type; the sample size is computed from the
        // smaller requested side and the requested pixel count.
        if (reqWidth > 0 && reqHeight > 0) {
            opts = new Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            opts.inSampleSize = ImageUtil.calculateInSampleSize(opts,
                    Math.min(reqWidth, reqHeight), reqWidth * reqHeight);

            opts.inJustDecodeBounds = false;
            opts.inInputShareable = true;
            opts.inPurgeable = true;
        }

        Bitmap bmp = null;
        try {
            // A decode happens only when the bounds pass produced a MIME type other than bmp or
            // gif; otherwise bmp stays null and failure is posted.
            if (opts != null && !TextUtils.isEmpty(opts.outMimeType)
                    && !opts.outMimeType.equals("image/bmp")
                    && !opts.outMimeType.equals("image/gif")) {
                bmp = BitmapFactory.decodeFile(path, opts);
            }
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        } finally {
            loadingPaths.remove(path);

            if (bmp != null) {
                handler.post(new SuccessDelivery(this, bmp));
                ImageLoader.getInstance(context).getMemoryCache().putBitmap(path, bmp);
            } else {
                handler.post(new FailureDelivery(this));
            }
        }

    }

    /**
     * Each setter returns the builder for chaining; sizes left unset stay 0, which skips the
     * bounds pass in decodeAndDeliver.
     */
    public static class Builder {

        private Context context;

        private View view;

        private String path;

        private int reqWidth;

        private int reqHeight;

        private ImageLoader.ImageLoadCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setReqWidth(int reqWidth) {
            this.reqWidth = reqWidth;
            return this;
        }

        public Builder setReqHeight(int reqHeight) {
            this.reqHeight = reqHeight;
            return this;
        }

        public Builder setCallback(ImageLoader.ImageLoadCallback callback) {
            this.callback = callback;
            return this;
        }

        public BitmapLoader build() {
            return new BitmapLoader(this);
        }
    }
}
