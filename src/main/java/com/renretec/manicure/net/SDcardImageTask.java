/*
 * Decodes an image file from local storage on whatever thread runs the task, and hands the result
 * to an ImagePool.ImageCallback. Builder collects the context, target view, file path, requested
 * size and callback, and build() creates the task. The constructor also fetches the shared map of
 * in-progress paths from the ImagePool instance. run() waits while another task holds the same
 * path in that map, then claims the path and decodes with a sample size. It releases the path,
 * caches any decoded bitmap in the pool's memory cache and posts the callback, passing null when
 * nothing was decoded.
 */
package com.renretec.manicure.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.renretec.manicure.utils.ImageUtil;

import java.util.Map;

/**
 * 加载SDcard上的图片
 */
public class SDcardImageTask implements Runnable {
    /**
     * Created on the thread that constructs the task and bound to that thread's Looper, so the
     * callbacks posted in loadImage run there, not on the thread that runs the task.
     */
    private Handler mHandler = new Handler();

    private ImagePool.ImageCallback mCallBack;

    private Context mContext;

    private View mView;

    private String mFilePath;

    private int mImageWidth;

    private int mImageHeight;

    /**
     * Shared map of paths currently being decoded; a key being present means another task holds
     * that file.
     */
    private Map<String, String> mRequestUrlContainer;

    public SDcardImageTask(Builder builder) {
        this.mContext = builder.context;
        this.mView = builder.view;
        this.mFilePath = builder.filePath;
        this.mImageWidth = builder.imageWidth;
        this.mImageHeight = builder.imageHeight;
        this.mCallBack = builder.callBack;

        mRequestUrlContainer = ImagePool.getInstence(mContext)
                .getRequestUrlContainer();
    }

    @Override
    public void run() {
        startLoad();
    }

    /**
     * Polls every 500 ms until no other task holds the path; an interrupt is only printed and the
     * polling goes on.
     */
    private void startLoad() {
        if (mRequestUrlContainer.containsKey(mFilePath)) {
            try {
                Thread.sleep(500l);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            startLoad();
        } else {
            loadImage();
        }
    }

    private void loadImage() {
        // Claims the path before decoding so other tasks for the same file wait in startLoad; the
        // finally block removes it again.
        mRequestUrlContainer.put(mFilePath, mFilePath);
        BitmapFactory.Options opts = null;
        // Without both a positive width and height, opts stays null and no decode happens, so the
        // callback receives null.
        if (mImageWidth > 0 && mImageHeight > 0) {
            opts = new BitmapFactory.Options();
            // 计算图片缩放比例
            opts.inJustDecodeBounds = true;
            // The bounds-only pass fills outWidth, outHeight and outMimeType without allocating
            // pixels.
            BitmapFactory.decodeFile(mFilePath, opts);
            // computeSampleSize gets the shorter requested side and the requested pixel count; for
            // example, 200 by 300 passes 200 and 60000.
            int minSideLength = Math.min(mImageWidth, mImageHeight);
            opts.inSampleSize = ImageUtil.computeSampleSize(opts,
                    minSideLength, mImageWidth * mImageHeight);
            opts.inJustDecodeBounds = false;
            opts.inInputShareable = true;
            opts.inPurgeable = true;
        }

        Bitmap bitmap = null;
        try {
            if (opts != null) {
                try {
                    // A blank mime type (the bounds pass could not identify the file), a BMP or a
                    // GIF skips the full decode and leaves bitmap null.
                    if (!TextUtils.isEmpty(opts.outMimeType)
                            && !opts.outMimeType.equals("image/bmp")
                            && !opts.outMimeType.equals("image/gif")) {
                        bitmap = BitmapFactory.decodeFile(mFilePath, opts);
                    }
                } catch (OutOfMemoryError e) {
                    // Running out of memory during the full decode is swallowed, so the caller
                    // receives null instead of a crash.
                    e.printStackTrace();
                }
            }
        } finally {
            // Released before the callback is posted so a waiting task for the same path can
            // proceed; this also runs when decoding throws.
            mRequestUrlContainer.remove(mFilePath);
            if (bitmap != null) {
                final Object bmp = bitmap;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // mView is cast to ImageView, so the view set on the Builder has to be an
                        // ImageView or null.
                        mCallBack.imageLoaded(new BitmapDrawable(mContext
                                .getResources(), (Bitmap) bmp), mFilePath,
                                (ImageView) mView);
                    }
                });
                // The bitmap is cached under its file path on the worker thread, while the
                // callback runs later on the handler's thread.
                ImagePool.getInstence(mContext).getMemoryCache()
                        .addBitmapToCache(mFilePath, (Bitmap) bmp);
            } else {
                // A missing size, an unsupported type or a failed decode all reach the caller as a
                // null drawable.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallBack.imageLoaded(null, mFilePath, (ImageView) mView);
                    }
                });
            }
        }
    }

    /**
     * builder构造器，控制属性相应的返回
     */
    public static class Builder {
        private Context context;

        private View view;

        private String filePath;

        private int imageWidth;

        private int imageHeight;

        private ImagePool.ImageCallback callBack;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setImageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
            return this;
        }

        /**
         * A positive height together with a positive width turns on sampled decoding; otherwise
         * nothing is decoded.
         */
        public Builder setImageHeiht(int imageHeight) {
            this.imageHeight = imageHeight;
            return this;
        }

        public Builder setCallBack(ImagePool.ImageCallback callBack) {
            this.callBack = callBack;
            return this;
        }

        public SDcardImageTask build() {
            return new SDcardImageTask(this);
        }
    }
}
