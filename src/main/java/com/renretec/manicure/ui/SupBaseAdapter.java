/*
 * Gives list adapters a shared item store and helpers that fetch server or local images into rows.
 * Each image helper shows a placeholder, stores the requested URL or path in the view's tag and
 * applies the loaded drawable only if the tag still matches, so a recycled row never gets a stale
 * image. The list mutators change mDataList at once and then call the overridden
 * notifyDataSetChanged, which defers the real notification to mHandler. A progress dialog is built
 * once per adapter and reused by the show and hide helpers.
 */
package com.renretec.manicure.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renretec.manicure.image.ImageLoader;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.utils.SortUtils;
import com.renretec.manicure.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list adapter that keeps items in mDataList and loads item images through ImageLoader. Change
 * notifications are posted to the handler instead of being made at once.
 */
public abstract class SupBaseAdapter<T> extends BaseAdapter implements IBaseAdapter<T> {

	/**
	 * Defaults to true and is passed unchanged to displayThumbnailFlagged in showCircleImage.
	 */
	private boolean isRequest = true;

	protected Context mContext;

	protected ImageLoader mImagePool;

	/**
	 * Created with no Looper argument, so it is bound to the thread that constructs the adapter,
	 * and deferred notifications run there.
	 */
	protected Handler mHandler = new Handler();

	private ProgressDialog mPd;

	protected List<T> mDataList;

	protected int mImagePadding;

	protected boolean hollow = true;

	public SupBaseAdapter(Context context) {
		mContext = context;
		mImagePool = ImageLoader.getInstance(context);
		mPd = new ProgressDialog(mContext);
		mPd.setMessage(mContext.getString(R.string.loading));

		// Ten density-independent pixels converted to screen pixels for the current display.
		mImagePadding = CommonUtils.dpToPx(context, 10);
		mDataList = new ArrayList<T>();
	}

	public void setIsRequest(boolean request) {
		isRequest = request;
	}

	public boolean getIsRequest() {
		return isRequest;
	}

	/**
	 * 加载圆形图片
	 * 
	 * @param imageView
	 *            展示图片的view
	 * @param id
	 *            服务器上返回的imageId
	 */
	public void showCircleImage(final ImageView imageView, String id, final int position) {

		// Setting the tag to "" before the null check means a pending load for this view's
		// previous URL can no longer match, even when id is null and only the placeholder stays.
		imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_head_men));
		imageView.setTag("");
		if (id != null) {
			// The avatar is always requested at 300x300, whatever size the view has.
			final String URL = mImagePool.buildUrl(id, 300, 300);
			imageView.setTag(URL);
			mImagePool.displayThumbnailFlagged(imageView, URL, new ImageLoader.ImageLoadCallback() {
				@Override
				public void onImageLoaded(Drawable imageDrawable, String url, ImageView imgView) {
					if (imageDrawable != null) {
						String curentUrl = (String) imageView.getTag();
						// Clearing the tag after applying the image makes any later callback for
						// the same URL a no-op.
						if (curentUrl.equals(url)) {
							imageView.setImageDrawable(imageDrawable);
							imageView.setTag("");
						}
					}
				}
			}, 0, isRequest);
		}
	}

	/**
	 * 加载图片
	 * 
	 * @param imageView
	 *            展示图片的view
	 * @param imageId
	 *            服务器上返回的imageId
	 * @param width
	 *            想要请求的图片宽
	 * @param height
	 *            想要请求的图片高
	 * @param resId
	 *            默认图
	 */
	protected void showImage(final ImageView imageView, String imageId, int width, int height, int resId, int position) {
		// Empty, blank or "0" ids leave the view as it is, without even setting a placeholder.
		String id = SortUtils.filterSpecialChars(imageId).trim();
		if (id == null || TextUtils.isEmpty(id.trim()) || id.equals("0")) {
			return;
		}
		// If either size is not positive, both fall back to 300; for example width 0 and height
		// 200 request 300x300.
		if (width <= 0 || height <= 0) {
			width = 300;
			height = 300;
		}
		final String URL = mImagePool.buildUrl(id, width, height);
		if (resId == 0) {
			imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_bg));
		} else {
			imageView.setImageDrawable(mContext.getResources().getDrawable(resId));
		}
		imageView.setTag(URL);

		mImagePool.displaySized(imageView, URL, width, height, new ImageLoader.ImageLoadCallback() {
			@Override
			public void onImageLoaded(Drawable imageDrawable, String url, ImageView imgView) {
				if (imageDrawable != null) {
					String curentUrl = (String) imageView.getTag();

					if (curentUrl.equals(url)) {
						// The fade always starts from default_bg, even when a different resId
						// placeholder was shown.
						TransitionDrawable transition = new TransitionDrawable(new Drawable[] {
								mContext.getResources().getDrawable(R.drawable.default_bg), imageDrawable });
						imageView.setImageDrawable(transition);
						transition.startTransition(150);
						imageView.setTag("");
					}
				}
			}
		}, 0);
	}

	/**
	 * 加载图片
	 * 
	 * @param imageView
	 *            展示图片的view
	 * @param imageId
	 *            服务器上返回的imageId
	 * @param width
	 *            想要请求的图片宽
	 * @param height
	 *            想要请求的图片高
	 * @param resId
	 *            默认图
	 */
	protected void showListImage(final ImageView imageView, String imageId, int width, int height, int resId) {
		// Same flow as showImage, except the loaded image replaces the placeholder directly with
		// no fade.
		String id = SortUtils.filterSpecialChars(imageId).trim();
		if (id == null || TextUtils.isEmpty(id.trim()) || id.equals("0")) {
			return;
		}
		if (width <= 0 || height <= 0) {
			width = 300;
			height = 300;
		}
		final String URL = mImagePool.buildUrl(id, width, height);
		if (resId == 0) {
			imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_bg));
		} else {
			imageView.setImageDrawable(mContext.getResources().getDrawable(resId));
		}
		imageView.setTag(URL);

		mImagePool.displaySized(imageView, URL, width, height, new ImageLoader.ImageLoadCallback() {
			@Override
			public void onImageLoaded(Drawable imageDrawable, String url, ImageView imgView) {
				if (imageDrawable != null) {
					String curentUrl = (String) imageView.getTag();

					if (curentUrl.equals(url)) {
						imageView.setImageDrawable(imageDrawable);
						imageView.setTag("");
					}
				}
			}
		}, 0);
	}

	public BaseAdapter getAdapter() {
		return this;
	}

	/**
	 * 加载本地图片
	 * 
	 * @param imageView
	 *            展示图片的view
	 * @param filePath
	 *            本地存储的路径
	 * @param originalW
	 *            想要显示的图片宽
	 * @param originalH
	 *            想要显示的图片高
	 * @param resId
	 *            默认图Id
	 */
	protected void showSDcardImage(final ImageView imageView, String filePath, int originalW, int originalH, int resId,
	        int position) {
		// Here the tag holds the file path, so the callback only applies a result whose url equals
		// that path; no size fallback is applied to originalW and originalH.
		if (filePath != null && !TextUtils.isEmpty(filePath)) {
			imageView.setTag(filePath);
			if (resId == 0) {
				imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_bg));
			} else {
				imageView.setImageDrawable(mContext.getResources().getDrawable(resId));
			}
			mImagePool.displayViaLoader(imageView, filePath, originalW, originalH, new ImageLoader.ImageLoadCallback() {
				@Override
				public void onImageLoaded(Drawable imageDrawable, String url, ImageView imgView) {
					if (imageDrawable != null) {
						String curentUrl = (String) imageView.getTag();
						if (curentUrl.equals(url)) {
							imageView.setImageDrawable(imageDrawable);
							imageView.setTag("");
						}
					}
				}

			});
		}
	}

	/**
	 * 设置progress对话框的提示信息
	 * 
	 * @param resId
	 *            信息ID
	 */
	protected void setProgressMessage(int resId) {
		mPd.setMessage(mContext.getString(resId));
	}

	/**
	 * 设置progress对话框的提示信息
	 * 
	 * @param message
	 *            提示信息
	 */
	protected void setProgressMessage(String message) {
		mPd.setMessage(message);
	}

	/**
	 * 显示Progress对话框
	 */
	protected void showProgress() {
		mPd.show();
	}

	/**
	 * 隐藏Progress对话框
	 */
	protected void hideProgress() {
		// hide() keeps the dialog object, so showProgress can show it again later.
		mPd.hide();
	}

	@Override
	public void setDataList(List<T> dataList) {
		// A null or empty list is ignored and does not clear the current items; use clearAllData
		// to empty the adapter.
		if (dataList == null || dataList.size() == 0) {
			return;
		}
		mDataList.clear();
		this.mDataList.addAll(dataList);
		notifyDataSetChanged();
	}

	@Override
	public List<T> getDataList() {
		// Returns the adapter's own list, so changes made by the caller alter what the adapter
		// shows.
		return mDataList;
	}

	@Override
	public void addDataList(List<T> dataList) {
		if (dataList == null || dataList.size() == 0) {
			return;
		}
		this.mDataList.addAll(dataList);
		notifyDataSetChanged();
	}

	@Override
	public void clearAllData() {
		if (mDataList != null) {
			mDataList.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// The count can change before the deferred notification runs, because the list is modified
		// at once.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Null only when the list is empty; otherwise position must lie between 0 and getCount() -
		// 1.
		return (mDataList == null || mDataList.size() == 0) ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not follow an item when the list changes.
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		// Posting moves the notification onto mHandler's thread and runs it after the current
		// message, so several changes in a row each queue a notification that runs later.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				notifyUpdate();
			}
		});
	}

	private void notifyUpdate() {
		// Calls the superclass directly, because calling the overridden notifyDataSetChanged here
		// would post again endlessly.
		super.notifyDataSetChanged();
	}
}
