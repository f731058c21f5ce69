/*
 * Presents a full-screen prompt with a title, a message and two buttons, built in onCreate from a
 * fixed layout, and reports the choice through ActiveDialogListener. The text setters write into
 * views that onCreate finds, so they work only once the dialog has been created, for example after
 * show(). The later button dismisses before notifying. The active button leaves the dialog open
 * and hands the decision to the listener.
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

public class ActiveDialog extends Dialog implements View.OnClickListener {
    private TextView activeDialog;
    private TextView content;
    private TextView activeButton;
    private TextView laterButton;
    private ActiveDialogListener listener;

    /**
     * Uses the albumDialog theme; no views exist until onCreate runs.
     */
    public ActiveDialog(Context context) {
        super(context, R.style.albumDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_active);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setWindowAnimations(R.style.Dialog_Fade);
        getWindow().setAttributes(lp);
        // Sizes the window to the full screen width and height in pixels as reported by
        // CommonUtils, so the layout covers the whole screen.
        getWindow().setLayout(CommonUtils.getScreenWidth(getContext()), CommonUtils.getScreenHeight(getContext()));

        activeDialog = (TextView) findViewById(R.id.tv_title);
        content = (TextView) findViewById(R.id.tv_content);
        activeButton = (TextView) findViewById(R.id.btn_active);
        laterButton = (TextView) findViewById(R.id.btn_later);
        activeButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);
    }

    /**
     * Dispatches on the clicked view's id. setListener must be called before either button can be
     * tapped, since both branches call the listener directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_active:
                listener.onActive();
                break;
            case R.id.btn_later:
                dismiss();
                listener.onLater();
                break;
        }
    }

    public interface ActiveDialogListener {

        public void onActive();

        public void onLater();
    }

    /**
     * Null or empty text is ignored, keeping whatever title the layout defines.
     */
    public void setTitleText(String text) {
        if (!TextUtils.isEmpty(text)) {
            activeDialog.setText(text);
        }
    }


    /**
     * Same rule as the title: null or empty text leaves the layout's message in place.
     */
    public void setContentText(String text) {
        if (!TextUtils.isEmpty(text)) {
            content.setText(text);
        }
    }

    public void setListener(ActiveDialogListener listener) {
        this.listener = listener;
    }
}
