/*
 * Static helpers for Android screens: launching activities behind a shared double-tap guard,
 * reading this package's version, checking external storage, showing or dismissing managed
 * dialogs, and posting toasts. Every launch overload runs only when mClick is false. It sets the
 * flag, starts the activity, then posts a reset that clears the flag 500 ms later through
 * mHandler, so repeated taps in that window are dropped. initClick clears the guard at once.
 * Toasts are also posted through mHandler, so callers need not be on the handler's thread.
 */
package com.renretec.manicure.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renretec.manicure.seller.R;

@SuppressLint("NewApi")
public final class GlobalUtil {

    /**
     * Milliseconds the launch guard stays set after a launch; any launch call made in that window
     * is ignored without error.
     */
    private static final int START_ACTIVITY_DURATION = 500;
    public static final String TAG = GlobalUtil.class.getSimpleName();
    /**
     * Shared by every launch overload: true from a launch until its delayed reset runs or
     * initClick is called.
     */
    private static boolean mClick = false;
    /**
     * The no-argument constructor binds to the looper of the thread that first loads this class;
     * delayed resets and toasts run on that thread.
     */
    private static Handler mHandler = new Handler();

    /**
     * Builds an explicit intent for cls; a null bundle adds no extras.
     */
    private static Intent getIntent(Context mContext, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    public static void startActivity(Activity mContext, Class<?> cls) {
        if (mClick == false) {
            mClick = true;
            mContext.startActivity(new Intent(mContext, cls));
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mClick = false;

                }
            }, START_ACTIVITY_DURATION);
        }
    }

    /**
     * If startActivity throws, for example because no activity matches the intent, the flag is
     * cleared before rethrowing so the next attempt is not blocked, and no delayed reset is
     * posted.
     */
    public static void startActivity(Context mContext, Intent intent) {
        if (mClick == false) {
            mClick = true;
            try {
                mContext.startActivity(intent);
            } catch (RuntimeException e) {
                mClick = false;
                throw e;
            }
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mClick = false;

                }
            }, START_ACTIVITY_DURATION);
        }
    }

    /**
     * Same as the Context overload: a RuntimeException clears the guard and is rethrown before any
     * reset is scheduled.
     */
    public static void startActivity(Activity mContext, Intent intent) {
        if (mClick == false) {
            mClick = true;
            try {
                mContext.startActivity(intent);
            } catch (RuntimeException e) {
                mClick = false;
                throw e;
            }
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mClick = false;

                }
            }, START_ACTIVITY_DURATION);
        }
    }

    public static void startActivity(Activity mContext, Class<?> cls, Bundle bundle) {
        if (mClick == false) {
            mClick = true;
            mContext.startActivity(getIntent(mContext, cls, bundle));
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mClick = false;
                }
            }, START_ACTIVITY_DURATION);
        }
    }

    /**
     * overridePendingTransition is called straight after startActivity so the enter and exit
     * animation resources apply to this transition.
     */
    public static void startActivity(Activity mContext, Class<?> cls, int startIn, int startOut) {
        if (mClick == false) {
            mClick = true;
            mContext.startActivity(getIntent(mContext, cls, null));
            mContext.overridePendingTransition(startIn, startOut);
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mClick = false;

                }
            }, START_ACTIVITY_DURATION);
        }
    }

    /**
     * Starts cls for a result with request code req; the result comes back to mContext's
     * onActivityResult under that code.
     */
    public static void startFromTabForResultActivity(Activity mContext, Class<?> cls,
            Bundle bundle, int req, int startIn, int startOut) {
        if (mClick == false) {
            mClick = true;
            final Intent intent = getIntent(mContext, cls, bundle);

            mContext.startActivityForResult(intent, req);
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mClick = false;
                }
            }, START_ACTIVITY_DURATION);
        }
    }

    public static void startActivity(Activity mContext, Class<?> cls, Bundle bundle, int startIn,
            int startOut) {
        if (mClick == false) {
            mClick = true;
            mContext.startActivity(getIntent(mContext, cls, bundle));
            mContext.overridePendingTransition(startIn, startOut);
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mClick = false;
                }
            }, START_ACTIVITY_DURATION);
        }
    }

    /**
     * req is the request code onActivityResult will receive for this launch.
     */
    public static void startActivityForResult(Activity mContext, Class<?> cls, int req) {
        if (mClick == false) {
            mClick = true;
            mContext.startActivityForResult(getIntent(mContext, cls, null), req);
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mClick = false;
                }
            }, START_ACTIVITY_DURATION);
        }
    }

    public static void startActivityForResult(Activity mContext, Class<?> cls, int req, Bundle bundle) {
        if (mClick == false) {
            mClick = true;
            mContext.startActivityForResult(getIntent(mContext, cls, bundle), req);
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mClick = false;
                }
            }, START_ACTIVITY_DURATION);
        }
    }

    /**
     * in and out are applied with overridePendingTransition after the launch, the same way as in
     * the plain startActivity variants.
     */
    public static void startActivityForResult(Activity mContext, Class<?> cls, int req, Bundle bundle,
            int in, int out) {
        if (mClick == false) {
            mClick = true;
            mContext.startActivityForResult(getIntent(mContext, cls, bundle), req);
            mContext.overridePendingTransition(in, out);
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mClick = false;
                }
            }, START_ACTIVITY_DURATION);
        }
    }

    /**
     * Returns -1 when the package info lookup throws, because the exception is swallowed and the
     * initial value is kept.
     */
    public static int getVersionCode(Context mContext) {
        int versionCode = -1;
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    /**
     * When the lookup throws, the initial value is returned unchanged.
     */
    public static String getVersionName(Context mContext) {
        String versionName = "";
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * True only for the MEDIA_MOUNTED state; other states, such as MEDIA_MOUNTED_READ_ONLY, give
     * false and a debug log line.
     */
    public static boolean isExternalMediaMounted() {
        boolean Result = true;
        String status = Environment.getExternalStorageState();
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            Log.d(TAG, "no external storage");
            Result = false;
        }
        return Result;
    }

    /**
     * dialogId is resolved by the activity's managed-dialog callbacks; any Throwable, including
     * one from a finishing activity, is swallowed.
     */
    public static void safeShowDialog(Activity mContext, int dialogId) {
        try {
            mContext.showDialog(dialogId);
        } catch (Throwable throwable) {
        }
    }

    public static void safeDismissDialog(Activity mContext, int dialogId) {
        try {
            mContext.dismissDialog(dialogId);
        } catch (Throwable throwable) {
        }
    }

    /**
     * Posting lets a worker thread request a toast; the toast is built and shown later on
     * mHandler's thread.
     */
    public static void showToast(final Context context, final String msg) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The resource id is turned into text inside the runnable, at display time, not when this
     * method is called.
     */
    public static void showToast(Context context, int resId) {
        final Context ctx = context;
        final int rId = resId;
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(ctx, ctx.getString(rId), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows a custom toast inflated from R.layout.toast and centred on screen; String.valueOf
     * turns a null msg into the text "null".
     */
    private static void toast(Context context, final String msg) {
        final Context ctx = context;
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                Toast toast = new Toast(ctx);
                View view = LayoutInflater.from(ctx).inflate(R.layout.toast, null);
                TextView msgText = (TextView)view.findViewById(R.id.tv_message);
                msgText.setText(String.valueOf(msg));
                toast.setView(view);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    public static void shortToast(Activity context, int resId) {
        // Resolves the string before posting, so a bad resId throws here, on the caller's thread.
        toast(context, context.getString(resId));
    }

    public static void shortToast(Activity context, CharSequence text) {
        // text.toString() is evaluated before posting, so a null text throws on the caller's
        // thread.
        toast(context, text.toString());
    }

    /**
     * Clears the guard immediately so the next launch is accepted even within 500 ms; an already
     * posted reset still runs later and clears it again.
     */
    public static void initClick() {
        mClick = false;
    }
}
