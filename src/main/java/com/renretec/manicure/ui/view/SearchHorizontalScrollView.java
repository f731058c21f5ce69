/*
 * Shows search tags as a horizontally scrolling row of TextViews held in one inner LinearLayout.
 * addTab appends a tag and removeTab takes one out, with animation from API 11. Adding, and
 * removal below API 11, also refresh the tabNames cache and report the new count to the listeners.
 * The cache serves containsTab, getTabsContent joins the live tag text, and getDestinationPosition
 * gives the screen point a new tag should fly to.
 */
package com.renretec.manicure.ui.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.DispatchRegistry;
import com.renretec.manicure.seller.R;

import java.util.ArrayList;
import java.util.List;

public class SearchHorizontalScrollView extends HorizontalScrollView {

	LinearLayout tabContainer;
	private static final int ANIM_DURATION = 250;
	private static final int DEFAULT_DELAY = 100;

	public SearchHorizontalScrollView(Context context) {
		this(context, null);
	}

	public SearchHorizontalScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Padding is in raw pixels.
		setPadding(0, 5, 5, 5);

		tabContainer = new LinearLayout(context);
		tabContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabContainer.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

		addView(tabContainer);
	}

	@SuppressLint("NewApi")
	public void addTab(String text) {
		// Empty text adds nothing. Layout params exist only after addView, so the height and the 5
		// dp left margin are set afterwards; the scroll to the end is posted 300 ms later rather
		// than run at once.
		if (!TextUtils.isEmpty(text)) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			TextView textView = (TextView) inflater.inflate(R.layout.textview, null);
			if (itemBackground != null) {
				textView.setBackgroundDrawable(itemBackground);
			}

			textView.setText(text);
			textView.setOnClickListener(new TagClickListener(this, textView));
			tabContainer.addView(textView);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView.getLayoutParams();
			lp.height = LayoutParams.MATCH_PARENT;
			lp.leftMargin = CommonUtils.dpToPx(getContext(), 5f);
			textView.setLayoutParams(lp);
			saveTabNames();
			handler.postDelayed(new ScrollToEndTask(this), 300);
			if (contentListener != null) {
				contentListener.onContentChanged(getCount());
			}
		}
	}

	private Drawable itemBackground;
	boolean animate = true;

	public void addTab(String text, Drawable background, boolean animate) {
		// Background and animate flag are kept in fields, so they also apply to later calls of the
		// one-argument addTab.
		itemBackground = background;
		this.animate = animate;
		addTab(text);
	}

	/**
	 * 按内容清除标签
	 */
	public void removeTabByText(String text) {
		// Matches the exact, case-sensitive trimmed tab text; the argument itself is not trimmed.
		if (getCount() == 0 || TextUtils.isEmpty(text)) {
			return;
		}

		for (int i = 0; i < getCount(); i++) {
			TextView tab = (TextView) tabContainer.getChildAt(i);
			if (text.equals(tab.getText().toString().trim())) {
				removeTab(tab);
			}
		}
	}

	/**
	 * 移除某个位置的标签
	 */
	public void removeTabAt(int position) {
		// Positions at or past the count are ignored.
		if (position < getCount()) {
			removeTab((TextView) tabContainer.getChildAt(position));
		}
	}

	/**
	 * 清空所有标签
	 */
	public void clearTabs() {
		// tabNames is not rebuilt here; containsTab's zero-count check keeps it answering false
		// once all tags are gone.
		tabContainer.removeAllViews();
	}

	private Handler handler = new Handler();

	@SuppressLint("NewApi")
	public void removeTab(TextView tab) {

		String text = tab.getText().toString().trim();

		// Below API 11 the tag is removed at once, then the cache, DispatchRegistry and both
		// listeners receive the text and the new count.
		if (Build.VERSION.SDK_INT < 11) {

			tabContainer.removeView(tab);
			saveTabNames();

			DispatchRegistry.getInstance().dispatch(text, getCount());
			if (itemClickListener != null) {
				itemClickListener.onItemClick(text, getCount());
			}
			if (contentListener != null) {
				contentListener.onContentChanged(getCount());
			}

		} else {
			// From API 11, measureView's x and y run from the tag's width and height down to 0
			// over 250 ms, with each update handed to a listener holding the tag, while the tag
			// itself fades to transparent.
			ObjectAnimator animator = ObjectAnimator.ofFloat(measureView, "x", new float[] { tab.getWidth(), 0 }).setDuration(ANIM_DURATION);
			animator.setInterpolator(new AccelerateInterpolator());
			animator.addUpdateListener(new TagRemoveListener(this, tab, text));
			animator.start();

			ObjectAnimator animatorHeight = ObjectAnimator.ofFloat(measureView, "y", new float[] { tab.getHeight(), 0 }).setDuration(ANIM_DURATION);
			animatorHeight.setInterpolator(new AccelerateInterpolator());
			animatorHeight.addUpdateListener(new TagFadeListener(this, tab));
			animatorHeight.start();

			tab.animate().alpha(0f).setInterpolator(new AccelerateInterpolator()).setDuration(ANIM_DURATION).start();
		}

	}

	/**
	 * Field initializers run after the superclass constructor, so getContext() already returns the
	 * context here.
	 */
	private TextView measureView = new TextView(getContext());

	/**
	 * Both helpers cast to LinearLayout params, so they suit views inside tabContainer.
	 */
	void setViewWidth(View view, int width) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
		lp.width = width;
		view.setLayoutParams(lp);
	}

	void setViewHeight(View view, int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
		lp.height = height;
		view.setLayoutParams(lp);
	}

	/**
	 * Returns a screen point 25 dp above a target spot. When empty, that spot is 50 px into the
	 * view. While the container plus one more tag width still fits, it is the last tag's right
	 * edge; otherwise it is the view's right edge minus half the last tag's width. With a width of
	 * 700, a container of 400 and a last tag of 80, 480 < 700, so the last tag's edge is used.
	 */
	public int[] getDestinationPosition() {
		int[] fromPosition = new int[2];

		if (getCount() == 0) {
			getLocationOnScreen(fromPosition);
			fromPosition[0] += 50;
			fromPosition[1] -= CommonUtils.dpToPx(getContext(), 25f);
		} else if (tabContainer.getWidth() + tabContainer.getChildAt(getCount() - 1).getWidth() < getWidth()) {
			tabContainer.getChildAt(getCount() - 1).getLocationOnScreen(fromPosition);
			fromPosition[0] += tabContainer.getChildAt(getCount() - 1).getWidth();
			fromPosition[1] -= CommonUtils.dpToPx(getContext(), 25f);
		} else {
			getLocationOnScreen(fromPosition);
			fromPosition[0] += getWidth() - tabContainer.getChildAt(getCount() - 1).getWidth() / 2;
			fromPosition[1] -= CommonUtils.dpToPx(getContext(), 25f);
		}

		return fromPosition;

	}

	public int getCount() {
		return tabContainer.getChildCount();
	}

	public View getTabAt(int position) {
		if (position >= getCount()) {
			return null;
		}
		return tabContainer.getChildAt(position);
	}

	OnContentChangedListener contentListener;

	/**
	 * 获取所有标签内容
	 */
	public String getTabsContent() {

		// Joins the raw, untrimmed texts with commas and drops the trailing one, giving for
		// example "gel,nude"; with no tags it returns null, not an empty string.
		if (getCount() != 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < getCount(); i++) {
				TextView tab = (TextView) tabContainer.getChildAt(i);
				sb.append(tab.getText().toString()).append(",");
			}
			sb.deleteCharAt(sb.toString().length() - 1);

			return sb.toString();
		}
		return null;

	}

	/**
	 * Trimmed tag texts, rebuilt only by saveTabNames; containsTab reads this copy rather than the
	 * views.
	 */
	private List<String> tabNames = new ArrayList<String>();

	public void saveTabNames() {
		tabNames.clear();
		for (int i = 0; i < getCount(); i++) {
			TextView tab = (TextView) tabContainer.getChildAt(i);
			tabNames.add(tab.getText().toString().trim());
		}
	}

	public boolean containsTab(String text) {
		if (getCount() == 0) {
			return false;
		}
		return tabNames.contains(text);
	}

	public boolean isVisible() {
		// INVISIBLE and GONE both count as not visible.
		return getVisibility() == View.VISIBLE ? true : false;
	}

	OnItemClickListener itemClickListener;

	public interface OnItemClickListener {
		void onItemClick(String tag, int count);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setOnContentChangedListener(OnContentChangedListener listener) {
		contentListener = listener;
	}

	public interface OnContentChangedListener {
		void onContentChanged(int count);
	}
}
