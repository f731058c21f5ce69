/*
 * Loads one image for a view. It waits while another task holds the same URL in ImagePool's shared
 * in-flight map, then marks the URL and tries FileManager's disk cache. On a miss it downloads
 * through the shared HttpClientStack, hands the body to Utilities.encryptionImage for the target
 * file, and decodes a sample at the requested size. callBackBmp always clears the mark. A non-null
 * bitmap goes into ImagePool's memory cache and is delivered to the callback on the handler's
 * thread, so the handler and callback must be set whenever a bitmap can result.
 */
package com.renretec.manicure.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.renretec.manicure.utils.DeviceUtil;
import com.renretec.manicure.utils.FileManager;
import com.renretec.manicure.utils.Utilities;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

public class DownloadImageTask implements Runnable {

	private static final String TAG = "DownloadImageTask";
	
	private Context mContext;
	
	private String mUrl;
	
	private View mView;
	
	private int mImageWidth;
	
	private int mImageHeight;
	
	private int mImageType;
	
	/**
	 * Selects getBigFilename over getFilename for both lookup and storage, so the two variants of
	 * one URL are cached apart.
	 */
	private boolean mIsBigImage;
	
	private ImagePool.ImageCallback mCallBack;
	
	private Handler mHandler;
	
	private FileManager mFileManager;
	
	/**
	 * Shared with other tasks through ImagePool; a URL present as a key means a download for it is
	 * running.
	 */
	private Map<String, String> mRequestUrlContainer;
	
	/**
	 * Every setter is optional; an unset int stays 0 and an unset reference stays null.
	 */
	public static class Builder {
		
		private Context context;
		
		private String url;
		
		private View view;
		
		private int imageWidth;
		
		private int imageHeight;
		
		private int imageType;
		
		private boolean isBigImage;
		
		private ImagePool.ImageCallback callBack;
		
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
		
		public Builder setImageWidth(int width) {
			this.imageWidth = width;
			return this;
		}
		
		public Builder setImageHeiht(int height) {
			this.imageHeight = height;
			return this;
		}
		
		public Builder setImageType(int type) {
			this.imageType = type;
			return this;
		}
		
		public Builder isBigImage(boolean isBigImage) {
			this.isBigImage = isBigImage;
			return this;
		}
		
		public Builder setCallBack(ImagePool.ImageCallback callBack) {
			this.callBack = callBack;
			return this;
		}
		
		public Builder setHandler(Handler handler) {
			this.handler = handler;
			return this;
		}
		
		public DownloadImageTask build() {
			return new DownloadImageTask(this);
		}
		
	}
	
	/**
	 * FileManager and the in-flight map are fetched at construction, not when run starts.
	 */
	public DownloadImageTask(Builder builder) {
		mContext = builder.context;
		mView = builder.view;
		mUrl = builder.url;
		mImageWidth = builder.imageWidth;
		mImageHeight = builder.imageHeight;
		mImageType = builder.imageType;
		mIsBigImage = builder.isBigImage;
		mCallBack = builder.callBack;
		mHandler = builder.handler;
		mFileManager = FileManager.getInstance(mContext);
		mRequestUrlContainer = ImagePool.getInstence(mContext).getRequestUrlContainer();
	}

	@Override
	public void run() {
		startDowload(0);
	}
	
	// Waits up to five seconds while the same url is already being downloaded
	private void startDowload(int i){
		// After the fifth check it proceeds regardless, and getBitmap still looks on disk first,
		// so a finished earlier download is reused. An interrupt ends the task with no download
		// and no callback.
		if(mRequestUrlContainer.containsKey(mUrl) && i < 5){
			try {
				Thread.sleep(1000);
				startDowload(i+1);
			} catch (InterruptedException e) { 
				e.printStackTrace();
			}
		}else{
			downloadImage();
		}
	}
	
	private void downloadImage() {
		Bitmap bitmap = null;
		// The URL is marked before the cache lookup; finally guarantees callBackBmp removes the
		// mark even if getBitmap throws.
		mRequestUrlContainer.put(mUrl, mUrl);
		try {
			bitmap = getBitmap();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			callBackBmp(bitmap);
		}
	}
	
	private Bitmap getBitmap() {
		Bitmap bitmap = null;
		// A URL without "http" returns null without touching disk or network.
		if (mUrl == null || !mUrl.contains("http")) {
			return null;
		}
		if (mIsBigImage) {
			// The file name rule here matches the one donload uses when storing, so a downloaded
			// file is found on the next request.
			bitmap = mFileManager.getBitmap(mFileManager.getBigFilename(mUrl), mImageType, mImageWidth, mImageHeight);
		} else {
			bitmap = mFileManager.getBitmap(mFileManager.getFilename(mUrl), mImageType, mImageWidth, mImageHeight);
		}
		if (bitmap == null) {
			bitmap = downloadImage(mContext, mUrl, mImageWidth, mImageHeight, mImageType);
		} 
		return bitmap;
	}
	
	private Bitmap downloadImage(Context context, String url, int imageWidth, int imageHeight, int type) {
		File file = donload(context, url, type);
		if (file == null) {
			return null;
		}	
			return mFileManager.decodeByteArraySample(file, imageWidth, imageHeight, type);
	}
	
	/**
	 * Only a 304 response yields no file; any other status creates the file and writes the entity
	 * into it. Exceptions are printed, and whatever file was already created is returned.
	 */
	private File donload(Context context, String urlString, int type) {
		File file = null;
		try {
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("User-Agent", DeviceUtil.getUserAgent(context));
			HttpResponse ressponse = HttpClientStack.getInstance().performRequest(urlString, headers);
			StatusLine statusLine = ressponse.getStatusLine();
			if (statusLine.getStatusCode() == HttpStatus.SC_NOT_MODIFIED) {
				file = null;
			} else {
				String fileName = "";
				if (mIsBigImage) {
					fileName = mFileManager.getBigFilename(urlString);
				} else {
					fileName = mFileManager.getFilename(urlString);
				}
				file = mFileManager.createFile(fileName, type);
				mFileManager.disableConnectionReuseIfNecessary();
		        HttpEntity entity = ressponse.getEntity();
		        if (entity != null) {
					InputStream inStream = ressponse.getEntity().getContent();
					Utilities.encryptionImage(file, inStream);
	        	}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}
	
	public void callBackBmp(final Bitmap bmp) {
		// The mark is removed first so waiting tasks can proceed. A null bitmap adds no cache
		// entry and fires no callback.
		mRequestUrlContainer.remove(mUrl);
		if (bmp != null) {
			ImagePool.getInstence(mContext).getMemoryCache().addBitmapToCache(mUrl, bmp);
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					// The view is cast to ImageView, so a task built with another View type fails
					// inside this posted runnable.
					mCallBack.imageLoaded(new BitmapDrawable(mContext.getResources(), bmp), mUrl, (ImageView)mView);
				}
			});
		} 
	}


	
	/**
	 * Uses its own short-lived client and stores the body only on 200. Even the early return goes
	 * through finally, which aborts the request and shuts the client down.
	 */
	public File downloadBitmapByHttpClient(Context context, String urlString, int type) {
		File file = null;
		AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
		HttpGet getRequest = new HttpGet(urlString);
		try {
			HttpResponse ressponse = client.execute(getRequest);
			int statusCode = ressponse.getStatusLine().getStatusCode();
	        if (statusCode != HttpStatus.SC_OK) { 
	            return null;
	        }
	        
	        String fileName = "";
	        if (mIsBigImage) {
	        	fileName = mFileManager.getBigFilename(urlString);
	        } else {
	        	fileName = mFileManager.getFilename(urlString);
	        } 
	        file = mFileManager.createFile(fileName, type);
	        InputStream inStream = null;
	        mFileManager.disableConnectionReuseIfNecessary();
	        inStream = ressponse.getEntity().getContent();
	        Utilities.encryptionImage(file, inStream);
		} catch (Exception e) {
			Log.e(TAG, "Error in httpClient downloadBitmap - " + e);
		} finally {
	        if (getRequest != null) {
	            getRequest.abort();
	        }
	        shutdownHttpClient(client);
			
		}
		return file;
	}

	/**
	 * Uses 3 s connect and 6 s read timeouts and creates a file only on 200. An IOException is
	 * logged and returns whatever file was already created, possibly null.
	 */
	public File downloadBitmap(Context context, String urlString, int type) {
		File file = null;
	    HttpURLConnection urlConnection = null;
	    
	    try {
	    	URL url = new URL(urlString);
	        urlConnection = (HttpURLConnection) url.openConnection();
	        urlConnection.setConnectTimeout(3*1000);
	        urlConnection.setReadTimeout(6*1000);
	        urlConnection.setUseCaches(true);
	        urlConnection.setRequestProperty("User-Agent", DeviceUtil.getUserAgent(context));
	        int statusCode = urlConnection.getResponseCode();
	        if (statusCode == HttpStatus.SC_OK) {
	            String name = "";
	            if (mIsBigImage) {
	            	name = mFileManager.getBigFilename(urlString);
	            } else {
	            	name = mFileManager.getFilename(urlString);
	            }
	            file = mFileManager.createFile(name, type);
	            mFileManager.disableConnectionReuseIfNecessary();
	            Utilities.encryptionImage(file, urlConnection.getInputStream());
	        } 
	    } catch (final IOException e) {
	        Log.e(TAG, "Error in downloadBitmap - "+ e);
	    } finally {
	        if (urlConnection != null) {
	            urlConnection.disconnect();
	        }
	    }
	    return file;
	}
	
	/**
	 * The connection manager is shut down before the client is closed.
	 */
	private void shutdownHttpClient(AndroidHttpClient httpClient) {
        if (httpClient != null && httpClient.getConnectionManager() != null) {
               httpClient.getConnectionManager().shutdown();
           }
           if (httpClient != null) {
               httpClient.close();
           }
       }

	public String getUrl() {
		return mUrl;
	}
	
	public View getView() {
		return mView;
	}
	
	public ImagePool.ImageCallback getCallBack() {
		return mCallBack;
	}
	
}
