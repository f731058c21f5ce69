/*
 * The nested LoadStateHolder declares one factory method per state view and a setter taking
 * LoadStateView.LoadState; the outer interface adds no methods of its own.
 */
package com.renretec.manicure.ui.view;

import android.view.View;

/**
 * What a view that switches between empty, loading, error and content states provides.
 */
public interface LoadStateContract {

	interface LoadStateHolder {
		View createEmptyView();

		View createLoadingView();

		View createErrorView();

		/**
		 * Built the first time the state is SUCCESS; may return null to try again next time.
		 */
		View createContentView();

		void setLoadState(LoadStateView.LoadState loadState);
	}
}
