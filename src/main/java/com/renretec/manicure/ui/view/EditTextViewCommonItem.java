/*
 * Form row that pairs a label with an input field and optional top and bottom dividers. All of
 * these are set from the EditTextCommonItem XML attributes when the row is built, and getContent
 * reads the trimmed input back.
 */
package com.renretec.manicure.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretec.manicure.seller.R;

@SuppressLint("NewApi")
public class EditTextViewCommonItem extends LinearLayout {

	private TextView tagView;
	private EditText contentEdit;
	private View topDivider;
	private View bottomDivider;

	public EditTextViewCommonItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context, attrs);
	}

	public EditTextViewCommonItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	public EditTextViewCommonItem(Context context) {
		super(context);
		initViews(context, null);
	}

	private void initViews(Context context, AttributeSet attrs) {

		// Passing this as the root attaches the inflated children to the row.
		View view = View.inflate(context, R.layout.item_common_edittext, this);

		tagView = (TextView) view.findViewById(R.id.tv_tag);
		contentEdit = (EditText) view.findViewById(R.id.et_content);
		topDivider = view.findViewById(R.id.v_top_divider);
		bottomDivider = view.findViewById(R.id.v_bottom_divider);

		// getIndexCount covers only the attributes actually set, so unset ones keep their layout
		// defaults.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EditTextCommonItem);
		for (int i = 0; i < array.getIndexCount(); i++) {
			int index = array.getIndex(i);
			switch (index) {
				// The case values are positions in the EditTextCommonItem styleable array, so
				// reordering its attributes changes which branch handles which.
				case 0:
					tagView.setText(array.getString(index));
					break;
				case 1:
					contentEdit.setText(array.getString(index));
					break;
				case 2:
					contentEdit.setHint(array.getString(index));
					break;
				case 3:
					topDivider.setVisibility(array.getBoolean(index, false) ? View.VISIBLE : View.GONE);
					break;
				case 4:
					bottomDivider.setVisibility(array.getBoolean(index, false) ? View.VISIBLE : View.GONE);
					break;
				case 5:
					applyInputType(array.getString(index));
					break;
				default:
					break;
			}
		}
		// The TypedArray must be recycled once it has been read.
		array.recycle();
	}

	private void applyInputType(String inputType) {
		// Only "phone" changes the input type; "string" and any other value leave the field's
		// layout setting as it is.
		if (inputType.equals("string")) {
			// plain text keeps the default input type
		} else if (inputType.equals("phone")) {
			contentEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		}

	}

	public String getContent() {
		// Surrounding spaces are removed, so "  ab " comes back as "ab".
		return contentEdit.getText().toString().trim();
	}

}
