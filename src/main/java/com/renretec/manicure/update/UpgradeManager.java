/*
 * Checks a remote version file for a newer build and drives the upgrade flow around it.
 * checkUpgrade either reuses the cached ApkEntity or fetches JSON; the callback parses it and
 * posts a version comparison back to the calling thread. showUpgradeDialog then presents the
 * update. Accepting it builds the progress dialog and starts the download, whose callback updates
 * notifications and installs the finished APK. Helper listener classes share state through
 * package-private fields and the static downloading flag. showDownloadProgress must run before a
 * download so that those callbacks find the dialog and the handler.
 */
package com.renretec.manicure.update;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.renretec.manicure.dao.ConstantsPrefs;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.LehoApplication;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.dialog.AppUpdateDialog;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.AppFileManager;

import java.io.File;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeManager {

    /**
     * Supplied to checkUpgrade; its methods run on the thread whose Handler received the posted
     * results.
     */
    public interface UpgradeListener {
        void onCheckFailed();

        void onUpdateAvailable(ApkEntity apkEntity);
    }

    /**
     * Shared by all helper listeners, which clear it on exit, backgrounding, completion or error;
     * onProgress updates the notification and dialog only while it is false.
     */
    static boolean downloading = false;
    /**
     * The Context passed to the first getInstance call is kept; contexts passed to later calls are
     * ignored.
     */
    private static UpgradeManager instance = null;
    /**
     * Set by each checkUpgrade; when true, showUpgradeDialog first checks the minimum version and
     * may switch to forced mode.
     */
    private boolean checkMinVersion;
    UpgradeListener listener;
    Context context;
    /**
     * Result of the last parsed response. While its version is non-empty, later checks reuse it
     * instead of fetching again. showForceUpgradeAlert and showDownloadProgress need it non-null.
     */
    private ApkEntity versionInfo;
    /**
     * Only markForceUpdateNeeded sets this, and only to true. It chooses the progress dialog's
     * buttons and makes declining the update kill the process.
     */
    boolean forceUpgrade;
    /**
     * Replaced by each showDownloadProgress; DownloadCallback reads it to post progress and to
     * cancel it after a non-forced download.
     */
    ProgressDialog2 progressDialog;
    /**
     * Created with progressDialog on the thread calling showDownloadProgress, so progress updates
     * posted through it reach the dialog on that thread.
     */
    Handler handler;

    private UpgradeManager(Context ctx) {
        context = ctx;
    }

    public static UpgradeManager getInstance(Context ctx) {
        // Locking on the class ensures the lazy creation happens once even if several threads call
        // at the same time.
        synchronized (UpgradeManager.class) {
            if (instance == null) {
                instance = new UpgradeManager(ctx);
            }
            return instance;
        }
    }

    public void checkUpgrade(boolean showToast, boolean checkMinVersion, UpgradeListener listener) {
        // Each call replaces the listener, so pending notifier runnables report to the latest
        // listener, not the one in effect when the request began.
        this.listener = listener;
        this.checkMinVersion = checkMinVersion;
        checkOrFetch(showToast);
    }

    private void checkOrFetch(boolean showToast) {
        // A missing or empty cached version means there is no usable response yet. The Handler is
        // made here so results return to the caller's thread, which therefore needs a Looper.
        if (versionInfo == null || TextUtils.isEmpty(versionInfo.version)) {
            Handler handler = new Handler();
            HttpRequest.getInstance(context)
                    .setMethod("get")
                    .setUrl("https://www.nail-shop.example/appstack/android/version-shop.json")
                    .setListener(new VersionRequestCallback(this, handler, showToast))
                    .execute();
        } else {
            // Cached data is compared directly on the calling thread, without a network round
            // trip.
            notifyIfNewer(showToast);
        }
    }

    /**
     * Sets forceUpgrade when the installed version is below the server's minimum, e.g. installed
     * 1.3.0 against minimum 1.4 compares 3 < 4 and forces the upgrade. Both server versions must
     * be non-empty and dotted, otherwise nothing changes.
     */
    private void markForceUpdateNeeded() {
        String version = LehoApplication.getInstance().getVersionName();
        String[] localVersionSplit = version.split("\\.");
        if (!TextUtils.isEmpty(versionInfo.version) && versionInfo.version.contains(".")
                && !TextUtils.isEmpty(versionInfo.minVersion) && versionInfo.minVersion.contains(".")) {
            if (isBelowMinimum(localVersionSplit, versionInfo.minVersion.split("\\."))) {
                forceUpgrade = true;
            }
        }
    }

    /**
     * Calls onUpdateAvailable only when the installed version is older; otherwise, with showToast,
     * it shows a no-new-version toast. If either server version is empty or has no dot, neither
     * happens.
     */
    final void notifyIfNewer(boolean showToast) {
        String version = LehoApplication.getInstance().getVersionName();
        String[] localVersionSplit = version.split("\\.");
        if (!TextUtils.isEmpty(versionInfo.version) && versionInfo.version.contains(".")
                && !TextUtils.isEmpty(versionInfo.minVersion) && versionInfo.minVersion.contains(".")) {
            if (isOlderThan(localVersionSplit, versionInfo.version.split("\\."))) {
                if (listener != null) {
                    listener.onUpdateAvailable(versionInfo);
                }
            } else if (showToast) {
                ActivityLauncher.showToast(context, context.getString(R.string.common_upgrade_hasnot_version));
            }
        }
    }

    // Compares dotted version numbers part by part
    private boolean isOlderThan(String[] localVersionSplit, String[] newVersionSplit) {
        // Compares the parts as integers until one differs, e.g. 1.2 against 1.10 gives 2 < 10, so
        // the result is true. A part that is not a decimal integer makes Integer.valueOf throw
        // NumberFormatException.
        int i = 0;
        while (true) {
            if (i >= localVersionSplit.length) {
                // The local parts ran out with all compared parts equal, so the result is true
                // when the string arrays differ: 1.2 against 1.2.1 is true, and 1.2 against 1.2 is
                // false.
                return !Arrays.equals(localVersionSplit, newVersionSplit);
            } else if (i >= newVersionSplit.length) {
                // The server version ran out first, so the local version is treated as not older,
                // e.g. 1.2.1 against 1.2.
                return false;
            } else if (Integer.valueOf(localVersionSplit[i]).intValue() > Integer.valueOf(newVersionSplit[i]).intValue()) {
                return false;
            } else if (Integer.valueOf(localVersionSplit[i]).intValue() < Integer.valueOf(newVersionSplit[i]).intValue()) {
                return true;
            } else {
                i++;
            }
        }
    }

    /**
     * Uses the same part-by-part rules as isOlderThan, applied to the minimum version. It returns
     * true only when the installed version is strictly lower, e.g. 2.0 against a minimum of 2.0 is
     * false.
     */
    private boolean isBelowMinimum(String[] localVersionSplit, String[] minVersionSplit) {
        int i = 0;
        while (true) {
            if (i >= localVersionSplit.length) {
                return !Arrays.equals(localVersionSplit, minVersionSplit);
            } else if (i >= minVersionSplit.length) {
                return false;
            } else if (Integer.valueOf(localVersionSplit[i]).intValue() > Integer.valueOf(minVersionSplit[i]).intValue()) {
                return false;
            } else if (Integer.valueOf(localVersionSplit[i]).intValue() < Integer.valueOf(minVersionSplit[i]).intValue()) {
                return true;
            } else {
                i++;
            }
        }
    }

    /**
     * With checkMinVersion set, it first re-evaluates forced mode from the cached versionInfo
     * rather than rsp, so versionInfo must already be non-null.
     */
    public void showUpgradeDialog(Context ctx, ApkEntity rsp) {
        if (checkMinVersion) {
            markForceUpdateNeeded();
        }
        // The app name is joined directly to the version; this value is used in the title and also
        // becomes the downloaded file's base name.
        String ver = this.context.getResources().getString(R.string.app_name) + rsp.version;
        String newFeatureMessage = this.context.getString(R.string.common_force_upgrade_title) + rsp.releaseNote;
        String upgradetitle = ctx.getString(R.string.common_upgrade_title, ver);

        final AppUpdateDialog dialog = new AppUpdateDialog(ctx);
        dialog.show();
        dialog.setTitleText(upgradetitle);
        dialog.setContentText(newFeatureMessage);
        dialog.setListener(new UpdateDialogCallback(this, dialog, ctx, rsp, ver));
    }

    /**
     * Shown after a download error: a non-cancelable alert whose message is the string resource
     * errorCode. Its retry button reuses the cached download URL and the app-name-plus-version
     * file name.
     */
    public void showForceUpgradeAlert(int errorCode, Context ctx) {
        String url = versionInfo.downloadUrl;
        String ver = context.getResources().getString(R.string.app_name) + versionInfo.version;
        String upgradetitle = ctx.getString(R.string.common_upgrade_title, ver);
        String msg = ctx.getString(errorCode);
        new AlertDialog.Builder(ctx)
                .setTitle(upgradetitle)
                .setMessage(msg)
                .setPositiveButton(R.string.common_force_upgrade_button_exit, new ExitAppClickListener(this, ctx))
                .setNeutralButton(R.string.common_force_upgrade_button_retry, new RetryDownloadClickListener(this, ctx, url, ver))
                .setCancelable(false)
                .show();
    }


    /**
     * Builds a 0 to 100 horizontal progress dialog and a new Handler on the calling thread,
     * storing both in fields that DownloadCallback reads, so it has to run before downloadApk.
     */
    public void showDownloadProgress(final Context ctx) {
        String ver = context.getResources().getString(R.string.app_name) + versionInfo.version;
        String upgradetitle2 = ctx.getString(R.string.common_upgrade_downloading_title, ver);
        handler = new Handler();
        progressDialog = new ProgressDialog2(ctx);
        progressDialog.setTitle(upgradetitle2);
        progressDialog.setStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.setMessage(ctx.getString(R.string.common_upgrade_downloaded_title));
        // Non-forced mode offers a background button and a cancel listener that finishes the
        // activity; forced mode offers cancel and exit buttons that both kill the process.
        if (!forceUpgrade) {
            progressDialog.setOnCancelListener(new ExitAppCancelListener(this, ctx));
            progressDialog.setCancelable(false);
            progressDialog.setButton(ctx.getText(R.string.common_force_upgrade_button_background), new BackgroundClickListener(this, ctx));
        } else {
            progressDialog.setCancelable(false);
            progressDialog.setButton(ctx.getText(R.string.common_download_cancel), new ForceQuitClickListener(this));
            progressDialog.setButton2(ctx.getText(R.string.common_force_upgrade_button_exit), new ExitProcessClickListener(this));
        }
    }


    /**
     * Saves url into the temp directory as the name plus ".apk", e.g. AppName2.1 becomes
     * AppName2.1.apk. The Handler made here is the one DownloadCallback posts its error handling
     * to.
     */
    void downloadApk(final Context ctx, String url, final String apkName) {
        Handler handler = new Handler();
        String localPath = AppFileManager.getInstance(ctx).getTempDir().getAbsolutePath()
                + File.separator + apkName + ".apk";
        FileDownloader downloader = new FileDownloader(ctx, url,
                localPath);
        downloader.download(new DownloadCallback(this, handler, ctx, apkName), true);
    }


    public void installApk(Context ctx, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets the installer start from a context that is not an Activity;
        // the file URI is opened with the APK MIME type.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        ctx.startActivity(intent);
    }

    @SuppressWarnings("deprecation")
    void showDownloadNotification(Context ctx, String apkName, int progress) {
        NotificationManager mNotificationManager = (NotificationManager) ctx
                .getSystemService(Context.NOTIFICATION_SERVICE);
        String message = ctx.getString(R.string.common_upgrade_downloading);
        Notification mNotification = new Notification(R.drawable.icon_launch, message, System.currentTimeMillis());
        mNotification.contentView = new RemoteViews(ctx.getApplicationContext().getPackageName(),
                R.layout.download_notification);
        mNotification.contentView.setTextViewText(R.id.down_tv, (apkName + "(" + message + ")"));
        mNotification.contentView.setProgressBar(R.id.pb, 100, progress, false);
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        // An empty broadcast intent is the tap target; FLAG_AUTO_CANCEL removes the notification
        // when it is tapped.
        Intent intent = new Intent();
        mNotification.contentIntent = PendingIntent.getBroadcast(ctx, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mNotificationManager.notify(R.string.app_name, mNotification);
    }

    @SuppressWarnings("deprecation")
    final void showInstallNotification(Context ctx, String apkPath, String apkName) {
        NotificationManager mNotificationManager = (NotificationManager) ctx
                .getSystemService(Context.NOTIFICATION_SERVICE);

        String tickerText = apkName;
        Notification mNotification = new Notification(R.drawable.ic_app, tickerText, System.currentTimeMillis());
        mNotification.contentView = new RemoteViews(ctx.getApplicationContext().getPackageName(),
                R.layout.download_notification);
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)),
                "application/vnd.android.package-archive");
        PendingIntent mPendingIntent = PendingIntent.getActivity(ctx, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        String message = ctx.getString(R.string.common_upgrade_install_hint);
        // The layout is shared with the progress notification, so its progress area is hidden
        // here.
        mNotification.contentView.setViewVisibility(R.id.status_progress_wrapper, View.GONE);
        mNotification.contentView.setTextViewText(R.id.down_tv, apkName + "(" + message + ")");
        mNotification.contentIntent = mPendingIntent;

        mNotificationManager.notify(R.string.app_name, mNotification);
    }

    /**
     * Reads only the first entry of data.ret into a fresh versionInfo, stores its vcode under a
     * preference key, and posts the comparison to handler. Missing fields throw JSONException to
     * the caller; an unexpected err value or an empty array posts nothing, so the listener is
     * never called.
     */
    void parseVersionResponse(Handler handler, String response, boolean showToast)
            throws JSONException {
        JSONObject jObj = new JSONObject(response);
        if (jObj.getString("err").equals("mcphp.ok")) {
            JSONObject dataObj = jObj.getJSONObject("data");
            if (dataObj != null) {
                JSONArray array = dataObj.getJSONArray("ret");
                if (array != null && array.length() > 0) {
                    versionInfo = new ApkEntity();
                    versionInfo.id = array.getJSONObject(0).getString("id");
                    versionInfo.appId = array.getJSONObject(0).getString("app_id");
                    versionInfo.version = array.getJSONObject(0).getString("version");
                    versionInfo.minVersion = array.getJSONObject(0).getString("miniversion");
                    versionInfo.releaseNote = array.getJSONObject(0).getString("release_note");
                    versionInfo.downloadUrl = array.getJSONObject(0).getString("download_url");
                    // The vcode value is kept in the description field and is the value saved to
                    // preferences.
                    versionInfo.description = array.getJSONObject(0).getString("vcode");
                    ConstantsPrefs.putString2(context, "ument_vcode", versionInfo.description);
                    handler.post(new VersionCheckRunnable(this, showToast));
                }
            }
        }
    }


}
