package com.renretec.manicure.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.renretec.manicure.util.CommonUtils;

import java.util.concurrent.Executors;

/**
 * At most one child is visible, picked by state; the content child is first created on a SUCCESS
 * update.
 */
public abstract class LoadStateView extends FrameLayout implements LoadStateContract.LoadStateHolder {

	public enum LoadState {
		EMPTY(0), LOADING(1), SUCCESS(2), ERROR(3);

		private int value;

		private LoadState(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * These must equal the LoadState values, since state holds getValue().
	 */
	private static final int STATE_EMPTY = 0;
	private static final int STATE_LOADING = 1;
	private static final int STATE_SUCCESS = 2;
	private static final int STATE_ERROR = 3;

	private LayoutParams layoutParams;

	private View emptyView;
	private View loadingView;
	private View successView;
	private View errorView;

	int state;

	public LoadStateView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {

		if (null == layoutParams) {
			layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}

		if (null == emptyView) {
			emptyView = createEmptyView();
			addView(emptyView, layoutParams);
		}
		if (null == loadingView) {
			loadingView = createLoadingView();
			addView(loadingView, layoutParams);
		}
		if (null == errorView) {
			errorView = createErrorView();
			addView(errorView, layoutParams);
		}

		// Posted to the main handler, so the first visibility pass runs after the constructor
		// returns.
		scheduleUpdate();
	}

	final void scheduleUpdate() {
		CommonUtils.getMainHandler().post(new StateUpdateRunnable(this));
	}

	final void updateViews() {

		if (null != emptyView) {
			emptyView.setVisibility(state == STATE_EMPTY ? View.VISIBLE : View.INVISIBLE);
		}

		if (null != loadingView) {
			loadingView.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		}

		if (null != errorView) {
			errorView.setVisibility(state == STATE_ERROR ? View.VISIBLE : View.INVISIBLE);
		}

		// 第一次该状态下初始化
		if (state == STATE_SUCCESS && null == successView) {
			// May return null; successView then stays null and the next SUCCESS update tries
			// again.
			successView = createContentView();
			if (null != successView) {
				addView(successView, layoutParams);
			}
		}

		if (null != successView) {
			successView.setVisibility(state == STATE_SUCCESS ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public void setLoadState(LoadState loadState) {
		state = loadState.getValue();
		updateViews();
	}

	public LoadStateView loadData() {

		// fetchState runs on a pool thread; a non-null result is applied on the main thread.
		Executors.newFixedThreadPool(3).execute(new StateFetchRunnable(this));
		return this;
	}
}
