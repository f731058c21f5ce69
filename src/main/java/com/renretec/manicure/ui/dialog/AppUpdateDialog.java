/*
 * Shows a full-screen update prompt whose title, message and both button labels can be replaced,
 * and reports the user's pick through AppUpdateListener. Views are created in onCreate, so the
 * setters take effect only after the dialog has been created. While no listener is set, clicks are
 * ignored entirely. Cancel dismisses before calling onCancel, while OK leaves the dialog showing.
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

/**
 * @description：应用升级提示
 */
public class AppUpdateDialog extends Dialog implements View.OnClickListener {

    /**
     * Filled in onCreate; they stay null until then.
     */
    private TextView title, content, okButton, cancelButton;
    private AppUpdateListener listener;


    public AppUpdateDialog(Context context) {
        super(context, R.style.albumDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_update);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setWindowAnimations(R.style.Dialog_Fade);
        getWindow().setAttributes(lp);
        // The window takes the full screen size in pixels from CommonUtils, and the alpha of 1.0
        // keeps the window fully opaque.
        getWindow().setLayout(CommonUtils.getScreenWidth(getContext()), CommonUtils.getScreenHeight(getContext()));

        title = (TextView) findViewById(R.id.tv_title);
        content = (TextView) findViewById(R.id.tv_content);
        okButton = (TextView) findViewById(R.id.btn_ok);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener, neither button does anything, not even cancel's dismiss.
        if (null != listener) {
            switch (v.getId()) {
                case R.id.btn_ok:
                    listener.onOk();
                    break;
                case R.id.btn_cancel:
                    dismiss();
                    listener.onCancel();
                    break;
            }
        }

    }

    public interface AppUpdateListener {
        public void onOk();

        public void onCancel();
    }

    public void setTitleText(String text) {
        if (!TextUtils.isEmpty(text)) {
            title.setText(text);
        }
    }

    public void setContentText(String text) {
        if (!TextUtils.isEmpty(text)) {
            content.setText(text);
        }
    }

    /**
     * Each label setter skips null or empty text so the layout's label stays, e.g. setOkText("")
     * leaves the default.
     */
    public void setOkText(String text) {
        if (!TextUtils.isEmpty(text)) {
            okButton.setText(text);
        }
    }

    /**
     * Same rule as setOkText, applied to the cancel label.
     */
    public void setCancelText(String text) {
        if (!TextUtils.isEmpty(text)) {
            cancelButton.setText(text);
        }
    }

    public void setListener(AppUpdateListener listener) {
        this.listener = listener;
    }

}
