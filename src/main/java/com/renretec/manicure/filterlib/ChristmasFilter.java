/*
 * Overlays an asset image on a photo: prepare keeps the asset's largest top-left region with the
 * photo's aspect ratio, and apply passes that region and its size to the native layerCover, so
 * prepare must run first.
 */
package com.renretec.manicure.filterlib;

import android.graphics.Bitmap;

import com.renretec.manicure.util.AssetUtils;

import java.io.IOException;

public class ChristmasFilter extends Filter {
	private int[] pixels;
	private int width;
	private int height;

	private float scale;

	@Override
	public void prepare(int width, int height) {
		super.prepare(width, height);
		try {
			Bitmap filterBitmap = AssetUtils
					.loadAssetBitmap("effect/effect_christmas.jpg");
			this.width = filterBitmap.getWidth();
			this.height = filterBitmap.getHeight();
			// For a 1000x800 asset and a 500x500 photo, scale = min(2, 1.6) = 1.6, keeping an
			// 800x800 region.
			this.scale = Math.min((float) this.width / width,
					(float) this.height / height);
			this.width = (int) (this.scale * width);
			this.height = (int) (this.scale * height);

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
	}
}
