/*
 * List view with a pull-down header for refresh and a pull-up footer for loading more.
 * onTouchEvent turns finger drags into header height or footer bottom margin, and on release
 * decides whether to call the RefreshListener. A Scroller then animates the header or footer back,
 * driven frame by frame from computeScroll, with scrollTarget saying which one moves. onScroll
 * records item positions that onScrollStateChanged uses to load more automatically when scrolling
 * stops at the end. The flags refreshing, loadMoreReady, loadBlocked and loadFailed gate which
 * load can start. The caller ends a refresh with stopRefresh and re-enables loading with
 * setPullLoadEnable.
 */
package com.renretec.manicure.ui.view.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.renretec.manicure.image.ListenerRegistry;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.view.base.BaseFooterView;

public class RefreshListView2 extends BaseFooterView implements AbsListView.OnScrollListener {

	/**
	 * The finger must move 3 px for each pixel of header or footer growth; a 30 px drag adds 10
	 * px.
	 */
	private static final float DRAG_RATIO = 3.0f;
	/**
	 * Footer bottom margin in pixels beyond which releasing the finger starts loading more.
	 */
	private static final int LOAD_MORE_THRESHOLD = 50;
	private static final int SCROLL_DURATION = 400;
	private static final int SCROLL_TARGET_FOOTER = 1;
	private static final int SCROLL_TARGET_HEADER = 0;
	private boolean footerAdded = false;
	private BaseAdapter adapter;
	private long refreshStartTime;
	RelativeLayout headerContent;
	private Scroller scroller;
	private RefreshHeaderView headerView;
	private TextView headerTips;
	private TextView headerTime;
	/**
	 * Stays 0 until HeaderHeightListener measures the header after the first layout.
	 */
	int headerHeight;
	private LoadMoreFooterView footerView;
	/**
	 * -1 marks that no gesture is being tracked, so the next event sets a fresh starting Y.
	 */
	private float lastY = -1;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled;
	private boolean loadFailed;
	private boolean loadMoreReady = true;
	private boolean loadBlocked;
	private boolean refreshing = false;
	private Handler handler = new Handler();
	private int totalItemCount;
	private int lastVisibleIndex;
	private RefreshListener refreshListener;

	private int scrollTarget;

	public RefreshListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public RefreshListView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());

		headerView = new RefreshHeaderView(context);
		headerContent = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content);
		headerTips = (TextView) headerView.findViewById(R.id.xlistview_header_tips);
		headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		addHeaderView(headerView);

		footerView = new LoadMoreFooterView(context);
		// Header height can only be read after layout, so it is captured by a layout listener.
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderHeightListener(this));

		setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added once, before the first adapter is set.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
		// A non-BaseAdapter is still shown but not stored, so onScrollStateChanged returns early
		// while the field is null.
		if (adapter instanceof BaseAdapter) {
			this.adapter = (BaseAdapter) adapter;
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) {
			headerContent.setVisibility(INVISIBLE);
		} else {
			headerContent.setVisibility(VISIBLE);
		}
	}

	/**
	 * Enabling also makes a load ready and unblocked; disabling collapses the footer and clears
	 * its click listener.
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		loadMoreReady = enable;
		loadBlocked = !enable;

		if (!pullLoadEnabled) {
			footerView.hide();
			footerView.setOnClickListener(null);
		} else {
			footerView.show();
		}
	}

	/**
	 * Keeps the refresh header shown for at least 1500 ms after refreshStartTime; if 400 ms have
	 * passed, the collapse is posted 1100 ms later.
	 */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			long elapsed = System.currentTimeMillis() - refreshStartTime;
			if (elapsed > 1500) {
				resetHeaderHeight();
			} else {
				handler.postDelayed(new ScrollToHeaderRunnable(this), 1500 - elapsed);
			}
		}
	}

	public void enableLoadMore() {
		setPullLoadEnable(true);
	}

	public void setHeaderTime(String time, boolean showRefreshTimeText) {
		headerTips.setVisibility(showRefreshTimeText ? View.VISIBLE : View.GONE);
		headerTime.setText(time);
	}

	/**
	 * The drag distance is added to the current visible height, and setSelection(0) keeps the list
	 * at its top while the header grows.
	 */
	private void updateHeaderHeight(float distance) {
		headerView.setVisiableHeight((int) distance + headerView.getVisiableHeight());

		if (pullRefreshEnabled && !refreshing) { // 未处于刷新状态，更新头部状态
			if (headerView.getVisiableHeight() > headerHeight) {
				headerView.setState(1);
			} else {
				headerView.setState(0);
			}
		}
		setSelection(0);
	}

	/**
	 * Grows the header by one full header height and then calls resetHeaderHeight.
	 */
	public void startRefresh() {
		if (refreshListener != null)
			refreshListener.onPullStart();
		updateHeaderHeight(headerHeight);
		refreshing = true;
		headerView.setState(2);
		if (refreshListener != null) {
			loadBlocked = false;
			refreshListener.onRefresh();
		}
		resetHeaderHeight();
	}

	/**
	 * With headerHeight 120 and a visible height of 180 while refreshing, scrolls from 180 by -60
	 * down to 120 over 400 ms; when not refreshing it scrolls to 0 instead.
	 */
	final void resetHeaderHeight() {
		int height = headerView.getVisiableHeight();
		if (height == 0)
			return;

		// refreshing and header isn't shown fully. do nothing.
		if (refreshing && height <= headerHeight)
			return;

		int finalHeight = 0; // default: scroll back to dismiss header.
		if (refreshing && height > headerHeight)
			finalHeight = headerHeight;

		scrollTarget = SCROLL_TARGET_HEADER;
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	/**
	 * While the empty view is shown the margin is held at 0, so no pull-up space appears.
	 */
	private void updateFooterMargin(float marginDelta) {
		if (footerView.isEmptyVisible()) { // empty view shown, keep the margin at 0
			footerView.setBottomMargin(0);
		} else {
			int bottomMargin = footerView.getBottomMargin() + (int) marginDelta;
			// The footer hint only reacts to the pull while loadFailed is set.
			if (pullLoadEnabled && loadMoreReady && loadFailed) { // 超过此位移按松手释放就加载更多
				if (bottomMargin > LOAD_MORE_THRESHOLD) {
					footerView.setState(1);
				} else {
					footerView.setState(0);
				}
			}
			footerView.setBottomMargin(bottomMargin);
		}
	}

	/**
	 * Animates the footer bottom margin back to 0, and collapses the footer if a refresh is
	 * running.
	 */
	private void resetFooterMargin() {
		int bottomMargin = footerView.getBottomMargin();
		if (bottomMargin > 0) {
			scrollTarget = SCROLL_TARGET_FOOTER;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
		if (refreshing) {
			footerView.hide();
		}
	}

	public void showLoadFailed() {
		footerView.setState(LoadMoreFooterView.STATE_FAILED);
		loadFailed = true;
	}

	/**
	 * start load more.
	 */
	private void startLoadMore() {
		if (refreshListener != null) {
			// Loading more starts only when it is ready, enabled, unblocked and no refresh runs;
			// loadMoreReady stays false until setPullLoadEnable sets it again.
			if (loadMoreReady && pullLoadEnabled && !loadBlocked && !refreshing) {
				loadMoreReady = false;
				loadFailed = false;
				footerView.setState(LoadMoreFooterView.STATE_LOADING);
				refreshListener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (shouldIntercept(ev))
				return false;
			break;
		case MotionEvent.ACTION_DOWN:
			if (shouldIntercept(ev))
				return false;
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Returns false for every event, so onInterceptTouchEvent falls through to the superclass.
	 */
	private boolean shouldIntercept(MotionEvent ev) {
		return false;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			if (refreshListener != null)
				refreshListener.onPullStart();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header takes the drag at the top of the list when it is already open or the
			// finger moves down; the footer takes it at the last row when it has a margin or the
			// finger moves up.
			if (getFirstVisiblePosition() == 0 && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / DRAG_RATIO);
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				updateFooterMargin(-deltaY / DRAG_RATIO);
			}
			break;
		default:
			// Any other action, including up and cancel, ends the gesture.
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh
				if (pullRefreshEnabled && headerView.getVisiableHeight() > headerHeight) {
					refreshing = true;
					headerView.setState(2);
					if (refreshListener != null) {
						loadBlocked = false;
						refreshStartTime = System.currentTimeMillis();
						refreshListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == totalItemCount - 1) {
				// Loading more needs the footer pulled more than 50 px before release.
				if (footerView.getBottomMargin() > LOAD_MORE_THRESHOLD) {
					startLoadMore();
				}
				resetFooterMargin();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Each frame applies the Scroller's current Y to the header height or footer margin, and
		// postInvalidate asks for the next frame until the scroll ends.
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == SCROLL_TARGET_HEADER) {
				headerView.setVisiableHeight(scroller.getCurrY());
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	public void disablePullLoad() {
		setPullLoadEnable(false);
	}

	public void enablePullLoad() {
		setPullLoadEnable(true);
	}

	public void setRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

	public static interface RefreshListener {
		public void onRefresh();

		public void onLoadMore();

		public void onPullStart();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (adapter == null)
			return;
		switch (scrollState) {
		case SCROLL_STATE_TOUCH_SCROLL:
			// Passes true on touch scroll and idle, and false during a fling.
			ListenerRegistry.getInstance().notifyListeners(true);
			break;
		case SCROLL_STATE_FLING:
			ListenerRegistry.getInstance().notifyListeners(false);
			break;
		case SCROLL_STATE_IDLE:
			ListenerRegistry.getInstance().notifyListeners(true);
			adapter.notifyDataSetChanged();
			if (adapter != null && adapter.getCount() > 0) {
				// 数据已经绑定
				if (totalItemCount > 0 && totalItemCount == lastVisibleIndex && !loadFailed) {
					startLoadMore();
				}
			}
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		// One past the position of the last visible item.
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
	}

	public void showFooterEmpty(String msg, int imgid) {
		footerView.showEmpty(msg, imgid);
	}
}
