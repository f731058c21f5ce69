/*
 * Reads files bundled in the app's assets. getFromAssets loads a whole file as text through a
 * caller's Context. openFileFromAsset and getImageFromAsset go through LehoApplication's assets
 * and return a stream or a decoded Bitmap. The path constants name asset files for API version
 * data, the city list read by CityManager, search tags and image effects.
 */
package com.renretec.manicure.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renretec.manicure.seller.LehoApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {

    public static final String FILE_API_VER = "api_ver.json";
    public static final String FILE_CN_CITY    = "cities/CN.json";
    public final static String SEARCH_FILE = "search/search_tag.json";
    public static String  getFromAssets(Context context,String fileName){

		ByteArrayOutputStream bos = null;
		try {
            // Created before the asset is opened, so if open or read throws, the catch only logs
            // and the method returns what was read so far, which is an empty string when open
            // itself failed.
            bos = new ByteArrayOutputStream();
			InputStream in = null;
			AssetManager assetManager = context.getResources()
					.getAssets();
			in = assetManager.open(fileName);
                byte[] buffer = new byte[1024];
                int len = 0;
                // Copies in 1 KB chunks until read returns -1 at end of stream.
                while ((len = in.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
            }
			bos.close();
			in.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
        // ByteArrayOutputStream.toString decodes the bytes with the platform default charset, so
        // the asset text is interpreted in that encoding.
        return bos.toString();
    }
    public final static String EFFECT_CONTRAST = "effect/effect_contrast.amp";
    public final static String EFFECT_CHRISTMAS = "effect/effect_christmas.jpg";
    public final static String EFFECT_SUNSHINE = "effect/effect_sunshine.png";
    /**
     * 通过文件名打开assets中的文件
     */
    public static InputStream openFileFromAsset(String fileName) throws IOException {
        // The returned stream is open and the caller must close it; a missing file throws
        // IOException.
        InputStream in = null;
        AssetManager assetManager = LehoApplication.getApplication().getAssets();
        in = assetManager.open(fileName);
        return in;
    }
    public static Bitmap getImageFromAsset(String fileName) throws IOException {
        InputStream in = null;
        AssetManager assetManager = LehoApplication.getApplication().getAssets();
        in = assetManager.open(fileName);
        // decodeStream returns null when the data cannot be decoded as an image, so callers may
        // receive null without an exception.
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        return bitmap;
    }

}
