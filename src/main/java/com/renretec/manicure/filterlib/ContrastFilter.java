/*
 * Loads per-channel curves from an asset in prepare and passes them to the native curve call in
 * apply, so prepare must come first.
 */
package com.renretec.manicure.filterlib;

public class ContrastFilter extends Filter {
	AmpCurve curve;

	@Override
	public void prepare(int width, int height) {
		super.prepare(width, height);
		curve = new AmpCurve("effect/effect_contrast.amp");
	}

	@Override
	public void apply(int[] pixels, int width, int height) {
		ImageProcLib.curve(pixels, width, height, curve.getRed(), curve.getGreen(),
				curve.getBlue(), curve.getAlpha());
	}
}
