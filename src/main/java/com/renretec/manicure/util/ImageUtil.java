/*
 * Decodes images from files, content URIs and byte arrays at a sample size chosen from a pixel
 * budget, rotates them by angle or EXIF orientation, and writes JPEGs into the app temp directory
 * or a given file. It also reshapes bitmaps (circle, bordered circle, rounded corners, alpha
 * gradient), scales, blurs and captures views, and puts a placeholder and a sized remote URL into
 * an ImageView through ImageLoader. Each decode helper runs the same sequence: a bounds-only pass
 * fills outWidth/outHeight, calculateInSampleSize turns those into inSampleSize, then a second
 * full decode runs. The only shared state is the static lock object.
 */
package com.renretec.manicure.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.renretec.manicure.image.ImageLoader;
import com.renretec.manicure.seller.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * All members are static, so callers use the class without an instance.
 */
@SuppressLint("DefaultLocale")
public class ImageUtil {
    /**
     * Monitor held only while createBorderedCircle sets its border paint colour.
     */
    static Object lock = new Object();
    public static final String TAG = "ImageUtil";
    /**
     * Turns the raw ratio from calculateSampleSize into the value placed in inSampleSize: ratios
     * up to 8 round up to a power of two, larger ones round up to a multiple of 8.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        int sample = calculateSampleSize(options, maxWidth, maxHeight);
        // For example a raw ratio of 3 walks s through 1, 2, 4 and returns 4; a ratio of 0 or 1
        // returns 1.
        if (sample <= 8) {
            int s = 1;
            while (s < sample) {
                s <<= 1;
            }
            return s;
        }
        // For example 9 becomes 16 and 17 becomes 24.
        return (sample + 7) / 8 * 8;
    }
    /*
     * fixedHiehgt is the maximum number of pixels of the decoded image,
     * fixedWidth the minimum length of its shorter side; -1 disables either limit.
     * The lower bound from the pixel count wins when the side limit is smaller.
     */
    private static int calculateSampleSize(BitmapFactory.Options options,
                                           int fixedWidth, int fixedHiehgt) {
        double width = (double) options.outWidth;
        double height = (double) options.outHeight;

        // Smallest factor that brings the pixel count under the budget: for 4000x3000 against
        // 1080*1920 = 2073600 pixels, sqrt(12000000 / 2073600) is about 2.41, giving 3, which
        // calculateInSampleSize rounds to 4.
        double tr1 = fixedHiehgt == -1 ? 1 : Math.ceil(Math.sqrt(width * height / (double) fixedHiehgt));
        // With no side limit, 128 is large enough that the else branch almost always runs, so tr1
        // alone decides.
        double tr2 = fixedWidth == -1 ? 128 : Math.min(Math.floor(width / (double) fixedWidth), Math.floor(height / (double) fixedWidth));

        int sc;
        // When both limits are set, this picks the larger of tr1 and tr2.
        if (tr2 < tr1) {
            sc = (int) tr1;
        } else {
            if (fixedHiehgt == -1 && fixedWidth == -1) {
                sc = 1;
            } else if (fixedWidth != -1) {
                sc = (int) tr2;
            } else {
                sc = (int) tr1;
            }
        }
        return sc;
    }

    public static Bitmap loadBitmap(Activity activity, String filePath) {
        return loadBitmapRotated(activity, filePath, 0);
    }

    /**
     * The first decode only reads the size, so bitmap is null until the second decode, and the
     * screen area from the Activity's display is the pixel budget.
     */
    public static Bitmap loadBitmapRotated(Activity activity, String filePath, float angle) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeFile(filePath, options);

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int fixedWidth = -1;
        // The budget is the screen's pixel count with no side limit, so a photo is decoded at
        // roughly screen area.
        int fixedHeight = metrics.widthPixels * metrics.heightPixels;
        options.inSampleSize = calculateInSampleSize(options, fixedWidth, fixedHeight);
        options.inJustDecodeBounds = false;

        try {
            bitmap = BitmapFactory.decodeFile(filePath, options);
            bitmap = rotateBitmap(bitmap, angle);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Same decode as loadBitmapRotated, but the pixel budget is maxWidth * maxHeight, so neither
     * side is capped on its own; a 1000x1000 budget also admits a 2000x500 result.
     */
    public static Bitmap decodeFileScaled(String filePath, int maxWidth, int maxHeight) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeFile(filePath, options);

        int fixedWidth = -1;
        int fixedHeight = maxHeight * maxWidth;
        options.inSampleSize = calculateInSampleSize(options, fixedWidth, fixedHeight);
        options.inJustDecodeBounds = false;

        try {
            bitmap = BitmapFactory.decodeFile(filePath, options);
            bitmap = rotateBitmap(bitmap, 0);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        return bitmap;
    }

    // android rotate bitmap
    public static Bitmap rotateBitmap(Bitmap bmp, float angle) {
        // An angle of 0 returns the argument unchanged, including null, so callers may get back
        // the same instance they passed.
        if (angle == 0) {
            return bmp;
        }
        if (bmp == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }

    /**
     * Decodes within hLimit * wLimit pixels, rotates by angle without filtering, and writes a
     * quality-80 JPEG to the temp directory, returning its path; the product of the limits has to
     * fit in an int.
     */
    public static String saveRotatedJpeg(Context context, String filePath, int hLimit, int wLimit, int angle)
            throws FileNotFoundException {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeFile(filePath, options);

        int fixedWidth = -1;
        int fixedHeight = hLimit * wLimit;
        options.inSampleSize = calculateInSampleSize(options, fixedWidth, fixedHeight);
        options.inJustDecodeBounds = false;

        try {
            bitmap = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }

        // Creates the temp directory on demand before a file is written into it.
        String tempDir = AppFileManager.getInstance(context).getTempDir().getAbsolutePath();
        File tempDirFile = new File(tempDir);
        if (!tempDirFile.exists()) {
            tempDirFile.mkdirs();
        }

        // Guarantees a separator so the timestamp is appended as a file name, not as a suffix of
        // the directory name.
        if (!tempDir.endsWith("/")) {
            tempDir = tempDir + "/";
        }
        if (angle != 0) {
            Matrix mat = new Matrix();
            mat.setRotate(angle);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    mat, false);

        }
        // The file name is the current time in milliseconds.
        String path = tempDir + System.currentTimeMillis() + ".jpg";
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, new FileOutputStream(path));
        bitmap.recycle();
        return path;
    }

    /**
     * Reads the image through the ContentResolver, caps its width at 1000 px after sampling, and
     * saves it as a quality-100 JPEG in the temp directory.
     */
    public static String saveUriAsJpeg(Context context, ContentResolver resolver, Uri uri, int hLimit, int wLimit)
            throws FileNotFoundException {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Opening the URI a second time below is needed because this bounds pass consumes its
        // stream.
        bitmap = BitmapFactory.decodeStream(resolver
                .openInputStream(uri), null, options);

        int fixedWidth = -1;
        int fixedHeight = hLimit * wLimit;
        options.inSampleSize = calculateInSampleSize(options, fixedWidth, fixedHeight);
        options.inJustDecodeBounds = false;


        try {
            bitmap = BitmapFactory.decodeStream(resolver
                    .openInputStream(uri), null, options);
            // Sampling only bounds the pixel count; this step also keeps the width at 1000 px or
            // below while preserving the aspect ratio.
            bitmap = ImageUtil.scaleToWidth(bitmap, 1000);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }

        String tempDir = AppFileManager.getInstance(context).getTempDir().getAbsolutePath();
        File tempDirFile = new File(tempDir);
        if (!tempDirFile.exists()) {
            tempDirFile.mkdirs();
        }
        if (!tempDir.endsWith("/")) {
            tempDir = tempDir + "/";
        }

        String path = tempDir + System.currentTimeMillis() + ".jpg";
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(path));
        bitmap.recycle();
        return path;
    }
    /**
     * Like saveBytesToCache but writes a quality-80 JPEG to the given file and returns its
     * absolute path; no directory is created for it.
     */
    public static String saveBytesToFile(Context context, File destFile, byte[] data, int hLimit, int wLimit)
            throws FileNotFoundException {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

        int fixedWidth = -1;
        int fixedHeight = hLimit * wLimit;
        options.inSampleSize = calculateInSampleSize(options, fixedWidth, fixedHeight);
        options.inJustDecodeBounds = false;


        try {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }

        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, new FileOutputStream(destFile));
        bitmap.recycle();
        return destFile.getAbsolutePath();
    }

    /**
     * Writes the sampled image into the temp directory as a quality-80 JPEG.
     */
    public static String saveBytesToCache(Context context, byte[] data, int hLimit, int wLimit)
            throws FileNotFoundException {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

        int fixedWidth = -1;
        int fixedHeight = hLimit * wLimit;
        options.inSampleSize = calculateInSampleSize(options, fixedWidth, fixedHeight);
        options.inJustDecodeBounds = false;


        try {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }

        String tempDir = AppFileManager.getInstance(context).getTempDir().getAbsolutePath();
        File tempDirFile = new File(tempDir);
        if (!tempDirFile.exists()) {
            tempDirFile.mkdirs();
        }

        if (!tempDir.endsWith("/")) {
            tempDir = tempDir + "/";
        }

        // Unlike the other temp writers, this name has no .jpg extension.
        String path = tempDir + System.currentTimeMillis();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, new FileOutputStream(path));
        bitmap.recycle();
        return path;
    }

    // maps the EXIF orientation tag to a rotation in degrees
    public static int readExifRotation(String filePath) {
        int rotation = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filePath);

        } catch (IOException e1) {
            Log.e(TAG, "cannot read exif", e1);
        }

        if (exif != null) {
            int exifOritentation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, -1);
            if (exifOritentation != -1) {
                switch (exifOritentation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                }
            }
        }
        return rotation;
    }

    public interface Callback {
        public void onDone();
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named name inside the temp directory; a null bitmap
     * or an I/O failure yields null, and the directory is not created here.
     */
    public static File saveBitmapToFile(Context context, Bitmap bitmap, String name) {
        File file = null;
        if (bitmap != null) {
            File tempDir = AppFileManager.getInstance(context).getTempDir();
            file = new File(tempDir, name);
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                // A partly written file may stay on disk, but callers see null and will not use
                // it.
                file = null;
                e.printStackTrace();
            } catch (IOException e) {
                file = null;
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Builds a width x height image filled with one colour whose alpha ramps from 0 at the left
     * edge toward 255 at the right; every row is the same and the colour's own alpha is ignored.
     */
    @SuppressLint("NewApi")
    public static Bitmap createAlphaBitmap(int color, int width, int height) {
        Bitmap mDesShaderBitmap = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);
        int mForceLeft = 0, mBitmapWidth = 0, mBitmapHeight = 0;
        if (mDesShaderBitmap != null) {
            mForceLeft = 0;
            mBitmapWidth = mDesShaderBitmap.getWidth();
            mBitmapHeight = mDesShaderBitmap.getHeight();
            for (int i = 0; i < mBitmapHeight; i++)
                for (int j = 0; j < mBitmapWidth; j++) {
                    // The expression reduces to 255 * j / width; in a 100 px wide bitmap column 50
                    // gets alpha 127 and the last column 252.
                    mForceLeft = 255 * (mBitmapWidth - (mBitmapWidth - j))
                            / mBitmapWidth;
                    int pixColor = Color.argb(mForceLeft, Color.red(color),
                            Color.green(color), Color.blue(color));
                    mDesShaderBitmap.setPixel(j, i, pixColor);
                }
            mDesShaderBitmap.setHasAlpha(true);
        }
        return mDesShaderBitmap;
    }
    /**
     * Places the image, cut to a circle of radius minus borderWidth, centred on a circle of radius
     * drawn with the border paint; the output is 2*radius+16 pixels square with 8 px padding on
     * every side.
     */
    public static Bitmap createBorderedCircle(Bitmap bitmap, int radius, int borderWidth, int borderColor, boolean drawStroke, int paintWidth) {

        Paint p = new Paint();
        synchronized (lock) {
            p.setColor(borderColor);
        }
        p.setStrokeWidth(paintWidth);
        p.setAntiAlias(true);
        p.setFilterBitmap(true);
        p.setDither(true);
        Paint.Style style = Paint.Style.FILL_AND_STROKE;
        if (drawStroke) {
            style = Paint.Style.STROKE;
        }
        p.setStyle(style);
        // With radius 50 and borderWidth 5 the inner image is 90x90 and drawn at (13, 13), so its
        // centre 13+45=58 matches the circle centre 50+8.
        Bitmap borderRotated = toCircleBitmap(bitmap, radius - borderWidth);
        // 16 px of padding around the circle, 8 on each side
        Bitmap bmp = Bitmap.createBitmap(radius * 2 + 16, 16 + radius * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // When drawStroke is true only the ring is drawn, paintWidth wide; otherwise the disc is
        // filled and the inner image covers all but the border band.
        canvas.drawCircle(radius + 8, radius + 8, radius, p);
        canvas.drawBitmap(borderRotated, borderWidth + 8, borderWidth + 8, null);
        canvas.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        canvas.restore();
        borderRotated.recycle();
        return bmp;
    }

    /**
     * Scales the bitmap to a 2*radius square without filtering, then masks it to the inscribed
     * circle; an already square bitmap of that size is used as is.
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap, int radius) {

        int imgRadius = radius;
        if (bitmap.getWidth() != imgRadius * 2 || bitmap.getHeight() != imgRadius * 2) {
            int resizedWidth = imgRadius * 2;
            int resizedHeight = imgRadius * 2;
            bitmap = Bitmap.createScaledBitmap(bitmap, resizedWidth, resizedHeight, false);
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.parseColor("#BAB399"));
        // This circle only supplies coverage: with SRC_IN next, the bitmap's pixels survive where
        // the circle was drawn and the rest stays transparent, so the paint colour never shows.
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getWidth() / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    public static Drawable toDrawable(Bitmap drawable) {
        return new BitmapDrawable(drawable);
    }

    /**
     * Throws ClassCastException for any drawable that is not a BitmapDrawable and returns the
     * drawable's own bitmap, not a copy.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        return ((BitmapDrawable)drawable).getBitmap();
    }

    /**
     * If either dimension is zero or negative the drawable's bitmap is returned unscaled.
     */
    public static Bitmap drawableToScaledBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = toBitmap(drawable);
        if (width > 0 && height > 0) {
            return scaleBitmap(bitmap, width, height);
        } else {
            return bitmap;
        }
    }

    /**
     * Scales x and y independently, so the aspect ratio is not kept: 200x100 to 100x100 uses
     * factors 0.5 and 1.0; non-positive targets return the input unchanged.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int toWidth, int toHeight) {
        if (toWidth > 0 && toHeight > 0) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            float scaleWidth = ((float) toWidth) / width;
            float scaleHeight = ((float) toHeight) / height;
            matrix.postScale(scaleWidth, scaleHeight);
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        } else {
            return bitmap;
        }
    }

    /**
     * Renders the view through its drawing cache and returns a bitmap made from it, halved on each
     * side unless the screen is 480 px wide or DeviceInfo reports memory level 1 or 2; returns
     * null when no cache can be built.
     */
    public static Bitmap captureView(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bmp = view.getDrawingCache();
        if (bmp == null) {
            return null;
        }
        Bitmap out = null;
        int shrinkScale = 1;

        if (view.getContext().getResources().getDisplayMetrics().widthPixels != 480) {
            if (DeviceInfo.getMemoryLevel() == 2 || DeviceInfo.getMemoryLevel() == 1) {
                out = Bitmap.createBitmap(bmp);
            } else {
                // shrinkScale is 1, so this halves each side: a 1080x1920 capture becomes 540x960.
                int targetWidth = bmp.getWidth() * shrinkScale / 2;
                int targetHeight = bmp.getHeight() * shrinkScale / 2;
                out = scaleBitmap(bmp, targetWidth, targetHeight);
            }
        } else {
            out = Bitmap.createBitmap(bmp);
        }
        // The output bitmap is produced before the cache is released here.
        view.destroyDrawingCache();
        return out;
    }

    public static Bitmap captureActivity(Activity activity) {
        return captureView(activity.getWindow().getDecorView());
    }
    /**
     * Returns a blurred bitmap; one path uses the RenderScript blur intrinsic, the other a
     * pure-Java averaging loop driven by radius.
     */
    @SuppressLint({"NewApi", "DefaultLocale"})
    public static Bitmap blurBitmap(Context ctx, Bitmap sentBitmap, int radius) {
        Bitmap out;
        // The intrinsic path runs only above API 16 and on brands other than the two excluded by
        // name; every other device takes the software loop.
        if (Build.VERSION.SDK_INT > 16 &&
                !Build.BRAND.toLowerCase().contains("Coolpad".toLowerCase())
                && !Build.BRAND.toLowerCase().contains("Meitu".toLowerCase())) {
            // A mutable copy with the source's config receives the blurred pixels, so sentBitmap
            // itself is left as it was.
            out = sentBitmap.copy(sentBitmap.getConfig(), true);
            RenderScript rs = RenderScript.create(ctx);

            Allocation input = Allocation.createFromBitmap(
                    rs, sentBitmap, Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT);
            Allocation output = Allocation.createTyped(rs, input.getType());

            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs,
                    Element.U8_4(rs));
            // This path blurs with a fixed radius of 12, within the intrinsic's allowed range of
            // up to 25; the radius argument affects only the software path.
            script.setRadius(12);
            script.setInput(input);
            script.forEach(output);
            output.copyTo(out);
            return out;
        } else {
            // Software fallback: each pass averages a pixel's eight neighbours at
            // distance r (alpha forced opaque), halving r until it reaches 1.
            int w = sentBitmap.getWidth();
            int h = sentBitmap.getHeight();

            int[] pix = new int[w * h];
            sentBitmap.getPixels(pix, 0, w, 0, 0, w, h);

            // For radius 8 the passes use r = 8, 4, 2, 1; a radius of 0 or less runs no pass and
            // returns an unblurred copy, alpha included.
            for (int r = radius; r >= 1; r /= 2) {
                // Only pixels at least r from every edge are rewritten, so an r-wide border keeps
                // its pass-start values, and a bitmap not wider and taller than 2r skips that
                // pass.
                for (int i = r; i < h - r; i++) {
                    for (int j = r; j < w - r; j++) {
                        int inx   = (i - r) * w + j - r,
                                inx2  = (i - r) * w + j    ,
                                inx3  = (i - r) * w + j + r,
                                inx4  = i * w + j - r,
                                inx5  = i * w + j + r,
                                inx6  = (i + r) * w + j - r,
                                inx7  = (i + r) * w + j    ,
                                inx8  = (i + r) * w + j + r,
                                pixR  = (pix[ inx  ] & 0x00ff0000) +
                                        (pix[ inx2 ] & 0x00ff0000) +
                                        (pix[ inx3 ] & 0x00ff0000) +
                                        (pix[ inx4 ] & 0x00ff0000) +
                                        (pix[ inx5 ] & 0x00ff0000) +
                                        (pix[ inx6 ] & 0x00ff0000) +
                                        (pix[ inx7 ] & 0x00ff0000) +
                                        (pix[ inx8 ] & 0x00ff0000) >> 3,
                                pixG  = (pix[ inx  ] & 0x0000ff00) +
                                        (pix[ inx2 ] & 0x0000ff00) +
                                        (pix[ inx3 ] & 0x0000ff00) +
                                        (pix[ inx4 ] & 0x0000ff00) +
                                        (pix[ inx5 ] & 0x0000ff00) +
                                        (pix[ inx6 ] & 0x0000ff00) +
                                        (pix[ inx7 ] & 0x0000ff00) +
                                        (pix[ inx8 ] & 0x0000ff00) >> 3,
                                pixB  = (pix[ inx  ] & 0x000000ff) +
                                        (pix[ inx2 ] & 0x000000ff) +
                                        (pix[ inx3 ] & 0x000000ff) +
                                        (pix[ inx4 ] & 0x000000ff) +
                                        (pix[ inx5 ] & 0x000000ff) +
                                        (pix[ inx6 ] & 0x000000ff) +
                                        (pix[ inx7 ] & 0x000000ff) +
                                        (pix[ inx8 ] & 0x000000ff) >> 3;

                        // Dividing the masked sums by 8 lets bits of one channel spill into the
                        // byte below, so each channel is masked again before being combined with
                        // full opacity.
                        int pixel = 0xff000000 |
                                (pixR & 0x00ff0000) |
                                (pixG & 0x0000ff00) |
                                (pixB & 0x000000ff);

                        // Writing in place means neighbours above and to the left have already
                        // been averaged in this pass when later pixels read them.
                        pix[(i * w) + j] = pixel;
                    }
                }
            }

            out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            out.setPixels(pix, 0, w, 0, 0, w, h);
        }

        return (out);
    }

    /**
     * Scales the bitmap down to maxWidth, keeping its aspect ratio.
     */

    public static Bitmap scaleToWidth(Bitmap bitmap, int maxWidth) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int resizedWidth = width;
        int resizedHeight = height;

        // A 3000x2000 bitmap with maxWidth 1000 gets height 2000*1000/3000 = 666; a bitmap already
        // that narrow or narrower is returned as the same instance.
        if (resizedWidth > maxWidth) {
            resizedHeight = resizedHeight * maxWidth / resizedWidth;
            resizedWidth = maxWidth;
            return Bitmap.createScaledBitmap(bitmap, resizedWidth, resizedHeight, true);
        }
        return bitmap;
    }

    /* scales down to maxWidth, then lowers JPEG quality until it fits maxSizeKB */
    public static Bitmap compressToSize(Bitmap bitmap, int maxWidth, int maxSizeKB) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int resizedWidth = width;
        int resizedHeight = height;
        if (resizedWidth > maxWidth) {
            resizedHeight = resizedHeight * maxWidth / resizedWidth;
            resizedWidth = maxWidth;
            bitmap = Bitmap.createScaledBitmap(bitmap, resizedWidth, resizedHeight, true);
        }

        // The bitmap is returned as decoded from the final JPEG bytes, so it carries the
        // compression loss while its pixel dimensions match the scaled bitmap.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        int quality = 100;

        // Sizes are whole kilobytes from integer division, so up to 1023 bytes over maxSizeKB*1024
        // passes; qualities tried inside the loop run 100, 90, 80 and so on, and if quality 0
        // still does not fit, the next call passes -10, which compress rejects with
        // IllegalArgumentException.
        while(os.toByteArray().length / 1024 > maxSizeKB) {
            os.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
            quality = quality - 10;
        }

        ByteArrayInputStream swapped = new ByteArrayInputStream(os.toByteArray());
        Bitmap swappedBitmap = BitmapFactory.decodeStream(swapped, null, null);

        return swappedBitmap;
    }
    /**
     * Stretches to exactly maxWidth x maxHeight with filtering, without keeping the aspect ratio
     * and, unlike scaleBitmap, without a guard for non-positive sizes.
     */
    public static Bitmap scaleTo(Bitmap bitmap, int maxWidth, int maxHeight) {
        // Obtain the size of the bitmap
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Scaling by: maxWidth / maxHeight
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) maxWidth) / width;
        float scaleHeight = ((float) maxHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);

        // Recreate the new Bitmap
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

    }


    /**
     * Returns the pixels row by row with a stride equal to the width, or null for a null or
     * recycled bitmap.
     */
    public static int[] getBitmapPixels(Bitmap bitmap) {
        int[] pixels = null;
        if (bitmap != null && !bitmap.isRecycled()) {
            pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        return pixels;
    }

    /**
     * Returns the view's cache bitmap itself, unlike captureView, and leaves the cache enabled and
     * built; the result may be null.
     */
    public   static Bitmap getViewDrawingCache(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();

    }

    /**
     * Decodes the file sampled to about the size the screen allows at the image's aspect ratio; a
     * file whose size cannot be read returns null.
     */
    public static Bitmap loadScaledBitmap(Context context, String cachePath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cachePath, opts);
        int imageWidth = opts.outWidth;
        int imageHeight = opts.outHeight;

        Bitmap bitmapResult = null;
        if (imageWidth > 0 && imageHeight > 0) {
            int width = context.getResources().getDisplayMetrics().widthPixels;
            int height = context.getResources().getDisplayMetrics().heightPixels;
            // The longer image side is fitted to the matching screen side: a 4000x3000 image on a
            // 1080x1920 screen gets 1080x810.
            if (imageWidth > imageHeight) {
                height = imageHeight * width / imageWidth;
            } else {
                width = imageWidth * height / imageHeight;
            }
            int fixedHeight = width * height;
            // For that example tr1 is ceil(sqrt(12000000/874800)) = 4 and tr2 is min(4, 3) = 3, so
            // the sample size is 4.
            int scale = calculateInSampleSize(opts, Math.min(width, height), fixedHeight);
            opts.inSampleSize = (scale < 1) ? 1 : scale;
            opts.inJustDecodeBounds = false;
            opts.inInputShareable = true;
            opts.inPurgeable = true;

            return BitmapFactory.decodeFile(cachePath, opts);
        }
        return bitmapResult;
    }
    /**
     * Decodes only the header of the file, and the stream is closed in finally even when opening
     * or decoding fails; errors on close are ignored and nothing is returned.
     */
    public static void readImageBounds(String path) {
        InputStream inputStream = null;
        try {
            File file = new File(path);
            inputStream = new FileInputStream(file);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            if (inputStream != null) {

                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }

    }

    /**
     * True only when the orientation tag equals 6, the value ExifInterface.ORIENTATION_ROTATE_90
     * defines; any other value or any exception while reading gives false.
     */
    public static boolean needsRotation(String imgPath) {
        boolean needRotation = false;
        try {
            ExifInterface exif = new ExifInterface(imgPath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            needRotation = (orientation == 6);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return needRotation;
    }

    /**
     * Rotates 90 degrees with filtering; if that runs out of memory it retries scaled by
     * 1/failSampleSize on each side, so 2 keeps a quarter of the pixels, and a second failure
     * propagates.
     */
    public static Bitmap rotateNinety(Bitmap bitmap, int failSampleSize) {
        Matrix matrix = new Matrix();
        matrix.setRotate(90);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap newBitmap = null;
        try {
            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        } catch (OutOfMemoryError error) {
            matrix.postScale(1.0f /failSampleSize, 1.0f /failSampleSize);
            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
        return newBitmap;
    }
    /**
     * Compresses the whole bitmap at quality 100 in memory and wraps the resulting bytes in a
     * stream.
     */
    public static InputStream toJpegStream(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    /**
     * Masks the bitmap to a rectangle with corner radius roundPixels on both axes, using the same
     * SRC_IN technique as toCircleBitmap; the output is always ARGB_8888.
     */
    public static Bitmap toRoundedCorners(Bitmap bitmap, int roundPixels) {
        Bitmap roundCornerBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundCornerBitmap);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = roundPixels;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return roundCornerBitmap;
    }

    /**
     * Shows a placeholder first, then hands ImageLoader a URL built for the size limits; with a
     * null imageUrl only the placeholder is set.
     */
    public static void loadImageIntoView(Context context, ImageView view1, String imageUrl, int widthLimit, int heightLimit, int defaultDrawableId) {
        if (defaultDrawableId == 0) {
            view1.setImageDrawable(context.getResources().getDrawable(R.drawable.default_bg));
        } else {
            view1.setImageDrawable(context.getResources().getDrawable(
                    defaultDrawableId));
        }
        if (imageUrl != null) {
            String result = null;
            // If either limit is zero the URL is built for 300x300, while displayWithScale below
            // still receives the original limits.
            if (widthLimit != 0 && heightLimit != 0) {
                result = ImageLoader.getInstance(context).buildUrl(imageUrl, widthLimit, heightLimit);
            } else {
                result = ImageLoader.getInstance(context).buildUrl(imageUrl, 300, 300);
            }
            // The tag holds the built URL and is set before loading starts.
            view1.setTag(result);
            ImageViewTagCallback tagCallback = new ImageViewTagCallback();

            ImageLoader.getInstance(context).displayWithScale(
                    view1, result, widthLimit, heightLimit, tagCallback, 0);
        }
    }
}
