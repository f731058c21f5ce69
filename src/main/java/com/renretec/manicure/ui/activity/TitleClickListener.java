package com.renretec.manicure.ui.activity;

import android.text.TextUtils;

import com.renretec.manicure.ui.view.DefaultTitleView;

class TitleClickListener implements DefaultTitleView.OnTitleClickListener {

    final CreateStoreActivity activity;

    TitleClickListener(CreateStoreActivity createStoreActivity) {
        activity = createStoreActivity;
    }

    @Override
    public void onLeftClick() {
        // Finishes when no page has started yet, when on the initial URL or when finishRequested
        // is set; goBack is called in every case.
        if (TextUtils.isEmpty(activity.currentUrl) || activity.currentUrl.equals(activity.initialUrl))
            activity.finish();
        if (activity.finishRequested)
            activity.finish();
        activity.webView.goBack();
    }

    @Override
    public void onRightClick() {
        activity.webView.goBack();
    }
}
