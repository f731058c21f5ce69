/*
 * Shows red-packet figures in a screen-wide dialog: the overall count, plus the obtained and used
 * counts from the packet's extra data. The content and views are set up in the constructor, so
 * setRedPacket can be called right after construction. Its close control only calls
 * RedPacketListener.onCancel and does not dismiss, leaving that to the listener.
 */
package com.renretec.manicure.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.renretec.manicure.entity.StoreOneRedPacket;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.CommonUtils;

/**
 * @description：红包对话框
 */
public class RedPacketDialog extends Dialog implements View.OnClickListener {

    private TextView totalView, obtainedView, usedView;
    private RedPacketListener listener;

    public RedPacketDialog(Context context, int resLayout, int resStyle) {
        super(context, resStyle);
        setContentView(resLayout);
        getWindow().setWindowAnimations(R.style.Dialog_Fade);
        initViews();
    }

    /**
     * Called from the constructor, so an override in a subclass runs before that subclass's own
     * fields are initialised. The width is the full screen width in pixels, and the height keeps
     * the window's default.
     */
    protected void initViews() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        lp.width = CommonUtils.getScreenWidth(getContext());
        getWindow().setAttributes(lp);

        totalView = (TextView) findViewById(R.id.tv_total_amount);
        obtainedView = (TextView) findViewById(R.id.tv_obtain_amount);
        usedView = (TextView) findViewById(R.id.tv_used_amount);
        // Only this control is wired; the three amount views are display-only.
        findViewById(R.id.tv_cancle).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
        }
    }

    public interface RedPacketListener {
        public void onCancel();
    }

    public void setListener(RedPacketListener listener) {
        this.listener = listener;
    }

    /**
     * Numbers become text by concatenation with "", e.g. 12 shows as "12". A null packet changes
     * nothing, and a null extra leaves the obtained and used views as they were.
     */
    public void setRedPacket(StoreOneRedPacket redPacket) {
        if (redPacket != null) {
            totalView.setText(redPacket.redTotalNum + "");
            if (redPacket.extra != null) {
                obtainedView.setText(redPacket.extra.redObtainedNum + "");
                usedView.setText(redPacket.extra.redUsedNum + "");
            }
        }
    }
}
