/*
 * Shows the content and time of one system notification. onCreate reads the notification id from
 * the intent, binds the two text views and then posts a request for that notification. The
 * response comes back through onSuccess, which parses it into a SystemNotificationDetailsEntity
 * and fills the views only when ErrorHandler accepts its code.
 */
package com.renretec.manicure.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.renretec.manicure.entity.SystemNotificationDetailsEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.image.HttpRequest.ResponseListener;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.DateUtils;
import com.renretec.manicure.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统消息详情页
 */
public class SystemNotificationDetailsActivity extends BaseActivity implements ResponseListener {

    private static final String TAG = SystemNotificationDetailsActivity.class.getSimpleName();

    /** 通知Id */
    private int notificationId;

    /** 信息内容 */
    private TextView contentView;
    /** 信息时间 */
    private TextView timeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_system_notification_details);

        // Without the extra the id is 0, and the request is still sent with noti_id "0".
        notificationId = getIntent().getIntExtra("system_notification_id", 0);

        // The views must be bound before the request starts, because onSuccess writes into them.
        initViews();

        loadDetail();
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        contentView = (TextView) findViewById(R.id.tv_msg_content);
        timeView = (TextView) findViewById(R.id.tv_msg_time);
    }

    /**
     * 加载通知详情
     */
    private void loadDetail() {
        Map<String, String> params = new HashMap<String, String>();
        // The mode 60003 set on this request comes back as requestCode and selects the branch in
        // onSuccess.
        params.put("noti_id", notificationId + "");

        // 60003: 请求码，获取单条通知详情
        HttpRequest.getInstance(this).setUrl("http://shop.example/api/get_one_user_notification").addParams(params).setMethod("post")
                .setMode(60003).setListener((ResponseListener) this).execute();
    }

    /**
     * 响应回调
     * 
     * @param status
     *            响应状态
     * @param requestCode
     *            请求码
     * @param response
     *            响应内容
     */
    @Override
    public void onSuccess(int status, int requestCode, String response, String extra, Object staticPage) {

        Logger.info(TAG, "status:" + status + ", requestCode:" + requestCode + ", result:" + response);

        switch (requestCode) {
        case 60003:
            SystemNotificationDetailsEntity entity = new SystemNotificationDetailsEntity(response);
            if (ErrorHandler.handleResponseCode(this, entity.code, entity.msg)) {
                contentView.setText(entity.notiContent);
                // createTime is parsed as UTC into milliseconds, which are then formatted with the
                // pattern on the next line.
                long date = DateUtils.parseUtc(entity.createTime).getTime();
                timeView.setText(DateUtils.formatMillisWithPattern(date, "yyy-MM-dd HH:mm:ss"));
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onFailure(int type, int status, String request) {
        Logger.info(TAG, "status:" + type + ", requestCode:" + status + ", result:" + request);
        // Every failure only logs and shows a toast; the views keep whatever they already held.
        ActivityLauncher.showToast(this, R.string.net_error);
    }

    @Override
    public String getPageName() {
        // Returns the simple class name, the same value as TAG.
        return SystemNotificationDetailsActivity.class.getSimpleName();
    }
}
