/*
 * A BaseActivity with no views to set up and a null page name.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.ui.BaseActivity;

public class EmptyBaseActivity extends BaseActivity {

    public EmptyBaseActivity() {
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    protected void initViews() {
    }
}
