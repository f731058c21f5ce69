/*
 * Runnable that sets its view to GONE. fadeOut posts it through a Handler 700 ms after starting
 * the fade, so it runs on that Handler's thread.
 */
package com.renretec.manicure.util;

import android.view.View;

/**
 * Hides a view when run, used after some delay.
 */
class HideViewRunnable implements Runnable {

    private final View view;
    

    /**
     * Instantiates a new hide view runnable.
     *
     * @param view  the view to hide
     */
    HideViewRunnable(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }

}
