/*
 * Static file helpers used by the image code. saveScaledImage measures an image and then either
 * decodes it smaller and writes it with saveBitmap, or copies it unchanged with copyFile. Other
 * helpers copy directories recursively, write text files, and read and write app-private internal
 * files. Most failures are printed and turned into a null or empty result rather than thrown.
 */
package com.renretec.manicure.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.renretec.manicure.ui.BaseActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

/**
 * 文件操作类
 */
@SuppressLint({ "WorldReadableFiles", "WorldWriteableFiles" })
public class FileUtils {

    public FileUtils() {
    }

    /**
     * 判断是否已经挂载外存储 true：已挂载 false：未挂载
     */
    public static boolean isExternalStorageMounted() {

        // A read-only mount reports a different state from MEDIA_MOUNTED, so it returns false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 拷贝文件，带回文件
     * 
     * @param sourcePath 源文件路径
     * @param targetPath 目标文件路径
     * @return 目标文件，出错时为null
     */
    public static File copyFile(String sourcePath, String targetPath) {
        // Any existing target is deleted and recreated empty first. If the source does not exist,
        // the result is that empty target, not null. Only a thrown exception gives null.
        File newfile = null;
        try {
            File oldfile = new File(sourcePath);
            newfile = new File(targetPath);
            if (newfile.exists()) {
                newfile.delete();
            }
            newfile.createNewFile();
            if (oldfile.exists()) {
                InputStream inStream = new FileInputStream(sourcePath);
                FileOutputStream fs = new FileOutputStream(targetPath);
                byte[] buffer = new byte[1024];
                int byteread = 0;
                while ((byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            }
        } catch (Exception e) {
            newfile = null;
            e.printStackTrace();
        }
        return newfile;
    }

    /**
     * 对图片按最大宽度缩放并保存，返回保存的图片文件
     * 
     * @param oldelt 源图片文件
     * @param targetPath 保存路径
     * @return 保存的文件
     */
    public static File saveScaledImage(File oldelt, String targetPath) {
        // The width limit defaults to the screen width and is raised to 3000 pixels on API 11 or
        // higher unless the memory level is 3.
        int screenWidth = BaseActivity.SCREEN_WIDTH;
        if (DeviceInfo.getSdkVersion() >= 11 && DeviceInfo.getMemoryLevel() != 3) {
            screenWidth = 3000;
        }
        //计算缩放大小
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image's dimensions and MIME type, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(oldelt.getAbsolutePath(), options);
        File newfile = null;
        //需要缩放
        if (options.outWidth > screenWidth) {
        	//计算等比缩放的高度
            int screenHeight = options.outHeight * screenWidth / options.outWidth;
            //mime类型
            String mimeType = options.outMimeType;
            options.inJustDecodeBounds = false;
            if (DeviceInfo.getSdkVersion() < 11) {
                options.inSampleSize = 4;
            }
            //计算inSampleSize缩放系数
            options.inSampleSize = ImageUtil.calculateInSampleSize(options, Math.min(screenWidth, screenHeight), screenWidth * screenHeight);
            Bitmap bitmap = BitmapFactory.decodeFile(oldelt.getAbsolutePath(), options);
            //保存文件
            newfile = FileUtils.saveBitmap(bitmap, targetPath, mimeType);
        }
        //不需要缩放，直接拷贝文件
        else {
            newfile = FileUtils.copyFile(oldelt.getAbsolutePath(), targetPath);
        }
        return newfile;
    }

    /**
     * 保存文件
     * @param bitmap 图片
     * @param targetPath 保存地址
     * @param mimeType mime类型
     * @return 保存的文件，出错时为null
     */
    public static File saveBitmap(Bitmap bitmap, String targetPath, String mimeType) {
        File resultelt = null;
        try {
            resultelt = new File(targetPath);
            if (!resultelt.exists()) {
                resultelt.delete();
            }
            // Creates the target file before it is opened, so it exists even if encoding writes
            // nothing.
            resultelt.createNewFile();
            FileOutputStream fos = new FileOutputStream(resultelt);
            // Only JPEG and PNG are encoded, both at quality 100. For any other type the file is
            // created but stays empty.
            if ("image/jpeg".equals(mimeType)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
            if ("image/png".equals(mimeType)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            resultelt = null;
        }
        return resultelt;
    }

    /**
     * 复制整个文件夹内容
     * 
     * @param oldPath 准备拷贝的目录
     * @param newPath 拷贝到的目录
     */
    public void copyDirectory(String oldPath, String newPath) {
    	//目标文件夹
        try {
            (new File(newPath)).mkdirs();
            //准备拷贝的目录
            File strPath = new File(oldPath);
            // If oldPath is not a directory, list() returns null, and the loop's exception ends in
            // the catch block below.
            String file[] = strPath.list();
            File temp = null;
            //遍历文件夹内所有文件的名字，判断是不是文件夹
            for (int i = 0; i < file.length; i++) {
                // Avoids doubling the separator when oldPath already ends with one.
                if (oldPath.endsWith(File.separator)) {
                    temp = new File(oldPath + file[i]);
                } else {
                    temp = new File(oldPath + File.separator + file[i]);
                }
                //是文件，拷贝
                if (temp.isFile()) {
                    FileInputStream input = new FileInputStream(temp);
                    FileOutputStream output = new FileOutputStream(newPath
                            + "/" + (temp.getName()).toString());
                    byte[] b = new byte[1024 * 5];
                    int len;
                    while ((len = input.read(b)) != -1) {
                        output.write(b, 0, len);
                    }
                    output.flush();
                    output.close();
                    input.close();
                }
                //递归
                if (temp.isDirectory()) {
                    // Subdirectories are copied by recursion, which creates each target folder on
                    // entry. The first exception stops the rest of the copy.
                    copyDirectory(oldPath + "/" + file[i], newPath + "/"
                            + file[i]);
                }
            }
        } catch (Exception e) {
            System.out.println("复制整个文件夹内容操作出错");
            e.printStackTrace();
        }
    }

    /*
     * 将字符串写入到文本文件中
     */
    public static void writeTextFile(String context, String path) {
        // Returns without writing when the content or the path is null or empty.
        if (TextUtils.isEmpty(context) || TextUtils.isEmpty(path)) {
            return;
        }
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }
            // Opened without append, so any earlier content of the file is replaced. The bytes use
            // the platform default charset.
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(context.getBytes());
            bos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * 把字符串写入internal file
     * @param context 上下文
     * @param filename 文件名
     * @param file 写入的内容
     */
    public static void writeInternalFile(Context context, String filename, String file) {
        try {
            // MODE_PRIVATE replaces any existing file of that name in the app's internal storage.
            FileOutputStream fout = context.openFileOutput(
                    filename, Context.MODE_PRIVATE);
            byte[] bytes = file.getBytes();
            fout.write(bytes);
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取Internal文件
     * @param context 上下文
     * @param filename 文件名
     * @return 文件内容，出错时为空字符串
     */
    public static String readInternalFile(Context context, String filename) {
        String res = "";
        try {
            FileInputStream fin = context.openFileInput(filename);
            // Sizes the buffer from available() and reads it in one call, then decodes the bytes
            // as UTF-8. A missing file or any other error leaves the result as "".
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            res = EncodingUtils.getString(buffer, "UTF-8");
            fin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
