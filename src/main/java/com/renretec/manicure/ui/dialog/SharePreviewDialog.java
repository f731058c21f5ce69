/*
 * Previews a share made of an image, a title and a message, and on confirm hands the same content
 * to the Umeng social share service for several platforms before opening its share panel. onCreate
 * builds the views and the service, so setShareContent must be called after the dialog has been
 * created. Sharing runs only from the apply button. The text sent is read back from the visible
 * title and content views, so a share made without setting text uses whatever the layout shows.
 */
package com.renretec.manicure.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.UiUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * @description: 分享确认预览对话框
 */
public class SharePreviewDialog extends Dialog implements View.OnClickListener {
    /**
     * Created in onCreate from the fixed descriptor "com.umeng.share". All content and config set
     * in share go through this instance.
     */
    private UMSocialService shareService;
    /**
     * Kept because openShare is passed this Activity.
     */
    private Activity activity;
    private ImageView image;
    private TextView titleView;
    private TextView contentView;
    /**
     * Replaced only by a non-null image, so a later call with null keeps the previous bitmap for
     * sharing.
     */
    private Bitmap shareBitmap;
    /**
     * May be null or empty; in that case no target URL is set on any share content.
     */
    private String targetUrl;

    public SharePreviewDialog(Activity activity) {
        super(activity, R.style.MyDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_share_preview);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window width is 80% of the screen width, e.g. 1080 px gives 864.
        lp.width = (int) (UiUtils.getScreenWidth((Context) activity) * 0.8f);
        window.setAttributes(lp);

        image = (ImageView) findViewById(R.id.share_image_iv);
        titleView = (TextView) findViewById(R.id.share_title_tv);
        contentView = (TextView) findViewById(R.id.share_content_tv);
        shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
        // 微信平台配置
        SocializeConfig cfg = shareService.getConfig();
        // Restricts the configured platforms to WEIXIN and WEIXIN_CIRCLE, and the config is
        // written back with setConfig so the service uses the changed list.
        cfg.setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
        shareService.setConfig(cfg);

        findViewById(R.id.dialog_cancel_btn).setOnClickListener(this);
        findViewById(R.id.dialog_apply_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cancel_btn:
                dismiss();
                break;
            case R.id.dialog_apply_btn:
                share();
                break;
        }
    }

    /**
     * Only a non-null image and non-empty texts replace what is shown, while targetUrl is stored
     * as given, even when null.
     */
    public void setShareContent(String title, String content, String targetUrl, Bitmap image) {
        if (image != null) {
            this.image.setImageBitmap(image);
            shareBitmap = image;
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        this.targetUrl = targetUrl;
    }


    /**
     * Builds one content object per platform from the same title, text, image and URL, and
     * registers each with setShareMedia before openShare. Each content object gets its own UMImage
     * wrapper around the shared bitmap.
     */
    private void share() {
        // qzone分享内容
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setTitle(titleView.getText().toString());
        qzone.setShareContent(contentView.getText().toString());
        if (shareBitmap != null) {
            qzone.setShareImage(new UMImage(getContext(), shareBitmap));
        }
        if (!TextUtils.isEmpty(targetUrl)) {
            qzone.setTargetUrl(targetUrl);
        }
        shareService.setShareMedia(qzone);

        // qq分享内容
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle(titleView.getText().toString());
        qqShareContent.setShareContent(contentView.getText().toString());
        if (shareBitmap != null) {
            qqShareContent.setShareImage(new UMImage(getContext(), shareBitmap));
        }
        if (!TextUtils.isEmpty(targetUrl)) {
            qqShareContent.setTargetUrl(targetUrl);
        }
        shareService.setShareMedia(qqShareContent);

        // 新浪微博分享内容
        SinaShareContent sinaShareContent = new SinaShareContent();
        sinaShareContent.setTitle(titleView.getText().toString());
        sinaShareContent.setShareContent(contentView.getText().toString());
        if (shareBitmap != null) {
            sinaShareContent.setShareImage(new UMImage(getContext(), shareBitmap));
        }
        if (!TextUtils.isEmpty(targetUrl)) {
            sinaShareContent.setTargetUrl(targetUrl);
        }
        shareService.setShareMedia(sinaShareContent);

        // 微信朋友圈分享内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle(titleView.getText().toString());
        circleMedia.setShareContent(contentView.getText().toString());
        if (shareBitmap != null) {
            circleMedia.setShareImage(new UMImage(getContext(), shareBitmap));
        }
        if (!TextUtils.isEmpty(targetUrl)) {
            circleMedia.setTargetUrl(targetUrl);
            // For both WeChat content types, the target URL and the app web site are set to the
            // same URL.
            circleMedia.setAppWebSite(targetUrl);
        }
        shareService.setShareMedia(circleMedia);

        // 微信好友分享内容
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle(titleView.getText().toString());
        weixinContent.setShareContent(contentView.getText().toString());
        if (shareBitmap != null) {
            weixinContent.setShareImage(new UMImage(getContext(), shareBitmap));
        }
        if (!TextUtils.isEmpty(targetUrl)) {
            weixinContent.setTargetUrl(targetUrl);
            weixinContent.setAppWebSite(targetUrl);
        }
        shareService.setShareMedia(weixinContent);
        //直接跳转到分享
        shareService.openShare(activity, false);
        dismiss();
    }
}
