/*
 * Confirm-click handler of the reject-order dialog: it reads the reason typed in reasonInput,
 * checks it, and only when it passes closes the dialog and calls owner.refuseOrder with the order
 * and the trimmed reason. On bad input a toast appears and the dialog stays open, so the typed
 * text can be corrected.
 */
package com.renretec.manicure.ui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renretec.manicure.entity.OrderEntity;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.dialog.ActionDialog;
import com.renretec.manicure.util.ActivityLauncher;

/**
 * 拒接订单的点击事件
 *
 */
class RejectOrderClickListener implements View.OnClickListener {
    final BaseOrderFragment owner;

    /**输入拒绝原因的输入框*/
    private final EditText reasonInput;

    /**订单拒绝对话框*/
    private final ActionDialog dialog;

    private final OrderEntity.Order order;

    RejectOrderClickListener(BaseOrderFragment owner, EditText reason, ActionDialog dialog, OrderEntity.Order order) {
        this.owner = owner;
        this.reasonInput = reason;
        this.dialog = dialog;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // Trimming first makes whitespace-only input count as empty.
        String reason = reasonInput.getText().toString().trim();

        if (TextUtils.isEmpty(reason)) {
            ActivityLauncher.showToast((Context) owner.getActivity(),
                    owner.getString(R.string.order_reject_order_reason_empty));
            return;
        }

        // Length is measured after trimming, in UTF-16 chars: 100 is accepted, 101 shows the
        // toast.
        if (reason.length() > 100) {
            ActivityLauncher.showToast((Context) owner.getActivity(), "拒单原因不能超过100字");
            return;
        }

        // The dialog closes only after both checks pass.
        dialog.dismiss();
        owner.refuseOrder(order, reason);
    }
}
