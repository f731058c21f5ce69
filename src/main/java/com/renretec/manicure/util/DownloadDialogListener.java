/*
 * Handles the two buttons of the filter download tips dialog. Confirming dismisses the dialog and
 * opens a fixed package download address through a VIEW intent on the given context. Cancelling
 * does nothing.
 */
package com.renretec.manicure.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renretec.manicure.ui.dialog.TipsDialog;

class DownloadDialogListener implements TipsDialog.TipsDialogListener {
    final EffectManager manager;
    private final TipsDialog dialog;
    private final Context context;

    DownloadDialogListener(EffectManager manager, TipsDialog dialog, Context context) {
        this.manager = manager;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onConfirm() {
        this.dialog.dismiss();
        Uri uri = Uri.parse("http://gdown.baidu.com/data/wisegame/899a09469e0b33ed/Camera360_511.apk");
        this.context.startActivity(new Intent("android.intent.action.VIEW", uri));
    }

    @Override
    public void onCancel() {
    }
}
