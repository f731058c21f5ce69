/*
 * Timer task that polls an order's state. While the activity's status is "unconfirmed", each tick
 * posts message 1 to handler3; once the status has changed and the data is loaded, it stops
 * refreshTimer.
 */
package com.renretec.manicure.ui.activity;

import java.util.TimerTask;

class OrderStatusPollTask extends TimerTask {
    final OrderDetailsActivity activity;

    OrderStatusPollTask(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // run executes on the Timer's own thread, so the refresh work is handed to handler3 rather
        // than done here.
        if (this.activity.status.equals("unconfirmed")) {
            this.activity.handler3.sendEmptyMessage(1);
        } else if (this.activity.dataLoaded) {
            this.activity.refreshTimer.cancel();
        }
    }
}
