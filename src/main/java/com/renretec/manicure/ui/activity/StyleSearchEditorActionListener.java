/*
 * Runs a style search when the keyboard sends GO or an enter key (IME_NULL). An empty query shows
 * a toast. Otherwise the keyboard hides, pageIndex4 resets to 0 and the goods list reloads with
 * the typed title.
 */
package com.renretec.manicure.ui.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.ActivityLauncher;

class StyleSearchEditorActionListener implements TextView.OnEditorActionListener {
	
	final StyleSearchActivity activity;
	
	StyleSearchEditorActionListener(StyleSearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_GO) {
			// The title is stored on the activity before the empty check, so that loadGoodsList
			// can read it.
			activity.goodsTitle = activity.searchInput.getText().toString();
			if (TextUtils.isEmpty(activity.goodsTitle)) {
				ActivityLauncher.showToast((Context) activity, activity.getString(R.string.style_search_empty));
				handled = true;
			} else {
				InputMethodManager imm = (InputMethodManager) textView.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
				activity.pageIndex4 = 0;
				activity.loadGoodsList();
				handled = true;
			}
		}
		// Returning true consumes the action; any other action id returns false so that default
		// handling still runs.
		return handled;
	}
}
