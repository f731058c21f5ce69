/*
 * Declares the native image operations the filters call, all implemented in the jing_native
 * library that the static block loads when the class is first initialized. Every method returns
 * void, so callers such as the filters' apply methods get results only through the arrays they
 * pass, with sizes passed alongside each array.
 */
package com.renretec.manicure.filterlib;

public class ImageProcLib {

	static {
		// If the library cannot be loaded, System.loadLibrary throws UnsatisfiedLinkError and
		// class initialization fails, leaving every native method here unusable.
		System.loadLibrary("jing_native");
	}

	public static native void grayEffect(int[] pixels, int width, int height);

	public static native void lomoEffect(int[] pixels, int width, int height);

	public static native void averageBlur(int[] pixels, int width, int height,
			int radius);

	public static native void colorBalance(int[] pixels, int width, int height,
			int[] red, int[] green, int[] blue);

	public static native void adjustGray(int[] pixels, int width, int height,
			float gray);

	public static native void curve(int[] pixels, int width, int height,
			byte[] red, byte[] green, byte[] blue, byte[] alpha);

	public static native void curveAll(int[] pixels, int width, int height,
			byte[] table);

	public static native void curveRGB(int[] pixels, int width, int height,
			byte[] red, byte[] green, byte[] blue);

	public static native void layerCover(int[] baseImage, int baseWidth,
			int baseHeight, int[] overlayImage, int overlayWidth,
			int overlayHeight);

	public static native void smoothEffect(int[] pixels, int width, int height,
			float[] kernel);

	public static native void gradientMap(int[] pixels, int[] gradient,
			int width, int height, int[] baseGray);

	public static native void alphaBlend(int[] baseImage, int[] blendedImage,
			int width, int height);

	public static native void gradualChangeAlphaInLine(int[] pixels,
			int width, int height, int startX, int startY, int endX, int endY,
			float gradualRange);

	public static native void gradualChangeAlphaInCircle(int[] pixels,
			int width, int height, int circleX, int circleY, int radiusX,
			int radiusY);

	public static native void addDiff(int[] pixelsA, int[] pixelsB, int width,
			int height, float param);
}
