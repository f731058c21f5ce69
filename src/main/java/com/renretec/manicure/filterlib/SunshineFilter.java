/*
 * Combines an asset overlay with a tone curve: prepare keeps the asset's top-left region cut to
 * the photo's aspect ratio, and apply passes it to the native layerCover, then remaps all channels
 * through splineCurve(0.05F).
 */
package com.renretec.manicure.filterlib;

import android.graphics.Bitmap;

import com.renretec.manicure.util.AssetUtils;

import java.io.IOException;

public class SunshineFilter extends Filter {
	private int[] pixels;
	private int width;
	private int height;

	private float scale;

	@Override
	public void prepare(int width, int height) {
		super.prepare(width, height);
		try {
			Bitmap filterBitmap = AssetUtils
					.loadAssetBitmap("effect/effect_sunshine.png");
			this.width = filterBitmap.getWidth();
			this.height = filterBitmap.getHeight();
			this.scale = Math.min((float) this.width / width,
					(float) this.height / height);
			// The Math.min clamps keep the region inside the bitmap if float rounding pushes scale
			// times the photo size past it.
			this.width = Math.min(this.width,(int) (this.scale * width));
			this.height = Math.min(this.height,(int)(this.scale * height));

			pixels = new int[this.width * this.height];
			filterBitmap.getPixels(pixels, 0, this.width, 0, 0, this.width,
					this.height);
			filterBitmap.recycle();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void apply(int[] imagePixels, int width, int height) {
		ImageProcLib.layerCover(imagePixels, width, height, pixels, this.width,
				this.height);

		// The curve table is rebuilt on every apply call.
		ImageProcLib.curveAll(imagePixels, width, height,
				CurveTables.splineCurve(0.05F));
	}
}
