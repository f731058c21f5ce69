/*
 * Shows each path as a square tile. Each photo is decoded once into a thumbnail cached by path,
 * and that thumbnail is reused while it is not recycled. The ADD_PIC entry is drawn with the
 * add-photo drawable instead of a file. Every bind attaches a click listener for that position,
 * which reports to itemListener when one is set.
 */
package com.renretec.manicure.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseListAdapter;
import com.renretec.manicure.util.ImageUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Square tiles of local photos for the publish screen. The entry "ic_publish_add_pic" is the
 * add-photo tile. A tap on a tile reports its position.
 */
public class PhotoDisplayAdapter extends BaseListAdapter<String> {

	/**
	 * Marker entry for the add-photo tile; it is compared with equals, so only an exact match
	 * counts.
	 */
	private static final String ADD_PIC = "ic_publish_add_pic";
	/**
	 * Largest thumbnail width and height, in pixels, asked of ImageUtil.
	 */
	private static final int THUMB_SIZE = 200;

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	private OnItemClickListener itemListener;
	/**
	 * Keyed by path; this class never removes entries, so it holds one per distinct path shown.
	 */
	private final Map<String, Bitmap> thumbnails = new HashMap<String, Bitmap>();

	public PhotoDisplayAdapter(Context context) {
		super(context);
	}

	public void setItemListener(OnItemClickListener listener) {
		this.itemListener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView instanceof SquareImageView ? (SquareImageView) convertView
				: new SquareImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		String path = items.get(position);
		if (ADD_PIC.equals(path)) {
			imageView.setImageResource(R.drawable.ic_add_photo);
		} else {
			Bitmap thumbnail = thumbnails.get(path);
			// A path missing from the cache, or holding a recycled bitmap, is decoded again; a
			// null result is stored too, so the next bind tries the decode again.
			if (thumbnail == null || thumbnail.isRecycled()) {
				thumbnail = ImageUtil.decodeFileScaled(path, THUMB_SIZE, THUMB_SIZE);
				thumbnails.put(path, thumbnail);
			}
			if (thumbnail != null) {
				imageView.setImageBitmap(thumbnail);
			} else {
				// Shown when the decode produced no bitmap.
				imageView.setImageResource(R.drawable.default_bg);
			}
		}
		// A new listener is set on each bind, so a recycled tile reports its current position
		// rather than the one it was built for.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemListener != null) {
					itemListener.onItemClick(position);
				}
			}
		});
		return imageView;
	}

	/**
	 * As tall as it is wide.
	 */
	private static class SquareImageView extends ImageView {
		SquareImageView(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Passing the width spec as the height spec makes the measured height follow the
			// width.
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		}
	}
}
