/*
 * Negative-button listener that DateTimePicker attaches to its dialog; pressing it empties the
 * target EditText.
 */
package com.renretec.manicure.util;

import android.content.DialogInterface;
import android.widget.EditText;

class CancelClickListener implements DialogInterface.OnClickListener {
	final DateTimePicker owner;
	private final EditText textView;

	CancelClickListener(final DateTimePicker dateTimePicker, final EditText textView) {
		this.owner = dateTimePicker;
		this.textView = textView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		textView.setText("");
	}
}
