/*
 * A frame that stacks one child per load state and shows only the one matching the current state.
 * The empty, loading and error views are added at construction, and the content view is added the
 * first time SUCCESS is shown. setLoadState updates on the calling thread. loadData runs
 * fetchState on a pool thread through StateFetchRunnable, which writes the shared state field and
 * posts updateViews to the main handler.
 */
package com.renretec.manicure.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.renretec.manicure.util.CommonUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class LoadStateView extends FrameLayout implements LoadStateContract.LoadStateHolder {

	public enum LoadState {
		/**
		 * These int values must match the STATE_ constants, because state holds getValue() results
		 * and updateViews compares against the constants.
		 */
		EMPTY(0), LOADING(1), SUCCESS(2), ERROR(3);

		private int value;

		private LoadState(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	private static final int STATE_EMPTY = 0;
	private static final int STATE_LOADING = 1;
	private static final int STATE_SUCCESS = 2;
	private static final int STATE_ERROR = 3;

	private LayoutParams layoutParams;

	private View emptyView;
	private View loadingView;
	private View successView;
	private View errorView;

	/**
	 * Starts at 0, which is STATE_EMPTY, so the empty view shows until a state is set. It is
	 * written from the pool thread by StateFetchRunnable.
	 */
	int state;

	public LoadStateView(Context context) {
		super(context);
		initViews();
	}

	public LoadStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * A centred progress spinner; subclasses may supply their own.
	 */
	@Override
	public View createLoadingView() {
		FrameLayout frame = new FrameLayout(getContext());
		frame.addView(new ProgressBar(getContext()), new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		return frame;
	}

	/**
	 * Runs on a pool thread from loadData; the state it returns is shown. Null keeps the current
	 * state, which is what this default does.
	 */
	protected LoadState fetchState() {
		return null;
	}

	private void initViews() {

		// The null checks mean each state view is created and added only once.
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

		// Posting defers the first visibility update to the main thread's queue, after
		// construction returns.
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

	/**
	 * Each call makes a pool, submits one fetch and shuts the pool down. Shutdown still lets that
	 * fetch finish, and the method returns this at once for chaining.
	 */
	public LoadStateView loadData() {

		ExecutorService executor = Executors.newFixedThreadPool(3);
		executor.execute(new StateFetchRunnable(this));
		executor.shutdown();
		return this;
	}
}
