/*
 * Sets the animated view to GONE when the animation ends, so it no longer takes layout space. A
 * cancelled animator also reaches onAnimationEnd, so the view is hidden then as well.
 */
package com.renretec.manicure.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the view once its fade-out animation ends.
 */
class FadeOutListener extends AnimatorListenerAdapter {
    private final View view;

    FadeOutListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        view.setVisibility(View.GONE);
    }
}
