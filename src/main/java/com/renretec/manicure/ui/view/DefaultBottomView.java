/*
 * Bottom action bar with like, comment, collect and share labels. It inflates its own layout,
 * handles the clicks of all four labels itself, and forwards each click to one
 * OnBottomBarClickListener chosen by view id.
 */
package com.renretec.manicure.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretec.manicure.seller.R;

@SuppressLint("NewApi")
public class DefaultBottomView extends LinearLayout implements View.OnClickListener {

	private TextView likeView;
	private TextView commentView;
	private TextView collectView;
	private TextView shareView;
	private OnBottomBarClickListener listener;

	public DefaultBottomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public DefaultBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public DefaultBottomView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		// Attaching to this view makes the inflated labels children of the bar, so the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.default_bottom, this, true);

		likeView = (TextView) findViewById(R.id.tv_like);
		commentView = (TextView) findViewById(R.id.tv_comment);
		collectView = (TextView) findViewById(R.id.tv_collect);
		shareView = (TextView) findViewById(R.id.tv_share);

		likeView.setOnClickListener(this);
		commentView.setOnClickListener(this);
		collectView.setOnClickListener(this);
		shareView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Without a listener every click is ignored.
		if (listener == null)
			return;
		switch (v.getId()) {
			case R.id.tv_like:
				listener.onLikeClick();
				break;
			case R.id.tv_comment:
				listener.onCommentClick();
				break;
			case R.id.tv_collect:
				listener.onCollectClick();
				break;
			case R.id.tv_share:
				listener.onShareClick();
				break;
		}
	}

	/**
	 * Only the like label is exposed, so callers can change its text or look.
	 */
	public TextView getLikeTextView() {
		return likeView;
	}

	/**
	 * Replaces any earlier listener, and null turns the callbacks off again.
	 */
	public void setOnClickBottomBarListener(OnBottomBarClickListener listener) {
		this.listener = listener;
	}

	public interface OnBottomBarClickListener {
		public void onLikeClick();

		public void onCommentClick();

		public void onCollectClick();

		public void onShareClick();
	}
}
