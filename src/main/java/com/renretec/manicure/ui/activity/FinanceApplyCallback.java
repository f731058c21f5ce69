/*
 * Checks the amount typed into WithdrawDialog against FinanceManagerActivity's balance and minimum
 * before asking it to request the withdrawal.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.dialog.WithdrawDialog;
import com.renretec.manicure.util.ActivityLauncher;

/**
 * 提现对话框的回调：输入的金额（元）换算成分，超过可提现金额时提示余额不足，
 * 少于最低提现金额时提示，否则申请提现。
 */
class FinanceApplyCallback implements WithdrawDialog.Callback {

    final FinanceManagerActivity activity;

    FinanceApplyCallback(FinanceManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onApply(String amount) {
        long cents;
        try {
            // Rounding instead of truncating absorbs binary fractions: "0.29" gives
            // 28.999999999999996, which rounds to 29 cents. Text that is not a number returns
            // silently and leaves the dialog open.
            cents = Math.round(Double.parseDouble(amount) * 100);
        } catch (NumberFormatException e) {
            return;
        }
        // The balance check comes first, and hideNotEnough clears a message left from an earlier
        // attempt.
        if (cents > activity.amountEntity.balance) {
            activity.withdrawalDialog.showNotEnough();
            return;
        }
        activity.withdrawalDialog.hideNotEnough();
        if (cents < FinanceManagerActivity.minBalance) {
            ActivityLauncher.showToastResource(activity, R.string.withdrawal_amount_less_than_100);
            return;
        }
        activity.requestWithdrawal(cents);
    }
}
