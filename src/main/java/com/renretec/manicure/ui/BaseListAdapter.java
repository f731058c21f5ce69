/*
 * Holds a list of items for a ListView and answers BaseAdapter's count, item and id lookups, plus
 * helpers that start asynchronous image loads into row views. Each image helper shows a
 * placeholder, stores the requested URL as the view's tag and passes a callback that applies the
 * result only while the tag still matches. Recycled rows therefore do not show stale images. Item
 * changes go through notifyDataSetChanged, which refreshes at once on the handler's thread and
 * otherwise posts a NotifyDataRunnable.
 */
package com.renretec.manicure.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renretec.manicure.image.ImageLoader;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for adapters wrapping a list of objects to display in a ListView widget.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter implements ListManager<T> {

	/**
	 * Public because the image callbacks read adapter.context to fetch drawables.
	 */
	public Context context;
	protected List<T> items;
	private ProgressDialog progressDialog;

	protected boolean visible = true;
	protected ImageLoader imageLoader;
	protected int avatarSizePx;
	private boolean loadImagesEnabled = true;

	/**
	 * Created when the adapter is constructed, so it is bound to the Looper of the constructing
	 * thread.
	 */
	protected Handler uiHandler = new Handler();

	public BaseListAdapter(Context context) {
		this.context = context;
		imageLoader = ImageLoader.getInstance(context);

		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(this.context.getString(R.string.loading));
		// 10 dp converted to pixels for the current screen density.
		avatarSizePx = CommonUtils.dpToPx(context, 10.0F);
		
		items = new ArrayList<T>();
	}

	public void setLoadImagesEnabled(boolean enabled) {
		this.loadImagesEnabled = enabled;
	}

	public boolean isLoadImagesEnabled() {
		return this.loadImagesEnabled;
	}

	public void loadAvatar(final ImageView imageView, String url, int placeholderResourceId) {

		// The default head image is set before the null check, so a null URL still resets a
		// recycled row.
		imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_head_men));

		if (url == null) {
			return;
		}

		// Avatars are always requested at 300 by 300, and the resized URL is the tag that
		// AvatarLoadCallback compares against.
		String resizedUrl = imageLoader.buildUrl(url, 300, 300);
		imageView.setTag(resizedUrl);
		imageLoader.displayThumbnailFlagged(imageView, resizedUrl, new AvatarLoadCallback(this, imageView),
				0, loadImagesEnabled);
	}

	public void loadImage(final ImageView imageView, String imageUrl, int maxw, int maxh,
			int placeholderResId, int fadeInTime) {
		imageUrl = StringUtils2.removeControlChars(imageUrl).trim();
		if (imageUrl == null || TextUtils.isEmpty(imageUrl.trim()) || imageUrl.equals("0")) {
			return;
		}
		// If either size is zero or negative, both fall back to 300; for example 0 by 200 becomes
		// 300 by 300, not 300 by 200.
		if (maxw <= 0 || maxh <= 0) {
			maxw = 300;
			maxh = 300;
		}
		String resizedUrl = imageLoader.buildUrl(imageUrl, maxw, maxh);
		// A placeholder id of 0 selects the default background, the same drawable that
		// DefaultFadeImageCallback fades from.
		if (placeholderResId == 0) {
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.default_bg));
		} else {
			imageView.setImageDrawable(context.getResources().getDrawable(placeholderResId));
		}
		// Retagging before the request means a callback still pending for an older request on this
		// recycled view no longer matches.
		imageView.setTag(resizedUrl);
		imageLoader.displaySized(imageView, resizedUrl, maxw, maxh,
				new DefaultFadeImageCallback(this, imageView), 0);
	}

	public BaseAdapter asAdapter() {
		return this;
	}

	/**
	 * Same URL cleanup and size fallback as loadImage, but ImageSetCallback sets the result
	 * without a fade.
	 */
	protected void loadImageSized(final ImageView imageView, String imageUrl, int maxw, int maxh,
			int placeholderResId) {
		imageUrl = StringUtils2.removeControlChars(imageUrl).trim();
		if (imageUrl == null || TextUtils.isEmpty(imageUrl.trim()) || imageUrl.equals("0"))
			return;

		if (maxw <= 0 || maxh <= 0) {
			maxw = 300;
			maxh = 300;
		}
		String resizedUrl = imageLoader.buildUrl(imageUrl, maxw, maxh);
		if (placeholderResId == 0) {
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.default_bg));
		} else {
			imageView.setImageDrawable(context.getResources().getDrawable(placeholderResId));
		}
		imageView.setTag(resizedUrl);
		imageLoader.displaySized(imageView, resizedUrl, maxw, maxh, new ImageSetCallback(this,
				imageView), 0);
	}

	protected void loadImageFromUrl(final ImageView imageView, String imageUrl, int widthPx,
			int heightPx, int loadingResId, int fadeInTime) {

		if (TextUtils.isEmpty(imageUrl)) {
			return;
		}

		// Unlike the other helpers, the URL is used as given, with no control-character cleanup
		// and no buildUrl resizing, for both the tag and the request.
		imageView.setTag(imageUrl);

		if (loadingResId == 0) {
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.default_bg));
		} else {
			imageView.setImageDrawable(context.getResources().getDrawable(loadingResId));
		}

		imageLoader.display(imageView, imageUrl, widthPx, heightPx, new TagCheckedImageCallback(
				this, imageView));
	}

	protected void setLoadingMessage(int resId) {
		progressDialog.setMessage(this.context.getString(resId));
	}

	protected void setLoadingMessage(String message) {
		progressDialog.setMessage(message);
	}

	protected void showLoading() {
		progressDialog.show();
	}

	protected void hideLoading() {
		progressDialog.hide();
	}
	
	@Override
	public void setItems(List<T> items) {
		// A null or empty list leaves the current items and views unchanged; only clearItems
		// empties the adapter.
		if (items == null || items.size() == 0) {
			return;
		}
		// Items are copied into the adapter's own list, so later changes to the caller's list are
		// not seen.
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	@Override
	public List<T> getItems() {
		return items;
	}

	@Override
	public void addItems(List<T> items) {
		if (items == null || items.size() == 0) {
			return;
		}
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	@Override
	public void clearItems() {
		if (items != null) {
			items.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty list returns null instead of throwing; an out-of-range position on a non-empty
		// list still throws from List.get.
		return items == null || items.size() == 0 ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever items shift.
		return position;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// On the UI thread the list is told at once (a layout pass before a posted refresh would
		// find the count changed and throw); from other threads the refresh is posted.
		if (uiHandler.getLooper().isCurrentThread()) {
			notifyBaseChanged();
			return;
		}
		// The posted runnable calls notifyBaseChanged directly, so the thread check is not
		// repeated.
		uiHandler.post(new NotifyDataRunnable(this));
	}
	
	/**
	 * Lets NotifyDataRunnable reach BaseAdapter's own notify, which it cannot call through super
	 * from outside.
	 */
	void notifyBaseChanged() {
		super.notifyDataSetChanged();
	}
}
