/*
 * Checks the text in the layout's comment field when the send view is clicked. Text that passes is
 * handed to the send callback after the layout closes. Empty or over-long text only shows a toast
 * and leaves the layout open.
 */
package com.renretec.manicure.ui.view;

import android.text.TextUtils;
import android.view.View;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.ActivityLauncher;

class EditTextSendListener implements View.OnClickListener {

	private final EditTextLayout.OnSendListener callback;

	final EditTextLayout layout;

	EditTextSendListener(EditTextLayout layout, EditTextLayout.OnSendListener callback) {
		this.layout = layout;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		// Trimming comes first, so text of only spaces counts as empty and the 200-character limit
		// applies to the trimmed text.
		String content = layout.commentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ActivityLauncher.showToast(layout.getContext(), R.string.comment_not_empty);
		} else if (content.length() > 200) {
			ActivityLauncher.showToast(layout.getContext(), R.string.write_words_limit);
		} else {
			// The layout is dismissed before onSend runs, and a null callback is simply skipped.
			layout.dismiss();
			if (callback != null) {
				callback.onSend(content);
			}
		}
	}

}
