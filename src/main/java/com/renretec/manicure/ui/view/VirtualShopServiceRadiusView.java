/*
 * Row of service radius choices that reports the picked radius as a string. Click wiring happens
 * in onFinishInflate, so the view must be inflated from a layout that holds the four option ids.
 */
package com.renretec.manicure.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.renretec.manicure.seller.R;

public class VirtualShopServiceRadiusView extends LinearLayout implements
		View.OnClickListener {

	private OnRadiusSelectListener radiusListener;

	@SuppressLint("NewApi")
	public VirtualShopServiceRadiusView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public VirtualShopServiceRadiusView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VirtualShopServiceRadiusView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViewById(R.id.tv_service_wholecity).setOnClickListener(this);
		findViewById(R.id.tv_service_10km).setOnClickListener(this);
		findViewById(R.id.tv_service_5km).setOnClickListener(this);
		findViewById(R.id.tv_service_3km).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks that arrive before a listener is set are dropped. Radii are sent as kilometre
		// counts in text, with whole city sent as 0, so the possible values are 10, 5, 3 and 0.
		if (null != radiusListener) {
			switch (v.getId()) {
			case R.id.tv_service_wholecity:
				radiusListener.onRadiusSelected("0");
				break;
			case R.id.tv_service_10km:
				radiusListener.onRadiusSelected("10");
				break;
			case R.id.tv_service_5km:
				radiusListener.onRadiusSelected("5");
				break;
			case R.id.tv_service_3km:
				radiusListener.onRadiusSelected("3");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Passing null makes the options ignore clicks again.
	 */
	public void setOnServiceRadiusClickListener(OnRadiusSelectListener listener) {
		this.radiusListener = listener;
	}

	public interface OnRadiusSelectListener {
		public void onRadiusSelected(String selectedRadius);
	}
}
