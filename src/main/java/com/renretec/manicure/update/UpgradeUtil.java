/*
 * Checks a remote JSON feed for a newer build, shows an update dialog, downloads the package with
 * progress in a dialog and a notification, checks its signatures against the installed app and
 * launches the system installer. One shared instance keeps the parsed ApkEntity, so later checks
 * in the same process compare against it without fetching again. Callers start with
 * checkNewUpgrade, which reports through CallBack, and then call update to show the dialog. The
 * dialog's confirm button drives popUpgradeProgressDialog and then downLoad. isMinVersion is set
 * during update and switches the progress dialog and the cancel buttons into a forced mode that
 * kills the process instead of letting the user carry on.
 */
package com.renretec.manicure.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.renretec.manicure.db.ConstantsPreferences;
import com.renretec.manicure.net.DataRequest;
import com.renretec.manicure.seller.LehoApplication;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.dialog.AppUpdateDialog;
import com.renretec.manicure.utils.FileManager;
import com.renretec.manicure.utils.GlobalUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeUtil {
    /**
     * Receives the result of a check: update when the server version is newer, intoApp when it is
     * not or the check fails. At most one of them is called per check, and neither is called when
     * a server version string is empty or has no dot.
     */
    public interface CallBack {
        void update(ApkEntity upgrade);

        void intoApp();
    }

    /**
     * Last parsed server entry; once it is set, checkIfUpgrade skips the network and compares
     * against it directly.
     */
    private ApkEntity apk;
    private LehoProgressDialog mProgressDialog;
    private Context mContext;
    /**
     * Holds the Context from the first getInstance call; later calls ignore their argument.
     */
    private static UpgradeUtil instance = null;
    /**
     * Set to true by comepareMinVersion when the local version is below miniversion; nothing in
     * this class sets it back to false, so it stays true for the life of the process.
     */
    private boolean isMinVersion;
    /**
     * Replaced on each checkNewUpgrade call; update reads it to decide whether to run the
     * minimum-version comparison.
     */
    private boolean checkMinVersion;
    /**
     * Created on the thread that runs popUpgradeProgressDialog, so progress updates posted to it
     * run on that thread.
     */
    private Handler mProgressHandler;
    private CallBack callBack;

    private UpgradeUtil(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Creates the singleton lazily under the class lock, so concurrent first calls still get one
     * instance.
     */
    public static UpgradeUtil getInstance(Context mContext) {
        synchronized (UpgradeUtil.class) {
            if (instance == null)
                instance = new UpgradeUtil(mContext);
            return instance;
        }
    }

    /**
     * Stores the callback and flag before checking, replacing those from any earlier call; isToast
     * only controls the "already latest" toast.
     */
    public void checkNewUpgrade(final boolean isToast, boolean checkMinVersion,
                                CallBack callBack) {
        this.callBack = callBack;
        this.checkMinVersion = checkMinVersion;
        checkIfUpgrade(isToast);
    }

    private void checkIfUpgrade(final boolean isToast) {
        if (apk != null && !TextUtils.isEmpty(apk.version)) {
            comepareVersion(isToast);
        } else {
            // Created on the calling thread so that request results are posted back to it; that
            // thread therefore needs a Looper.
            final Handler handler = new Handler();
            DataRequest.create(mContext).setMethod("get")
                    .setUrl("http://updates.example/appstack/android/version-shop.json")
                    .setCallback(new DataRequest.DataRequestListener() {

                        @Override
                        public void responseSuccess(int statusCode,
                                                    int requestCode, String result, String requestUrl,
                                                    Object obj) {
                            // A non-200 status, a JSON error and a request failure all end in
                            // intoApp, so the app still opens when the check cannot complete.
                            if (statusCode == 200) {
                                try {
                                    parseJsonResult(handler, result, isToast);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    handler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            if (callBack != null) {
                                                callBack.intoApp();
                                            }
                                        }
                                    });
                                }
                            } else {
                                handler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (callBack != null) {
                                            callBack.intoApp();
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void responseFail(int statusCode,
                                                 int requestCode, String result) {
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (callBack != null) {
                                        callBack.intoApp();
                                    }
                                }
                            });
                        }
                    }).execute();
        }
    }

    /**
     * Compares the local version name against miniversion using the same per-segment rule as
     * isUpate. Example: local 1.2.0 against miniversion 1.3 stops at the second segment with 2 <
     * 3, so isMinVersion becomes true.
     */
    private void comepareMinVersion() {
        String localVersionName = LehoApplication.getApplication().getVersionName();
        String[] localVersions = localVersionName.split("\\.");
        String[] serverVersions;
        // Both server strings must be non-empty and contain a dot; otherwise the comparison is
        // skipped and isMinVersion keeps its current value.
        if (!TextUtils.isEmpty(apk.version) && apk.version.contains(".")
                && !TextUtils.isEmpty(apk.miniversion)
                && apk.miniversion.contains(".")) {
            serverVersions = apk.miniversion.split("\\.");
            if (isMustUpdate(localVersions, serverVersions)) {
                isMinVersion = true;
            }
        }
    }

    /**
     * 比较版本并提示
     */
    private void comepareVersion(final boolean isToast) {
        // Reports only when both server strings are non-empty and dotted; otherwise no callback
        // fires at all.
        String localVersionName = LehoApplication.getApplication().getVersionName();
        String[] localVersions = localVersionName.split("\\.");
        String[] serverVersions;
        if (!TextUtils.isEmpty(apk.version) && apk.version.contains(".")
                && !TextUtils.isEmpty(apk.miniversion)
                && apk.miniversion.contains(".")) {
            serverVersions = apk.version.split("\\.");
            // Example: local 1.4.2 against server 1.5 stops at the second segment with 4 < 5, so
            // update is reported with the cached entry.
            if (!isUpate(localVersions, serverVersions)) {
                if (isToast) {// 当前已是最新版本
                    GlobalUtil
                            .showToast(
                                    mContext,
                                    mContext.getString(R.string.common_upgrade_hasnot_version));
                }
                if (callBack != null) {
                    callBack.intoApp();
                }

            } else {
                if (callBack != null) {
                    callBack.update(apk);
                }
            }
        }
    }

    /**
     * 比较版本
     */
    private boolean isUpate(String[] localVersions, String[] serverVersions) {
        // Compares the shared prefix of segments as integers: the first larger local segment means
        // no update, and the first smaller one means update. If the prefix is equal, the server
        // wins only by having more segments, so 2.1 against 2.1.1 gives true and 2.1.0 against 2.1
        // gives false. A non-numeric segment makes Integer.valueOf throw NumberFormatException,
        // which reaches the caller.
        boolean isUpdate = false;
        for (int i = 0; i < localVersions.length && i < serverVersions.length; i++) {
            if (Integer.valueOf(localVersions[i]) > Integer
                    .valueOf(serverVersions[i])) { // 版本号大于服务器版本号，认为无新版本
                return isUpdate;
            }
            if (Integer.valueOf(localVersions[i]) < Integer
                    .valueOf(serverVersions[i])) {
                isUpdate = true;
                return isUpdate;
            }
        }
        if (localVersions.length < serverVersions.length) {
            isUpdate = true;
        }
        return isUpdate;
    }

    /**
     * 比较版本
     */
    private boolean isMustUpdate(String[] localVersions, String[] serverVersions) {
        // Same rule as isUpate, applied here to the minimum-version check.
        boolean isUpdate = false;
        for (int i = 0; i < localVersions.length && i < serverVersions.length; i++) {
            if (Integer.valueOf(localVersions[i]) > Integer
                    .valueOf(serverVersions[i])) { // 版本号大于服务器版本号，认为无新版本
                return isUpdate;
            }
            if (Integer.valueOf(localVersions[i]) < Integer
                    .valueOf(serverVersions[i])) {
                isUpdate = true;
                return isUpdate;
            }
        }
        if (localVersions.length < serverVersions.length) {
            isUpdate = true;
        }
        return isUpdate;
    }

    public void update(final Context context, final ApkEntity apk) {
        if (checkMinVersion) {
            // 判断是否需要强制更新
            comepareMinVersion();
        }
        // The app name followed by the version serves as the dialog title text, the downloaded
        // file's base name and the notification label.
        final String apkApp = mContext.getResources().getString(R.string.app_name) + apk.version;
        final String msg = mContext.getString(R.string.common_force_upgrade_title)
                + apk.release_note;
        String title = context
                .getString(R.string.common_upgrade_title, apkApp);

        final AppUpdateDialog dialog = new AppUpdateDialog(context);
        dialog.show();
        dialog.setTitleText(title);
        dialog.setTipsMessage(msg);
        dialog.setOnDialogTipsClickListener(new AppUpdateDialog.OnDialogTipsClickListener() {
            @Override
            public void doEnter() {
                // Confirm closes this dialog, builds the progress dialog and then starts the
                // download; the progress dialog itself only appears on the first progress report.
                dialog.dismiss();
                popUpgradeProgressDialog(context);
                downLoad(context, apk.download_url, apkApp);
            }

            @Override
            public void doCancel() {
                // In forced mode, declining ends the process; otherwise declining does nothing
                // here.
                if (isMinVersion) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }

    /**
     * 强制更新出错时弹出对话框
     */
    public void popForceUpgradeErrorDialog(int errorCode, final Context context) {
        // Needs apk from an earlier check. errorCode is used as a string resource id, which is how
        // onFailed passes it.
        final String apkUrl = apk.download_url;
        final String apkApp = mContext.getResources().getString(R.string.app_name) + apk.version;
        String title = context
                .getString(R.string.common_upgrade_title, apkApp);
        String errorMsg = context.getString(errorCode);
        // The dialog cannot be cancelled, so the user must either finish the Activity (context
        // must be an Activity) or retry the same URL, which builds a new progress dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(errorMsg)
                .setPositiveButton(
                        R.string.common_force_upgrade_button_exit,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                ((Activity) context).finish();
                            }
                        })
                .setNeutralButton(R.string.common_force_upgrade_button_retry, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        popUpgradeProgressDialog(context);
                        downLoad(context, apkUrl, apkApp);
                    }
                }).setCancelable(false).show();
    }

    /**
     * Builds the progress dialog but does not show it; onProgressChanged shows it on the first
     * update. Its range of 0 to 100 matches the percentage computed there.
     */
    public void popUpgradeProgressDialog(final Context context) {
        final String apkApp = mContext.getResources().getString(R.string.app_name) + apk.version;
        String title = context
                .getString(R.string.common_upgrade_downloading_title, apkApp);
        mProgressHandler = new Handler();
        mProgressDialog = new LehoProgressDialog(context);
        mProgressDialog.setTitle(title);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(0);
        mProgressDialog
                .setMessage(context.getString(R.string.common_upgrade_downloaded_title));
        // In normal mode a button sends the task to the background while the download continues.
        // In forced mode both buttons kill the process, so the app cannot be used until the update
        // is installed.
        if (!isMinVersion) {
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    isNotification = false;
                    ((Activity) context).finish();
                }
            });
            mProgressDialog.setCancelable(false);
            mProgressDialog.setButton(context.getText(R.string.common_force_upgrade_button_background),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            isNotification = false;
                            ((Activity) context).moveTaskToBack(true);
                        }
                    });
        } else {
            mProgressDialog.setCancelable(false);
            mProgressDialog.setButton(context.getText(R.string.common_download_cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            isNotification = false;
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    });
            mProgressDialog.setButton2(context.getText(R.string.common_force_upgrade_button_exit),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            isNotification = false;
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    });
        }
    }

    /**
     * Saves to the cache folder as the app name plus version followed by .apk, so a retry writes
     * to the same path. Work on the dialogs and the error dialog is posted to handlers taken on
     * the calling thread.
     */
    private void downLoad(final Context context, String apkUrl,
                          final String apkApp) {
        final Handler handler = new Handler();
        String dest = FileManager.getInstance(context).getCacheFolder().getAbsolutePath() + File.separator
                + apkApp + ".apk";
        FileDownloader fileDownloader = new FileDownloader(context, apkUrl,
                dest);
        fileDownloader.startDownload(new DataDownloader.DownloaderListener() {

            @Override
            public void onFailed(final int code) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        // Shows the retry/exit dialog and also a toast of the same resource id.
                        popForceUpgradeErrorDialog(code, context);
                        Toast.makeText(context, code, Toast.LENGTH_SHORT).show();
                    }
                });
                isNotification = false;
            }

            @Override
            public void onFinished(String path) {
                // A package not signed like the running app is deleted, and the dialog is closed
                // without installing or notifying.
                if (!isSignedLikeInstalledApp(context, path)) {
                    new File(path).delete();
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                        }
                    });
                    isNotification = false;
                    return;
                }
                // Launches the installer, then replaces the progress notification. In forced mode
                // the progress dialog stays open, so the user cannot return to the app.
                startInstall(context, path);
                notificationDownloadFinish(context, path, apkApp);
                if (!isMinVersion) {
                    if (mProgressDialog != null) {
                        mProgressDialog.cancel();
                    }
                }
                isNotification = false;
            }

            @Override
            public void onProgressChanged(long progress, long fileSize) {
                // Because isNotification is only ever assigned false, this branch runs on every
                // progress report.
                if (!isNotification) {
                    // Percentage from bytes: 2,500,000 of 10,000,000 gives 25. If fileSize is 0,
                    // the float division gives NaN or infinity, and the int cast turns those into
                    // 0 or Integer.MAX_VALUE.
                    final int pre = (int) (((float) progress / fileSize) * 100);
                    notificationDownloading(context, apkApp, pre);
                    if (mProgressDialog != null) {
                        mProgressHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                // The first posted update shows the dialog at 0; later ones set
                                // the percentage.
                                if (mProgressDialog.isShowing()) {
                                    mProgressDialog.setProgress(pre);
                                } else {
                                    mProgressDialog.show();
                                    mProgressDialog.setProgress(0);
                                }
                            }
                        });
                    }
                }

            }
        }, true);
    }

    /**
     * Static, so it is shared across instances; code in this class only ever assigns it false.
     */
    private static boolean isNotification = false;

    /**
     * Accepts the archive only if its package name matches this app's and its signature set equals
     * the installed one. Comparing HashSets ignores order and duplicates. Missing package info,
     * empty signatures or any exception, such as an unreadable file, gives false.
     */
    private boolean isSignedLikeInstalledApp(Context context, String path) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void startInstall(final Context context, String destPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required when starting an activity from a context that may not be an
        // Activity. The file is passed as a file: Uri with the package-archive MIME type.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File installFile = new File(destPath);
        Uri installFileUri = Uri.fromFile(installFile);
        intent.setDataAndType(installFileUri, "application/vnd.android.package-archive");

        context.startActivity(intent);
    }

    /**
     * 正在下载时提醒
     */
    private void notificationDownloading(Context context, String apkVersionName,
                                         int pre) {
        // Posts a new notification on each progress report under the id R.string.app_name, so it
        // replaces the previous one, and the finish notification replaces it in turn. The content
        // intent wraps an empty broadcast Intent.
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        String ticker = context.getString(R.string.common_upgrade_downloading);
        Notification n = new Notification(R.drawable.icon_launch, ticker,
                System.currentTimeMillis());
        n.contentView = new RemoteViews(context.getApplicationContext()
                .getPackageName(), R.layout.download_notification);
        n.contentView.setTextViewText(R.id.down_tv, apkVersionName
                + "(" + ticker + ")");
        n.contentView.setProgressBar(R.id.pb, 100, pre, false);
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        Intent intent = new Intent();
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        n.contentIntent = pi;
        nm.notify(R.string.app_name, n);
    }

    /**
     * 下载完毕时提醒
     */
    private void notificationDownloadFinish(Context context, String filePath,
                                            String apkVersionName) {
        // Uses the same notification id, hides the progress area of the layout and makes a tap
        // open the installer for the downloaded file.
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = new Notification(R.drawable.ic_app, apkVersionName,
                System.currentTimeMillis());
        n.contentView = new RemoteViews(context.getApplicationContext()
                .getPackageName(), R.layout.download_notification);
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(filePath)),
                "application/vnd.android.package-archive");
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        String s = context.getString(R.string.common_upgrade_install_hint);
        n.contentView.setViewVisibility(R.id.status_progress_wrapper,
                View.GONE);
        n.contentView.setTextViewText(R.id.down_tv, apkVersionName
                + "(" + s + ")");
        n.contentIntent = pi;
        nm.notify(R.string.app_name, n);
    }

    private void parseJsonResult(final Handler handler, String jsonResult,
                                 final boolean isToast) throws JSONException {
        // Expects an err field, then data.ret as a non-empty array, and reads only the first
        // entry. getString, getJSONObject and getJSONArray throw JSONException on missing keys
        // instead of returning null, and the caller turns that into intoApp.
        JSONObject jObj = new JSONObject(jsonResult);
        String err = jObj.getString("err");
        if (err.equals("mcphp.ok")) {
            JSONObject jObjData = jObj.getJSONObject("data");
            if (jObjData != null) {
                JSONArray jArray = jObjData.getJSONArray("ret");
                if (jArray != null && jArray.length() > 0) {
                    apk = new ApkEntity();
                    apk.id = jArray.getJSONObject(0).getString("id");
                    apk.app_id = jArray.getJSONObject(0).getString("app_id");
                    apk.version = jArray.getJSONObject(0).getString("version");
                    apk.miniversion = jArray.getJSONObject(0).getString("miniversion");
                    apk.release_note = jArray.getJSONObject(0).getString("release_note");
                    apk.download_url = jArray.getJSONObject(0).getString("download_url");
                    apk.vcode = jArray.getJSONObject(0).getString("vcode");
                    // The server vcode is also saved to preferences under the key ument_vcode.
                    ConstantsPreferences.saveString(
                            mContext,
                            "ument_vcode",
                            apk.vcode);
                    // The comparison, and any callback it fires, runs on the thread that started
                    // the check.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            comepareVersion(isToast);
                        }
                    });
                    return;
                }
            }
        }
        // Any other err value or an empty ret array ends here in intoApp.
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (callBack != null) {
                    callBack.intoApp();
                }
            }
        });
    }

}
