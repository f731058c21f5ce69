/*
 * Opens the user agreement in the web view screen, passing the page address and the localized
 * title in the bundle under web_url and web_title.
 */
package com.renretec.manicure.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.ActivityLauncher;

class RegisterAgreementClickListener implements View.OnClickListener {
    final RegisterByEmailActivity activity;

    RegisterAgreementClickListener(RegisterByEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("web_url", "http://www.nailshop.example/agreement.html");
        bundle.putString("web_title", this.activity.getString(R.string.aggree_tips1));
        ActivityLauncher.startActivity(this.activity, ShowNailWebViewActivity.class, bundle);
    }
}
