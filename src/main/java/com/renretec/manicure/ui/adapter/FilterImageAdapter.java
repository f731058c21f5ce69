/*
 * Backs a ViewPager of full-screen photo pages for a list of FileEntity. instantiateItem builds
 * each page and keeps it in pages by position, so showLoadedBitmap can update a page already on
 * screen. Bitmaps handed in are also kept in loadedBitmaps, so a page rebuilt later reuses them.
 * setFiles replaces the list and drops those bitmaps, and returning POSITION_NONE makes the pager
 * rebuild every page.
 */
package com.renretec.manicure.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renretec.manicure.entity.FileEntity;
import com.renretec.manicure.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the photos being edited. A page first shows a reduced copy of its file (the filtered
 * copy when there is one); the page being edited shows the bitmap handed to showLoadedBitmap.
 */
public class FilterImageAdapter extends PagerAdapter {

	/**
	 * Largest width and height, in pixels, asked of ImageUtil for a page's preview.
	 */
	private static final int PREVIEW_SIZE = 800;

	private final Context context;
	private final List<FileEntity> files = new ArrayList<FileEntity>();
	private final SparseArray<ImageView> pages = new SparseArray<ImageView>();
	/**
	 * Keyed by page position, so entries only match the current file list, which is why setFiles
	 * clears them.
	 */
	private final SparseArray<Bitmap> loadedBitmaps = new SparseArray<Bitmap>();

	public FilterImageAdapter(Context context) {
		this.context = context;
	}

	public void setFiles(List<FileEntity> files) {
		this.files.clear();
		if (files != null) {
			this.files.addAll(files);
		}
		loadedBitmaps.clear();
		notifyDataSetChanged();
	}

	/**
	 * Shows bitmap (decoded from path) on the page at position.
	 */
	public void showLoadedBitmap(Bitmap bitmap, String path, int position) {
		// Stored even when the page is not built yet, so instantiateItem shows it once the page is
		// created.
		loadedBitmaps.put(position, bitmap);
		ImageView page = pages.get(position);
		if (page != null) {
			page.setImageBitmap(bitmap);
		}
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView page = new ImageView(context);
		page.setScaleType(ImageView.ScaleType.FIT_CENTER);
		page.setBackgroundColor(Color.BLACK);
		Bitmap loaded = loadedBitmaps.get(position);
		// A recycled bitmap is skipped and the page decodes its file again.
		if (loaded != null && !loaded.isRecycled()) {
			page.setImageBitmap(loaded);
		} else {
			FileEntity file = files.get(position);
			// Example: a file with filterFilePath set shows the filtered copy; otherwise it shows
			// its original file; with neither, the page stays black.
			String path = !TextUtils.isEmpty(file.filterFilePath) ? file.filterFilePath
					: (file.file != null ? file.file.getAbsolutePath() : null);
			if (path != null) {
				page.setImageBitmap(ImageUtil.decodeFileScaled(path, PREVIEW_SIZE, PREVIEW_SIZE));
			}
		}
		pages.put(position, page);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The entry is removed only while it still points to this view, so a newer page already
		// registered for the same position is kept.
		if (pages.get(position) == object) {
			pages.remove(position);
		}
		container.removeView((View) object);
	}
}
