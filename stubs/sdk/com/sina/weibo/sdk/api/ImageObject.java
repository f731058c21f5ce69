/* Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk.api.ImageObject). */
package com.sina.weibo.sdk.api;

/**
 * The SDK's ImageObject can also hold the image itself, set from a Bitmap.
 */
public class ImageObject {
	public String imagePath;
}
