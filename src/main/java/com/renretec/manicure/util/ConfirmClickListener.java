/*
 * Positive-button listener that DateTimePicker attaches to its dialog; it copies the picker's
 * latest formattedTime into the target EditText.
 */
package com.renretec.manicure.util;

import android.content.DialogInterface;
import android.widget.EditText;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final DateTimePicker owner;
	private final EditText textView;

	ConfirmClickListener(final DateTimePicker dateTimePicker, final EditText textView) {
		this.owner = dateTimePicker;
		this.textView = textView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		textView.setText(owner.formattedTime);
	}
}
