/*
 * Treats a touch as a tap when the finger moves no more than 20 px horizontally between down and
 * up, and opens the tag selector on such taps.
 */
package com.renretec.manicure.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class PublishTouchListener implements View.OnTouchListener {
    final PublishActivity activity;
    /**
     * downX and moved carry state from the ACTION_DOWN of one gesture to its ACTION_UP.
     */
    float downX;
    boolean moved;

    PublishTouchListener(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN /*0*/:
                this.downX = event.getX();
                this.moved = false;
                break;
            case MotionEvent.ACTION_MOVE /*2*/:
                // Only horizontal travel counts, so a vertical swipe of any length still ends as a
                // tap.
                if (Math.abs(event.getX() - this.downX) > 20.0f) {
                    this.moved = true;
                    break;
                }
                break;
            case MotionEvent.ACTION_CANCEL /*3*/:
                this.moved = false;
                break;
            case MotionEvent.ACTION_UP /*1*/:
                if (!this.moved) {
                    this.activity.openTagSelector();
                    break;
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
