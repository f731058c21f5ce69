/*
 * Click handler for the red packet details popup that only dismisses the given ActionDialog and
 * starts no other action on the owning fragment.
 */
package com.renretec.manicure.ui.fragment;

import android.view.View;

import com.renretec.manicure.ui.dialog.ActionDialog;

/**
 * 关闭红包详情弹窗的点击事件
 *
 */
class RedPacketDialogDismissListener implements View.OnClickListener {

    final BaseStoreRedPacketFragment owner;

    private final ActionDialog dialog;

    RedPacketDialogDismissListener(BaseStoreRedPacketFragment owner, ActionDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
