/*
 * Base for pixel effects: init takes the frame size once, then process receives the frame's packed
 * int pixels.
 */
package com.renretec.manicure.filterlib;

public abstract class AbstractEffect {

	public void init(int width, int height) {

	}

	public abstract void process(int[] data, int width, int height);

}
