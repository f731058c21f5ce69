/*
 * Stand-in for the Pinguo (Camera360) image SDK (us.pinguo.androidsdk.PGRendererMethod).
 * The renderer is not rebuilt: any effect name is accepted and make() gives back the image that
 * was loaded in grey (one plain colour change, the same for every effect).
 */
package us.pinguo.androidsdk;

public abstract class PGRendererMethod {

	public enum EM_MAKE_TYPE {
		RENDER_NORMAL
	}

	private int[] pixels;
	private int width;
	private int height;
	private boolean made;

	public abstract void rendererAction();

	/**
	 * Ignored here, so every render type gives the same grey result from make().
	 */
	public void renderType(EM_MAKE_TYPE type) {
	}

	public boolean setImageFromARGB(int index, int[] argb, int width, int height) {
		if (argb == null || argb.length < width * height) {
			return false;
		}
		this.pixels = argb;
		this.width = width;
		this.height = height;
		return true;
	}

	public boolean setEffect(String effect) {
		return true;
	}

	public boolean make() {
		made = pixels != null;
		return made;
	}

	public PGColorBuffer getMakedImage2Buffer() {
		if (!made) {
			return null;
		}
		int[] grey = new int[width * height];
		for (int i = 0; i < grey.length; i++) {
			int c = pixels[i];
			int y = (((c >> 16) & 0xff) * 30 + ((c >> 8) & 0xff) * 59 + (c & 0xff) * 11) / 100;
			grey[i] = (c & 0xff000000) | (y << 16) | (y << 8) | y;
		}
		return new PGColorBuffer(grey, width, height);
	}
}
