/*
 * Displays a bitmap through a matrix and hosts the crop overlays. baseMatrix fits the bitmap into
 * the view and displayMatrix is the matrix actually shown; applyMatrix pushes displayMatrix to the
 * ImageView and copies it into every overlay, so the boxes stay aligned with the picture. Touch
 * events pick a focused overlay on ACTION_DOWN and feed it incremental drag distances until the
 * gesture ends.
 */
package com.renretec.manicure.ui.view.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.renretec.manicure.ui.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a bitmap fitted into the view and the crop boxes (overlays) laid over it. A focused
 * overlay can be moved by dragging its inside or resized by dragging its edges.
 */
public class CropImageView extends ImageView {

	/** Screen that hosts the view; touches are ignored once it is finishing. */
	public BaseActivity2 activity;
	public final List<CropOverlay> overlays = new ArrayList<CropOverlay>();

	private Bitmap bitmap;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();

	/**
	 * Drag state set on ACTION_DOWN: the overlay being dragged, which part of it was hit, and the
	 * last point, so each move sends only the distance since the previous event.
	 */
	private CropOverlay motionOverlay;
	private int motionEdge;
	private float lastX;
	private float lastY;

	public CropImageView(Context context) {
		this(context, null);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The MATRIX scale type lets setImageMatrix control where the picture is placed.
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * Shows the bitmap; with reset the image is fitted to the view again.
	 */
	public void setBitmap(Bitmap bitmap, boolean reset) {
		this.bitmap = bitmap;
		super.setImageBitmap(bitmap);
		// A null bitmap always refits, so the matrices fall back to identity.
		if (reset || bitmap == null) {
			updateBaseMatrix();
		}
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Drops the bitmap.
	 */
	public void clear() {
		setBitmap(null, true);
	}

	/**
	 * Fits the image again, centred on the chosen axes.
	 */
	public void center(boolean horizontal, boolean vertical) {
		updateBaseMatrix();
		if (bitmap == null) {
			return;
		}
		// For example, in a view 1000 px wide, an image mapped to 600 px with its left edge at 150
		// gets deltaX = 200 − 150 = 50.
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		displayMatrix.mapRect(rect);
		float deltaX = 0;
		float deltaY = 0;
		if (horizontal) {
			deltaX = (getWidth() - rect.width()) / 2f - rect.left;
		}
		if (vertical) {
			deltaY = (getHeight() - rect.height()) / 2f - rect.top;
		}
		displayMatrix.postTranslate(deltaX, deltaY);
		applyMatrix();
	}

	/**
	 * Zoom relative to the fitted image; 1 while the image sits at its fitted size.
	 */
	public float getScale() {
		float[] base = new float[9];
		float[] display = new float[9];
		baseMatrix.getValues(base);
		displayMatrix.getValues(display);
		// Compares only the x scale entries; while no fit exists yet (scale 0) it reports 1.
		return base[Matrix.MSCALE_X] == 0f ? 1f : display[Matrix.MSCALE_X] / base[Matrix.MSCALE_X];
	}

	public void addOverlay(CropOverlay overlay) {
		overlays.add(overlay);
		invalidate();
	}

	public void removeOverlay(CropOverlay overlay) {
		overlays.remove(overlay);
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The view has no size before layout, so a fit computed earlier stays at identity;
		// refitting when the size changes corrects it.
		if (changed) {
			updateBaseMatrix();
		}
	}

	private void updateBaseMatrix() {
		baseMatrix.reset();
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		if (bitmap != null && viewWidth > 0 && viewHeight > 0) {
			float width = bitmap.getWidth();
			float height = bitmap.getHeight();
			// Fits the whole bitmap but never enlarges it more than three times: a 2000×1000
			// bitmap in a 1000×800 view gets scale 0.5 and is shifted down 150 px, and a 100×100
			// bitmap gets 3 rather than 8.
			float scale = Math.min(Math.min(viewWidth / width, viewHeight / height), 3f);
			baseMatrix.postScale(scale, scale);
			baseMatrix.postTranslate((viewWidth - width * scale) / 2f, (viewHeight - height * scale) / 2f);
		}
		// Any zoom or pan held in displayMatrix is discarded here.
		displayMatrix.set(baseMatrix);
		applyMatrix();
	}

	private void applyMatrix() {
		setImageMatrix(displayMatrix);
		for (CropOverlay overlay : overlays) {
			overlay.matrix.set(displayMatrix);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (CropOverlay overlay : overlays) {
			overlay.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false once the activity is finishing drops the rest of the gesture.
		if (activity != null && activity.isFinishing()) {
			return false;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			motionOverlay = null;
			for (CropOverlay overlay : overlays) {
				// Only focused overlays take touches, and the first one that reports a hit wins.
				if (!overlay.isFocused()) {
					continue;
				}
				int edge = overlay.getHit(event.getX(), event.getY());
				if (edge != CropOverlay.GROW_NONE) {
					motionOverlay = overlay;
					motionEdge = edge;
					lastX = event.getX();
					lastY = event.getY();
					break;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (motionOverlay != null) {
				motionOverlay.handleMotion(motionEdge, event.getX() - lastX, event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			motionOverlay = null;
			break;
		}
		// Consuming every event keeps the MOVE and UP events of this gesture coming to this view.
		return true;
	}
}
