/*
 * Crop box model and painter used by CropImageView. cropRect lives in image coordinates and is
 * mapped to the view through matrix, which the host keeps equal to its display matrix. getHit
 * sorts a touch into edge flags or MOVE; handleMotion converts a drag in view space into image
 * space and passes it to moveBy or growBy, which keep the box inside imageRect and no smaller than
 * the minimum size. Until setup runs, draw and getHit do nothing.
 */
package com.renretec.manicure.ui.view.cropper;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * One crop box over a CropImageView. The box is kept in image coordinates and drawn through the
 * view's image matrix: the area outside a focused box is dimmed, the box is outlined and, when it
 * can be resized, has a handle on each edge.
 */
public class CropOverlay {

	/**
	 * The flags are separate bits so edges can combine, such as left plus top at a corner.
	 */
	static final int GROW_NONE = 1;
	static final int GROW_LEFT_EDGE = 1 << 1;
	static final int GROW_RIGHT_EDGE = 1 << 2;
	static final int GROW_TOP_EDGE = 1 << 3;
	static final int GROW_BOTTOM_EDGE = 1 << 4;
	static final int MOVE = 1 << 5;

	/**
	 * Touch tolerance, in view pixels, around each edge.
	 */
	private static final float HYSTERESIS = 20f;
	/**
	 * Minimum box side in image coordinates, because growBy works on cropRect.
	 */
	private static final float MIN_SIZE = 25f;

	private final View view;
	final Matrix matrix = new Matrix();
	private Rect imageRect;
	private RectF cropRect;
	private boolean circle;
	private boolean maintainAspectRatio;
	private float initialAspectRatio;
	private boolean focused;
	private boolean resizable = true;

	private final Paint focusPaint = new Paint();
	private final Paint noFocusPaint = new Paint();
	private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CropOverlay(View view) {
		this.view = view;
		focusPaint.setColor(0x7F000000);
		noFocusPaint.setColor(0x3F000000);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(3f);
		handlePaint.setColor(0xFFFFFFFF);
	}

	/**
	 * @param m                   maps image coordinates to the view
	 * @param imageRect           the whole image, in image coordinates
	 * @param cropRect            the starting box, in image coordinates
	 * @param circle              outline an oval instead of a rectangle
	 * @param maintainAspectRatio keep the box's width/height ratio while resizing
	 */
	public void setup(Matrix m, Rect imageRect, RectF cropRect, boolean circle, boolean maintainAspectRatio) {
		// An oval outline always keeps its ratio.
		if (circle) {
			maintainAspectRatio = true;
		}
		if (m != null) {
			matrix.set(m);
		}
		this.imageRect = new Rect(imageRect);
		this.cropRect = new RectF(cropRect);
		this.circle = circle;
		this.maintainAspectRatio = maintainAspectRatio;
		// The ratio is fixed at setup; growBy scales against this ratio, not against the current
		// box's ratio.
		this.initialAspectRatio = cropRect.width() / cropRect.height();
	}

	public void setFocused(boolean focused) {
		this.focused = focused;
		view.invalidate();
	}

	public boolean isFocused() {
		return focused;
	}

	public void setResizable(boolean resizable) {
		this.resizable = resizable;
	}

	/**
	 * The box in image coordinates, rounded to whole pixels.
	 */
	public Rect getCropRect() {
		// Casting truncates toward zero, so 10.9 becomes 10.
		return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
	}

	private RectF computeLayout() {
		RectF r = new RectF(cropRect);
		matrix.mapRect(r);
		return r;
	}

	void draw(Canvas canvas) {
		if (cropRect == null) {
			return;
		}
		RectF r = computeLayout();
		int width = view.getWidth();
		int height = view.getHeight();
		Paint dim = focused ? focusPaint : noFocusPaint;
		// Four bands are drawn: full width above and below the box, then strips to its left and
		// right between its top and bottom, so no area is dimmed twice.
		canvas.drawRect(0, 0, width, r.top, dim);
		canvas.drawRect(0, r.bottom, width, height, dim);
		canvas.drawRect(0, r.top, r.left, r.bottom, dim);
		canvas.drawRect(r.right, r.top, width, r.bottom, dim);

		outlinePaint.setColor(focused ? 0xFFFFFFFF : 0xFFCCCCCC);
		if (circle) {
			canvas.drawOval(r, outlinePaint);
		} else {
			canvas.drawRect(r, outlinePaint);
		}
		if (focused && resizable) {
			float radius = 8f;
			canvas.drawCircle(r.left, r.centerY(), radius, handlePaint);
			canvas.drawCircle(r.right, r.centerY(), radius, handlePaint);
			canvas.drawCircle(r.centerX(), r.top, radius, handlePaint);
			canvas.drawCircle(r.centerX(), r.bottom, radius, handlePaint);
		}
	}

	/**
	 * Which part of the box the view point (x, y) touches: an edge (when resizable), the inside
	 * (MOVE) or nothing (GROW_NONE).
	 */
	int getHit(float x, float y) {
		if (cropRect == null) {
			return GROW_NONE;
		}
		RectF r = computeLayout();
		int retval = GROW_NONE;
		// An edge counts only within the tolerance band around the box's span, so a point far to
		// one side cannot grab the extended line of an edge.
		boolean verticalCheck = (y >= r.top - HYSTERESIS) && (y < r.bottom + HYSTERESIS);
		boolean horizCheck = (x >= r.left - HYSTERESIS) && (x < r.right + HYSTERESIS);
		if (resizable) {
			if ((Math.abs(r.left - x) < HYSTERESIS) && verticalCheck) {
				retval |= GROW_LEFT_EDGE;
			}
			if ((Math.abs(r.right - x) < HYSTERESIS) && verticalCheck) {
				retval |= GROW_RIGHT_EDGE;
			}
			if ((Math.abs(r.top - y) < HYSTERESIS) && horizCheck) {
				retval |= GROW_TOP_EDGE;
			}
			if ((Math.abs(r.bottom - y) < HYSTERESIS) && horizCheck) {
				retval |= GROW_BOTTOM_EDGE;
			}
		}
		// The inside counts as MOVE only when no edge was hit; edge hits keep the GROW_NONE bit,
		// which the masks in handleMotion ignore.
		if (retval == GROW_NONE && r.contains(x, y)) {
			retval = MOVE;
		}
		return retval;
	}

	/**
	 * Applies a drag of (dx, dy) view pixels to the part given by edge.
	 */
	void handleMotion(int edge, float dx, float dy) {
		RectF r = computeLayout();
		// A collapsed mapped box would give an infinite scale, so the drag is dropped.
		if (r.width() <= 0 || r.height() <= 0) {
			return;
		}
		// View-to-image ratio: a box 200 image pixels wide that is drawn 100 view pixels wide
		// gives 2, so a 10 px drag moves it 20 image pixels.
		float scaleX = cropRect.width() / r.width();
		float scaleY = cropRect.height() / r.height();
		if (edge == GROW_NONE) {
			return;
		} else if (edge == MOVE) {
			moveBy(dx * scaleX, dy * scaleY);
		} else {
			// The part of the drag along an axis with no grabbed edge is discarded.
			if (((GROW_LEFT_EDGE | GROW_RIGHT_EDGE) & edge) == 0) {
				dx = 0;
			}
			if (((GROW_TOP_EDGE | GROW_BOTTOM_EDGE) & edge) == 0) {
				dy = 0;
			}
			float xDelta = dx * scaleX;
			float yDelta = dy * scaleY;
			// Left and top edges flip the sign, so dragging them outward (a negative distance)
			// grows the box just as dragging the right or bottom edge outward does.
			growBy((((edge & GROW_LEFT_EDGE) != 0) ? -1 : 1) * xDelta,
					(((edge & GROW_TOP_EDGE) != 0) ? -1 : 1) * yDelta);
		}
		view.invalidate();
	}

	private void moveBy(float dx, float dy) {
		// After the shift, the first clamp pushes the box back right or down if it left the image
		// on that side, and the second pushes it back left or up; a box at left −15 with the
		// image's left edge at 0 moves by +15.
		cropRect.offset(dx, dy);
		cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
		cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
	}

	private void growBy(float dx, float dy) {
		if (maintainAspectRatio) {
			// When a horizontal change is present it drives the height, so a corner drag follows
			// its horizontal part.
			if (dx != 0) {
				dy = dx / initialAspectRatio;
			} else if (dy != 0) {
				dx = dy * initialAspectRatio;
			}
		}
		RectF r = new RectF(cropRect);
		// Don't let the box grow past the image.
		if (dx > 0F && r.width() + 2 * dx > imageRect.width()) {
			// The box grows on both sides, so growth is capped at half the remaining room: with an
			// image 1000 wide and a box 900 wide, dx 80 would reach 1060, so dx becomes 50.
			dx = (imageRect.width() - r.width()) / 2F;
			if (maintainAspectRatio) {
				dy = dx / initialAspectRatio;
			}
		}
		if (dy > 0F && r.height() + 2 * dy > imageRect.height()) {
			dy = (imageRect.height() - r.height()) / 2F;
			if (maintainAspectRatio) {
				dx = dy * initialAspectRatio;
			}
		}
		// A negative inset moves each side outward by dx and dy, changing the width by 2·dx.
		r.inset(-dx, -dy);
		// Don't let the box shrink too far.
		if (r.width() < MIN_SIZE) {
			// Widens back to the minimum evenly around the centre.
			r.inset(-(MIN_SIZE - r.width()) / 2F, 0F);
		}
		// When the ratio is kept, the height floor follows from the width floor.
		float heightCap = maintainAspectRatio ? (MIN_SIZE / initialAspectRatio) : MIN_SIZE;
		if (r.height() < heightCap) {
			r.inset(0F, -(heightCap - r.height()) / 2F);
		}
		// Keep the box inside the image.
		if (r.left < imageRect.left) {
			r.offset(imageRect.left - r.left, 0F);
		} else if (r.right > imageRect.right) {
			r.offset(-(r.right - imageRect.right), 0);
		}
		if (r.top < imageRect.top) {
			r.offset(0F, imageRect.top - r.top);
		} else if (r.bottom > imageRect.bottom) {
			r.offset(0F, -(r.bottom - imageRect.bottom));
		}
		cropRect.set(r);
	}
}
