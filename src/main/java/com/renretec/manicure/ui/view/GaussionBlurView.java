/*
 * Shows a blurred snapshot of the activity held by CurrentActivityHolder as this layout's
 * backdrop. setBlurBackground captures that activity, blurs the capture with a strength of 5,
 * shows it in an image view shifted up by 25dp and, outside two activity types on SDK 14 or newer,
 * shrinks it to 93% over 300 ms. release recycles the blurred bitmap and clears the held activity,
 * so a later setBlurBackground falls back to a transparent background until another activity is
 * stored.
 */
package com.renretec.manicure.ui.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.MainActivity;
import com.renretec.manicure.ui.activity.TakePictureActivity;
import com.renretec.manicure.util.CurrentActivityHolder;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.DeviceInfo;
import com.renretec.manicure.util.ImageUtil;

@SuppressLint("NewApi")
public class GaussionBlurView extends RelativeLayout {

	private ImageView blurImage;
	private Bitmap blurBitmap;

	public GaussionBlurView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public GaussionBlurView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public GaussionBlurView(Context context) {
		super(context);
	}

	/**
	 * The blur image view is looked up only here after XML inflation, so setBlurBackground needs
	 * an instance inflated from a layout.
	 */
	protected void onFinishInflate() {
		super.onFinishInflate();

		blurImage = (ImageView) findViewById(R.id.img_guassian);
		blurImage.setVisibility(View.GONE);
	}
	
	public void setBlurBackground(Context context) {
		// With no current activity, or when the capture returns null, the layout just turns
		// transparent and the blur image stays hidden.
		if(CurrentActivityHolder.getCurrent() == null) {
			setBackgroundResource(R.color.transparent);
		} else {
			Bitmap bitmap = null;
			bitmap = ImageUtil.captureActivity(CurrentActivityHolder.getCurrent());
			if(bitmap == null) {
				this.setBackgroundResource(R.color.transparent);
			} else {
				blurImage.setVisibility(VISIBLE);
				
				blurBitmap = ImageUtil.blurBitmap(context, bitmap, 5);
				blurImage.setImageBitmap(blurBitmap);
				
				LayoutParams params = (LayoutParams) blurImage.getLayoutParams();
				params.topMargin = -CommonUtils.dpToPx(context, 25.0F);
				blurImage.setLayoutParams(params);
				
				blurImage.setVisibility(View.VISIBLE);
				this.findViewById(R.id.img_guassion_bg).setVisibility(VISIBLE);
				
				if(!(context instanceof TakePictureActivity) && !(context instanceof MainActivity) && DeviceInfo.getSdkVersion() >= 14) {
					// Each animator has a single target value, so it starts from the view's
					// current scale and shrinks the image to 0.93 on that axis.
					ObjectAnimator animator1 = ObjectAnimator.ofFloat(this.blurImage, "scaleX", new float[] {0.93f});
					ObjectAnimator animator2 = ObjectAnimator.ofFloat(this.blurImage, "scaleY", new float[] {0.93f});
					
					animator1.setDuration(300);
					animator1.setInterpolator(new AccelerateInterpolator());
					animator1.start();
					
					animator2.setDuration(300);
					animator2.setInterpolator(new AccelerateInterpolator());
					animator2.start();
					
				}
			}
		}
	}
	
	public void release() {
		if(blurBitmap != null && !blurBitmap.isRecycled()) {
			blurBitmap.recycle();
		}
		blurBitmap = null;
		
		CurrentActivityHolder.setCurrent(null);
	}
}
