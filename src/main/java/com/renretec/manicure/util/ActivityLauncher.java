/*
 * Static helpers that start activities from a context, activity or fragment, with a shared flag
 * that drops any launch request made while it is set. Each start method checks and sets launching,
 * starts the activity, then posts one of the LaunchRelease runnables on the shared handler so the
 * flag clears DELAY_MS later. The class also offers version lookup, an external storage check,
 * dialog helpers and toast helpers, which post toasts to the same handler instead of showing them
 * directly.
 */
package com.renretec.manicure.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

@SuppressLint("NewApi")
public final class ActivityLauncher {
	// Blocks repeated launches until the delayed release runs
	static boolean launching = false;
	/**
	 * Milliseconds the flag stays set after a start, so a second request within 500 ms of the
	 * first is ignored.
	 */
	private static final int DELAY_MS = 500;
	public static final String TAG = ActivityLauncher.class.getSimpleName();

	/**
	 * Created with no looper argument, so it runs posted tasks on the looper of the thread that
	 * first initializes this class; both the lock release and every toast go through it.
	 */
	private static Handler handler = new Handler();

	/**
	 * Builds an explicit intent for intentClass; a null extras bundle adds nothing.
	 */
	private static Intent createIntent(Context context, Class<?> intentClass, Bundle extras) {
		Intent i = new Intent();
		i.setClass(context, intentClass);
		if (null != extras) {
			i.putExtras(extras);
		}
		return i;
	}

	/**
	 * Returns without starting anything while the flag is set; the release is posted only after
	 * startActivity returns.
	 */
	public static void startActivity(Context context, Class<?> intentClass) {
		if (launching)
			return;
		launching = true;
		context
				.startActivity(new Intent(context, intentClass));
		handler.postDelayed(new LaunchReleaseAfterStart(), DELAY_MS);
	}

	/**
	 * The release is posted in finally, so the flag clears after DELAY_MS even when startActivity
	 * throws.
	 */
	public static void startActivity(Context context, Intent intent) {
		if (launching)
			return;
		launching = true;
		try {
			context.startActivity(intent);
		} finally {
			handler.postDelayed(new LaunchReleaseAfterIntent(), DELAY_MS);
		}
	}

	/**
	 * Chosen over the Context overload when the caller's static type is Activity; it also posts
	 * its release in finally.
	 */
	public static void startActivity(Activity activity, Intent intent) {
		if (launching)
			return;
		launching = true;
		try {
			activity.startActivity(intent);
		} finally {
			handler.postDelayed(new LaunchReleaseAfterActivityIntent(), DELAY_MS);
		}
	}

	public static void startActivity(Context context, Class<?> intentClass, Bundle extras) {
		if (launching)
			return;
		launching = true;
		context.startActivity(createIntent(context, intentClass, extras));
		handler.postDelayed(new LaunchReleaseAfterClassBundle(), DELAY_MS);
	}

	/**
	 * overridePendingTransition is called right after startActivity so the given enter and exit
	 * animations apply to this start.
	 */
	public static void startActivityWithTransition(Activity activity, Class<?> intentClass, int enterAnimResId, int exitAnimResId) {
		if (launching)
			return;
		launching = true;
		activity.startActivity(createIntent(activity, intentClass, null));
		activity.overridePendingTransition(enterAnimResId, exitAnimResId);
		handler.postDelayed(new LaunchReleaseAfterTransition(), DELAY_MS);
	}

	public static void startActivityForResult(Activity activity, Class<?> intentClass, Bundle extras, int requestCode, int enterAnimResId, int exitAnimResId) {
		if (launching)
			return;
		launching = true;
		activity.startActivityForResult(createIntent(activity, intentClass, extras), requestCode);
		handler.postDelayed(new LaunchReleaseAfterResultBundle(), DELAY_MS);
	}

	public static void startActivityWithTransition(Activity activity, Class<?> intentClass, Bundle extras, int enterAnimResId, int exitAnimResId) {
		if (launching)
			return;
		launching = true;
		activity.startActivity(createIntent(activity, intentClass, extras));
		activity.overridePendingTransition(enterAnimResId, exitAnimResId);
		handler.postDelayed(new LaunchReleaseAfterBundleTransition(), DELAY_MS);
	}

	public static void startActivityForResult(Activity activity, Class<?> intentClass, int requestCode) {
		if (launching)
			return;
		launching = true;
		activity.startActivityForResult(createIntent(activity, intentClass, null), requestCode);
		handler.postDelayed(new LaunchReleaseAfterResultSimple(), DELAY_MS);
	}

	/**
	 * The result returns to the fragment's onActivityResult; the fragment's activity serves only
	 * as the context for the intent.
	 */
	public static void startFragmentActivityForResult(Fragment fragment, Class<?> intentClass, int requestCode) {
		FragmentActivity activity = fragment.getActivity();
		if (launching)
			return;
		launching = true;
		fragment.startActivityForResult(createIntent(activity, intentClass, null), requestCode);
		handler.postDelayed(new LaunchReleaseAfterFragmentSimple(), DELAY_MS);
	}

	public static void startActivityForResult(Activity activity, Class<?> intentClass, int requestCode, Bundle extras) {
		if (launching)
			return;
		launching = true;
		activity.startActivityForResult(createIntent(activity, intentClass, extras), requestCode);
		handler.postDelayed(new LaunchReleaseAfterResult(), DELAY_MS);
	}

	public static void startFragmentActivityForResult(Fragment fragment, Class<?> intentClass, int requestCode, Bundle extras) {
		FragmentActivity activity = fragment.getActivity();
		if (launching)
			return;
		launching = true;
		fragment.startActivityForResult(createIntent(activity, intentClass, extras), requestCode);
		handler.postDelayed(new LaunchReleaseAfterFragmentResult(), DELAY_MS);
	}

	public static void startActivityForResultWithTransition(Activity activity, Class<?> intentClass, int requestCode, Bundle extras,
			int enterId, int exitId) {
		if (launching)
			return;
		launching = true;
		activity.startActivityForResult(createIntent(activity, intentClass, extras), requestCode);
		activity.overridePendingTransition(enterId, exitId);
		handler.postDelayed(new LaunchReleaseAfterResultTransition(), DELAY_MS);
	}

	/**
	 * Returns -1 when the package lookup throws.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = -1;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}
		return versionCode;
	}

	/**
	 * Returns an empty string when the package lookup throws.
	 */
	public static String getVersionName(Context context) {
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		return versionName;
	}

	/**
	 * Only MEDIA_MOUNTED counts, so storage mounted read-only reports false.
	 */
	public static boolean isExternalStorageMounted() {
		boolean mExternalStorageAvailable = true;
		String state = Environment.getExternalStorageState();

		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			Log.d(TAG, "no external storage");
			mExternalStorageAvailable = false;
		}

		return mExternalStorageAvailable;
	}

	/**
	 * Any Throwable from showDialog is caught and dropped, so the caller gets no signal whether
	 * the dialog appeared.
	 */
	public static void showDialogSafely(Activity activity, int dialogId) {
		try {
			activity.showDialog(dialogId);
		} catch (Throwable e) {

		}
	}

	public static void dismissDialogSafely(Activity activity, int dialogId) {
		try {
			activity.dismissDialog(dialogId);
		} catch (Throwable t) {

		}
	}

	/**
	 * Shows a plain system toast later, on the handler's thread, not inside this call; unlike the
	 * int overload there is no null check.
	 */
	public static void showToast(Context context, String message) {
		handler.post(new ToastMessageRunnable(context, message));
	}

	/**
	 * The same plain toast for an Activity with a String, which would otherwise fit both
	 * showToast(Context, String) and showToast(Activity, CharSequence).
	 */
	public static void showToast(Activity activity, String message) {
		showToast((Context) activity, message);
	}

	/**
	 * A null context is ignored and no task is posted.
	 */
	public static void showToast(Context context, int message) {
		if(context !=null){
			handler.post(new ToastResourceRunnable(context,message));
		}
	}

	/**
	 * The string is resolved now, on the caller's thread, and shown through the custom toast
	 * layout.
	 */
	public static void showToastResource(Activity activity, int resource) {
		showToastView(activity, activity.getString(resource));
	}

	/**
	 * message.toString() runs at once, so a null message throws here.
	 */
	public static void showToast(Activity activity, CharSequence message) {
		showToastView(activity, message.toString());
	}

	@SuppressLint("InflateParams")
	private static void showToastView(Context context, String message) {
		handler.post(new CustomToastRunnable(context, message));
	}

	/**
	 * Clears the flag at once; a release already posted still runs later and simply sets false
	 * again.
	 */
	public static void resetLaunchLock() {
		launching = false;
	}

}
