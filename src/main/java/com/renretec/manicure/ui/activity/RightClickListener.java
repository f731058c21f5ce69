/*
 * Logs a releaseGroupClick event for CouponManagerActivity and then shows its tips dialog.
 */
package com.renretec.manicure.ui.activity;

import android.view.View;

import com.renretec.manicure.util.EventTracker;

class RightClickListener implements View.OnClickListener {

    final CouponManagerActivity activity;

    RightClickListener(CouponManagerActivity couponManagerActivity) {
        activity = couponManagerActivity;
    }

    @Override
    public void onClick(View view) {
        EventTracker.logEvent(activity, "releaseGroupClick");
        activity.showTipsDialog();
    }
}
