/*
 * Broadcasts a boolean image-loading result to listeners held by one lazily created shared
 * instance; a listener hears only fires made after it registers and before it is removed.
 */
package com.renretec.manicure.net;

import java.util.ArrayList;
import java.util.List;

public class ImageLoaderEnvent
{
	public interface ImageLoaderListener
	{
		public void onImageLoaderResp(boolean mTips);
	}

	private List<ImageLoaderListener> mListeners = new ArrayList<ImageLoaderEnvent.ImageLoaderListener>();

	public static ImageLoaderEnvent getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new ImageLoaderEnvent();
		}
		return mInstance;
	}

	private ImageLoaderEnvent()
	{

	}

	public void addImageLoaderListener(ImageLoaderListener l)
	{
		if (l != null)
		{
			mListeners.add(l);
		}
	}

	public void removeImageLoaderListener(ImageLoaderListener l)
	{
		if (l != null)
		{
			mListeners.remove(l);
		}
	}

	public void fireImageLoader(boolean mTips)
	{
		// Iterating a copy lets a listener remove itself during its callback.
		for (ImageLoaderListener l : new ArrayList<ImageLoaderListener>(mListeners))
		{
			l.onImageLoaderResp(mTips);
		}
	}

	private static ImageLoaderEnvent mInstance = null;
}
