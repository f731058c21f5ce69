/*
 * Caps the style description at 100 characters and keeps a counter view in step. onTextChanged
 * cuts longer text back to the first 100 characters and puts the cursor back, and afterTextChanged
 * writes the count.
 */
package com.renretec.manicure.ui.activity;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.renretec.manicure.util.ActivityLauncher;

class StyleEditDescriptionWatcher implements TextWatcher{

	final StyleEditPublishActivity activity;
	
	StyleEditDescriptionWatcher(StyleEditPublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Editable editable = activity.descriptionEt.getText();
		int len = editable.length();
		int countLimit = 100;	//限制的字数
		// Example: pasting to 105 characters shows the toast and keeps characters 0 to 99. A
		// cursor that was at 105 moves to 100.
		if (len > countLimit) {
			ActivityLauncher.showToast((Context) activity, "款式描述限100字以内");
			int selEndIndex = Selection.getSelectionEnd(editable);
			String newStr = editable.toString().substring(0, countLimit);
			// setText fires the watcher again, but with 100 characters the text is within the
			// limit, so the cut does not repeat.
			activity.descriptionEt.setText(newStr);
			editable = activity.descriptionEt.getText();
			// 新字符串的长度
			int newLen = editable.length();
			if (selEndIndex > newLen) {
				selEndIndex = editable.length();
			}
			// 恢复光标，继续输入。如果position大于现在的，就让其等于现在
			Selection.setSelection(editable, selEndIndex);
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		int countLimit = 100;	//限制的字数
		// 设置限制的字符
		if (s.length() >= countLimit) {
			activity.descriptionSizeTv.setText(countLimit + "/" + countLimit);
		} else {
			activity.descriptionSizeTv.setText("(" + s.length()
					+ "/" + countLimit + ")");
		}
	}
}
