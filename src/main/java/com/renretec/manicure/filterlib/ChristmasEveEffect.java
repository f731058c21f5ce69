/*
 * Overlays a picture from the app's assets on a frame. init keeps the largest top-left region of
 * the image that has the frame's aspect ratio, and process passes the frame and that layer to
 * ImageProcLib.layerCover, so init must run first.
 */
package com.renretec.manicure.filterlib;

import android.graphics.Bitmap;

import com.renretec.manicure.utils.AssetsUtils;

import java.io.IOException;

public class ChristmasEveEffect extends AbstractEffect {

	private int[] mLayer;
	private int mLayerWidth;
	private int mLayerHeight;
	private float mScale;

	public void init(int width, int height) {
		super.init(width, height);
		try {
			Bitmap image = AssetsUtils
					.getImageFromAsset("effect/effect_christmas.jpg");
			mLayerWidth = image.getWidth();
			mLayerHeight = image.getHeight();
			float scaleX = (float) mLayerWidth / width;
			float scaleY = (float) mLayerHeight / height;

			// Example: a 1000x600 image for a 500x500 frame gives scaleX 2 and scaleY 1.2, so the
			// scale is 1.2 and the layer is 600x600.
			mScale = Math.min(scaleX, scaleY);
			mLayerWidth = (int) (mScale * width);
			mLayerHeight = (int) (mScale * height);

			mLayer = new int[mLayerWidth * mLayerHeight];
			image.getPixels(mLayer, 0, mLayerWidth, 0, 0, mLayerWidth,
					mLayerHeight);
			image.recycle();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void process(int[] data, int width, int height) {
		ImageProcLib.layerCover(data, width, height, mLayer, mLayerWidth,
				mLayerHeight);
	}

}
