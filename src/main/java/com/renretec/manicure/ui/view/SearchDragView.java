/*
 * Animates a snapshot of a tapped view flying into a SearchHorizontalScrollView of tags. initView
 * runs after inflation, finds the tag strip and adds an ImageView overlay. startDrag copies the
 * source view's drawing into that overlay and moves and fades it toward the strip's next free
 * spot. It also drives a scale animation through an off-screen TextView and posts a task with the
 * text for when the flight ends. Below API 11 the tag is added at once and the listener is
 * notified, with no animation.
 */
package com.renretec.manicure.ui.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.manicure.util.ImageUtil;
import com.renretec.manicure.seller.R;

@SuppressLint("NewApi")
public class SearchDragView extends RelativeLayout {

	SearchHorizontalScrollView tabsView;
	ImageView dragImage;
	private TextView scaleView;
	private int[] destPosition = new int[2];
	private Handler handler = new Handler();

	public SearchDragView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SearchDragView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchDragView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	private void initView() {

		tabsView = (SearchHorizontalScrollView) findViewById(R.id.search_scroll);

		tabsView.getLocationOnScreen(destPosition);

		dragImage = new ImageView(getContext());

		addView(dragImage);

		scaleView = new TextView(getContext());

	}

	public ImageView getCopyImageView() {
		return dragImage;
	}

	public void startDrag(View sourceView, final String text) {

		if (Build.VERSION.SDK_INT < 11) {
			// Empty text is ignored on this path, so no tag is added and no callback runs.
			if (!TextUtils.isEmpty(text)) {
				tabsView.addTab(text);
				if (dragListener != null) {
					dragListener.onDragFinished();
				}
			}
		} else {

			// Fetched on every drag because the target moves as tags are added; calcDuration reads
			// this field, so it must be set first.
			destPosition = tabsView.getDestinationPosition();

			int sourcePosition[] = new int[2];
			sourceView.getLocationOnScreen(sourcePosition);
			dragImage.setX(sourcePosition[0]);
			dragImage.setY(sourcePosition[1]);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(sourceView.getWidth(), sourceView.getHeight());

			dragImage.setLayoutParams(lp);
			dragImage.setImageBitmap(ImageUtil.getViewDrawingCache(sourceView));

			int duration = calcDuration(sourcePosition);
			
			dragImage.setVisibility(View.VISIBLE);
			dragImage.setAlpha(1f);

			dragImage.animate().translationX(destPosition[0]).translationY(destPosition[1]).setInterpolator(new DecelerateInterpolator()).alpha(0.5f)
					.setListener(new DragAnimatorEndListener(this)).setDuration(duration).start();

			ObjectAnimator animator = ObjectAnimator.ofFloat(scaleView, "scale", new float[] { 1, 0.6f }).setDuration(duration);
			animator.setInterpolator(new AccelerateInterpolator());
			animator.addUpdateListener(new DragScaleListener(this));
			animator.start();

			// Posted with the same duration as both animations, so it runs as the flight ends.
			handler.postDelayed(new SearchTask(this, text), duration);

		}

	}

	/**
	 * Straight-line distance divided by 1.5, or by 2 beyond 1000 px, then clamped to 250–400 ms. A
	 * 300 by 400 px offset gives 500 px and 333 ms; 1200 px gives 600, which is clamped to 400.
	 */
	private int calcDuration(int[] sourcePosition) {
		int deltaX = Math.abs(sourcePosition[0] - destPosition[0]);
		int deltaY = Math.abs(sourcePosition[1] - destPosition[1]);

		int distance = (int) Math.sqrt(deltaX * deltaX + deltaY * deltaY);

		float rate = 1.5f;

		if (distance > 1000) {
			rate = 2f;
		}

		int duration = (int) (distance / rate);

		duration = Math.max(Math.min(duration, 400), 250);

		return duration;
	}

	public void setOnDragViewListener(OnDragViewListener listener) {
		this.dragListener = listener;
	}

	OnDragViewListener dragListener;

	public interface OnDragViewListener {
		void onDragFinished();
	}

}
