/*
 * A reusable settings-style row inflated from item_common_textview, with left and right text, a
 * left icon, a right icon, a detail icon and top and bottom dividers. Attributes from the
 * TextViewCommonItem styleable are read once at construction and applied through the same public
 * setters code can call later. Setters given empty text or a resource id of -1 leave the view as
 * the layout had it.
 */
package com.renretec.manicure.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretec.manicure.seller.R;

@SuppressLint("NewApi")
public class TextViewCommonItem extends LinearLayout {

	private TextView tvLeft, tvRight;
	private ImageView ivLeft, ivRight, ivDetail;

	private View topDivider, bottomDivider;

	public TextViewCommonItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context, attrs);
	}

	public TextViewCommonItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	public TextViewCommonItem(Context context) {
		super(context);
		initViews(context, null);
	}

	private void initViews(Context context, AttributeSet attrs) {
		// Inflating with this as the root attaches the layout's children directly to this view, so
		// the lookups below search it.
		View view = View.inflate(context, R.layout.item_common_textview, this);
		tvLeft = (TextView) view.findViewById(R.id.tv_left);
		tvRight = (TextView) view.findViewById(R.id.tv_right);
		ivRight = (ImageView) view.findViewById(R.id.iv_right);
		topDivider = view.findViewById(R.id.v_top_divider);
		bottomDivider = view.findViewById(R.id.v_bottom_divider);

		ivDetail = (ImageView) view.findViewById(R.id.iv_detail);
		ivLeft = (ImageView) view.findViewById(R.id.iv_left);

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextViewCommonItem);
		// cases are attribute indices within R.styleable.TextViewCommonItem

		for (int i = 0; i < array.getIndexCount(); i++) {
			int index = array.getIndex(i);
			switch (index) {
			case 0:
				setTvLeft(array.getString(index));
				break;
			case 1:
				setTvRight(array.getString(index));
				break;
			case 2:
				setTvLeftHint(array.getString(index));
				break;
			case 3:
				// The -1 default makes a missing reference a no-op in the setter.
				setIvDetailResource(array.getResourceId(index, -1));
				break;
			case 4:
				setIvRightVisible(array.getBoolean(index, false));
				break;
			case 5:
				setIvLeftResource(array.getResourceId(index, -1));
				break;
			case 6:
				setIvRightVisible(true);
				setIvRightResource(array.getResourceId(index, -1));
				break;
			case 7:
				setTopDivider(array.getBoolean(index, true));
				break;
			case 8:
				setBottomDivider(array.getBoolean(index, false));
				break;
			}
		}
		// Returns the TypedArray for reuse; it must not be read after this call.
		array.recycle();
	}

	/**
	 * Shows the left text view and sets only its hint, not its text.
	 */
	private void setTvLeftHint(String hint) {
		if (!TextUtils.isEmpty(hint)) {
			tvLeft.setVisibility(View.VISIBLE);
			tvLeft.setHint(hint);
		}
	}

	/**
	 * Empty text returns without hiding anything, so this setter can show the left text but never
	 * hide it.
	 */
	public void setTvLeft(CharSequence text) {
		if (!TextUtils.isEmpty(text)) {
			tvLeft.setVisibility(View.VISIBLE);
			tvLeft.setText(text);
		}
	}

	public void setTvRight(CharSequence text) {
		if (!TextUtils.isEmpty(text)) {
			tvRight.setVisibility(View.VISIBLE);
			tvRight.setText(text);
		}
	}

	public void setTopDivider(boolean visible) {
		if (visible) {
			topDivider.setVisibility(View.VISIBLE);
		} else {
			topDivider.setVisibility(View.GONE);
		}
	}

	public void setBottomDivider(boolean visible) {
		if (visible) {
			bottomDivider.setVisibility(View.VISIBLE);
		} else {
			bottomDivider.setVisibility(View.GONE);
		}
	}

	public void setIvLeftVisible(boolean visible) {
		// Hiding uses GONE, so the left icon gives up its space in the row.
		ivLeft.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setIvLeftResource(int resourceId) {
		if (resourceId != -1) {
			setIvLeftVisible(true);
			ivLeft.setBackgroundResource(resourceId);
		}
	}

	// 设置v_right有没有
	public void setIvRightVisible(boolean visible) {
		// Hiding uses INVISIBLE, so the right icon keeps its space and the row's layout does not
		// shift.
		ivRight.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * A valid id also makes the right icon visible.
	 */
	public void setIvRightResource(int resourceId) {
		if (resourceId != -1) {
			ivRight.setVisibility(View.VISIBLE);
			ivRight.setBackgroundResource(resourceId);
		}
	}

	public void setIvDetailResource(int resourceId) {
		if (resourceId != -1) {
			ivDetail.setVisibility(View.VISIBLE);
			ivDetail.setBackgroundResource(resourceId);
		}
	}

	public ImageView getIvRight() {
		return ivRight;
	}

	public TextView getTvRight() {
		return tvRight;
	}

	public ImageView getIvDetail() {
		return ivDetail;
	}

	public ImageView getIvLeft() {
		return ivLeft;
	}

	public TextView getTvLeft() {
		return tvLeft;
	}
}
