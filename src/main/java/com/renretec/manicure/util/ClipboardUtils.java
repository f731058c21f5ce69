/*
 * Writes and reads plain clipboard text. From API 11 it uses the content ClipboardManager with
 * ClipData, and below that the older text ClipboardManager; copyText uses the older class on every
 * level.
 */
package com.renretec.manicure.util;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.TextUtils;

public class ClipboardUtils {
	public static void copyText(Context context, String text) {
		// Null or empty text leaves the clipboard unchanged.
		if (!TextUtils.isEmpty(text)) {
			ClipboardManager cmb = (ClipboardManager) context.getSystemService("clipboard");
			cmb.setText(text);
		}

	}

	@TargetApi(11)
	public static void copyToClipboard(Context context, String str) {
		if (Build.VERSION.SDK_INT >= 11) {
			android.content.ClipboardManager clipboard =
					(android.content.ClipboardManager) context.getSystemService("clipboard");
			// Unlike copyText, there is no empty check here, so an empty str still replaces the
			// clipboard content.
			ClipData clip = ClipData.newPlainText("label", str);
			clipboard.setPrimaryClip(clip);
		} else {
			ClipboardManager cmb = (ClipboardManager) context.getSystemService("clipboard");
			cmb.setText(str);
		}

	}

	@TargetApi(11)
	public static String readClipboardText(Context context) {
		CharSequence text = Build.VERSION.SDK_INT >= 11 ?
				((android.content.ClipboardManager) context.getSystemService("clipboard")).getText() :
				((ClipboardManager) context.getSystemService("clipboard")).getText();
		// A null clip becomes an empty string and other text is trimmed, so whitespace-only
		// content also gives an empty string.
		return text == null ? "" : text.toString().trim();
	}
}
