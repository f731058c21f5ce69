/*
 * Update listener that hides its view once an animation frame's scaleX exactly equals the target
 * scale. The animator must animate a property named scaleX; otherwise the lookup returns null and
 * unboxing it throws.
 */
package com.renretec.manicure.util;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Hides the view once the scale animation reaches its target scale.
 */
class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final float scale;
    private final View view;

    /**
     * Instantiates a new scale update listener.
     *
     * @param scale the target scale
     * @param view the view to hide
     */
    ScaleUpdateListener(float scale, View view) {
        this.scale = scale;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue("scaleX");
        // This is an exact float comparison. If no frame lands exactly on the target, the
        // HideOnEndListener that zoomOut adds alongside hides the view instead.
        if (scale == value) {
            view.setVisibility(View.GONE);
        }
    }

}
