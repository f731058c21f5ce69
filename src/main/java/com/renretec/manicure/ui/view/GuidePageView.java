/*
 * Overlays a single image view that highlights part of the screen. showGuideAt copies a target
 * view's drawing cache and places it where that view sits on screen, raised by 25dp;
 * showGuideImage places a given bitmap at a small fixed offset and reports where it ended up. show
 * only makes the overlay visible, so after hide the image comes back only through showGuideAt.
 */
package com.renretec.manicure.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.ImageUtil;

public class GuidePageView extends RelativeLayout {

	private ImageView guideImage;
	
	/**
	 * Kept with package access for the click handling; nothing in this class calls it directly.
	 */
	GuideClickListener clickListener;
	
	public GuidePageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initView(context);
	}
	
	public GuidePageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initView(context);
	}
	
	public GuidePageView(Context context) {
		super(context);
		
		initView(context);
	}
	
	private void initView(Context context) {
		guideImage = new ImageView(context);
		guideImage.setOnClickListener(new GuidePageClickListener(this));
		addView(guideImage);
	}
	
	public ImageView getGuideImage() {
		return guideImage;
	}
	
	public void showGuideAt(View locationView) {
		int[] xy = new int[2];
		locationView.getLocationOnScreen(xy);

		LayoutParams params = new LayoutParams(locationView.getWidth(), locationView.getHeight());
		params.leftMargin = xy[0];
		
		// Example at density 2: a view whose screen top is 300 gets a top margin of 300 - 50 =
		// 250.
		params.topMargin = xy[1] - CommonUtils.dpToPx(getContext(), 25.0F);
		guideImage.setLayoutParams(params);
		guideImage.setImageBitmap(ImageUtil.getViewDrawingCache(locationView));
		guideImage.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Returns the on-screen position of the guide image.
	 */
	public int[] showGuideImage(Bitmap bitmap) {
		LayoutParams params = new LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		params.leftMargin = CommonUtils.dpToPx(getContext(), 7.0F);
		params.topMargin = CommonUtils.dpToPx(getContext(), 5.0F);;
		
		guideImage.setLayoutParams(params);
		guideImage.setImageBitmap(bitmap);
		
		int[] position = new int[2];
		position[0] = params.leftMargin;
		// Adds back the 25dp that showGuideAt subtracts; at density 2 the returned pair is (14, 10
		// + 50 = 60).
		position[1] = params.topMargin + CommonUtils.dpToPx(getContext(), 25.0F);
		
		return position;
	}
	
	public void setOnGuideClickListener(GuideClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	public static interface GuideClickListener {
		void onGuideClick(View guideView);
	}
	
	public void show() {
		setVisibility(View.VISIBLE);
	}
	
	public void hide() {
		setVisibility(View.GONE);
		guideImage.setVisibility(View.GONE);
	}

}
