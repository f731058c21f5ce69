/*
 * Comment input bar with a text field and a send label, shown and hidden in place by its owner. An
 * optional background image supplied from outside is toggled along with it.
 */
package com.renretec.manicure.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.KeyboardHelper;

@SuppressLint("DrawAllocation")
public class EditTextLayout extends RelativeLayout {

	private TextView sendView;
	EditText commentEdit;
	private ImageView bgImage;

	public EditTextLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public EditTextLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public EditTextLayout(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		// Lets the layout run its own drawing, which a ViewGroup skips by default. Being clickable
		// keeps taps on the bar from reaching views behind it.
		setWillNotDraw(false);
		LayoutInflater.from(context).inflate(R.layout.layout_edit_text, this, true);
		sendView = (TextView) findViewById(R.id.txt_send);
		commentEdit = (EditText) findViewById(R.id.edit_comment);
		setClickable(true);
	}

	public void show() {
		setVisibility(View.VISIBLE);
		commentEdit.requestFocus();
		if (bgImage != null) {
			bgImage.setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		// INVISIBLE keeps the bar's space in the layout. The parent is redrawn and this view laid
		// out again so the change shows at once.
		setVisibility(View.INVISIBLE);
		commentEdit.clearFocus();
		if (bgImage != null) {
			bgImage.setVisibility(View.GONE);
		}
		((View) getParent()).invalidate();

		this.forceLayout();
		this.requestLayout();
		this.invalidate();
	}

	public void dismiss() {
		// Also hides the soft keyboard. Unlike hide, this uses bgImage without a check, so
		// setBgImage must be called first.
		KeyboardHelper.getInstance(getContext()).hideKeyboard(this);
		bgImage.setVisibility(View.GONE);
		setVisibility(View.INVISIBLE);
		((View) getParent()).invalidate();

		this.forceLayout();
		this.requestLayout();
		this.invalidate();

	}

	public void setBgImage(ImageView bgImage) {
		this.bgImage = bgImage;
	}

	public void setOnSendListener(OnSendListener listener) {
		// Each call installs a new click handler on the send label, replacing the previous one.
		sendView.setOnClickListener(new EditTextSendListener(this, listener));
	}

	public void setText(String s) {
		commentEdit.setText(s);
	}

	public interface OnSendListener {
		public void onSend(String commentContent);
	}

}
