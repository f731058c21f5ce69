/*
 * Uploads one image file as a multipart/form-data POST on a worker thread started by
 * UploadManager.uploadImage, then reports the outcome on the main thread. Headers and the file
 * part match FileUploadTask, but the text fields are fixed: the md5 of the read buffer and the
 * stored user id. A 200 reply is wrapped in an ImgResponseEntity for ImageUploadResultTask; other
 * statuses go to ImageUploadFailureTask and exceptions to ImageUploadErrorTask. Each attempt also
 * logs a success or failure analytics event.
 */
package com.renretec.manicure.util;

import android.content.Context;
import android.text.TextUtils;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.entity.ImgResponseEntity;
import com.renretec.manicure.util.UploadManager.UploadCallback;
import com.renretec.manicure.codec.Md5;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import static com.renretec.manicure.util.UploadManager.BOUNDARY;
import static com.renretec.manicure.util.UploadManager.CHARSET;
import static com.renretec.manicure.util.UploadManager.NEWLINE;
import static com.renretec.manicure.util.UploadManager.PREFIX;
import static com.renretec.manicure.util.UploadManager.TIMEOUT_MS;
import static com.renretec.manicure.util.UploadManager.fileNameOf;
import static com.renretec.manicure.util.UploadManager.mainHandler;

class ImageUploadTask implements Runnable {
    private final String url;
    private final Context context;
    private final String filePath;
    private final UploadCallback callback;

    ImageUploadTask(String url, Context context, String filePath, UploadCallback callback) {
        super();
        this.url = url;
        this.context = context;
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            URL urlObj = new URL(url);
            HttpURLConnection connHttp;
            connHttp = (HttpURLConnection) urlObj.openConnection();
            connHttp.setReadTimeout(TIMEOUT_MS);
            connHttp.setDoInput(true);
            connHttp.setDoOutput(true);
            connHttp.setUseCaches(false);
            connHttp.setRequestMethod("POST");
            connHttp.setRequestProperty("Connection", "Keep-Alive");
            AccountPreferences pref = AccountPreferences.getInstance(context);
            // The session id comes from stored account data. A null or empty user agent omits that
            // header.
            connHttp.setRequestProperty("Cookie", "sessionid=" + pref.getSessionId());
            connHttp.setRequestProperty("Charset", CHARSET);
            connHttp.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

            String userAgent = DeviceInfo.getSellerUserAgent(context);
            if (!TextUtils.isEmpty(userAgent)) {
                connHttp.setRequestProperty("user-agent", userAgent);
            }

            DataOutputStream dos = new DataOutputStream(connHttp.getOutputStream());
            dos.writeBytes(PREFIX + BOUNDARY + NEWLINE);
            dos.writeBytes("Content-Disposition: form-data; name=\"image\";filename=\""
                    + fileNameOf(filePath) + "\"" + NEWLINE);
            dos.writeBytes("Content-Type: application/octet-stream; charset=" + CHARSET + NEWLINE);
            dos.writeBytes(NEWLINE);

            FileInputStream fis = new FileInputStream(filePath);

            // available() sizes the single buffer that every read reuses. The md5 field below
            // hashes this buffer as the last read left it.
            byte[] bytes = new byte[fis.available()];
            int length = -1;

            while ((length = fis.read(bytes)) > 0) {
                dos.write(bytes, 0, length);
            }

            fis.close();
            dos.writeBytes(NEWLINE);

            // Two text parts follow the file, md5 first and then user_id. Each is --******, CRLF,
            // its Content-Disposition, CRLF, an empty line, the value and CRLF. The block is
            // encoded as UTF-8 before it is written.
            StringBuffer buf = new StringBuffer(1024);

            buf.append(PREFIX).append(BOUNDARY).append(NEWLINE);
            buf.append("Content-Disposition: form-data; name=\"md5\"" + NEWLINE);
            buf.append(NEWLINE);
            buf.append(Md5.md5HexOfBytes(bytes) + NEWLINE);

            buf.append(PREFIX).append(BOUNDARY).append(NEWLINE);
            buf.append("Content-Disposition: form-data; name=\"user_id\"" + NEWLINE);
            buf.append(NEWLINE);
            buf.append(AccountPreferences.getInstance(context).getUserId() + NEWLINE);

            dos.write(buf.toString().getBytes("utf-8"));
            // The delimiter --******-- closes the body, so it must come after the last part.
            dos.writeBytes(PREFIX + BOUNDARY + PREFIX + NEWLINE);

            dos.flush();

            int responseCode = connHttp.getResponseCode();

            String result = "";

            if (responseCode == 200) {
                InputStream lStream = connHttp.getInputStream();
                InputStreamReader iStream = new InputStreamReader(lStream);
                BufferedReader buffer = new BufferedReader(iStream);

                // Only the first reply line is kept. An empty body yields the text "null", because
                // result starts as an empty string.
                result += buffer.readLine();
                connHttp.disconnect();
                ImgResponseEntity entity = new ImgResponseEntity(result);
                // This is the same test ImageUploadResultTask applies before it calls onSuccess,
                // so the logged event matches the callback.
                if (entity.code == 1 && !TextUtils.isEmpty(entity.fileId)) {
                    EventTracker.logEvent(context, "uploadingImageSuccess");
                } else {
                    EventTracker.logEvent(context, "uploadingImageFailed");
                }
                mainHandler.post(new ImageUploadResultTask(this, entity, callback, context));
            } else {
                EventTracker.logEvent(context, "uploadingImageFailed");
                // A null error stream makes the reader constructor throw, so that case is reported
                // by ImageUploadErrorTask rather than the failure task.
                InputStream lStream = connHttp.getErrorStream();
                InputStreamReader iStream = new InputStreamReader(lStream);
                BufferedReader buffer = new BufferedReader(iStream);

                result += buffer.readLine();
                mainHandler.post(new ImageUploadFailureTask(this, callback));
            }

        } catch (Exception e) {
            // Bad url, missing file, network errors and the 30-second read timeout all land here.
            e.printStackTrace();
            EventTracker.logEvent(context, "uploadingImageFailed");
            mainHandler.post(new ImageUploadErrorTask(this, callback));
        }
    }
}
