/*
 * Base for FragmentActivity screens, working like BaseActivity. It creates the loading dialog and
 * image loader, posts an ActivityTask 500 ms after creation and reports page start and end to
 * Umeng analytics. The finished flag, set in finish and cleared in onResume, guards the dialog
 * helpers. Unlike BaseActivity, subclasses must supply getPageName, and the screen size is not
 * recorded.
 */
package com.renretec.manicure.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.renretec.manicure.image.ImageLoader;
import com.renretec.manicure.seller.LehoApplication;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.dialog.LoadingDialog;
import com.renretec.manicure.util.DeviceInfo;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragmentActivity extends FragmentActivity {

    public static final int MODE_NONE = 0;
    public static final int MODE_FADE = 1;
    /**
     * Protected here, so only subclasses and the package can read it.
     */
    protected boolean finished;
    protected LoadingDialog loadingDialog;
    private int finishAnimation = -1;

    protected int pageSize = 21;
    protected int pageIndex = 0;

    protected ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(this);
        imageLoader = ImageLoader.getInstance(this);
        DeviceInfo.updateMemoryLevel(this);
        getPageName();
        // ActivityTask runs on this activity's handler 500 ms after onCreate.
        handler.postDelayed(new ActivityTask(this), 500);
    }

    public LehoApplication getApp() {
        return (LehoApplication) getApplication();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null or empty page name skips both analytics calls.
        if (!TextUtils.isEmpty(getPageName())) {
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
        if (!TextUtils.isEmpty(getPageName())) {
            MobclickAgent.onPageEnd(getPageName());
            MobclickAgent.onPause(this);
        }
        // Closes the dialog whenever the activity pauses.
        hideLoading();
    }

    public abstract String getPageName();

    @Override
    public void finish() {
        super.finish();
        // Only MODE_FADE changes the exit animation; MODE_NONE and the default -1 keep the system
        // transition.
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

    /**
     * Created while the activity is constructed on the main thread, so tasks posted to it run
     * there.
     */
    protected Handler handler = new Handler();

    protected void showMessageRes(int resId) {
        if (!finished) {
            loadingDialog.setMessage(getString(resId));
        }
    }

    protected void showMessage(String message) {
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
        // After finish the dialog is left untouched, so calls from late callbacks do nothing.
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
    protected void loadImage(ImageView imageView, String image, int width, int height) {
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
        // Tagging with the key lets the callback check that the view still wants this image.
        imageView.setTag(key);
        imageLoader.displayWithScale(imageView, key,
                0,
                0, new FadeInImageCallback2(this), 0);
    }
}
