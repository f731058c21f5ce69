/*
 * Title bar with a clickable left area, a centre title, an optional centre image, and a right area
 * holding an image, a text label and a progress spinner. initViews inflates the layout, hides the
 * optional parts, and routes clicks from the left area, right area and right text to one
 * OnTitleClickListener. The setters then switch the parts on and off and swap their contents.
 */
package com.renretec.manicure.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.CommonUtils;

@SuppressLint("NewApi")
public class DefaultTitleView extends RelativeLayout implements View.OnClickListener {

	private RelativeLayout leftLayout;
	private RelativeLayout rightLayout;
	private ImageView leftImage;
	private ImageView rightImage;
	private TextView titleText;
	private OnTitleClickListener listener;
	private ImageView centerImage;
	private ProgressBar progressBar;
	private TextView rightText;

	public DefaultTitleView(Context context) {
		super(context);
		initViews(context);
	}

	public DefaultTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public DefaultTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.default_title, this, true);

		leftLayout = (RelativeLayout) findViewById(R.id.relative_left);
		leftImage = (ImageView) findViewById(R.id.btn_left);
		rightLayout = (RelativeLayout) findViewById(R.id.relative_right);
		centerImage = (ImageView) findViewById(R.id.img_center);
		rightImage = (ImageView) findViewById(R.id.img_right);
		titleText = (TextView) findViewById(R.id.tv_title);
		rightText = (TextView) findViewById(R.id.tv_right);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		// The right text, progress bar and centre image start hidden. setRightVisible(false) keeps
		// the right area itself visible and clickable while hiding only its image.
		rightText.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		setRightVisible(false);
		rightText.setOnClickListener(this);
		leftLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);

		centerImage.setVisibility(View.GONE);
		setRightVisible(false);
		setBackgroundColor(getContext().getResources().getColor(R.color.color_f8f8f8));
		setGravity(Gravity.CENTER_VERTICAL);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.relative_left:
				if (listener != null) {
					listener.onLeftClick();
				}
				break;
			case R.id.relative_right:
				// The right area stays visible even when its image is hidden, so taps on it reach
				// the listener only while the image is shown.
				if (listener != null && rightImage.getVisibility() == View.VISIBLE) {
					listener.onRightClick();
				}
				break;
			case R.id.tv_right:
				// The right text reports a right click whether or not the image is visible.
				if (listener != null) {
					listener.onRightClick();
				}
				break;
			default:
				break;
		}
	}

	public void setProgressVisible(boolean isShow) {
		// The cast needs the right image to sit in a RelativeLayout. Showing the spinner moves the
		// image left by the spinner's width through its right margin, and hiding it restores a 5
		// dp margin.
		RelativeLayout.LayoutParams params = (LayoutParams) rightImage.getLayoutParams();
		if (isShow) {
			progressBar.setVisibility(View.VISIBLE);
			params.rightMargin = getContext().getResources().getDimensionPixelSize(R.dimen.progress_bar_width);
		} else {
			progressBar.setVisibility(View.GONE);
			params.rightMargin = CommonUtils.dpToPx(getContext(), 5.0F);
		}
		rightImage.setLayoutParams(params);
	}
	
	public void setLeftVisible(boolean isShow) {
		// GONE frees the space, whereas hideLeftImage keeps it by using INVISIBLE.
		leftImage.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
	
	public void hideLeftImage() {
		leftImage.setVisibility(View.INVISIBLE);
	}
	
	public void setRightVisible(boolean isShow) {
		// The right area is made visible in both cases, and only the image follows the flag.
		rightLayout.setVisibility(View.VISIBLE);
		rightImage.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	public void setTitle(int stringId) {
		titleText.setText(getContext().getString(stringId));
	}

	/**
	 * Sets the title from a string resource and the listener in one call, replacing any earlier
	 * listener.
	 */
	public void setTitleAndListener(int cancelId, OnTitleClickListener listener) {
		titleText.setText(getContext().getString(cancelId));
		this.listener = listener;
	}

	public void setLeftTitleBg(int res) {
		leftImage.setBackgroundResource(res);
	}

	public void setRightTitleBg(int res) {
		rightImage.setBackgroundResource(res);
	}

	public void setRightButtonImage(Drawable drawable) {
		rightImage.setBackgroundDrawable(drawable);
	}

	public void setRightButtonText(String str) {

	}

	public void setCenterImage(Drawable drawable) {
		// Giving an image also makes the centre image visible.
		centerImage.setVisibility(View.VISIBLE);
		centerImage.setBackgroundDrawable(drawable);
	}

	public ImageView getLeftImage() {
		return leftImage;
	}

	public ImageView getRightImage() {
		return rightImage;
	}

	public ImageView getCenterImage() {
		return centerImage;
	}

	public void setRightText(String right) {
		// Null or empty text is ignored and does not hide the label; hideRightText does that.
		if (!TextUtils.isEmpty(right)) {
			rightText.setText(right);
			rightText.setVisibility(View.VISIBLE);
		}
	}

	public void showRightImage() {
		rightImage.setVisibility(View.VISIBLE);
	}

	public void hideRightText() {
		rightText.setVisibility(View.GONE);
	}

	public TextView getRightTextView() {
		return rightText;
	}

	public void setOnTitleClickListener(OnTitleClickListener listener) {
		this.listener = listener;
	}

	public interface OnActionListener {
		public void onAction();
	}

	public interface OnTitleClickListener {
		public void onLeftClick();

		public void onRightClick();

	}
}
