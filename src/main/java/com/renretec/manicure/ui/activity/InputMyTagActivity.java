/*
 * Lets the user type tags separated by spaces and returns them to the caller in the input_tags
 * extra. Input is refused as a whole if any word is shorter than 2 or longer than 16 characters,
 * or if the new tags would push the total above 12.
 */
package com.renretec.manicure.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.util.ActivityLauncher;

import java.util.ArrayList;

public class InputMyTagActivity extends BaseActivity implements View.OnClickListener {
	private EditText tagEdit;
	private View okButton;
	private View leftTitle;
	private View rightTitle;
	/**
	 * Number of tags the caller already holds, used against the limit of 12.
	 */
	private int currentTagNum;
	private ArrayList<String> tags = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_input_my_tag);
		currentTagNum = getIntent().getIntExtra("current_tag_num", 0);
		initViews();
	}

	@Override
	protected void initViews() {
		leftTitle = findViewById(R.id.relative_left_title);
		leftTitle.setOnClickListener(this);
		rightTitle = findViewById(R.id.relative_right_title);
		rightTitle.setOnClickListener(this);
		tagEdit = (EditText) findViewById(R.id.edit_content);
		okButton = findViewById(R.id.tv_input_ok);
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_left_title:
		case R.id.relative_right_title:
			// Finishing without setResult gives the caller RESULT_CANCELED.
			finish();
			break;
		case R.id.tv_input_ok:
			String tag = tagEdit.getEditableText().toString().trim();

			if (TextUtils.isEmpty(tag)) {
				ActivityLauncher.showToastResource(InputMyTagActivity.this, R.string.label_input_tag);
			} else {
				// Commas and '#' are removed, not turned into separators, so "a,b" becomes the
				// single word "ab". Splitting on single spaces leaves empty pieces where spaces
				// repeat, and the check below skips those.
				String[] tagTemp = tag.replace(",", "").replace("#", "").split(" ");
				// Cleared on each tap so words from an earlier rejected attempt are not kept.
				tags.clear();
				for (String t : tagTemp) {
					if (!"".equals(t)) {
						if (t.length() < 2) {
							// The first bad word stops the whole input; no tags are returned.
							ActivityLauncher.showToast((Activity) InputMyTagActivity.this,
									(CharSequence) String.format(getString(R.string.prompt_input_tag_word_less), t));
							return;
						} else if (t.length() > 16) {
							ActivityLauncher.showToast((Activity) InputMyTagActivity.this,
									(CharSequence) String.format(getString(R.string.prompt_input_tag_word_more), t));
							return;
						} else {
							tags.add(t);
						}
					}
				}

				// Example: with 10 existing tags, "#nail, art gel" becomes "nail art gel", which
				// is 3 tags; 13 is over 12, so the toast reports 2 as the number still allowed.
				if (currentTagNum + tags.size() > 12) {
					ActivityLauncher.showToast((Activity) InputMyTagActivity.this,
							(CharSequence) String.format(getString(R.string.prompt_input_tag_count_more),
									String.valueOf(12 - currentTagNum)));
					return;
				}

				Intent intent = new Intent();
				intent.putStringArrayListExtra("input_tags", tags);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		}
	}

	@Override
	public String getPageName() {
		return null;
	}
}
