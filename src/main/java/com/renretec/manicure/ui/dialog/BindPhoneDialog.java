/*
 * Shows a full-screen confirm-or-cancel prompt with a replaceable title and message, and reports
 * the choice through BindPhoneListener. onCreate inflates the layout and finds the views, so
 * setTitleText and setContentText need the dialog created first. Cancel dismisses and then calls
 * onCancel. Sure only calls onSure and leaves dismissal to the listener.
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

public class BindPhoneDialog extends Dialog implements View.OnClickListener {

    private TextView title;
    private TextView content;
    private TextView sureButton;
    private TextView cancelButton;
    private BindPhoneListener listener;

    public BindPhoneDialog(Context context) {
        super(context, R.style.albumDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bind_phone);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setWindowAnimations(R.style.Dialog_Fade);
        getWindow().setAttributes(lp);
        // Stretches the window to the screen width and height reported by CommonUtils.
        getWindow().setLayout(CommonUtils.getScreenWidth(getContext()), CommonUtils.getScreenHeight(getContext()));

        title = (TextView) findViewById(R.id.txt_title);
        content = (TextView) findViewById(R.id.txt_content);
        sureButton = (TextView) findViewById(R.id.txt_sure);
        cancelButton = (TextView) findViewById(R.id.txt_cancel);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Both branches call the listener directly, so setListener must run before the user can tap.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_sure:
                listener.onSure();
                break;
            case R.id.txt_cancel:
                // Dismiss is requested before the callback, so onCancel runs with the dialog
                // already told to close.
                dismiss();
                listener.onCancel();
                break;
        }
    }

    public interface BindPhoneListener {

        public void onSure();

        public void onCancel();
    }

    /**
     * Null or empty text is ignored, leaving the layout's default title.
     */
    public void setTitleText(String text) {
        if (!TextUtils.isEmpty(text)) {
            title.setText(text);
        }
    }

    /**
     * Same rule for the message: null or empty input keeps the layout's text.
     */
    public void setContentText(String text) {
        if (!TextUtils.isEmpty(text)) {
            content.setText(text);
        }
    }

    public void setListener(BindPhoneListener listener) {
        this.listener = listener;
    }
}
