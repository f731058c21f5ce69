/*
 * Singleton that applies image effects, rotations and a contrast filter to bitmaps, and starts
 * background copying of image files. Call init first to build the executor, the filter table and
 * the rotation matrix, and call initSdk to create the PGImageSDK instance. applyEffect sends
 * indexes below EFFECT_NAMES.length to the SDK through EffectRenderMethod, and higher indexes to a
 * FilterTask on the single-thread executor. Rendered results are posted through mainHandler. The
 * rotate and contrast methods call the listener directly on the caller's thread. All rotation
 * methods share one Matrix, and each one sets its angle before using it.
 */
package com.renretec.manicure.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.text.TextUtils;

import com.renretec.manicure.entity.FileEntity;
import com.renretec.manicure.filterlib.ChristmasFilter;
import com.renretec.manicure.filterlib.ContrastFilter;
import com.renretec.manicure.filterlib.SunshineFilter;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.dialog.TipsDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import us.pinguo.androidsdk.PGImageSDK;

/**
 * 图片滤镜效果管理类
 */
public class EffectManager {
    /** 滤镜下载路径 **/
    public static final String DOWNLOAD_URL = "http://gdown.baidu.com/data/wisegame/899a09469e0b33ed/Camera360_511.apk";
    /**
     * Passed with the asset image bytes to the PGImageSDK constructor in initSdk.
     */
    public static final String sdkKey = "PGIMAGESDK_KEY_PLACEHOLDER";
    /** 滤镜效果名称列表 **/
    public static final String[] EFFECT_NAMES = new String[] { "Normal",
            "C360_Skin_Soft", "C360_Skin_DepthClean", "C360_Skin_SoftWhitening",
            "C360_Skin_DepthWhitening", "C360_Skin_Sunshine",
            "C360_Skin_Sweet", "C360_LightColor_SweetRed",
            "C360_LightColor_Beauty", "C360_Enhance_Vivid",
            "C360_Dream_Stand" };

    /** sdk封装类 **/
    private PGImageSDK sdk;
    /**
     * Single-thread executor built in init, so FilterTask jobs run one at a time in the order they
     * were submitted.
     */
    private ExecutorService executor;
    /**
     * Lazily created by getInstance on first use, then reused by every later caller.
     */
    private static EffectManager instance;
    /**
     * Shared by rotateBitmap, rotateBitmapCopy and saveRotatedFile, which each reset its angle
     * before building a bitmap.
     */
    private Matrix rotateMatrix;
    /**
     * Indexed by effect number: indexes 0 to 10 hold null because the SDK renders those, index 11
     * holds ChristmasFilter and index 12 holds SunshineFilter.
     */
    private Class[] filterClasses;

    public static EffectManager getInstance() {
        if (instance == null) {
            instance = new EffectManager();
        }
        return instance;
    }

    private EffectManager() {
    }

    /**
     * Must run before applyEffect, which reads both filterClasses and executor. Calling it again
     * replaces the executor and rebuilds the table.
     */
    public void init() {
        executor = Executors.newSingleThreadExecutor(new EffectThreadFactory(this));
        // Eleven effect names plus two extra filters give an array of 13 slots.
        filterClasses = new Class[EFFECT_NAMES.length + 2];
        for (int i = 0; i < EFFECT_NAMES.length; i++) {
            filterClasses[i] = null;
        }
        filterClasses[EFFECT_NAMES.length] = ChristmasFilter.class;
        filterClasses[EFFECT_NAMES.length + 1] = SunshineFilter.class;
        rotateMatrix = new Matrix();
        rotateMatrix.setRotate(90f);
    }

    /**
     * 初始化滤镜sdk
     * @param context 上下文
     */
    public void initSdk(Context context) {
        // Reads the whole asset into memory in 4096-byte chunks, then hands the bytes and key to
        // PGImageSDK. If an IOException occurs, sdk stays null, and applyEffect then returns
        // without doing anything.
        InputStream is;
        try {
            is = context.getAssets().open("360camera.jpg");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int curLen;
            while ((curLen = is.read(buffer)) != -1) {
                baos.write(buffer, 0, curLen);
            }
            sdk = new PGImageSDK(context, sdkKey, baos.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示商用滤镜下载提示对话框
     * @param context 上下文
     */
    public void showDownloadDialog(final Context context) {
        final TipsDialog dialog = new TipsDialog(context);
        dialog.setListener(new DownloadDialogListener(this, dialog, context));
        dialog.show();
        dialog.setContentText(context.getString(R.string.comfirm_download));
    }

    /**
     * 应用滤镜效果
     * @param src 源图片
     * @param effectIndex 滤镜下标
     * @param listener 图片处理结果返回监听
     */
    public void applyEffect(Bitmap src, int effectIndex, final ResultListener listener) {
        // These cases return silently without calling the listener. Index 0 is "Normal", so it
        // needs no processing. Any index of 13 or more is past the table.
        if (src == null || sdk == null || effectIndex == 0 || src.isRecycled() || effectIndex >= filterClasses.length) {
            return;
        }
        //sdk渲染的效果
        if (effectIndex < EFFECT_NAMES.length) {
            // For example, index 5 builds "Effect=C360_Skin_Sunshine". The SDK job posts the
            // result bitmap through mainHandler.
            String effect = "Effect=" + EFFECT_NAMES[effectIndex];
            sdk.renderAction(new EffectRenderMethod(this,src, effect, listener));
        }
        //filterClasses中的滤镜效果
        else {
            // Indexes 11 and 12 reach here and are queued on the single-thread executor.
            executor.execute(new FilterTask(this, src, effectIndex, listener));
        }
    }

    /**
     * 在后台线程处理图片文件集合，结果通过监听返回
     * @param context 上下文
     * @param values 图片文件集合
     * @param l 结果监听
     */
    public void processFileList(Context context, List<FileEntity> values,
            final ResultListener l) {
        // Each call starts its own new thread rather than using the shared executor.
        new Thread(new CopyFilesTask(this,values, context, l)).start();
    }

    /**
     * 在后台线程处理单个图片文件，结果通过监听返回
     * @param context 上下文
     * @param file 图片文件
     * @param listener 结果监听
     */
    public void processFile(final Context context, FileEntity file, ResultListener listener) {
        new Thread(new CopyFileTask(this, context, file, listener)).start();
    }

    /**
     * 对图片进行旋转
     * @param src 源图片
     * @param index 旋转方向0逆时针 1顺时针
     * @param listener 结果监听
     */
    public void rotateBitmap(Bitmap src, int index, ResultListener listener) {
        // Index 0 rotates by -90 degrees and index 1 by +90. Any other value reuses whatever angle
        // the shared matrix last held. A 100x50 bitmap comes back as 50x100. The source is not
        // recycled, and the listener is called synchronously.
        if (src == null || src.isRecycled() || listener == null) {
            return;
        }
        if (index == 0) {
            rotateMatrix.setRotate(-90f);
        } else if (index == 1) {
            rotateMatrix.setRotate(90f);
        }
        Bitmap bitmap = Bitmap.createBitmap(src, 0, 0,src.getWidth(), src.getHeight(),rotateMatrix, true);
        listener.onBitmapReady(bitmap);

    }

    /**
     * 对图片进行旋转，生成旋转后的副本
     * @param bitmap 源图片
     * @param rotate 0逆时针 1顺时针
     * @param listener 结果监听
     */
    public void rotateBitmapCopy(Bitmap bitmap, int rotate, ResultListener listener) {
        // Same rotation rules as rotateBitmap: 0 gives -90 degrees, 1 gives +90, and any other
        // value keeps the matrix's last angle.
        if (bitmap == null || bitmap.isRecycled() || listener == null) {
            return;
        }
        if (rotate == 0) {
            rotateMatrix.setRotate(-90f);
        } else if (rotate == 1) {
            rotateMatrix.setRotate(90f);
        }
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(),rotateMatrix,true);
        listener.onBitmapReady(newBitmap);

    }

    /**
     * 对图片应用ContrastFilter，源图片会被回收
     * @param bitmap 源图片
     * @param listener 效果回调监听
     */
    public void applyBeautyFilter(Bitmap bitmap, ResultListener listener) {
        // Copies every pixel into an int array, so a 1000x800 bitmap needs 800,000 ints.
        // ContrastFilter is prepared for that size, then changes the array in place. The source is
        // recycled before the new ARGB_8888 bitmap is built, so callers must not use it
        // afterwards.
        if (bitmap == null || bitmap.isRecycled() || listener == null) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixel = new int[width * height];
        bitmap.getPixels(pixel, 0, width, 0, 0, width, height);
        ContrastFilter filter = new ContrastFilter();
        filter.prepare(width, height);
        filter.apply(pixel, width, height);
        bitmap.recycle();
        bitmap = Bitmap.createBitmap(pixel, width, height, Bitmap.Config.ARGB_8888);
        listener.onBitmapReady(bitmap);
    }

    /**
     * 按rotateDegree旋转图片并保存到临时目录
     * @param context 上下文
     * @param file 图片文件
     */
    public void saveRotatedFile(Context context, FileEntity file) {
        // Decodes the full-size file, rotates it by the entity's rotateDegree, and writes it to
        // the temp directory under a "rotate_" prefix, so photo.jpg becomes rotate_photo.jpg. The
        // saved path is stored in rotateFilePath for getDisplayPath. The shared matrix keeps this
        // angle after the call.
        Bitmap rorateBitmap = BitmapFactory.decodeFile(file.file.getAbsolutePath());
        rotateMatrix.setRotate(file.rotateDegree);
        Bitmap bitmap = Bitmap.createBitmap(rorateBitmap, 0, 0, rorateBitmap.getWidth(),
                rorateBitmap.getHeight(), rotateMatrix, true);
        File rotateFile = new File(AppFileManager.getInstance(context).getTempDir(), "rotate_" + file.file.getName());
        file.rotateFilePath = rotateFile.getAbsolutePath();
        FileUtils.saveBitmap(bitmap, rotateFile.getAbsolutePath(), file.mimeType);
        bitmap.recycle();
        rorateBitmap.recycle();
    }

    public String getDisplayPath(FileEntity file) {
        // Uses the rotated copy when one was saved, otherwise the original file path.
        return TextUtils.isEmpty(file.rotateFilePath) ? file.file.getAbsolutePath() : file.rotateFilePath;
    }

    public String getFilteredPath(FileEntity file) {
        // Falls back in order: the filtered copy, then the rotated copy, then the original file.
        return TextUtils.isEmpty(file.filterFilePath) ? getDisplayPath(file) : file.filterFilePath;
    }

    /**
     * 将String类型的path转为FileEntity，包括文件参数名path,filterPath
     * @param paths 路径String
     * @return ArrayList<FileEntity> filePaths
     */
    public ArrayList<FileEntity> toFileEntities(ArrayList<String> paths) {
        // Each path becomes both the file and the filterFilePath, so getFilteredPath returns that
        // same path. Every entry is marked as a moved JPEG.
        ArrayList<FileEntity> filePaths = new ArrayList<FileEntity>();
        for (int i = 0; i < paths.size(); i++) {
            FileEntity file = new FileEntity();
            file.file = new File(paths.get(i));
            file.filterFilePath = paths.get(i);
            file.mimeType = "image/jpeg";
            file.moved = true;
            filePaths.add(file);
        }
        return filePaths;
    }

    public void resetCache(Context context) {
        // Delegates to AppFileManager, which clears the caches asynchronously.
        AppFileManager.getInstance(context).clearCachesAsync();
    }

    public Class[] getFilterClasses() {
        // Returns the internal array itself, so callers share the same table.
        return filterClasses;
    }

    /**
     * Stops the executor from accepting new FilterTask jobs. Calling init again creates a new
     * executor.
     */
    public void shutdown() {
        if (executor != null) {
            executor.shutdown();
        }
    }

    /**
     * onFilesReady receives results from file processing. onBitmapReady receives results from the
     * bitmap operations.
     */
    public static interface ResultListener {
        void onFilesReady(List<FileEntity> files);

        void onBitmapReady(Bitmap bitmap);
    }
    /**
     * Built by the no-argument Handler constructor when the singleton is created, so it is bound
     * to the Looper of the thread that first calls getInstance. Rendered effects are delivered on
     * that thread.
     */
    Handler mainHandler = new Handler();
}
