/*
 * Back button on the email registration screen; it simply closes the screen.
 */
package com.renretec.manicure.ui.activity;

import android.view.View;

class RegisterEmailBackListener implements View.OnClickListener {
    final RegisterByEmailActivity activity;

    RegisterEmailBackListener(RegisterByEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
