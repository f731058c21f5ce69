/*
 * Countdown step for OrderDetailsActivity, skipped while orderDetails is null. Each message with
 * what 1 lowers lastConfirmTime by one and refreshes the countdown display; other messages are
 * ignored.
 */
package com.renretec.manicure.ui.activity;

import android.os.Handler;
import android.os.Message;

class OrderDetailsHandler extends Handler {
    final OrderDetailsActivity activity;

    OrderDetailsHandler(OrderDetailsActivity activity) {
		this.activity = activity;
	}

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
	        case 1:
	            if (activity.orderDetails != null) {
	                // A value of 1 becomes 0, while 0 or less stays as it is, yet the display is
	                // refreshed either way.
	                if (activity.orderDetails.lastConfirmTime >= 1) {
	                    activity.orderDetails.setLastConfirmTime(activity.orderDetails.lastConfirmTime - 1);
	                }
	                activity.refreshCountdown();
	            }
	            break;
	        default:
        	break;
        }
    }
}
