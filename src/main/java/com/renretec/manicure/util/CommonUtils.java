/*
 * Helpers built on the application instance: context and main Handler access, input checks, a
 * marker-prefixed file format, byte-reversal text transforms, drawable and bitmap conversion, dp
 * and px scaling, and toasts callable from any thread. Thread checks compare the caller's thread
 * id with the one the application records. Toasts requested off the main thread are posted to the
 * main Handler as ToastResRunnable or ToastTextRunnable. writeWithHeader and readFileSkipHeader
 * form a pair: the first writes the marker before the data and the second drops it again.
 */
package com.renretec.manicure.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.renretec.manicure.seller.LehoApplication;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

@SuppressLint("InlinedApi")
@TargetApi(8)
public class CommonUtils {
	private static final String HEADER_MARKER = "xiumeijia";
	private static final String ENCODING = "utf-8";

	public static Context getAppContext() {
		return LehoApplication.getInstance();
	}

	public static Handler getMainHandler() {
		return LehoApplication.getInstance().getMainHandler();
	}

	public static boolean isValidPhone(String phone) {
		// The length limit uses the trimmed text but the pattern runs on the original, so leading
		// or trailing spaces fail the match. Example: "138-0000-0000" passes, since it is only
		// digits and hyphens, within 20 characters.
		return !TextUtils.isEmpty(phone) && phone.trim().length() <= 20 ? Pattern.compile("^((\\+)|[0,9])?(\\d|\\-){1,20}$").matcher(phone).matches() : false;
	}

	public static boolean isValidEmail(String email) {
		return TextUtils.isEmpty(email) ? false : Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	// The first block starts with the header marker, which is skipped.
	public static byte[] readFileSkipHeader(File f) {
		if (f != null) {
			try {
				int headerLength = "xiumeijia".getBytes().length;
				int size = Math.max(headerLength, 4096);
				FileInputStream is = new FileInputStream(f);
				ByteArrayOutputStream baos = new ByteArrayOutputStream(size);
				byte[] buf = new byte[size];
				int block = 0;

				int read;
				while ((read = is.read(buf)) != -1) {
					// Only the first read drops the marker bytes. This assumes that read returns
					// at least the marker's length; a shorter read gives a negative count, and
					// write then throws an IndexOutOfBoundsException that is not caught here.
					if (block == 0) {
						baos.write(buf, headerLength, read - headerLength);
					} else {
						baos.write(buf, 0, read);
					}

					++block;
				}

				is.close();
				baos.close();
				return baos.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Null for a null file or on any IOException.
		return null;
	}

	public static void writeWithHeader(File file, InputStream src)
			throws IOException {
		// A null file or source does nothing; otherwise src is read to its end and closed here.
		if (file != null && src != null) {
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file), 4096);
			byte[] buf = new byte[1024];
			bos.write("xiumeijia".getBytes());

			int read;
			while ((read = src.read(buf)) != -1) {
				bos.write(buf, 0, read);
			}

			bos.flush();
			bos.close();
			src.close();
		}
	}

	/**
	 * Reverses bytes, not characters. "ab" gives "ba", but a multi-byte UTF-8 character has its
	 * bytes reversed too. Null or empty input gives null. The reversed bytes are held one char per
	 * byte (ISO-8859-1), so text such as Chinese reads back intact.
	 */
	public static String reverseText(String str) {
		String result = null;
		if (!TextUtils.isEmpty(str)) {
			try {
				result = new String(reverseBytes(str.getBytes("ISO-8859-1")), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Encodes as UTF-8, reverses the bytes and maps each byte to one char through ISO-8859-1, so
	 * the result has one char per UTF-8 byte; for example "ab" gives "ba". Null or empty input
	 * gives null.
	 */
	public static String reverseTextSafe(String s) {
		String result = null;
		if (!TextUtils.isEmpty(s)) {
			try {
				result = new String(reverseBytes(s.getBytes("utf-8")), "ISO-8859-1");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	// Reverses the array in place; null or empty input gives null.
	private static byte[] reverseBytes(byte[] src) {
		if (src != null && src.length != 0) {
			int length = src.length;

			// Swaps mirrored pairs up to the midpoint; for an odd length the middle byte stays.
			// Example: {1,2,3} becomes {3,2,1} with one swap.
			for (int i = 0; i < length / 2; ++i) {
				byte tmp = src[i];
				src[i] = src[length - i - 1];
				src[src.length - i - 1] = tmp;
			}
		} else {
			src = null;
		}

		return src;
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		return drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
	}

	public static Drawable bitmapToDrawable(Bitmap bitmap) {
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}

	/**
	 * Every frame must be a BitmapDrawable, since drawableToBitmap casts it. Recycled bitmaps must
	 * not be drawn again, so the animation cannot be shown afterwards.
	 */
	public static void recycleAnimationFrames(AnimationDrawable animBg) {
		if (animBg != null) {
			animBg.stop();
			int count = animBg.getNumberOfFrames();

			for (int i = 0; i < count; ++i) {
				Drawable frame = animBg.getFrame(i);
				Bitmap bitmap = drawableToBitmap(frame);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}

				frame.setCallback(null);
			}

			animBg.setCallback(null);
		}
	}

	public static File saveBytesToFile(Context context, byte[] buf, String fileName) {
		File saved = null;
		BufferedOutputStream bos = null;

		try {
			// The file goes into AppFileManager's temp directory, and an existing file of that
			// name is overwritten. The File is returned once built, whether or not the write then
			// succeeded; it is null only if building it threw.
			saved = new File(AppFileManager.getInstance(context).getTempDir(), fileName);
			if (!saved.exists()) {
				saved.createNewFile();
			}

			bos = new BufferedOutputStream(new FileOutputStream(saved));
			bos.write(buf);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException closeError) {
					closeError.printStackTrace();
				}
			}

		}

		return saved;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static View inflateView(int layoutResID) {
		return View.inflate(getAppContext(), layoutResID, null);
	}

	public static int dpToPx(float dp) {
		Context context = getAppContext();
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5, truncated to 5.
		return (int) (dp * scale + 0.5F);
	}

	public static int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5F);
	}

	public static int pxToDp(Context context, float px) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in the other direction: 5 px at density 1.5 gives 3.33 + 0.5, truncated to
		// 3.
		return (int) (px / scale + 0.5F);
	}

	public static void addOnLayoutListener(View view, OnLayoutCallback callback) {
		ViewTreeObserver vto = view.getViewTreeObserver();
		// The listener removes itself on the first global layout, so callback runs once, after the
		// view has been measured and laid out.
		vto.addOnGlobalLayoutListener(new ViewLayoutListener(view, callback));
	}

	public static void showToast(int resId) {
		if (isMainThread()) {
			// Duration 0 is Toast.LENGTH_SHORT; off the main thread the same toast is posted to
			// the main Handler instead.
			Toast.makeText(getAppContext(), getAppContext().getString(resId), 0).show();
		} else {
			getMainHandler().post(new ToastResRunnable(resId));
		}

	}

	public static void showToastText(String text) {
		if (isMainThread()) {
			Toast.makeText(getAppContext(), text, 0).show();
		} else {
			getMainHandler().post(new ToastTextRunnable(text));
		}

	}

	public static boolean isMainThread() {
		int mainTid = LehoApplication.getMainThreadId();
		int curTid = Process.myTid();
		return curTid == mainTid;
	}

	public static interface OnLayoutCallback {
		public void onLayout(View view);
	}
}
