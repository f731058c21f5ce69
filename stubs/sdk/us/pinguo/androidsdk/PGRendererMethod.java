/*
 * Stand-in for the Pinguo (Camera360) image SDK (us.pinguo.androidsdk.PGRendererMethod).
 * The renderer is not rebuilt: any effect name is accepted and make() gives back the image that
 * was loaded, unchanged.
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
		return made ? new PGColorBuffer(pixels.clone(), width, height) : null;
	}
}
