/*
 * Submits an email registration. It hides the keyboard first; then, if no request is running and
 * the input validates, it shows progress, sets requesting and calls register with the email, the
 * password and an empty third argument.
 */
package com.renretec.manicure.ui.activity;

import android.view.View;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.KeyboardHelper;

class RegisterSubmitListener implements View.OnClickListener {
    final RegisterByEmailActivity activity;

    RegisterSubmitListener(RegisterByEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        KeyboardHelper.getInstance(this.activity).hideKeyboard(v);
        // The requesting flag stops a double tap from sending a second registration while one is
        // still running.
        if (!this.activity.requesting && this.activity.validateInput()) {
            this.activity.showMessageRes(R.string.registering);
            this.activity.showLoading();
            this.activity.requesting = true;
            this.activity.register(this.activity.emailEdit.getText().toString(), this.activity.passwordEdit.getText().toString(), "");
        }
    }
}
