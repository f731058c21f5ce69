/*
 * Lays out a vertical pull-to-refresh container: a header added first, the XML content children,
 * then a footer appended after inflation. Every drag moves the content by changing only the
 * header's top margin, which rests at minus the header height. Raising the margin to zero shows
 * the header, and lowering it further by the footer height shows the footer. onInterceptTouchEvent
 * asks shouldPull whether to take a vertical drag, and shouldPull also sets direction.
 * onTouchEvent then moves the margin and, on release, starts refresh or load-more, and the finish
 * methods animate it back to rest. Both actions stay off until enabled, because their flags start
 * false.
 */
package com.renretec.manicure.ui.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.DeviceInfo;

@SuppressLint("NewApi")
public class PullToRefreshView extends LinearLayout {

	/**
	 * Scrollable content found by findContentView among the XML children; shouldPull uses it to
	 * tell whether the content sits at its top or bottom edge.
	 */
	private AdapterView<?> adapterView;
	private ScrollView scrollView;

	View header;
	private View footer;

	/**
	 * Measured once at creation; every threshold and rest position below is derived from these two
	 * heights.
	 */
	private int headerHeight;
	private int footerHeight;

	private TextView headerHint;
	TextView footerHint;
	private TextView headerTime;

	private ImageView arrowImage;

	private View headerProgress;
	View footerProgress;

	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;
	private final int ROTATE_DURATION = 180;

	private LayoutInflater inflater;

	/**
	 * Each holds STATE_NORMAL, STATE_READY or STATE_LOADING once set, but starts at 0, which
	 * matches none, so the first threshold crossing always updates the hint.
	 */
	private int headerState;
	private int footerState;

	private static final int STATE_NORMAL = 2;
	private static final int STATE_READY = 3;
	private static final int STATE_LOADING = 4;

	/**
	 * Raw screen Y, set on down and after each handled move.
	 */
	private int lastTouchY;
	private boolean touchLocked;

	/**
	 * Never added to the layout, so animating it changes nothing on screen.
	 */
	private TextView animTarget;

	private static final int DIRECTION_UP = 0;
	private static final int DIRECTION_DOWN = 1;
	/**
	 * Written only by shouldPull and read by onTouchEvent, so it keeps the side chosen when the
	 * drag was intercepted until the next interception.
	 */
	private int direction;

	private boolean pullRefreshEnabled;
	private boolean pullLoadEnabled;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Builds the arrow's two 180 ms flip animations, which hold their end angle through fillAfter.
	 * It then adds the header as the first child, before the inflater adds any XML children to
	 * this layout.
	 */
	private void init(Context context) {

		inflater = LayoutInflater.from(getContext());

		animTarget = new TextView(getContext());

		rotateUpAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setDuration(ROTATE_DURATION);
		rotateUpAnimation.setFillAfter(true);

		rotateDownAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setDuration(ROTATE_DURATION);
		rotateDownAnimation.setFillAfter(true);

		initHeader();

	}

	private void initHeader() {

		header = inflater.inflate(R.layout.waterfall_listview_header, this, false);

		arrowImage = (ImageView) header.findViewById(R.id.waterfall_listview_header_arrow);
		headerHint = (TextView) header.findViewById(R.id.waterfall_listview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		headerProgress = header.findViewById(R.id.waterfall_listview_header_progressbar);

		header.setBackgroundResource(R.color.transparent);
		// Measured by hand because no layout pass has run yet; a top margin of minus its height
		// parks the header just above the visible area.
		measureView(header);
		headerHeight = header.getMeasuredHeight();
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		lp.topMargin = -headerHeight;
		addView(header, lp);

	}

	/**
	 * Called from onFinishInflate, so the footer lands after all XML children and stays the last
	 * child, which findContentView relies on.
	 */
	private void initFooter() {

		footer = inflater.inflate(R.layout.waterfall_listview_footer, this, false);

		footerProgress = footer.findViewById(R.id.waterfall_listview_footer_progressbar);
		footerHint = (TextView) footer.findViewById(R.id.waterfall_listview_footer_hint_textview);

		measureView(footer);
		footerHeight = footer.getMeasuredHeight();
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight);
		addView(footer, lp);

		footerHint.setOnClickListener(new PullToRefreshClickListener(this));

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initFooter();
		findContentView();
	}

	private void findContentView() {

		int count = getChildCount();
		// Three or more children means header, at least one content view and footer; with fewer,
		// nothing is recorded and shouldPull never allows a pull.
		if (count >= 3) {
			// the last child is the footer
			for (int i = 0; i < count - 1; i++) {
				// Index 0 is the header, which matches neither type; if several children match,
				// the last of each type wins.
				View view = getChildAt(i);
				if (view instanceof AdapterView<?>) {
					adapterView = (AdapterView<?>) view;
				}
				if (view instanceof ScrollView) {
					scrollView = (ScrollView) view;
				}

			}
			if (adapterView == null && scrollView == null) {
				return;
			}
		}
	}

	/**
	 * A positive fixed height is measured exactly; otherwise the height is left unconstrained, so
	 * the view reports its natural height.
	 */
	private void measureView(View child) {

		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		int rawY = (int) ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:

			// Only the down position is stored here; intercept-time moves measure from it, so the
			// 10 px threshold applies to total travel since touch down.
			lastTouchY = rawY;

			if (refreshListener != null) {
				refreshListener.onTouchDown();
			}

			break;
		case MotionEvent.ACTION_MOVE: {

			int deltaY = rawY - lastTouchY;
			// Moves of 10 px or less stay with the children, so taps and item clicks still reach
			// them.
			if (Math.abs(deltaY) > 10 && shouldPull(deltaY)) {
				result = true;
			}

		}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			break;
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = true;
		if (touchLocked) {
			return result;
		}
		int rawY = (int) ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE: {

			// The first delta after interception still counts from the down point, so the margin
			// moves by 0.3 times that whole travel at once.
			int deltaY = rawY - lastTouchY;

			if (direction == DIRECTION_DOWN) {
				updateHeader(deltaY);
			} else if (direction == DIRECTION_UP) {
				updateFooter(deltaY);
			}
			lastTouchY = rawY;

		}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release decides by the margin alone. A pull down must have reached 0, with the
			// header fully shown, and a pull up must reach minus the header plus footer height.
			// With a header of 60 and a footer of 50, that means -110 or lower. Otherwise the
			// header slides back to rest.
			int topMargin = getHeaderTopMargin();
			if (direction == DIRECTION_DOWN) {
				if (topMargin >= 0 && pullRefreshEnabled) {
					startRefresh();
				} else {
					scrollHeaderTo(-headerHeight);
				}
			} else if (direction == DIRECTION_UP) {
				if (Math.abs(topMargin) >= headerHeight + footerHeight && pullLoadEnabled) {
					startLoadMore();
				} else {
					scrollHeaderTo(-headerHeight);
				}
			}
			break;
		}
		result = super.onTouchEvent(ev);
		return result;
	}

	/**
	 * 判断是否该滑动
	 */
	private boolean shouldPull(int delatY) {

		boolean result = false;

		if (headerState == STATE_LOADING || footerState == STATE_LOADING) {
			return result;
		}

		// A list allows a pull down only when item 0 is visible with its top at 0 or within 8 px
		// of the top padding. It allows a pull up only when the last item is visible and ends
		// within this view's height. An empty list has no children and returns false before the
		// ScrollView check.
		if (adapterView != null) {
			if (delatY > 0) {
				View child = adapterView.getChildAt(0);
				if (child == null) {
					return result;
				}
				if (adapterView.getFirstVisiblePosition() == 0 && child.getTop() == 0) {
					direction = DIRECTION_DOWN;
					return true;
				}
				int top = child.getTop();
				int padding = adapterView.getPaddingTop();
				if ((adapterView.getFirstVisiblePosition() == 0 && Math.abs(top - padding) <= 8)) {// 第一个item也在屏幕内
					direction = DIRECTION_DOWN;
					return true;
				}
			} else if (delatY < 0) {
				View lastChild = adapterView.getChildAt(adapterView.getChildCount() - 1);
				if (lastChild == null) {
					return result;
				}

				if (lastChild.getBottom() <= getHeight() && adapterView.getLastVisiblePosition() == adapterView.getCount() - 1) {
					direction = DIRECTION_UP;
					return true;
				}
			}
		}
		// A ScrollView allows a pull down at scroll position 0 and a pull up once its child's
		// height fits within this view's height plus the scroll offset, meaning it is scrolled to
		// the bottom.
		if (scrollView != null) {
			// 子scrollView
			View child = scrollView.getChildAt(0);
			if (delatY > 0 && scrollView.getScrollY() == 0) {
				direction = DIRECTION_DOWN;
				result = true;
			} else if (delatY < 0 && child.getMeasuredHeight() <= getHeight() + scrollView.getScrollY()) {
				direction = DIRECTION_UP;
				result = true;
			}
		}

		return result;
	}

	/**
	 * Switches to ready once the margin reaches 0 and back to normal while it lies between rest
	 * and 0, flipping the arrow each time. The state checks make each switch happen once per
	 * crossing and leave a loading header untouched.
	 */
	private void updateHeader(int delatY) {

		arrowImage.setVisibility(GONE);
		headerProgress.setVisibility(GONE);
		int currentTopMargin = moveHeader(delatY);

		if (currentTopMargin >= 0 && headerState != STATE_READY && headerState != STATE_LOADING) {
			headerHint.setText(R.string.waterfall_listview_header_hint_ready);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(rotateUpAnimation);
			headerState = STATE_READY;
		} else if (currentTopMargin < 0 && currentTopMargin > -headerHeight && headerState != STATE_NORMAL && headerState != STATE_LOADING) {
			headerHint.setText(R.string.waterfall_listview_header_hint_normal);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(rotateDownAnimation);
			headerState = STATE_NORMAL;
		}

	}

	/**
	 * Same pattern for the footer, with the threshold at minus header plus footer height;
	 * shouldPull refuses pulls while loading, so a loading footer is not reached here.
	 */
	private void updateFooter(int delatY) {
		footerHint.setVisibility(VISIBLE);
		footerProgress.setVisibility(GONE);
		int currentTopMargin = moveHeader(delatY);
		if (Math.abs(currentTopMargin) >= headerHeight + footerHeight && footerState != STATE_READY) {
			footerHint.setText(R.string.waterfall_listview_footer_hint_ready);
			footerState = STATE_READY;
		} else if (Math.abs(currentTopMargin) < headerHeight + footerHeight && footerState != STATE_NORMAL) {
			footerHint.setText(R.string.waterfall_listview_footer_hint_normal);
			footerState = STATE_NORMAL;
		}
	}

	/**
	 * 移动头部
	 */
	private int moveHeader(int delatY) {

		// Finger travel is damped to 30%, so a 100 px move changes the margin by 30 px. The two
		// empty branches freeze the margin when the finger reverses past rest: an up-pull cannot
		// reveal the header, and a down-pull cannot push the content above rest. The returned
		// value is the margin after any change.
		LayoutParams lp = (LayoutParams) header.getLayoutParams();

		float rate = 0.3f;
		float newTopMargin = lp.topMargin + delatY * rate;
		if (delatY > 0 && direction == DIRECTION_UP && Math.abs(lp.topMargin) <= headerHeight) {
		} else if (delatY < 0 && direction == DIRECTION_DOWN && Math.abs(lp.topMargin) >= headerHeight) {
		} else {

			lp.topMargin = (int) newTopMargin;
			header.setLayoutParams(lp);
			invalidate();
		}

		return lp.topMargin;

	}

	/**
	 * 开始刷新
	 */
	private void startRefresh() {
		// Loading is marked first so shouldPull refuses new pulls, then the whole header is shown
		// with its spinner before the listener is called.
		headerState = STATE_LOADING;
		scrollHeaderTo(0);
		arrowImage.clearAnimation();
		arrowImage.setVisibility(GONE);
		headerProgress.setVisibility(VISIBLE);
		headerHint.setText(R.string.waterfall_listview_header_hint_loading);
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * 开始加载更多
	 */
	private void startLoadMore() {
		footerState = STATE_LOADING;
		int distance = headerHeight + footerHeight;
		footerHint.setVisibility(GONE);
		footerProgress.setVisibility(VISIBLE);

		// Parks the margin at minus header plus footer height so the footer stays fully visible
		// while loading.
		scrollHeaderTo(-distance);
		if (refreshListener != null) {
			refreshListener.onLoadMore();
		}
	}

	private void scrollHeaderTo(int topMargin) {

		animateHeaderTo(topMargin);

	}

	private void animateHeaderTo(int topMargin) {

		// From API 11 the change is animated, and the duration follows the target, not the
		// distance: -60 takes 90 ms, while 0 takes 0 ms and jumps at once. Older versions set the
		// margin directly.
		if (DeviceInfo.getSdkVersion() > 10) {

			LayoutParams lp = (LayoutParams) header.getLayoutParams();
			int currentTopMargin = lp.topMargin;

			int duration = Math.abs(topMargin) * 3 / 2;

			// animTarget is never shown; it only drives the animation, the update listener moves the header
			ObjectAnimator animator = ObjectAnimator.ofFloat(animTarget, "y", new float[] { currentTopMargin, topMargin }).setDuration(duration);
			animator.setInterpolator(new DecelerateInterpolator());
			animator.addUpdateListener(new PullToRefreshMarginListener(this));
			animator.start();
		} else {

			LayoutParams lp = (LayoutParams) header.getLayoutParams();
			lp.topMargin = topMargin;
			header.setLayoutParams(lp);

		}

	}

	/**
	 * 完成HeaderView刷新
	 */
	public void finishHeaderRefresh() {
		resetHeader();
	}

	public void finishHeaderRefresh(Activity activity, int msgId) {
		// A msgId of 0 skips the toast but still resets.
		if (msgId != 0)
			ActivityLauncher.showToast(activity, (CharSequence) activity.getString(msgId));

		resetHeader();
	}

	public void finishHeaderRefresh(Activity activity, String msg) {
		// Shows the message without an emptiness check, unlike the footer's String variant.
		ActivityLauncher.showToast(activity, (CharSequence) msg);

		resetHeader();
	}

	/**
	 * 完成FooterView刷新
	 */
	public void finishFooterRefresh() {
		resetFooter();
	}

	public void finishFooterRefresh(Activity activity, int msgId) {
		if (msgId != 0) {
			ActivityLauncher.showToast(activity, (CharSequence) activity.getString(msgId));
		}

		resetFooter();
	}

	public void finishFooterRefresh(Activity activity, String msg) {
		if (!TextUtils.isEmpty(msg)) {
			ActivityLauncher.showToast(activity, (CharSequence) msg);
		}
		resetFooter();
	}

	/**
	 * 重设HeaderView
	 */
	private void resetHeader() {
		arrowImage.setVisibility(VISIBLE);
		headerProgress.setVisibility(GONE);
		scrollHeaderTo(-headerHeight);
		headerState = STATE_NORMAL;
	}

	/**
	 * 重设FooterView
	 */
	private void resetFooter() {
		footerHint.setVisibility(VISIBLE);
		footerProgress.setVisibility(GONE);
		// The footer is hidden by returning the header margin to rest, since the margin alone
		// decides what shows.
		scrollHeaderTo(-headerHeight);
		footerState = STATE_NORMAL;
	}

	private int getHeaderTopMargin() {
		LayoutParams lp = (LayoutParams) header.getLayoutParams();
		return lp.topMargin;
	}

	OnRefreshListener refreshListener;

	/**
	 * 设置是否可以刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		// INVISIBLE keeps the header's space, so the margin arithmetic is unchanged; with the flag
		// off a pull still moves the content, but release always slides it back.
		if (!pullRefreshEnabled) {
			header.setVisibility(INVISIBLE);
		} else {
			header.setVisibility(VISIBLE);
		}
	}

	/**
	 * 设置是否可以加载
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footer.setVisibility(INVISIBLE);
		} else {
			footer.setVisibility(VISIBLE);
		}
	}

	public void enablePullRefresh() {
		setPullRefreshEnable(true);
	}

	public void disablePullRefresh() {
		setPullRefreshEnable(false);
	}

	public void enablePullLoad() {
		setPullLoadEnable(true);
	}

	public void disablePullLoad() {
		setPullLoadEnable(false);
	}

	/**
	 * 设置刷新时间
	 */
	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	public void setRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	/**
	 * onTouchDown fires on every down seen by onInterceptTouchEvent, before any pull is
	 * recognized; onRefresh and onLoadMore fire once per started action, and the caller ends each
	 * with the matching finish method.
	 */
	public interface OnRefreshListener {
		void onRefresh();

		void onLoadMore();

		void onTouchDown();
	}
}
