/*
 * Base for fragments. It builds a loading dialog with the loading message that does not close on
 * an outside touch, and it reports page start and end to Umeng analytics under the name
 * getPageName returns.
 */
package com.renretec.manicure.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {
    public LoadingDialog loadingDialog;
    public int pageIndex = 0;
    protected int pageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage(getString(R.string.loading));
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null or empty page name skips analytics for that fragment; unlike the activities,
        // fragments never call MobclickAgent.onResume.
        if(!TextUtils.isEmpty(getPageName())) {
            MobclickAgent.onPageStart(getPageName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(!TextUtils.isEmpty(getPageName())) {
            MobclickAgent.onPageEnd(getPageName());
        }
    }

    public abstract String getPageName();
}
