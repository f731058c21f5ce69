/*
 * Cancel callback of the red packet dialog that dismisses the owner's detailsDialog, so that
 * dialog must exist before this callback fires.
 */
package com.renretec.manicure.ui.fragment;

import com.renretec.manicure.ui.dialog.RedPacketDialog;

/**
 * 红包弹窗的取消事件
 *
 */
class RedPacketDialogListener implements RedPacketDialog.RedPacketListener {

    final BaseStoreRedPacketFragment owner;

    RedPacketDialogListener(BaseStoreRedPacketFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        owner.detailsDialog.dismiss();
    }

}
