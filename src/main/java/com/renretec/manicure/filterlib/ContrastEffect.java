/*
 * Applies a tone curve read from an asset: init builds the Curve once, and process passes its
 * combined, red, green and blue tables to ImageProcLib.curve.
 */
package com.renretec.manicure.filterlib;

public class ContrastEffect extends AbstractEffect {
	Curve mCurve;

	@Override
	public void init(int width, int height) {
		super.init(width, height);
		mCurve = new Curve("effect/effect_contrast.amp");
	}

	@Override
	public void process(int[] data, int width, int height) {
		ImageProcLib.curve(data, width, height, mCurve.getCurveALL(),
				mCurve.getCurveRed(), mCurve.getCurveGreen(),
				mCurve.getCurveBlue());
	}
}
