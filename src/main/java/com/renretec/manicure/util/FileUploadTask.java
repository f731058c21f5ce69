/*
 * Uploads one file plus text fields as a multipart/form-data POST on a worker thread started by
 * UploadManager.uploadFile, then reports the outcome on the main thread. The request carries the
 * stored session id as a cookie and, when present, the device user agent. The body holds the file
 * part followed by every entry of params, including an md5 entry added just before they are
 * written. A 200 reply is parsed into a PublishPostsEntity for FileUploadResultTask; any other
 * status goes to FileUploadFailureTask, and exceptions go to FileUploadErrorTask.
 */
package com.renretec.manicure.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.entity.PublishPostsEntity;
import com.renretec.manicure.util.UploadManager.UploadCallback;
import com.renretec.manicure.codec.Md5;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import static com.renretec.manicure.util.UploadManager.BOUNDARY;
import static com.renretec.manicure.util.UploadManager.CHARSET;
import static com.renretec.manicure.util.UploadManager.NEWLINE;
import static com.renretec.manicure.util.UploadManager.PREFIX;
import static com.renretec.manicure.util.UploadManager.TAG;
import static com.renretec.manicure.util.UploadManager.TIMEOUT_MS;
import static com.renretec.manicure.util.UploadManager.fileNameOf;
import static com.renretec.manicure.util.UploadManager.mainHandler;

class FileUploadTask implements Runnable {
    private final String url;
    private final Context context;
    private final String filePath;
    /**
     * This is the caller's own map, so run adds an md5 entry to it. A map that rejects put, or a
     * key or value that is not a String, fails inside run and is reported as an error.
     */
    private final Map params;
    private final UploadCallback callback;

    FileUploadTask(String url, Context context, String filePath, Map params, UploadCallback callback) {
        super();
        this.url = url;
        this.context = context;
        this.filePath = filePath;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            URL urlObj = new URL(url);
            HttpURLConnection connHttp;
            connHttp = (HttpURLConnection) urlObj.openConnection();
            // TIMEOUT_MS is 30000, so a read that stalls for 30 seconds throws and is reported
            // through FileUploadErrorTask.
            connHttp.setReadTimeout(TIMEOUT_MS);
            connHttp.setDoInput(true);
            connHttp.setDoOutput(true);
            connHttp.setUseCaches(false);
            connHttp.setRequestMethod("POST");
            connHttp.setRequestProperty("Connection", "Keep-Alive");
            AccountPreferences pref = AccountPreferences.getInstance(context);
            connHttp.setRequestProperty("Cookie", "sessionid=" + pref.getSessionId());
            connHttp.setRequestProperty("Charset", CHARSET);
            connHttp.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

            String userAgent = DeviceInfo.getSellerUserAgent(context);
            if (!TextUtils.isEmpty(userAgent)) {
                connHttp.setRequestProperty("user-agent", userAgent);
            }

            DataOutputStream dos = new DataOutputStream(connHttp.getOutputStream());
            // writeBytes keeps only the low eight bits of each char, so these part headers and the
            // file name are written byte per char, unlike the UTF-8 encoded text fields below.
            dos.writeBytes(PREFIX + BOUNDARY + NEWLINE);
            dos.writeBytes("Content-Disposition: form-data; name=\"image\";filename=\""
                    + fileNameOf(filePath) + "\"" + NEWLINE);
            dos.writeBytes("Content-Type: application/octet-stream; charset=" + CHARSET + NEWLINE);
            dos.writeBytes(NEWLINE);

            FileInputStream fis = new FileInputStream(filePath);

            // available() sizes the one buffer that every read reuses. The md5 below hashes this
            // whole buffer as the last read left it.
            byte[] bytes = new byte[fis.available()];
            int length = -1;

            while ((length = fis.read(bytes)) > 0) {
                dos.write(bytes, 0, length);
            }

            fis.close();
            dos.writeBytes(NEWLINE);

            // print out the md5
            String md5 = Md5.md5HexOfBytes(bytes);
            // Putting md5 in before the loop makes it one of the text fields sent below.
            params.put("md5", md5);

            StringBuffer buf = new StringBuffer(1024);
            Set keys = params.keySet();
            Iterator iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = (String) params.get(key);
                Logger.info(TAG, "key:" + key + "-value:" + value);
                // Each field is its own part. For key md5 with value abc, the text is --******,
                // CRLF, Content-Disposition: form-data; name="md5", CRLF, an empty line, abc,
                // CRLF. The map's iteration order decides the field order.
                buf.append(PREFIX).append(BOUNDARY).append(NEWLINE);
                buf.append("Content-Disposition: form-data; name=\"" + key + "\"" + NEWLINE);
                buf.append(NEWLINE);
                buf.append(value).append(NEWLINE);
            }

            dos.write(buf.toString().getBytes("utf-8"));
            dos.writeBytes(PREFIX + BOUNDARY + PREFIX + NEWLINE);

            dos.flush();

            int responseCode = connHttp.getResponseCode();
            Log.d(TAG, "ResponseCode:" + responseCode);

            String result = "";

            if (responseCode == 200) {
                InputStream lStream = connHttp.getInputStream();
                InputStreamReader iStream = new InputStreamReader(lStream);
                BufferedReader buffer = new BufferedReader(iStream);

                // Only the first line of the reply is read. Because result starts empty, an empty
                // stream yields the text "null", which is what the parser receives.
                result += buffer.readLine();
                connHttp.disconnect();
                Log.i(TAG, "result-success:" + result);
                PublishPostsEntity resultEntity = (PublishPostsEntity) EntityFactory
                        .createEntity(result, 2);
                if (resultEntity == null) {
                    EventTracker.logEvent(context, "uploadingImageFailed");
                    // Like every other outcome, this error is reported through mainHandler.
                    mainHandler.post(new FileUploadErrorTask(this, callback));
                    return;
                }
                if (resultEntity.code == 1 && !TextUtils.isEmpty(resultEntity.postImage)) {
                    EventTracker.logEvent(context, "uploadingImageSuccess");
                } else {
                    EventTracker.logEvent(context, "uploadingImageFailed");
                }
                mainHandler.post(new FileUploadResultTask(this, resultEntity, callback, context));
            } else {
                EventTracker.logEvent(context, "uploadingImageFailed");
                // A null error stream makes the reader constructor throw. That case therefore ends
                // in the catch below and is reported by FileUploadErrorTask, not the failure task.
                InputStream lStream = connHttp.getErrorStream();
                InputStreamReader iStream = new InputStreamReader(lStream);
                BufferedReader buffer = new BufferedReader(iStream);

                result += buffer.readLine();
                Log.i(TAG, "result-fail:" + result);

                mainHandler.post(new FileUploadFailureTask(this, callback));
            }

        } catch (Exception e) {
            // Bad url, missing file, network errors, timeouts and failed casts all end here and
            // are reported as RESULT_CODE_1.
            e.printStackTrace();
            EventTracker.logEvent(context, "uploadingImageFailed");
            mainHandler.post(new FileUploadErrorTask(this, callback));
        }
    }
}
