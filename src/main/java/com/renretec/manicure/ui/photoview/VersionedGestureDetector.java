/*
 * Turns raw touch events into drag, fling and pinch-scale callbacks on one OnGestureListener.
 * create() picks an implementation by platform level, and each subclass builds on its parent. The
 * single-pointer base checks drags against the touch slop and measures flings with a
 * VelocityTracker. The multi-pointer layer keeps following one pointer id as fingers lift, and the
 * scale layer feeds each event to a platform ScaleGestureDetector before the drag logic runs.
 * Callers pass every MotionEvent to onTouchEvent in order, because lastX, lastY and the tracker
 * carry state across one gesture.
 */
package com.renretec.manicure.ui.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public abstract class VersionedGestureDetector {

	static final String LOG_TAG = "VersionedGestureDetector";
	OnGestureListener listener;

	/**
	 * Picks the detector suited to the platform version: single pointer,
	 * multi pointer, or multi pointer with scale gesture support.
	 * 
	 * @param context Context
	 * @param listener Listener to issue the events to
	 * @return VersionedGestureDetector
	 */
	public static VersionedGestureDetector create(Context context, OnGestureListener listener) {
		// Below ECLAIR only single-pointer tracking is used, and ECLAIR up to FROYO adds
		// multi-pointer tracking. FROYO and later also get scaling. The listener is assigned after
		// construction, so no constructor may call it.
		final int sdkVersion = Build.VERSION.SDK_INT;
		final VersionedGestureDetector detector;

		if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
			detector = new SinglePointerGestureDetector(context);
		} else if (sdkVersion < Build.VERSION_CODES.FROYO) {
			detector = new MultiPointerGestureDetector(context);
		} else {
			detector = new ScaleGestureDetectorImpl(context);
		}

		detector.listener = listener;
		return detector;
	}

	public abstract boolean isInProgress();

	public abstract boolean onTouchEvent(MotionEvent event);

	/**
	 * Combined Scale and Gesture Listener
	 */
	public interface OnGestureListener {
		public void onDrag(float dx, float dy);

		public void onFling(float startX, float startY, float velocityX, float velocityY);

		public void onScale(float scaleFactor, float focusX, float focusY);
	}

	/**
	 * Single-pointer detector handling drag and fling.
	 */
	private static class SinglePointerGestureDetector extends VersionedGestureDetector {

		final float minFlingVelocity;
		final float touchSlop;

		float lastX;
		float lastY;

		private VelocityTracker velocityTracker;
		private boolean isDragging;

		public SinglePointerGestureDetector(Context context) {
			ViewConfiguration configuration = ViewConfiguration.get(context);
			minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
			touchSlop = configuration.getScaledTouchSlop();
		}

		float getX(MotionEvent event) {
			return event.getX();
		}

		float getY(MotionEvent event) {
			return event.getY();
		}

		@Override
		public boolean isInProgress() {
			return false;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					// A new tracker is obtained for each gesture and released on UP or CANCEL.
					// isDragging is reset, so every gesture must pass the slop again.
					velocityTracker = VelocityTracker.obtain();
					velocityTracker.addMovement(event);

					lastX = getX(event);
					lastY = getY(event);
					isDragging = false;
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					final float x = getX(event);
					final float y = getY(event);
					// lastX and lastY stay at the down point until dragging starts, so the first
					// onDrag carries the whole distance moved since ACTION_DOWN.
					final float dx = x - lastX;
					final float dy = y - lastY;

					// Once set, isDragging stays true until the next ACTION_DOWN. With a slop of
					// 8, a move of (5, 5) gives about 7.07 and is ignored, while (6, 6) gives
					// about 8.49 and starts the drag.
					if (!isDragging) {
						// Use Pythagoras to see if drag length is larger than
						// touch slop
						isDragging = FloatMath.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
					}

					if (isDragging) {
						listener.onDrag(dx, dy);
						lastX = x;
						lastY = y;

						// Only movement after the drag has begun feeds the tracker, so motion
						// inside the slop does not count toward fling speed.
						if (null != velocityTracker) {
							velocityTracker.addMovement(event);
						}
					}
					break;
				}
				case MotionEvent.ACTION_CANCEL: {
					// Recycle Velocity Tracker
					if (null != velocityTracker) {
						velocityTracker.recycle();
						velocityTracker = null;
					}

					break;
				}
				case MotionEvent.ACTION_UP: {
					if (isDragging && null != velocityTracker) {
						lastX = getX(event);
						lastY = getY(event);

						// Compute velocity in pixels per second
						velocityTracker.addMovement(event);
						// 1000 makes the units pixels per second.
						velocityTracker.computeCurrentVelocity(1000);

						final float vX = velocityTracker.getXVelocity();
						final float vY = velocityTracker.getYVelocity();

						// If the velocity reaches minVelocity, perform a fling
						if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
							// Either axis alone reaching the minimum is enough. The velocities are
							// negated before being passed on, with the final finger position as
							// the start point.
							listener.onFling(lastX, lastY, -vX, -vY);
						}
					}
					// Recycle Velocity Tracker
					if (null != velocityTracker) {
						velocityTracker.recycle();
						velocityTracker = null;
					}

					break;
				}
			}

			return true;
		}

	}

	/**
	 * Tracks the active pointer across multi-touch events.
	 */
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	private static class MultiPointerGestureDetector extends SinglePointerGestureDetector {

		/**
		 * The index is recomputed from activePointerId on every event, because a pointer's index
		 * can change between events while its id stays fixed.
		 */
		private int activePointerIndex = 0;
		private int activePointerId = INVALID_POINTER_ID;
		private static final int INVALID_POINTER_ID = -1;

		public MultiPointerGestureDetector(Context context) {
			super(context);
		}

		@Override
		float getX(MotionEvent event) {
			try {
				return event.getX(activePointerIndex);
			} catch (Exception e) {
				return event.getX();
			}
		}

		@Override
		float getY(MotionEvent event) {
			try {
				return event.getY(activePointerIndex);
			} catch (Exception e) {
				return event.getY();
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			switch (ev.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
					activePointerId = ev.getPointerId(0);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					activePointerId = INVALID_POINTER_ID;
					break;
				case MotionEvent.ACTION_POINTER_UP:
					// The pointer index is packed into the upper bits of the action, so a second
					// finger lifting yields index 1.
					final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
					final int pointerId = ev.getPointerId(pointerIndex);
					if (pointerId == activePointerId) {
						// This was our active pointer going up. Choose a new
						// active pointer and adjust accordingly.
						final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
						// Only indexes 0 and 1 are considered as the replacement. Resetting lastX
						// and lastY to the new pointer stops the gap between the two fingers from
						// being reported as a drag.
						activePointerId = ev.getPointerId(newPointerIndex);
						lastX = ev.getX(newPointerIndex);
						lastY = ev.getY(newPointerIndex);
					}
					break;
			}

			// With no active pointer, after UP or CANCEL, pointer id 0 is looked up. The base
			// class then runs its own switch on the same event.
			activePointerIndex = ev.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId : 0);
			return super.onTouchEvent(ev);
		}

	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	private static class ScaleGestureDetectorImpl extends MultiPointerGestureDetector {

		private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

			@Override
			public void onScaleEnd(ScaleGestureDetector detector) {
				// NO-OP
			}

			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector) {
				// Returning true lets the detector go on reporting scale changes for this gesture.
				return true;
			}

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Returning true marks each step as handled, so the platform detector measures the
				// next factor from this step and the listener receives relative factors.
				listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		};

		private final ScaleGestureDetector mDetector;

		public ScaleGestureDetectorImpl(Context context) {
			super(context);
			mDetector = new ScaleGestureDetector(context, scaleListener);
		}

		@Override
		public boolean isInProgress() {
			return mDetector.isInProgress();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// The scale detector sees each event first, and then the inherited drag logic runs on
			// the same event. A pinch can therefore also produce drag callbacks, and callers can
			// check isInProgress to tell the cases apart.
			mDetector.onTouchEvent(event);
			return super.onTouchEvent(event);
		}
	}

}
