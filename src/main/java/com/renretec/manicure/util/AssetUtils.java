/*
 * Reads packaged asset files: whole text through a caller's Context, or a raw stream or a decoded
 * Bitmap through the application instance. The path constants are asset-relative names passed to
 * these methods; CityDataLoader reads the city file by the same literal as CITY_DATA_PATH.
 */
package com.renretec.manicure.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renretec.manicure.seller.LehoApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {
	public static final String API_VERSION_PATH = "api_ver.json";
	public static final String CITY_DATA_PATH = "cities/CN.json";
	public static final String EFFECT_CHRISTMAS_PATH = "effect/effect_christmas.jpg";
	public static final String EFFECT_CONTRAST_PATH = "effect/effect_contrast.amp";
	public static final String EFFECT_SUNSHINE_PATH = "effect/effect_sunshine.png";
	public static final String SEARCH_TAG_PATH = "search/search_tag.json";

	/**
	 * Copies the asset through a 1024-byte buffer and decodes it with the platform default
	 * charset. On IOException the stack trace is printed and whatever was read so far is returned,
	 * which is an empty string if the open itself failed.
	 */
	public static String readAssetText(Context context, String assetPath) {
		ByteArrayOutputStream baos = null;

		try {
			baos = new ByteArrayOutputStream();
			InputStream input = context.getResources().getAssets().open(assetPath);
			byte[] buf = new byte[1024];

			int read;
			while ((read = input.read(buf)) != -1) {
				baos.write(buf, 0, read);
			}

			baos.close();
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return baos.toString();
	}

	public static InputStream openAsset(String fileName) throws IOException {
		return LehoApplication.getInstance().getAssets().open(fileName);
	}

	public static Bitmap loadAssetBitmap(String fileName) throws IOException {
		InputStream input = LehoApplication.getInstance().getAssets().open(fileName);
		return BitmapFactory.decodeStream(input);
	}
}
