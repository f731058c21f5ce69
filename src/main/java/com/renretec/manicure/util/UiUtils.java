/*
 * Static UI helpers for screen size, unit conversion, orientation locking, height animation and
 * the soft keyboard. The delayed keyboard methods post tasks to one shared Handler, so they run
 * later on that handler's thread, while the immediate variants act at once. getScreenOrientation
 * and setOrientation share a degree scale, and lockCurrentOrientation chains them.
 */
package com.renretec.manicure.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.provider.Settings;
import android.view.Surface;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class UiUtils {

	/**
	 * Created when the class loads, so it binds to that thread's Looper; the delayed keyboard
	 * tasks run there.
	 */
	private static Handler handler = new Handler();

	public static int getScreenOrientation(Activity context) {
		int rotation = context.getWindowManager().getDefaultDisplay()
				.getRotation();
		int degrees = 0;
		// Any other rotation value leaves 0.
		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}

		return degrees;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dipToPx(Context context, int dip) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adds a half with the input's sign before truncating, which rounds half away from zero: 3
		// dip at density 1.5 gives 5, and -3 gives -5.
		return (int) ((dip >= 0 ? 1 : -1) * 0.5f + dip * scale);
	}

	public static int spToPx(Context context, int sp) {
		// Same rounding, using scaledDensity, which includes the user's font scale.
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) ((sp >= 0 ? 1 : -1) * 0.5f + sp * scale);
	}

	public static void lockCurrentOrientation(Activity context) {
		int orientation = getScreenOrientation(context);
		setOrientation(context, orientation);
	}

	public static void setOrientation(Activity context, int orientation) {
		int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		// Any degree value besides 0, 90, 180 and 270 keeps portrait.
		switch (orientation) {
		case 0:
			requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			break;
		case 90:
			requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			break;
		case 180:
			requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
			break;
		case 270:
			requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
			break;
		}
		context.setRequestedOrientation(requestedOrientation);
	}

	/**
	 * animateHeight
	 * <p/>
	 * Animates a view's height to show or hide it.
	 *
	 * @param height           target height; 0 or less uses the view's measured height
	 * @param targetViewHeight the view to animate
	 */
	public static void animateHeight(View targetViewHeight,
			Animation.AnimationListener animationListener, int height,
			boolean showOrHide, int duration) {
		if (height <= 0) {
			height = targetViewHeight.getMeasuredHeight();
		}

		// showOrHide true expands from 0 to height; false collapses from height to 0.
		final Animation animation = new ExpandAnimation(targetViewHeight,
				showOrHide, height);
		if (animationListener != null) {
			animation.setAnimationListener(animationListener);
		}
		animation.setDuration(duration);
		targetViewHeight.startAnimation(animation);
	}

	public static boolean isAutoRotateEnabled(Context context) {
		// A missing setting reads as 0 and so counts as disabled.
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 0) != 0;
	}

	public static void showKeyboard(View target) {
		// Focusing an EditText first makes it the view the input method serves; other views get no
		// focus request.
		if (target instanceof EditText) {
			target.requestFocus();
			((EditText) target).setCursorVisible(true);
		}
		final InputMethodManager imm = (InputMethodManager) target.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(target,
				InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideKeyboard(View target) {
		if (target instanceof EditText) {
			((EditText) target).setCursorVisible(false);
		}
		final InputMethodManager imm = (InputMethodManager) target.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides through the view's window token, so it acts on that window whichever view has
		// focus.
		imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
	}

	public static void showKeyboardDelayed(View target, long delayMillis) {
		// Focus and cursor change happen now; only the keyboard request waits delayMillis.
		if (target instanceof EditText) {
			target.requestFocus();
			((EditText) target).setCursorVisible(true);
		}
		handler.postDelayed(new ShowKeyboardTask(target), delayMillis);
	}

	public static void hideKeyboardDelayed(View target, long delayMillis) {
		// The cursor is hidden at once; HideKeyboardTask runs after delayMillis.
		if (target instanceof EditText) {
			((EditText) target).setCursorVisible(false);
		}
		handler.postDelayed(new HideKeyboardTask(target), delayMillis);
	}
}
