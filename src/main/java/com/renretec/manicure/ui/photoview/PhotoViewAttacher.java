/*
 * Keeps three matrices: baseMatrix fits the drawable into the view, suppMatrix holds the user's
 * zoom and pan, and drawMatrix is their product, which the ImageView shows. Touches go to both
 * gesture detectors, and their callbacks edit suppMatrix. Every edit ends in
 * checkAndDisplayMatrix, which first pulls the picture back into bounds and records which
 * horizontal edge is reached. A size change or update() refits baseMatrix and clears suppMatrix,
 * so any zoom is dropped. After cleanup() the view reference is null and the entry points return
 * early.
 */
package com.renretec.manicure.ui.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: pinch to scale, drag to pan a zoomed picture, double tap to step
 * through the zoom levels and a single tap reported to the OnViewTapListener. The picture is fitted
 * and centred in the view; while it sits at an edge, horizontal drags are left to the parent (a
 * pager, for example).
 */
public class PhotoViewAttacher implements View.OnTouchListener, VersionedGestureDetector.OnGestureListener,
		ViewTreeObserver.OnGlobalLayoutListener {

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	/**
	 * Scales are read from suppMatrix alone, so 1.0 means the fitted size. A pinch may go down to
	 * half of MIN_SCALE before a lift snaps it back.
	 */
	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 1.75f;
	private static final float MAX_SCALE = 3.0f;

	/**
	 * Which horizontal edges of the picture sit on the view's edges. checkMatrixBounds sets the
	 * value and onDrag reads it to decide whether the parent may take the drag.
	 */
	private static final int EDGE_NONE = -1;
	private static final int EDGE_LEFT = 0;
	private static final int EDGE_RIGHT = 1;
	private static final int EDGE_BOTH = 2;

	private ImageView imageView;
	private final VersionedGestureDetector scaleDragDetector;
	private final GestureDetector gestureDetector;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final float[] matrixValues = new float[9];
	private OnViewTapListener viewTapListener;
	private int scrollEdge = EDGE_BOTH;
	private int lastWidth;
	private int lastHeight;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setOnTouchListener(this);
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		// setImageMatrix only takes effect with the MATRIX scale type; any other type would ignore
		// drawMatrix.
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		scaleDragDetector = VersionedGestureDetector.create(imageView.getContext(), this);
		gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (viewTapListener != null && PhotoViewAttacher.this.imageView != null) {
					viewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float scale = getScale();
				float target;
				// Double tap cycles the zoom levels: a scale below 1.75 goes to 1.75, below 3.0
				// goes to 3.0, and 3.0 or more goes back to 1.0.
				if (scale < MID_SCALE) {
					target = MID_SCALE;
				} else if (scale < MAX_SCALE) {
					target = MAX_SCALE;
				} else {
					target = MIN_SCALE;
				}
				zoomTo(target, e.getX(), e.getY());
				return true;
			}
		});
		update();
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		this.viewTapListener = listener;
	}

	/**
	 * Fits the current drawable again; call after changing the picture.
	 */
	public void update() {
		if (imageView == null) {
			return;
		}
		updateBaseMatrix(imageView.getDrawable());
	}

	/**
	 * Detaches from the view.
	 */
	@SuppressWarnings("deprecation")
	public void cleanup() {
		if (imageView != null) {
			imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			imageView.setOnTouchListener(null);
		}
		viewTapListener = null;
		imageView = null;
	}

	public float getScale() {
		suppMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	@Override
	public void onGlobalLayout() {
		if (imageView == null) {
			return;
		}
		int width = imageView.getWidth();
		int height = imageView.getHeight();
		// lastWidth and lastHeight start at 0, so the first layout with a real size always fits
		// the picture. Later layouts refit only when the size changes, and that also discards the
		// zoom.
		if (width != lastWidth || height != lastHeight) {
			lastWidth = width;
			lastHeight = height;
			updateBaseMatrix(imageView.getDrawable());
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (imageView == null || imageView.getDrawable() == null) {
			return false;
		}
		ViewParent parent = v.getParent();
		// Claims the gesture from the parent on the first touch; onDrag gives it back when the
		// picture is at an edge.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
		gestureDetector.onTouchEvent(ev);
		scaleDragDetector.onTouchEvent(ev);
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		// A pinch may leave the scale below 1.0; on lift or cancel the picture is zoomed back to
		// 1.0 about the view's centre.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getScale() < MIN_SCALE) {
			zoomTo(MIN_SCALE, v.getWidth() / 2f, v.getHeight() / 2f);
		}
		return true;
	}

	@Override
	public void onDrag(float dx, float dy) {
		if (imageView == null || scaleDragDetector.isInProgress()) {
			return;
		}
		suppMatrix.postTranslate(dx, dy);
		checkAndDisplayMatrix();
		// At an edge, a horizontal drag towards it goes to the parent instead.
		ViewParent parent = imageView.getParent();
		if (parent != null && !scaleDragDetector.isInProgress()) {
			// Example: the picture's left edge is on the view's left edge (EDGE_LEFT) and the
			// finger moves right by 5 pixels. There is nothing more to reveal, so the parent may
			// intercept. A leftward drag keeps the touch here.
			if (scrollEdge == EDGE_BOTH || (scrollEdge == EDGE_LEFT && dx >= 1f)
					|| (scrollEdge == EDGE_RIGHT && dx <= -1f)) {
				parent.requestDisallowInterceptTouchEvent(false);
			}
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		float scale = getScale();
		// Scaling up stops once the scale reaches 3.0, and scaling down once it reaches 0.5. A
		// factor in the other direction is always allowed, so the user can back out of either
		// limit.
		if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE / 2f || scaleFactor > 1f)) {
			suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
			checkAndDisplayMatrix();
		}
	}

	private void zoomTo(float scale, float focusX, float focusY) {
		// Example: at scale 1.75 with target 3.0 the factor is about 1.714, applied about the tap
		// point.
		float factor = scale / getScale();
		suppMatrix.postScale(factor, factor, focusX, focusY);
		checkAndDisplayMatrix();
	}

	private void updateBaseMatrix(Drawable d) {
		baseMatrix.reset();
		suppMatrix.reset();
		if (imageView == null) {
			return;
		}
		float viewWidth = imageView.getWidth();
		float viewHeight = imageView.getHeight();
		// A drawable with no positive intrinsic size, or a view not yet measured, leaves
		// baseMatrix as the identity.
		if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			float drawableWidth = d.getIntrinsicWidth();
			float drawableHeight = d.getIntrinsicHeight();
			RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		checkAndDisplayMatrix();
	}

	private void checkAndDisplayMatrix() {
		checkMatrixBounds();
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		imageView.setImageMatrix(drawMatrix);
	}

	/**
	 * Keeps the picture centred when it is smaller than the view and its edges on the view's edges
	 * when it is larger.
	 */
	private void checkMatrixBounds() {
		Drawable d = imageView.getDrawable();
		if (d == null) {
			scrollEdge = EDGE_BOTH;
			return;
		}
		Matrix m = new Matrix(baseMatrix);
		m.postConcat(suppMatrix);
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		m.mapRect(rect);
		float height = rect.height();
		float width = rect.width();
		float deltaX = 0;
		float deltaY = 0;
		int viewHeight = imageView.getHeight();
		// Vertically, a picture no taller than the view is centred. A taller one is pulled so that
		// no gap shows at the top or bottom.
		if (height <= viewHeight) {
			deltaY = (viewHeight - height) / 2 - rect.top;
		} else if (rect.top > 0) {
			deltaY = -rect.top;
		} else if (rect.bottom < viewHeight) {
			deltaY = viewHeight - rect.bottom;
		}
		int viewWidth = imageView.getWidth();
		// Example: the view is 1080 wide and the picture maps to 2000 wide with its left at 50.
		// deltaX = -50 removes the left gap and scrollEdge becomes EDGE_LEFT. A picture no wider
		// than the view is centred and counts as touching both edges.
		if (width <= viewWidth) {
			deltaX = (viewWidth - width) / 2 - rect.left;
			scrollEdge = EDGE_BOTH;
		} else if (rect.left >= 0) {
			scrollEdge = EDGE_LEFT;
			deltaX = -rect.left;
		} else if (rect.right <= viewWidth) {
			deltaX = viewWidth - rect.right;
			scrollEdge = EDGE_RIGHT;
		} else {
			scrollEdge = EDGE_NONE;
		}
		suppMatrix.postTranslate(deltaX, deltaY);
	}
}
