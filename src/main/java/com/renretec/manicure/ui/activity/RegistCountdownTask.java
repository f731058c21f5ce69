/*
 * Timer tick for the verification-code countdown. Each run lowers countdownLeft by one and shows
 * it on the button. At zero it resets the count, stops the timer, restores the button and allows
 * sending again.
 */
package com.renretec.manicure.ui.activity;

import java.util.TimerTask;

class RegistCountdownTask extends TimerTask {
    final RegistActivity activity;

    RegistCountdownTask(RegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Example: at 1, a tick lowers the count to 0 and shows 0; the next tick resets it to 120,
        // cancels countdownTimer, restores the button and clears sending.
        if (this.activity.countdownLeft <= 0) {
            this.activity.countdownLeft = 120;
            this.activity.countdownTimer.cancel();
            this.activity.runOnUiThread(new RegistCountdownFinishRunnable(this));
            this.activity.sending = false;
            return;
        }

        this.activity.countdownLeft = this.activity.countdownLeft - 1;
        int sec = this.activity.countdownLeft;
        // The timer runs off the UI thread, so the button text is set through runOnUiThread, using
        // the value captured at this tick.
        this.activity.runOnUiThread(new RegistCountdownTickRunnable(this, sec));
    }
}
