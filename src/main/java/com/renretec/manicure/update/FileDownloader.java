/*
 * Streams one HTTP response into localPath, either on the calling thread or on a DownloadThread,
 * while a ProgressReporter thread runs beside it. The copy loop updates the inherited
 * processedSize and fileSize for that thread to read. The running flag and the tasks entry mark
 * the download as live, and both are cleared in finally on every path. Only after the reporter
 * thread has ended does the listener get its single final call: onComplete with the absolute path,
 * or onError after the partial file is deleted.
 */
package com.renretec.manicure.update;

import android.content.Context;
import android.util.Log;

import com.renretec.manicure.util.DeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one url into a local file. While it runs, a ProgressReporter reports the processed
 * and total size to the listener every 500 ms; once it has stopped, the outcome goes to
 * onComplete(localPath) or to onError with one of the DownloadListener message ids.
 */
public class FileDownloader extends DownloadTask {

    private static final String TAG = "FileDownloader";
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 20 * 1000;

    private final Context context;
    private final String url;
    private final String localPath;

    volatile boolean running;
    DownloadTask.DownloadListener listener;

    /**
     * name is the last path element, e.g. dir/app.apk gives app.apk; it is the key of the shared
     * tasks map.
     */
    public FileDownloader(Context context, String url, String localPath) {
        this.context = context;
        this.url = url;
        this.localPath = localPath;
        this.name = new File(localPath).getName();
    }

    /**
     * @param inBackground true runs the download on its own thread, false on the calling thread
     */
    public void download(DownloadTask.DownloadListener listener, boolean inBackground) {
        // Stored before either path runs so both see it; a null listener still downloads, but gets
        // no final callback.
        this.listener = listener;
        if (inBackground) {
            new DownloadThread(this).start();
        } else {
            download();
        }
    }

    public void download() {
        running = true;
        tasks.put(name, this);
        ProgressReporter reporter = new ProgressReporter(this);
        reporter.start();
        // 0 means success; any other value is a DownloadListener message id.
        int error = 0;
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        File target = new File(localPath);
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestProperty("User-Agent", DeviceInfo.getSellerUserAgent(context));
            // Any status other than 200 is a server failure, and no file is created.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                error = DownloadListener.FAIL_SERVER_MESSAGE;
            } else {
                // getContentLength gives -1 when the response carries no length; the end of the
                // loop fills it in.
                fileSize = conn.getContentLength();
                in = conn.getInputStream();
                try {
                    File dir = target.getParentFile();
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    out = new FileOutputStream(target);
                } catch (IOException e) {
                    error = DownloadListener.FAIL_LOCAL_MESSAGE;
                }
                if (out != null) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        // Checked only after a read returns, so the chunk just read is dropped,
                        // and a stalled read can delay the cancel by up to the 20 s read timeout.
                        if (cancelled) {
                            error = DownloadListener.CANCEL_MESSAGE;
                            break;
                        }
                        out.write(buffer, 0, len);
                        processedSize += len;
                    }
                    // Example: no length header and reads of 8192, 8192 and 100 bytes leave
                    // fileSize at 16484, the number of bytes written.
                    if (error == 0 && fileSize <= 0) {
                        fileSize = processedSize;
                    }
                }
            }
        } catch (IOException e) {
            // Timeouts and dropped connections land here too, and are reported as server failures.
            Log.e(TAG, "download failed: " + url, e);
            error = DownloadListener.FAIL_SERVER_MESSAGE;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
            // Reset before the reporter is joined, whether the download succeeded, failed or
            // threw.
            running = false;
            tasks.remove(name);
        }
        try {
            // The join makes the final callback come only after the reporter thread has finished.
            reporter.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (listener != null) {
            if (error == 0) {
                listener.onComplete(target.getAbsolutePath());
            } else {
                // Failed or cancelled downloads leave no partial file; after a non-200 reply there
                // is no file, and delete just returns false.
                target.delete();
                listener.onError(error);
            }
        }
    }

    /**
     * Close failures are only printed, so they never change the reported outcome.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
