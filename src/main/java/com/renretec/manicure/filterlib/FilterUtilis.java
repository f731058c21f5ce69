/*
 * Static builders for 256-entry tone tables, which map each 0–255 channel value to a new one, plus
 * a normalized Gaussian weight mask. Table entries are 0–255 held in signed bytes, so readers mask
 * with 0xff. The private constructor throws to block instantiation.
 */
package com.renretec.manicure.filterlib;

public class FilterUtilis {

	private FilterUtilis() throws IllegalAccessException {
		throw new IllegalAccessException();
	}

	/**
	 * Logistic S-curve centred on input 127.5, which maps to 127; a smaller k makes it steeper, so
	 * contrast is stronger.
	 */
	public static byte[] getContrastMap(float k) {
		byte[] map = new byte[256];
		int off = 0xff;
		for (int i = 0; i < map.length; ++i) {
			map[i] = (byte) ((int) (255 / (1 + Math.exp(-(i / 255f - 0.5) / k))) & off);
		}
		return map;
	}

	/**
	 * Rises fast, then flattens; input 255 gives 255*(1-e^-3), about 242, so the top of the table
	 * stays below 255.
	 */
	public static byte[] getUpConvexCurve() {
		byte[] map = new byte[256];
		int off = 0xff;
		for (int i = 0; i < map.length; ++i) {

			map[i] = (byte) ((int) (255 * (1 - Math.exp(-3 * i / 255f))) & off);
		}
		return map;
	}

	public static byte[] getBezier2Curve(float k) {
		byte[] map = new byte[256];
		int off = 0xff;

		// 2k-1 is zero at k 0.5, and k outside (0, 1) is not used, so those cases fall back to the
		// identity table.
		if (k == 0.5 || k <= 0 || k >= 1) {
			for (int i = 0; i < map.length; ++i) {
				map[i] = (byte) (i & off);
			}
		} else {
			for (int i = 0; i < map.length; ++i) {
				double x = i / 255.0;
				double y = (-2 * Math.sqrt(k * k - 2 * k * x + x) - 2 * k * x
						+ 2 * k + x)
						/ (2 * k - 1);

				map[i] = (byte) ((int) (255 * y) & off);
			}
		}

		return map;
	}

	public static byte[] getBezier3Curve(float k) {
		float[] x = new float[256];
		float[] y = new float[256];
		byte[] map = new byte[256];
		int off = 0xff;

		// Samples a cubic Bezier from (0,0) to (255,255) with control points (0.25+k, 0.25-k) and
		// (0.75-k, 0.75+k), scaled by 255; k 0.05 gives an S-curve.
		for (int i = 0; i < x.length; ++i) {
			float t = i / 255f;
			float a = (1 - t) * t * (1 - t);
			float b = t * t * (1 - t);
			float c = t * t * t;
			x[i] = (float) (3 * (0.25f + k) * a + 3 * (0.75 - k) * b + c) * 255;
			y[i] = (float) (3 * (0.25f - k) * a + 3 * (0.75 + k) * b + c) * 255;
		}

		map[0] = 0;
		int k2 = 0;
		int k1;
		// x is not evenly spaced in t, so for each input i the loop finds the first sample with x
		// at or above i and interpolates y between it and the sample before; k is reused as the
		// fraction.
		for (int i = 1; i < map.length; ++i) {
			while (x[k2] < i && k2 < 255)
				k2++;
			k1 = k2 - 1;
			// interpolate linearly between the two sampled points around i
			k = (i - x[k1]) / (x[k2] - x[k1]);
			if (i == 255) {
				i = 255;
			}
			map[i] = (byte) ((int) (y[k1] + (y[k2] - y[k1]) * k) & off);

		}

		return map;
	}

	public static byte[] getBrightCurve(float k) {

		byte[] map = new byte[256];
		int off = 0xff;

		// Below 0.5 a power curve maps input 0.5 to k/2+0.25, e.g. k 0 gives exponent 2 and
		// darkens, with 0–4 and 246–255 left unchanged; from 0.5 up, a normalized tanh brightens,
		// more as k grows.
		if (k < 0.5) {
			float a = (float) (k / 2 + 0.25);
			double exp = Math.log(a) / Math.log(0.5);

			for (int i = 5; i < 246; ++i) {
				map[i] = (byte) ((int) (255 * Math.pow(i / 255f, exp)) & off);
			}
			for (int i = 0; i < 5; ++i) {
				map[i] = (byte) (i & off);
			}
			for (int i = 246; i < map.length; ++i) {
				map[i] = (byte) (i & off);
			}
		} else {

			if (k < 0.6) {
				float kk = (float) ((k - 0.5) / 0.15 + 0.3);

				for (int i = 0; i < map.length; ++i) {
					map[i] = (byte) ((int) (Math.tanh(i * kk / 255f) / Math
							.tanh(kk) * 255) & off);
				}
			} else {
				float kk = (float) ((k - 0.6) * 5.0 + 1.3);

				for (int i = 0; i < map.length; ++i) {
					map[i] = (byte) ((int) (Math.tanh(i * kk / 255f) / Math
							.tanh(kk) * 255) & off);
				}
			}
		}

		return map;
	}

	/**
	 * Builds a (2r+1)² row-major grid of exp(-d²/delta), then divides by the sum so the weights
	 * total 1; radius 1 gives 9 weights.
	 */
	public static float[] getGuassMask(int radius, float delta) {

		int len = radius * 2 + 1;
		float[] mask = new float[len * len];
		float sum = 0;

		int k = 0;
		for (int y = -radius; y <= radius; ++y) {
			for (int x = -radius; x <= radius; ++x) {
				int dis2 = x * x + y * y;
				mask[k] = (float) Math.exp(-dis2 / delta);
				sum += mask[k];
				k++;
			}
		}
		--k;
		while (k >= 0) {
			mask[k--] /= sum;
		}
		return mask;

	}

}
