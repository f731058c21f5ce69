/*
 * Shows a full-screen message with confirm and cancel buttons whose text and labels can be
 * replaced, and reports the choice through TipsDialogListener. onCreate creates the views, so the
 * setters work only after the dialog has been created. Cancel dismisses first and then calls
 * onCancel. Confirm leaves the dialog open for the listener to close.
 */
package com.renretec.manicure.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.CommonUtils;

public class TipsDialog extends Dialog implements View.OnClickListener {

    private TextView contentView;
    private TextView confirmButton, cancelButton;
    private TipsDialogListener listener;

    public interface TipsDialogListener {
        public void onConfirm();

        public void onCancel();
    }

    public TipsDialog(Context context) {
        super(context, R.style.albumDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setWindowAnimations(R.style.Dialog_Fade);
        getWindow().setAttributes(lp);
        // Sizes the window to the screen width and height in pixels from CommonUtils.
        getWindow().setLayout(CommonUtils.getScreenWidth(getContext()), CommonUtils.getScreenHeight(getContext()));

        contentView = (TextView) findViewById(R.id.tv_content);
        confirmButton = (TextView) findViewById(R.id.btn_ok);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Both branches call the listener without a check, so setListener has to come before the
        // first tap.
        switch (v.getId()) {
            case R.id.btn_ok:
                listener.onConfirm();
                break;
            case R.id.btn_cancel:
                dismiss();
                listener.onCancel();
                break;
        }
    }

    /**
     * Each setter ignores null or empty input and keeps the layout's default text, e.g.
     * setCancelText(null) leaves the label unchanged.
     */
    public void setContentText(String content) {
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
    }

    public void setConfirmText(String text) {
        if (!TextUtils.isEmpty(text)) {
            confirmButton.setText(text);
        }
    }

    public void setCancelText(String text) {
        if (!TextUtils.isEmpty(text)) {
            cancelButton.setText(text);
        }
    }

    public void setListener(TipsDialogListener listener) {
        this.listener = listener;
    }
}
