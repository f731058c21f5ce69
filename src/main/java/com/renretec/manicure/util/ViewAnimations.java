/*
 * Runs zoom and fade transitions on views, falling back to an instant visibility change below API
 * level 11, where property animation is absent. zoomIn and zoomOut scale toView between fromView's
 * size and its own full size around a pivot that lines the shrunken toView up with fromView's
 * screen position. After zoomOut or fadeOut, hide listeners remove the view. All animators come
 * from createAnimator, and the shared Handler serves only fadeOut's delayed hide.
 */
package com.renretec.manicure.util;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Implements different animations.
 */
@SuppressLint("NewApi")
public class ViewAnimations {

	private static final int ANIMATION_DURATION = 250;
	/**
	 * Built with no Looper argument, so it binds to the Looper of the thread that first loads this
	 * class and throws if that thread has none.
	 */
	private static Handler handler = new Handler();

	public static void zoomIn(View fromView, View toView, int offSetY) {
		if (Build.VERSION.SDK_INT < 11) {
			toView.setVisibility(View.VISIBLE);
			return;
		}
		int[] startLocation = new int[2];
		fromView.getLocationOnScreen(startLocation);
		startLocation[1] -= offSetY;
		// The start state is set first, so if the equal-size check below returns, toView stays
		// visible at fromView's size ratio and 0.2 alpha without animating.
		applyScale(fromView, toView);

		// An equal width or height would make the integer divisions below throw
		// ArithmeticException, so the method stops here.
		if ((toView.getWidth() - fromView.getWidth()) == 0 || (toView.getHeight() - fromView.getHeight()) == 0) {
			return;
		}
		// Pivot p solves p * (1 - s) = x, where s is fromView width over toView width, so the
		// scaled toView's left edge lands at fromView's x. For example, width 100 at x 50 against
		// width 300 gives 100*50/200 + 50 = 75, and 75 * (1 - 1/3) = 50. The division is integer
		// division and truncates before widening to float.
		float translationX = (fromView.getWidth() * startLocation[0] / (toView.getWidth() - fromView.getWidth()) + startLocation[0]);
		float translationY = (fromView.getHeight() * startLocation[1] / (toView.getHeight() - fromView.getHeight()) + startLocation[1]);
		toView.setPivotX(translationX);
		toView.setPivotY(translationY);

		ObjectAnimator animator = ViewAnimations.createAnimator(toView, PropertyValuesHolder.ofFloat("alpha", 1), PropertyValuesHolder.ofFloat(
				"scaleX", 1), PropertyValuesHolder.ofFloat("scaleY", 1));
		animator.setInterpolator(new DecelerateInterpolator());
		animator.setDuration(ANIMATION_DURATION);
		animator.start();
	}

	private static void applyScale(View fromView, View toView) {
		// This is float division, so a toView with width or height 0 gives an infinite or NaN
		// scale rather than an exception.
		toView.setScaleX((float) fromView.getWidth() / (float) toView.getWidth());
		toView.setScaleY((float) fromView.getHeight() / (float) toView.getHeight());
		toView.setAlpha((float) 0.2);
		toView.setVisibility(View.VISIBLE);
	}

	public static void zoomOut(View fromView, View toView, int offSetY) {
		if (Build.VERSION.SDK_INT < 11) {
			toView.setVisibility(View.GONE);
			return;
		}
		int[] startLocation = new int[2];
		fromView.getLocationOnScreen(startLocation);
		startLocation[1] -= offSetY;

		if ((toView.getWidth() - fromView.getWidth()) == 0 || (toView.getHeight() - fromView.getHeight()) == 0) {
			return;
		}

		float translationX = (fromView.getWidth() * startLocation[0] / (toView.getWidth() - fromView.getWidth()) + startLocation[0]);
		float translationY = (fromView.getHeight() * startLocation[1] / (toView.getHeight() - fromView.getHeight()) + startLocation[1]);
		toView.setPivotX(translationX);
		toView.setPivotY(translationY);

		float scaleX = (float) fromView.getWidth() / (float) toView.getWidth();
		float scaleY = (float) fromView.getHeight() / (float) toView.getHeight();
		ObjectAnimator animator = ViewAnimations.createAnimator(toView, PropertyValuesHolder.ofFloat("alpha", (float) 0.2),
				PropertyValuesHolder.ofFloat("scaleX", scaleX), PropertyValuesHolder.ofFloat("scaleY", scaleY));
		// There are two hide paths: the update listener hides on a frame exactly at the target
		// scaleX, and HideOnEndListener hides when the animation ends.
		animator.addUpdateListener(new ScaleUpdateListener(scaleX, toView));
		animator.addListener(new HideOnEndListener(toView));
		animator.setInterpolator(new DecelerateInterpolator());
		animator.setDuration(ANIMATION_DURATION);

		animator.start();
	}

	public static void fadeOut(final View view) {
		if (Build.VERSION.SDK_INT < 11) {
			view.setVisibility(View.GONE);
			return;
		}
			view.animate().setInterpolator(new DecelerateInterpolator()).alpha(0).setListener(new FadeOutListener(view)).setDuration(750).start();
			// The 700 ms hide fires before the 750 ms fade completes, so the view goes GONE
			// shortly before its alpha reaches 0.
			handler.postDelayed(new HideViewRunnable(view), 700);
	}

	/**
	 * Returns an unstarted animator with no duration or interpolator set; callers set these and
	 * call start.
	 */
	public static ObjectAnimator createAnimator(Object target, PropertyValuesHolder... values) {
		ObjectAnimator animator = new ObjectAnimator();
		animator.setTarget(target);
		animator.setValues(values);
		return animator;
	}

}
