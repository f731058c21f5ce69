/*
 * Footer row for the pull-up list that switches between a hint line and a full-screen empty
 * placeholder. initView inflates one layout and keeps references to its parts, which
 * RefreshListView2 and ShowEmptyRunnable then change directly. The list animates pulling by
 * changing the content's bottom margin through setBottomMargin and getBottomMargin. hide and show
 * collapse and restore the content height, and setState rewrites the hint text for each load
 * state. showEmpty defers its layout change by 500 ms through a handler.
 */
package com.renretec.manicure.ui.view.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretec.manicure.seller.R;

@SuppressLint("NewApi")
public class LoadMoreFooterView extends LinearLayout {
	private Context context;
	/**
	 * RefreshListView2 also passes 0 and 1 as plain literals, so changing these values changes
	 * what it shows.
	 */
	public final static int STATE_FAILED = 0;// 加载失败
	public final static int STATE_READY = 1;// 准备加载更多
	public final static int STATE_LOADING = 2;// 正在加载
	public final static int STATE_NORMAL = 3;// 上拉加载更多

	TextView hintTextView;
	private View progressBar;
	View contentView;
	View emptyView;
	ImageView emptyImage;
	TextView emptyText;

	/**
	 * Posts ShowEmptyRunnable on the thread that built the view.
	 */
	private Handler handler = new Handler();

	public LoadMoreFooterView(Context context) {
		super(context);
		initView(context);
	}

	public LoadMoreFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		// Inflated with no parent and then given explicit match-parent width and wrap-content
		// height, since inflating without a root drops the layout's own root parameters.
		View moreView = LayoutInflater.from(this.context).inflate(R.layout.listview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		contentView = moreView.findViewById(R.id.listview_footer_content);
		progressBar = moreView.findViewById(R.id.listview_footer_progressbar);
		// Every branch of setState keeps the progress bar invisible, so it never appears.
		progressBar.setVisibility(View.INVISIBLE);
		hintTextView = (TextView) moreView.findViewById(R.id.listview_footer_hint_textview);

		emptyView = moreView.findViewById(R.id.relative_empty);
		emptyImage = (ImageView) moreView.findViewById(R.id.img_empty);
		emptyText = (TextView) moreView.findViewById(R.id.tv_empty);
		emptyView.setVisibility(View.GONE);
	}

	/**
	 * Negative heights are ignored, so a drag past zero leaves the margin unchanged and never goes
	 * below 0.
	 */
	public void setBottomMargin(int height) {
		if (height < 0)
			return;
		// The cast assumes contentView sits in a LinearLayout; other parent types would throw
		// here.
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * collapse the footer content
	 */
	public void hide() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		// Height 0 collapses the footer content while leaving the footer row in the list.
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	/**
	 * restore the footer content and show the hint
	 */
	public void show() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
		emptyView.setVisibility(View.GONE);
		hintTextView.setVisibility(View.VISIBLE);
	}

	public void showEmpty(String text, int resid) {
		// The 500 ms delay lets layout settle so the runnable reads the empty view's final screen
		// position.
		handler.postDelayed(new ShowEmptyRunnable(this, text, resid), 500);
	}

	public boolean isEmptyVisible() {
		return emptyView.getVisibility() == View.VISIBLE;
	}

	// 根据不同的状态，更新提示文字
	public void setState(int state) {
		// Only STATE_READY re-shows the hint text; any other value leaves the view untouched.
		switch (state) {
		case STATE_FAILED:// 加载失败
			progressBar.setVisibility(View.INVISIBLE);
			hintTextView.setText("加载更多失败...");
			break;
		case STATE_READY:// 加载ready状态
			progressBar.setVisibility(View.INVISIBLE);
			hintTextView.setVisibility(View.VISIBLE);
			hintTextView.setText(getContext().getString(R.string.waterfall_listview_footer_hint_ready));
			break;
		case STATE_LOADING:// 加载中
			progressBar.setVisibility(View.INVISIBLE);
			hintTextView.setText("加载中...");
			break;
		case STATE_NORMAL:// 上拉加载更多
			progressBar.setVisibility(View.INVISIBLE);
			hintTextView.setText(getContext().getString(R.string.waterfall_listview_footer_hint_normal));
			break;
		default:
			return;
		}
	}
}
