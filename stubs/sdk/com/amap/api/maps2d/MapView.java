/*
 * Stand-in for the AMap 2D map SDK (com.amap.api.maps2d.MapView): a plain view, no map tiles.
 * It draws the markers (their icons) and the my-location fix (a blue dot) of its AMap around the
 * camera centre on a plain background, with a simple projection (256 * 2^zoom pixels for 360
 * degrees of longitude). A long press reports the point under the finger to the
 * OnMapLongClickListener; a tap on a marker goes to the OnMarkerClickListener.
 */
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

import java.util.ArrayList;

public class MapView extends FrameLayout {
	private final AMap map = new AMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector gestures;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (map.mapLongClickListener != null) {
					map.mapLongClickListener.onMapLongClick(toLatLng(e.getX(), e.getY()));
				}
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (Marker marker : new ArrayList<Marker>(map.markers)) {
					if (map.markerClickListener != null && Math.hypot(x(marker.position) - e.getX(), y(marker.position) - e.getY()) < 48) {
						map.markerClickListener.onMarkerClick(marker);
						return true;
					}
				}
				return false;
			}
		});
	}

	/**
	 * Does nothing here; the SDK's MapView needs this call to set up its map.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public AMap getMap() {
		return map;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestures.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
		for (Marker marker : map.markers) {
			Bitmap icon = marker.icon == null ? null : BitmapFactory.decodeResource(getResources(), marker.icon.resourceId);
			float px = x(marker.position);
			float py = y(marker.position);
			if (icon != null) {
				canvas.drawBitmap(icon, px - icon.getWidth() / 2f, py - icon.getHeight(), null);
			} else {
				paint.setColor(Color.RED);
				canvas.drawCircle(px, py, 12, paint);
			}
		}
		Location location = map.myLocation;
		if (location != null) {
			LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
			paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
			canvas.drawCircle(x(point), y(point), 10, paint);
		}
	}

	private double pixelsPerDegree() {
		return 256 * Math.pow(2, map.zoom) / 360;
	}

	private double latitudeScale() {
		return 1 / Math.cos(Math.toRadians(map.target.latitude));
	}

	private float x(LatLng point) {
		return (float) (getWidth() / 2.0 + (point.longitude - map.target.longitude) * pixelsPerDegree());
	}

	private float y(LatLng point) {
		return (float) (getHeight() / 2.0 - (point.latitude - map.target.latitude) * pixelsPerDegree() * latitudeScale());
	}

	private LatLng toLatLng(float x, float y) {
		double s = pixelsPerDegree();
		return new LatLng(map.target.latitude - (y - getHeight() / 2.0) / (s * latitudeScale()),
				map.target.longitude + (x - getWidth() / 2.0) / s);
	}
}
