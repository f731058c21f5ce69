/*
 * Overlays an asset picture on the frame, then adds contrast. init crops the image the same way as
 * ChristmasEveEffect but clamps each side to the image size. process blends the layer with
 * ImageProcLib.layerCover, then applies a Bezier tone table to all channels.
 */
package com.renretec.manicure.filterlib;

import android.graphics.Bitmap;

import com.renretec.manicure.utils.AssetsUtils;

import java.io.IOException;

public class SunshineEffect extends AbstractEffect {

	private int[] mLayer;
	private int mLayerWidth;
	private int mLayerHeight;
	private float mScale;

	public void init(int width, int height) {
		super.init(width, height);
		try {
			Bitmap image = AssetsUtils
					.getImageFromAsset("effect/effect_sunshine.png");
			mLayerWidth = image.getWidth();
			mLayerHeight = image.getHeight();
			float scaleX = (float) mLayerWidth / width;
			float scaleY = (float) mLayerHeight / height;

			mScale = Math.min(scaleX, scaleY);
			mLayerWidth = (Math.min(mLayerWidth, (int) (mScale * width)));
			mLayerHeight = (Math.min(mLayerHeight, (int) (mScale * height)));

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

		// The table is rebuilt on every call; with k 0.05 it darkens shadows and lifts highlights.
		byte[] map = FilterUtilis.getBezier3Curve(0.05f);
		ImageProcLib.curveAll(data, width, height, map);
	}

}
