/*
 * Builds a dialog that spans the screen width, sizes itself to its content and sits at the bottom
 * of the window, sliding in with PopupAnimation. Every constructor calls configureWindow after the
 * superclass has created the window, so content passed as a layout id or as a View gets the same
 * placement. onCreate then lets a touch outside the content close it.
 */
package com.renretec.manicure.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.renretec.manicure.seller.R;

/**
 * @description 从底部弹出的对话框
 */
public class BottomPopupDialog extends Dialog {

    public BottomPopupDialog(Context context, int layoutId, int styleId) {
        super(context, styleId);
        setContentView(layoutId);
        configureWindow();
    }

    public BottomPopupDialog(Context context, View viewId, int styleId) {
        super(context, styleId);
        setContentView(viewId);
        configureWindow();
    }

    /**
     * This constructor and the next two set no content, so the caller supplies it with
     * setContentView before showing.
     */
    public BottomPopupDialog(Context context, boolean isCancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, isCancelable, cancelListener);
        configureWindow();
    }

    public BottomPopupDialog(Context context, int style) {
        super(context, style);
        configureWindow();
    }

    public BottomPopupDialog(Context context) {
        super(context);
        configureWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Applies width MATCH_PARENT, height WRAP_CONTENT and bottom gravity. The edited attributes
     * take effect only through the setAttributes call that follows.
     */
    private void configureWindow() {
        /**设置对话框的大小**/
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;

        this.getWindow().setAttributes(lp);
        this.getWindow().setWindowAnimations(R.style.PopupAnimation);
    }

}
