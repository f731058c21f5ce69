/*
 * Builds 256-entry lookup tables for tone curves plus a normalized Gaussian kernel; outputs are
 * stored as (int)&0xFF, so levels above 127 read as negative Java bytes.
 */
package com.renretec.manicure.filterlib;

public class CurveTables {

	private CurveTables() throws IllegalAccessException {
		throw new IllegalAccessException();
	}

	/**
	 * Sigmoid曲线，strength越小，中间色调的对比度越高。
	 */
	public static byte[] sigmoidCurve(float strength) {
		int n = 256;

		byte[] curve = new byte[n];

		for (int i = 0; i < n; i++) {
			// Strength 0.1 maps input 0 to 255/(1+e^5), about 1, so the ends do not reach 0 and
			// 255.
			double y = (n - 1) / (1.0 + Math.exp(-((float) i / (float) (n - 1) - 0.5) / strength));
			curve[i] = (byte) ((int) y & 0xFF);
		}

		return curve;
	}

	/**
	 * 指数衰减图
	 */
	public static byte[] exponentialCurve() {
		byte[] curve = new byte[256];
		for (int i = 0; i < curve.length; i++) {
			double x = 1.0;
			float d = 3.0F;
			// The top input gives 255*(1-e^-3), about 242, so this table never reaches 255.
			double y = x - Math.exp(-d * i / 255.0F);
			curve[i] = (byte) ((int) (255 * y) & 0xFF);
		}
		return curve;
	}

	/**
	 * biasCurve 偏重曲线，bias为0.5或超出取值范围时返回原值映射。
	 * 
	 * @param bias
	 *            bias的取值范围(0,1)
	 */
	public static byte[] biasCurve(float bias) {
		byte[] curve = new byte[256];
		// 0.5 is excluded because 2*bias-1 below would be zero; otherwise 0 maps to 0 and 255 to
		// 255, and bias 0.25 lifts input 128 to 188.
		if (bias == 0.5 || bias <= 0.0 || bias >= 1.0) {
			for (int i = 0; i < curve.length; i++) {
				curve[i] = (byte) (i & 0xFF);
			}
			return curve;
		}
		for (int i = 0; i < curve.length; i++) {
			double x = (double) i / (double) (curve.length - 1);
			double y = (x + (-2 * Math.sqrt(bias * bias - 2 * bias * x + x) - 2 * bias * x + 2 * bias))
					/ (2 * bias - 1);
			curve[i] = (byte) ((int) (255 * y) & 0xFF);
		}
		return curve;
	}

	/**
	 * 三次贝塞尔曲线，固定起点(0,0)和终点(1,1)，用amend偏移两个控制点，再按输入值线性插值得到查找表。
	 */
	public static byte[] splineCurve(float amend) {
		float cp1 = 0.25F;
		double cp2 = 0.75;
		float cpOff = amend;

		byte[] curve = new byte[256];
		float[] x = new float[255 + 1];
		float[] y = new float[255 + 1];
		// 贝塞尔曲线
		for (int i = 0; i <= 255; i++) {
			float t = (float) i / 255.0F;
			float t2 = t * t;
			float mt = 1.0F - t;

			float tmt2 = mt * t * mt;
			float t2mt = t2 * mt;
			float t3 = t * t2;

			// Control points are (0.25+amend, 0.25-amend) and (0.75-amend, 0.75+amend); amend 0
			// puts both on the diagonal, a positive amend moves the first below it and the second
			// above.
			x[i] = (float) (3 * (cp1 + cpOff) * tmt2 + 3 * (cp2 - cpOff) * t2mt + t3) * 255;
			y[i] = (float) (t2mt * (3 * (cp2 + cpOff)) + tmt2 * (3 * (cp1 - cpOff)) + t3) * 255;
		}

		// 根据输入输出，插值得到曲线
		curve[0] = 0;
		int k = 0;
		for (int i = 1; i < 256; i++) {
			// k stops at the first sample with x[k] >= i, and output i is interpolated between
			// samples k-1 and k; for i = 1, x[0] = 0 forces k to at least 1.
			while (x[k] < i && k < 255) {
				k++;
			}

			float d1 = (i - x[k - 1]) / (x[k] - x[k - 1]);
			if (i == 255) {
				i = 255;
			}
			float yPrev = y[k - 1];

			curve[i] = (byte) ((int) (d1 * (y[k] - y[k - 1]) + yPrev) & 0xFF);
		}

		return curve;
	}

	/**
	 * index小于0.5时使用伽马曲线（两端保持原值），否则使用Tanh曲线调整对比度。
	 */
	public static byte[] tanhCurve(float index) {
		byte[] curve = new byte[256];

		if (index < 0.5F) {
			float p = (float) (0.25 + 0.5 * index);
			// Index 0 gives p = 0.25 and gamma = 2, so input 128 becomes about 64; inputs 0..4 and
			// 246..255 are set to themselves below.
			for (int i = 0 + 5; i < curve.length - 10; i++) {
				double x = i / 255.0F;
				double gamma = Math.log(p) / Math.log(0.5);
				double y = Math.pow(x, gamma);
				curve[i] = (byte) ((int) (y * 255) & 0xFF);
			}
			for (int i = 0; i < 0 + 5; i++) {
				curve[i] = (byte) (i & 0xFF);
			}
			for (int i = curve.length - 10; i < curve.length; i++) {
				curve[i] = (byte) (i & 0xFF);
			}
		}
		else if (index < 0.6) {
			float t = (float) (0.3 + (index - 0.5) / 0.15);
			for (int i = 0; i < curve.length; i++) {
				double y = Math.tanh(i * t / 255.0F) / Math.tanh(t);
				curve[i] = (byte) ((int) (y * 255) & 0xFF);
			}
		} else {
			float t = (float) (1.3 + 5 * (index - 0.6));
			for (int i = 0; i < curve.length; i++) {
				double y = Math.tanh(i * t / 255.0F) / Math.tanh(t);
				curve[i] = (byte) ((int) (y * 255) & 0xFF);
			}
		}

		return curve;
	}

	public static float[] gaussianKernel(int halfN, float sigma) {
		int n = halfN * 2 + 1;

		float[] kernel = new float[n * n];
		int i = 0;
		float g = 0;
		for (int y = -halfN; y <= halfN; y++) {
			for (int x = -halfN; x <= halfN; x++) {
				float d = (x * x + y * y);
				kernel[i] = (float) Math.exp(-d / sigma);
				g += kernel[i];
				i++;
			}
		}

		// i equals n*n here, so this walks every entry and divides by the sum to make the kernel
		// total 1; halfN 1 with sigma 1 gives a centre weight near 0.33.
		while (--i >= 0) {
			kernel[i] /= g;
		}

		return kernel;
	}
}
