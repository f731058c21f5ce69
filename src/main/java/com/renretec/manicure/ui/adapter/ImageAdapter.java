/*
 * Backs a ViewPager of zoomable full-screen images. Each page is a black FrameLayout holding a
 * ZoomImageView and a centred spinner. The image URL is built from the image's id and size, set as
 * the view's tag and loaded by ImageLoader with a callback that receives the spinner. Each view
 * gets a PhotoViewAttacher whose taps go to ImageAdapterTapListener, and destroyItem cleans that
 * attacher up when the page leaves. setImages copies the list, and POSITION_NONE makes every page
 * rebuild.
 */
package com.renretec.manicure.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.renretec.manicure.entity.ImageInfo;
import com.renretec.manicure.image.ImageLoader;
import com.renretec.manicure.ui.photoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of full-screen images for the photo browser. Each page loads its image by id, shows a
 * spinner until it arrives and can be zoomed; a tap on a page goes to the listener.
 */
public class ImageAdapter extends PagerAdapter {

	public interface OnAdapterActionListener {
		void onAction();
	}

	private final Context context;
	private final ImageLoader imageLoader;
	private final List<ImageInfo> images = new ArrayList<ImageInfo>();
	/**
	 * Package-private and null until setListener is called.
	 */
	OnAdapterActionListener listener;

	public ImageAdapter(Context context) {
		this.context = context;
		this.imageLoader = ImageLoader.getInstance(context);
	}

	public void setImages(List<ImageInfo> images) {
		this.images.clear();
		if (images != null) {
			this.images.addAll(images);
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, so the pager sees changes made through it only after a new setImages
	 * or notifyDataSetChanged.
	 */
	public List<ImageInfo> getImages() {
		return images;
	}

	public void setListener(OnAdapterActionListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Pages are rebuilt after setImages.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		FrameLayout page = new FrameLayout(context);
		page.setBackgroundColor(Color.BLACK);

		ZoomImageView imageView = new ZoomImageView(context);
		page.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ProgressBar progressBar = new ProgressBar(context);
		page.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		// The attacher is assigned before the image is requested, so the drawable's arrival in
		// setImageDrawable can call update on it.
		imageView.attacher = new PhotoViewAttacher(imageView);
		imageView.attacher.setOnViewTapListener(new ImageAdapterTapListener(this));

		ImageInfo image = images.get(position);
		String url = imageLoader.buildUrl(image.imageId, image.width, image.height);
		imageView.setTag(url);
		// The image's width and height go both into the URL and into the sized display call, so
		// both ask for the same size.
		imageLoader.displaySized(imageView, url, image.width, image.height,
				new ProgressImageCallback(this, progressBar), 0);

		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View page = (View) object;
		// Only pages built by instantiateItem have this shape; the zoom view is child 0 because it
		// is added before the spinner.
		if (page instanceof FrameLayout && ((FrameLayout) page).getChildAt(0) instanceof ZoomImageView) {
			ZoomImageView imageView = (ZoomImageView) ((FrameLayout) page).getChildAt(0);
			if (imageView.attacher != null) {
				// The attacher is cleaned up and the field cleared, so the removed view keeps no
				// attacher.
				imageView.attacher.cleanup();
				imageView.attacher = null;
			}
		}
		container.removeView(page);
	}

	/**
	 * Refits the zoom whenever a new picture is set.
	 */
	private static class ZoomImageView extends ImageView {
		PhotoViewAttacher attacher;

		ZoomImageView(Context context) {
			super(context);
		}

		@Override
		public void setImageDrawable(Drawable drawable) {
			// Every drawable change refits the zoom; while attacher is still null, such as during
			// construction, the check skips the update.
			super.setImageDrawable(drawable);
			if (attacher != null) {
				attacher.update();
			}
		}
	}
}
