package com.renretec.manicure.ui.activity;

import com.renretec.manicure.ui.view.DefaultTitleView;

class TitleClickListener implements DefaultTitleView.OnTitleClickListener {

    final CreateStoreActivity activity;

    TitleClickListener(CreateStoreActivity createStoreActivity) {
        activity = createStoreActivity;
    }

    @Override
    public void onLeftClick() {
        // Finishes when on the initial URL or when finishRequested is set; goBack is called in
        // every case.
        if (activity.currentUrl.equals(activity.initialUrl))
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
