/*
 * Shows a short toast centered on screen, built from the app's toast layout with the message set
 * in its tv_message view; ActivityLauncher posts it to its handler.
 */
package com.renretec.manicure.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renretec.manicure.seller.R;

class CustomToastRunnable implements Runnable {

	private final Context context;
	private final String message;

	CustomToastRunnable(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	@Override
	public void run() {
		Toast toast = new Toast(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.toast, null);
		TextView tv = (TextView) layout.findViewById(R.id.tv_message);
		// Appending an empty string turns a null message into the text "null" rather than passing
		// null.
		tv.setText(message + "");
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
