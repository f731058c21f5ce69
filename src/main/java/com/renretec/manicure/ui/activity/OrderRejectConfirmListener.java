/*
 * Checks the rejection reason typed into the dialog. When the reason passes, it closes the dialog
 * and asks the order details activity to refuse its current order with that reason.
 */
package com.renretec.manicure.ui.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.dialog.ActionDialog;
import com.renretec.manicure.util.ActivityLauncher;

class OrderRejectConfirmListener implements View.OnClickListener {
    final OrderDetailsActivity activity;
    private final EditText editText;
    private final ActionDialog dialog;

    OrderRejectConfirmListener(OrderDetailsActivity activity, EditText editText, ActionDialog dialog) {
        this.activity = activity;
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Trimming first means a reason made only of spaces counts as empty.
        String reason = editText.getText().toString().trim();

        if (TextUtils.isEmpty(reason)) {
            ActivityLauncher.showToast((Context) activity, activity.getString(R.string.order_reject_order_reason_empty));
        } else if (reason.length() > 100) {
            ActivityLauncher.showToast((Context) activity, "\u62d2\u5355\u539f\u56e0\u4e0d\u80fd\u8d85\u8fc7100\u5b57");
        } else {
            // The dialog is dismissed before refuseSubscribe runs on activity.order with the
            // checked reason.
            dialog.dismiss();
            activity.refuseSubscribe(activity.order, reason);
        }
    }
}
