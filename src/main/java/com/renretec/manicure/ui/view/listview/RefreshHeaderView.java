/*
 * Pull-to-refresh header built in code. Its outer container starts at height 0 and is resized by
 * setVisiableHeight, while a fixed 60 dp content block sits at the container's bottom, so pulling
 * reveals the content from its lower edge. setState swaps the hint text and shows the spinner only
 * while refreshing; the views in the time row carry ids so they can be looked up by id.
 */
package com.renretec.manicure.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.manicure.seller.R;

/**
 * Pull-to-refresh header of the refresh lists. Its visible height follows the pull; the hint
 * reads "pull", "release" or "refreshing" by state, and below it the last refresh time is shown.
 */
public class RefreshHeaderView extends LinearLayout {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_REFRESHING = 2;

	private final LinearLayout container;
	private final ProgressBar progressBar;
	private final TextView hintView;
	private int state = STATE_NORMAL;

	public RefreshHeaderView(Context context) {
		this(context, null);
	}

	public RefreshHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		// The container's height is the visible height; the content sits at its bottom.
		container = new LinearLayout(context);
		container.setGravity(Gravity.BOTTOM);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

		RelativeLayout content = new RelativeLayout(context);
		content.setId(R.id.xlistview_header_content);
		// The height is fixed, so the content keeps its size while the container is shorter and
		// only its bottom part shows.
		container.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, dp(60)));

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER);
		// A generated id lets the progress bar be placed to the left of this block with a
		// RelativeLayout rule.
		texts.setId(View.generateViewId());
		RelativeLayout.LayoutParams textsParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		textsParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		content.addView(texts, textsParams);

		hintView = new TextView(context);
		hintView.setText(R.string.waterfall_listview_header_hint_normal);
		hintView.setTextColor(0xFF666666);
		hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		texts.addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		LinearLayout timeRow = new LinearLayout(context);
		TextView tipsView = new TextView(context);
		tipsView.setId(R.id.xlistview_header_tips);
		tipsView.setText("上次更新：");
		tipsView.setTextColor(0xFF999999);
		tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		timeRow.addView(tipsView);
		TextView timeView = new TextView(context);
		timeView.setId(R.id.xlistview_header_time);
		timeView.setTextColor(0xFF999999);
		timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		timeRow.addView(timeView);
		texts.addView(timeRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		progressBar = new ProgressBar(context);
		progressBar.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(dp(30), dp(30));
		progressParams.addRule(RelativeLayout.LEFT_OF, texts.getId());
		progressParams.addRule(RelativeLayout.CENTER_VERTICAL);
		progressParams.rightMargin = dp(10);
		content.addView(progressBar, progressParams);
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/**
	 * 0 pull to refresh, 1 release to refresh, 2 refreshing.
	 */
	public void setState(int state) {
		// A repeated state returns early, so callers may call this on every move event without the
		// text being reset.
		if (state == this.state) {
			return;
		}
		progressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
		switch (state) {
		case STATE_READY:
			hintView.setText(R.string.waterfall_listview_header_hint_ready);
			break;
		case STATE_REFRESHING:
			hintView.setText(R.string.waterfall_listview_header_hint_loading);
			break;
		// Any state other than READY or REFRESHING shows the normal hint.
		default:
			hintView.setText(R.string.waterfall_listview_header_hint_normal);
			break;
		}
		this.state = state;
	}

	/**
	 * Negative heights count as 0.
	 */
	public void setVisiableHeight(int height) {
		// Clamped so that an upward drag past the start hides the header instead of setting a
		// negative height.
		if (height < 0) {
			height = 0;
		}
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = height;
		// Setting the params again requests a new layout with the changed height.
		container.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Returns the requested height from the layout params rather than a measured size, so it
		// changes as soon as setVisiableHeight is called.
		return container.getLayoutParams().height;
	}
}
