/*
 * Shows a dialog built from a caller-supplied layout and style with a fade animation, and wires
 * optional cancel and apply buttons found by fixed ids in that layout. The first constructor keeps
 * the window's default size. The second sets the width in pixels and pins the window to the bottom
 * of the screen. Cancel dismisses the dialog, while apply gets a listener that does nothing on
 * click.
 */
package com.renretec.manicure.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.renretec.manicure.seller.R;

public class ActionDialog extends Dialog {

    public ActionDialog(Context context, int layoutId, int styleId) {
        super(context, styleId);
        setContentView(layoutId);
        getWindow().setWindowAnimations(R.style.Dialog_Fade);
        bindButtons();
    }

    /**
     * The width argument is a double truncated to int pixels, e.g. 720.9 becomes 720.
     */
    public ActionDialog(Context context, double width, double height, int layoutId, int styleId) {
        super(context, styleId);
        setContentView(layoutId);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) width;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        getWindow().setWindowAnimations(R.style.Dialog_Fade);
        bindButtons();
    }


    /**
     * The buttons are looked up only after setContentView, because findViewById searches the
     * content that call installed. A layout lacking either id simply leaves that button unwired.
     */
    private void bindButtons() {
        final View cancelBtn = findViewById(R.id.dialog_cancel_btn);
        if (null != cancelBtn) {
            cancelBtn.setOnClickListener(new CancelClickListener(ActionDialog.this));
        }

        final View doneBtn = findViewById(R.id.dialog_apply_btn);
        if (null != doneBtn) {
            doneBtn.setOnClickListener(new NoopClickListener(ActionDialog.this));
        }
    }


}
