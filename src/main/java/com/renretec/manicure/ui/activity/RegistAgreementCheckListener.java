/*
 * Copies the agreement checkbox state into the registration activity's agreed flag on every
 * change.
 */
package com.renretec.manicure.ui.activity;

import android.widget.CompoundButton;

class RegistAgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    final RegistActivity activity;

    RegistAgreementCheckListener(RegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.agreed = isChecked;
    }
}
