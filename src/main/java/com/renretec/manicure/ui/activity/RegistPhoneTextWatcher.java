/*
 * Enables the get-code button only when the phone field has text, switching its background between
 * the active and disabled drawables. While a code is being sent, the countdown owns the button and
 * edits change nothing.
 */
package com.renretec.manicure.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.renretec.manicure.seller.R;

class RegistPhoneTextWatcher implements TextWatcher {
    final RegistActivity activity;

    RegistPhoneTextWatcher(RegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable edit) {
        String str = edit.toString();
        if (!this.activity.sending) {
            if (str.length() > 0) {
                // The button is switched only when it is currently disabled, so the background is
                // not reset on every keystroke.
                if (!this.activity.getCodeButton.isClickable()) {
                    this.activity.getCodeButton.setClickable(true);
                    this.activity.getCodeButton.setBackgroundResource(R.drawable.selector_commit_button);
                    return;
                }
                return;
            }
            // An empty field disables the button and shows the disabled background.
            this.activity.getCodeButton.setClickable(false);
            this.activity.getCodeButton.setBackgroundResource(R.drawable.shape_commit_button_red_disable);
        }
    }
}
