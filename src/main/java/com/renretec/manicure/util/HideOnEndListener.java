/*
 * Animator listener that sets its view to GONE when the animation finishes. zoomOut attaches it,
 * so the view is hidden even if ScaleUpdateListener never sees the exact target scale.
 */
package com.renretec.manicure.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the view at the end of the animation.
 */
class HideOnEndListener extends AnimatorListenerAdapter {
    private final View view;

    /**
     * Instantiates a new hide on end listener.
     *
     * @param view the view to hide
     */
    HideOnEndListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    /**
     * Animator also calls this after onAnimationCancel, so a cancelled zoom still hides the view.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        view.setVisibility(View.GONE);
    }
}
