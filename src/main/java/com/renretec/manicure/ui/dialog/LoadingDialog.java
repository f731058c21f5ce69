/*
 * Shows a progress dialog from a fixed layout that a touch outside cannot close, with an optional
 * message line.
 */
package com.renretec.manicure.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.renretec.manicure.seller.R;

/**
 * @description：带进度提示的对话框
 */
public class LoadingDialog extends Dialog {
    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.Dialog_Loading);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);
        setCanceledOnTouchOutside(false);
        messageView = (TextView) findViewById(R.id.tv_msg);
    }

    public void setMessage(String message) {
        // The null check makes calls before onCreate a no-op, so a message set before the dialog
        // is created is lost. Empty text is ignored as well.
        if (!TextUtils.isEmpty(message) && null != messageView) {
            messageView.setText(message);
        }
    }
}
