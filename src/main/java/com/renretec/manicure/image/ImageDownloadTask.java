/*
 * Background job that gets one bitmap for a view. It waits while the url is marked as in progress,
 * then tries the disk cache, and otherwise downloads through HttpRequester and decodes the saved
 * file. At the end it stores the bitmap in the memory cache and posts a BitmapDisplayer to the
 * handler. The url stays marked in ImageLoader's pending map for the whole fetch and is unmarked
 * at the end, whether or not a bitmap came out. The two public download methods use other
 * transports and are not reached from run.
 */
package com.renretec.manicure.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.renretec.manicure.util.AppFileManager;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.DeviceInfo;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

public class ImageDownloadTask implements Runnable {

    private static final String TAG = "DownloadImageTask";

    /**
     * Disk cache, used both to look up saved images and to create files for downloads.
     */
    private AppFileManager fileCache;

    /**
     * Taken from the ImageLoader instance and used as a set of urls in progress, with each key
     * stored as its own value.
     */
    private Map<String, String> pendingUrls;

    /**
     * context, view, url and callback are package-visible so BitmapDisplayer can read them.
     */
    Context context;

    /**
     * Picks the disk file name: getFileName(url) when true, getBaseName(url) when false. Lookup
     * and save both follow this flag, so a file saved under one choice is found only under the
     * same one.
     */
    private boolean encodeKey;

    View view;

    String url;

    ImageLoader.ImageLoadCallback callback;

    /**
     * Must be set, because every non-null bitmap is posted to it.
     */
    private Handler handler;

    private int reqWidth;

    private int reqHeight;

    /**
     * Handed to the file cache both when creating the download file and when decoding.
     */
    private int sampleSize;

    public ImageDownloadTask(Builder builder) {
        this.context = builder.context;
        this.view = builder.view;
        this.url = builder.url;
        this.reqWidth = builder.reqWidth;
        this.reqHeight = builder.reqHeight;
        this.sampleSize = builder.sampleSize;
        this.encodeKey = builder.encodeKey;
        this.callback = builder.callback;
        this.handler = builder.handler;
        fileCache = AppFileManager.getInstance(context);
        pendingUrls = ImageLoader.getInstance(context).getExtraParams();
    }

    @Override
    public void run() {
        retryWhenPending(0);
    }

    /**
     * Polls once a second while the url is pending, at most five times. With retryCount 0 to 4 it
     * sleeps and recurses, so after about 5 s it runs execute even if the other fetch is still
     * going. If a sleep is interrupted, the calls return one by one and this task ends without
     * fetching or calling back.
     */
    private void retryWhenPending(int retryCount) {
        if (pendingUrls.containsKey(url) && retryCount < 5) {
            try {
                Thread.sleep(1000);
                retryWhenPending(retryCount + 1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            execute();
        }
    }

    private void execute() {
        // The url is marked before any disk or network work, so other tasks for the same url wait
        // in retryWhenPending.
        pendingUrls.put(url, url);

        Bitmap bitmap = null;
        try {
            bitmap = resolveBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // finally clears the pending mark even after an exception, with bitmap still null.
            onBitmapLoaded(bitmap);
        }
    }

    private Bitmap resolveBitmap() {
        Bitmap bitmap = null;
        // This is a substring test: any string containing "http" passes, and null or anything else
        // yields null.
        if (null != url && url.contains("http")) {
            if (encodeKey) {
                bitmap = fileCache.loadImage(fileCache.getFileName(url), sampleSize, reqWidth, reqHeight);
            } else {
                bitmap = fileCache.loadImage(fileCache.getBaseName(url), sampleSize, reqWidth, reqHeight);
            }
            // A disk miss falls through to the network.
            if (bitmap == null) {
                bitmap = downloadAndDecode(context, url, reqWidth, reqHeight, sampleSize);
            }
        }
        return bitmap;
    }

    /**
     * Returns null when no file came back; otherwise decodes the saved file with the same limits a
     * disk hit uses.
     */
    private Bitmap downloadAndDecode(Context context, String url, int reqWidth, int reqHeight, int sampleSize) {
        File f = downloadToFile(context, url, sampleSize);
        return f == null ? null : fileCache.decodeFile(f, reqWidth, reqHeight, sampleSize);
    }

    private File downloadToFile(Context context, String url, int sampleSize) {
        File f = null;
        HttpResponse response = null;
        try {
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("User-Agent", DeviceInfo.getShopUserAgent(context));
            response = HttpRequester.getInstance().getWithHeaders(url, headers);
            // Every status other than 304 creates the cache file and writes the body into it. A
            // 304 leaves f null, so downloadAndDecode returns null.
            if (response.getStatusLine().getStatusCode() != 304) {
                String key = encodeKey ? fileCache.getFileName(url) : fileCache.getBaseName(url);
                f = fileCache.createFile(key, sampleSize);
                fileCache.configureHttpKeepAlive();
                if (null != response.getEntity()) {
                    CommonUtils.writeWithHeader(f, response.getEntity().getContent());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Consuming the entity hands the connection back to the shared manager; a connection
            // still leased can hold up later requests.
            if (response != null && response.getEntity() != null) {
                try {
                    response.getEntity().consumeContent();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null on an exception before createFile or on 304. If writing throws after createFile,
        // the created file is still returned.
        return f;
    }

    public void onBitmapLoaded(Bitmap bitmap) {
        // Unmarked first, so waiting tasks for the same url proceed even when bitmap is null.
        pendingUrls.remove(url);
        if (null != bitmap) {
            // Stored before posting, so a later memory lookup finds it even before the display
            // runs.
            ImageLoader.getInstance(context).getMemoryCache().putBitmap(url, bitmap);
            handler.post(new BitmapDisplayer(this, bitmap));
        }
    }

    /**
     * Alternative download on a fresh HttpClient per call. Only status 200 writes a file.
     * The request is aborted and the client shut down in every case.
     */
    public File downloadToFileWithClient(Context context, String url, int sampleSize) {
        File f = null;
        DefaultHttpClient httpClient = new DefaultHttpClient();
        // User-Agent here is the fixed string "Android", unlike the device string the other two
        // downloads send.
        HttpProtocolParams.setUserAgent(httpClient.getParams(), "Android");
        HttpGet httpRequest = new HttpGet(url);
        try {
            HttpResponse response = httpClient.execute(httpRequest);
            if (response.getStatusLine().getStatusCode() == 200) {
                String key = encodeKey ? fileCache.getFileName(url) : fileCache.getBaseName(url);
                f = fileCache.createFile(key, sampleSize);
                fileCache.configureHttpKeepAlive();
                CommonUtils.writeWithHeader(f, response.getEntity().getContent());
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in httpClient downloadBitmap - " + e);
        } finally {
            httpRequest.abort();
            closeClient(httpClient);
        }
        return f;
    }

    public File downloadToFileWithConnection(Context context, String url, int sampleSize) {
        File f = null;
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            // Timeouts of 3 s connect and 6 s read are shorter than HttpRequester's 5 s and 20 s,
            // and only status 200 writes a file.
            urlConnection.setConnectTimeout(3000);
            urlConnection.setReadTimeout(6000);
            urlConnection.setUseCaches(true);
            urlConnection.setRequestProperty("User-Agent", DeviceInfo.getShopUserAgent(context));
            if (urlConnection.getResponseCode() == 200) {
                String key = encodeKey ? fileCache.getFileName(url) : fileCache.getBaseName(url);
                f = fileCache.createFile(key, sampleSize);
                fileCache.configureHttpKeepAlive();
                CommonUtils.writeWithHeader(f, urlConnection.getInputStream());
            }
        } catch (IOException e) {
            Log.e(TAG, "Error in downloadBitmap - " + e);
        } finally {
            if (urlConnection != null) {
                // disconnect runs whatever the status, including after an IOException.
                urlConnection.disconnect();
            }
        }
        return f;
    }

    /**
     * Shuts the connection manager down before closing the client, checking each for null.
     */
    private void closeClient(DefaultHttpClient httpClient) {
        if (httpClient != null) {
            if (httpClient.getConnectionManager() != null) {
                httpClient.getConnectionManager().shutdown();
            }
            httpClient.close();
        }
    }

    public String getUrl() {
        return this.url;
    }

    public View getView() {
        return this.view;
    }

    public ImageLoader.ImageLoadCallback getCallback() {
        return this.callback;
    }

    /**
     * Collects the task's settings; any left unset stay null, 0 or false. Each setter returns this
     * for chaining, and build() passes the builder to the constructor, which copies every field.
     */
    public static class Builder {
        private Context context;

        private View view;

        private String url;

        private int reqWidth;

        private int reqHeight;

        private int sampleSize;

        private boolean encodeKey;

        private ImageLoader.ImageLoadCallback callback;

        private Handler handler;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setReqWidth(int reqWidth) {
            this.reqWidth = reqWidth;
            return this;
        }

        public Builder setReqHeight(int reqHeight) {
            this.reqHeight = reqHeight;
            return this;
        }

        public Builder setSampleSize(int sampleSize) {
            this.sampleSize = sampleSize;
            return this;
        }

        public Builder setEncodeKey(boolean encodeKey) {
            this.encodeKey = encodeKey;
            return this;
        }

        public Builder setCallback(ImageLoader.ImageLoadCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setHandler(Handler handler) {
            this.handler = handler;
            return this;
        }

        public ImageDownloadTask build() {
            return new ImageDownloadTask(this);
        }
    }
}
