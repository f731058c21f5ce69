/*
 * Counts down with Android's CountDownTimer and posts message 1 to the fragment's handler on each
 * tick, so OrderCountdownHandler lowers every order's confirm time by one. When the timer
 * finishes, it cancels the fragment's countDownTimer.
 */
package com.renretec.manicure.ui.fragment;

import android.os.CountDownTimer;

class OrderConfirmCountDownTimer extends CountDownTimer {

    final OrderWaitingConfirmFragment fragment;

    OrderConfirmCountDownTimer(OrderWaitingConfirmFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        fragment.handler.sendEmptyMessage(1);
    }

    @Override
    public void onFinish() {
        fragment.countDownTimer.cancel();
    }

}
