/*
 * Uploads one image file as a hand-built multipart POST, then reports the outcome on the main
 * thread through UploadManager.mainHandler. The body holds the file under the field image, then
 * md5 and user_id fields, and the session id is sent as a cookie. A 200 reply is parsed into
 * ImgResponseEntity and handed to UploadResultNotifier. Another status goes to
 * UploadFailureNotifier and any exception to UploadErrorNotifier; each notifier checks the running
 * flag again before calling back.
 */
package com.renretec.manicure.util;

import android.content.Context;
import android.text.TextUtils;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.entity.ImgResponseEntity;
import com.renretec.manicure.image.UploadThread;
import com.renretec.manicure.codec.Md5;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageUploadTask2 extends UploadThread {
	private final String url;
	private final Context context;
	private final String filePath;
	private final UploadManager.ImageUploadCallback callback;

	ImageUploadTask2(String url, Context context, String filePath,
			UploadManager.ImageUploadCallback callback) {
		this.url = url;
		this.context = context;
		this.filePath = filePath;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			URL requestUrl = new URL(this.url);
			HttpURLConnection con = (HttpURLConnection) requestUrl.openConnection();
			con.setReadTimeout(20000);
			con.setConnectTimeout(15000);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Cookie",
					"sessionid="
							+ AccountPreferences.getInstance(this.context)
									.getSessionId());
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=******");
			String sellerUserAgent = DeviceInfo
					.getSellerUserAgent(this.context);
			if (!TextUtils.isEmpty(sellerUserAgent)) {
				con.setRequestProperty("user-agent", sellerUserAgent);
			}

			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			ds.writeBytes("--******\r\n");
			// writeBytes keeps only the low byte of each char, so the file name must be ASCII; the
			// md5 and user_id block below is encoded as UTF-8 instead.
			ds.writeBytes("Content-Disposition: form-data; name=\"image\";filename=\""
					+ UploadManager.fileNameOf(this.filePath) + "\"\r\n");
			ds.writeBytes("Content-Type: application/octet-stream; charset=UTF-8\r\n");
			ds.writeBytes("\r\n");
			FileInputStream fStream = new FileInputStream(this.filePath);
			// The buffer is sized from available(), so an empty file gives a zero-length buffer,
			// and that ends the loop at once.
			byte[] reads = new byte[fStream.available()];

			while (true) {
				int paramsStr = fStream.read(reads);
				if (paramsStr == -1 || reads.length == 0) {
					fStream.close();
					ds.writeBytes("\r\n");
					// The hash is taken over the reads buffer as the last successful read left it.
					String paramsStr1 = "--******\r\nContent-Disposition: form-data; name=\"md5\"\r\n\r\n"
							+ Md5.md5HexOfBytes(reads)
							+ "\r\n"
							+ "--******\r\nContent-Disposition: form-data; name=\"user_id\"\r\n\r\n"
							+ AccountPreferences.getInstance(this.context)
									.getUserId() + "\r\n";
					byte[] code = paramsStr1.getBytes("utf-8");
					ds.write(code);
					ds.writeBytes("--******--\r\n");
					ds.flush();
					String result1 = "";
					int code1 = con.getResponseCode();
					BufferedReader br;
					InputStreamReader isr;
					String json;
					if (code1 == 200) {
						InputStream imageUrl = con.getInputStream();
						isr = new InputStreamReader(imageUrl);
						br = new BufferedReader(isr);
						// Only the first line of the reply is read; an empty body makes readLine
						// return null, and the text becomes "null".
						result1 = result1 + br.readLine();
						con.disconnect();
						ImgResponseEntity result = new ImgResponseEntity(
								result1);
						// The success event requires code 1, a file id and running being false.
						// UploadResultNotifier applies its own checks to choose the callback.
						if (result.code == 1
								&& !TextUtils.isEmpty(result.fileId)
								&& !this.running) {
							EventTracker.logEvent(this.context,
									"uploadingImageSuccess");
						} else {
							EventTracker.logEvent(this.context,
									"uploadingImageFailed");
						}

						UploadManager.mainHandler.post(new UploadResultNotifier(
								this, result, this.callback, this.context));
						return;
					}

					EventTracker
							.logEvent(this.context, "uploadingImageFailed");
					InputStream errorStream = con.getErrorStream();
					isr = new InputStreamReader(errorStream);
					br = new BufferedReader(isr);
					json = "";
					json = json + br.readLine();
					UploadManager.mainHandler
							.post(new UploadFailureNotifier(this, this.callback));
					return;
				}

				ds.write(reads, 0, paramsStr);
			}
		} catch (Exception e) {
			e.printStackTrace();

			EventTracker.logEvent(this.context, "uploadingImageFailed");
			UploadManager.mainHandler.post(new UploadErrorNotifier(this,
					this.callback));
		}
	}
}
