package com.renretec.manicure.ui.activity;

import android.text.TextUtils;

import com.renretec.manicure.ui.view.DefaultTitleView;

class WebViewTitleListener implements DefaultTitleView.OnTitleClickListener {

	final ShowNailWebViewActivity     activity;

	WebViewTitleListener(ShowNailWebViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onRightClick() {//返回上一页
		activity.webView.goBack();
	}

	/**
	 * Leaves the page when no page has started yet, when the current URL equals the first one
	 * loaded, or when closeOnBack is set.
	 */
	@Override
	public void onLeftClick() {
		if (TextUtils.isEmpty(activity.firstUrl) || activity.firstUrl.equals(activity.currentUrl)) {
			activity.finish();
		}

		if (activity.closeOnBack) {
			activity.finish();
		}

		activity.webView.goBack();
	}

}
