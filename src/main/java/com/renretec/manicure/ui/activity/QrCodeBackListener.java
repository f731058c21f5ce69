/*
 * Back button handler for the QR code capture screen; it closes the screen.
 */
package com.renretec.manicure.ui.activity;

import android.view.View;

class QrCodeBackListener implements View.OnClickListener {
    final QrCodeCaptureActivity activity;

    QrCodeBackListener(QrCodeCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
