/*
 * Base for filters: prepare optionally loads resources once, then apply processes pixels.
 */
package com.renretec.manicure.filterlib;

/**
 * 图像滤镜：prepare按图像尺寸准备资源，apply处理像素
 */
public abstract class Filter {
	public void prepare(int width, int height) {
	};

	public abstract void apply(int[] pixels, int width, int height);
}
