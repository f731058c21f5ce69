/*
 * Edits one piece of text and returns it to the caller. The caller passes a required "title", an
 * optional starting "content", and a "content_single" flag that picks between two edit fields. The
 * save action on the title bar returns the trimmed text under "content" with RESULT_OK. The back
 * action closes without setting a result.
 */
package com.renretec.manicure.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.view.DefaultTitleView;

/**
 * mSingle selects which of the two edit fields is shown and which one is read when saving.
 */
public class SimpleEditActivity extends BaseActivity {

	private DefaultTitleView mTitleView;
	private EditText mContentEdit, mContentEdit2;

	private String mTitle, mContent;
	private boolean mSingle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_edit);

		mTitle = getIntent().getStringExtra("title");
		mContent = getIntent().getStringExtra("content");
		mSingle = getIntent().getBooleanExtra("content_single", false);
		// A title is required. Without one, the screen closes before any view is bound, even
		// though the layout is already set.
		if (mTitle == null) {
			finish();
			return;
		}
		initViews();
	}

	protected void initViews() {

		mTitleView = (DefaultTitleView) findViewById(R.id.title);
		mContentEdit = (EditText) findViewById(R.id.edit_content);
		mContentEdit2 = (EditText) findViewById(R.id.edit_content2);
		
		mTitleView.setTitle(mTitle);
		mTitleView.setRightText(getResources().getString(R.string.save));
		
		if (mSingle) {
			mContentEdit.setVisibility(View.VISIBLE);
			mContentEdit.setText(mContent == null ? "" : mContent);
			// When the title contains 手机, the single-line field switches to a number keypad.
			if (!TextUtils.isEmpty(mTitle) && mTitle.contains("手机")) {
				mContentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			}

			mContentEdit2.setVisibility(View.GONE);
		} else {
			mContentEdit.setVisibility(View.GONE);
			mContentEdit2.setVisibility(View.VISIBLE);

			mContentEdit2.setText(mContent == null ? "" : mContent);
		}

		mTitleView.setOnTitleClickListener(new DefaultTitleView.OnTitleClickListener() {

			@Override
			public void onRightClick() {
				// The second field is read first and replaced by the single field when mSingle is
				// set, so the value always comes from the visible field.
				String content = mContentEdit2.getText().toString().trim();
				if (mSingle) {
					content = mContentEdit.getText().toString().trim();
				}

				Intent i = new Intent();
				i.putExtra("content", content);
				setResult(RESULT_OK, i);

				finish();
			}

			@Override
			public void onLeftClick() {
				// Closing without setResult gives the caller RESULT_CANCELED and no data.
				finish();
			}

		});

	}

	@Override
	public String getPageName() {
		// getClass() is used here, so a subclass reports its own name.
		return getClass().getSimpleName();
	}

}
