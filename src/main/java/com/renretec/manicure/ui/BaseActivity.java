/*
 * Base for plain activities. It sets up a loading dialog and the image loader, records the screen
 * size, schedules a delayed init hook and reports page start and end to Umeng analytics. The
 * finished flag is set in finish and cleared in onResume; while it is set, the dialog helpers do
 * nothing.
 */
package com.renretec.manicure.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.widget.ImageView;

import com.renretec.manicure.image.ImageLoader;
import com.renretec.manicure.seller.LehoApplication;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.dialog.LoadingDialog;
import com.renretec.manicure.ui.view.DefaultTitleView;
import com.renretec.manicure.util.DeviceInfo;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends Activity implements DefaultTitleView.OnTitleClickListener  {

	public static final int MODE_NONE = 0;
	public static final int MODE_FADE = 1;

	public boolean finished;
	public LoadingDialog loadingDialog;

	/**
	 * Static, so every activity sees the size recorded by the most recently created one.
	 */
	public static int SCREEN_HEIGHT = 0; 
	public static int SCREEN_WIDTH = 0;
	/**
	 * -1 matches no mode, so finish keeps the default transition until setFinishAnimation is
	 * called.
	 */
	private int finishAnimation = -1;

	protected int pageSize = 21;
	protected int pageIndex = 0;
	
	protected ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			loadingDialog = new LoadingDialog(this);

		Display display = getWindowManager().getDefaultDisplay();
		SCREEN_HEIGHT = display.getHeight();
		SCREEN_WIDTH = display.getWidth();

		loadingDialog = new LoadingDialog(this);
		imageLoader = ImageLoader.getInstance(this);
		DeviceInfo.updateMemoryLevel(this);
		getPageName();
		// onDelayedInit runs on the main thread 500 ms after creation, which gives subclasses a
		// place for setup that can wait.
		handler.postDelayed(new DelayedInitRunnable(this), 500);
	}

	public LehoApplication getApp() {
		return (LehoApplication) getApplication();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// getPageName returns null by default, so subclasses that do not override it report
		// nothing to analytics.
		if(!TextUtils.isEmpty(getPageName())) {
			MobclickAgent.onPageStart(getPageName());
			MobclickAgent.onResume(this);
		}
		finished = false;
	}
	
	protected abstract void initViews();
	
	protected void onDelayedInit() {
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(!TextUtils.isEmpty(getPageName())) {
			MobclickAgent.onPageEnd(getPageName());
			MobclickAgent.onPause(this);
		}
		// Pausing always closes the dialog, so it is not left showing while the activity is in the
		// background.
		hideLoading();
	}
	
	public String getPageName(){
		return null;
	}

	@Override
	public void finish() {
		super.finish();
		// The transition is overridden right after super.finish, so the fade replaces the default
		// exit animation.
		switch (finishAnimation) {
		case MODE_FADE:
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;
		}
		finished = true;
	}

	public void setFinishAnimation(int mode) {
		this.finishAnimation = mode;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected Handler handler = new Handler();

	public void showMessageRes(int resId) {
		if (!finished) {
			loadingDialog.setMessage(getString(resId));
		}
	}

	public void showMessage(String message) {
		if (!finished) {
			loadingDialog.setMessage(message);
		}
	}

	public void showLoading(){
		if(!finished) {
			loadingDialog.show();
		}
	}

	public void hideLoading(){
		if(!finished) {
			loadingDialog.dismiss();
		}
	}

	protected boolean isLoadingShowing(){
		return !finished && loadingDialog.isShowing();
	}

	public void setLoadingCancelListener(DialogInterface.OnCancelListener listener) {
		loadingDialog.setOnCancelListener(listener);
	}

	/**
	 * 加载图片
	 */
	protected void loadImage(ImageView imageView, String image,int width,int height) {
		//设置加载图片的长宽
		if (TextUtils.isEmpty(image)){
			return;
		}
		// A zero width or height falls back to 600 by 600 before the URL is built.
		if (width == 0 || height == 0) {
			width = 600;
			height = 600;
		}
		String key = imageLoader.buildUrl(image, width, height);
		// Tagging the view with the request key lets FadeInImageCallback drop a result if the view
		// has since been given another image.
		imageView.setTag(key);
		imageLoader.displayWithScale(imageView, key,
				0,
				0, new FadeInImageCallback(this), 0);
	}

	/**
	 * 加载图片，带有占位图 
	 */
	protected void loadImageWithPlaceholder(ImageView imageView, String image, int originSize) {
		// Here the tag is the raw image string, not a built URL; the placeholder shows until the
		// 300 by 300 load finishes.
		imageView.setTag(image);
		imageView.setImageDrawable(getResources().getDrawable(R.drawable.default_bg));

		imageLoader.displayWithScale(imageView, image, 300, 300,
				new RetryImageCallback(this, imageView, originSize, image), 1);
	}



	@Override
	public void onLeftClick() {
		// The title bar's left button closes the activity.
		finish();
	}

	@Override
	public void onRightClick() {

	}
}
