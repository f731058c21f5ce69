/*
 * Holds one Umeng PushAgent and sets how the app handles incoming messages and notification taps.
 * init turns on debug logging and installs the message and click handlers. initPushAgent or
 * setEnable then enables the agent with a registration callback. After that, setDeviceToken can
 * store the registration id in default SharedPreferences for getDeviceToken to read. Custom
 * messages are tracked as clicks, builder_id 1 gets a custom RemoteViews layout, and tapping a
 * notification opens MainActivity in a new task. The Context from the first newInstance call is
 * kept for the life of the process and used by every method.
 */
package com.renretec.manicure.utils;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.MainActivity;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;

import java.util.Set;

/**
 * 友盟Push消息管理类
 */
public class UMengPushFactory {
    private static final String TAG = UMengPushFactory.class.getSimpleName();
    private static UMengPushFactory mInstance = null;

    private PushAgent mPushAgent;
    private Context mContext;

    public static final String DEVICE_TOKEN = "device_token";

    /** 私有构造 */
    private UMengPushFactory(Context mContext) {
        this.mContext = mContext;
        this.mPushAgent = PushAgent.getInstance(mContext);
    }

    /**
     * Created once; later calls return the existing instance and ignore their context argument.
     */
    public static synchronized UMengPushFactory newInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UMengPushFactory(context);
        }
        return mInstance;
    }

    /** 初始化 U-Push */
    public void init(){
        // Debug logging is switched on whenever init runs; a later setDebugMode(false) call turns
        // it off.
        setDebugMode(true);

        setMessageHandler();
        setNotificationClickHandler();
    }

    /** 设置 DeBug mode 值 */
    public void setDebugMode(boolean isDebug){
        mPushAgent.setDebugMode(isDebug);
    }

    /** 输出消息键值对 */
    public void printKeyValue(){
        // Logs only when the stored Context is an Activity; an application context logs nothing.
        // Each extra is read with getString, so values that are not strings are logged as null.
        if(mContext instanceof Activity) {
            Bundle bun = ((Activity)mContext).getIntent().getExtras();
            if(bun != null){
                Set<String> keySet = bun.keySet();

                for(String key: keySet){
                    String value = bun.getString(key);
                    LogUtils.debug(TAG, key + ":" + value);

                }
            }
        }
    }

    /** 输出 enabled 和 isRegistered 状态 */
    public void printPushAgentState(){
        String info = String.format("enabled:%s  isRegistered:%s", mPushAgent.isEnabled(), mPushAgent.isRegistered());
        LogUtils.debug(TAG, info);
    }

    /** 开启推送 */
    public void setEnable(IUmengRegisterCallback registerCallback){
        if(mPushAgent == null){
            mPushAgent = PushAgent.getInstance(mContext);
        }
        mPushAgent.enable(registerCallback);
    }

    /** 关闭推送 */
    public void setUnEnable(IUmengUnregisterCallback unregisterCallback){
        if(mPushAgent == null) {
            mPushAgent = PushAgent.getInstance(mContext);
        }
        // 仅在已开启或已注册时关闭
        if(mPushAgent.isEnabled() || UmengRegistrar.isRegistered(mContext)) {
            mPushAgent.disable(unregisterCallback);
        }
    }

    /** 初始化推送消息 */
    public void initPushAgent(IUmengRegisterCallback registerCallback){
        if(mPushAgent == null){
            mPushAgent = PushAgent.getInstance(mContext);
        }
        // Unlike setEnable, this reports the app start to the SDK before enabling push.
        mPushAgent.onAppStart();
        mPushAgent.enable(registerCallback);
    }

    /** 设置DeviceToken值 */
    public void setDeviceToken(){
        // The registration id can be empty before registration completes. In that case nothing is
        // written and any previously saved token stays.
        String deviceToken = UmengRegistrar.getRegistrationId(mContext);
        if(!TextUtils.isEmpty(deviceToken)) {
            LogUtils.debug(TAG, "deviceToken : " + deviceToken);
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(DEVICE_TOKEN, deviceToken);
            // commit writes synchronously, so this call blocks until the value is saved.
            editor.commit();
        }
    }

    /** 获取DeviceToken值 */
    public String getDeviceToken(){
        // Returns an empty string until setDeviceToken has stored a non-empty id.
        return PreferenceManager.getDefaultSharedPreferences(mContext).getString(DEVICE_TOKEN, "");
    }

    /** 设置PushIntentService */
    public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> pushIntentServiceClass){
        mPushAgent.setPushIntentServiceClass(pushIntentServiceClass);
    }

    /** 自定义消息处理的方式 */
    public void setMessageHandler(){
        UmengMessageHandler umengMessageHandler = new UmengMessageHandler(){

            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                super.dealWithCustomMessage(context, msg);

                // 统计自定义消息的点击
                UTrack.getInstance(mContext).trackMsgClick(msg);
            }

//          自定义通知样式
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // builder_id selects the layout. 1 uses the custom notification view filled with
                // title, text and both icons; any other id uses the SDK's default notification.
                switch (msg.builder_id) {
                    case 1:
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
                        RemoteViews myNotificationView = new RemoteViews(mContext.getPackageName(), R.layout.layout_notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(mContext, msg));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(mContext, msg));

                        builder.setContent(myNotificationView);
                        builder.setSmallIcon(getSmallIconId(mContext, msg));
                        builder.setAutoCancel(true);
                        Notification mNotification = builder.build();
                        // contentView is also assigned after build, so the built Notification
                        // carries the custom layout directly as well as through the builder.
                        mNotification.contentView = myNotificationView;
                        return mNotification;
                    default:
                        //其它builder_id使用默认样式
                        return super.getNotification(mContext, msg);

                }
            }



        };
        mPushAgent.setMessageHandler(umengMessageHandler);

    }

    /** 设置通知点击处理方案 */
    public void setNotificationClickHandler(){
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler(){
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // A custom action only shows msg.custom in a long toast; no screen is opened.
                Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
            }

            @Override
            public void handleMessage(Context context, UMessage message) {
                super.handleMessage(context, message);
                // After the SDK's default handling, every click that reaches this method also
                // opens MainActivity.
                jumpMainActivity(context);
            }

        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);

    }

    private void jumpMainActivity(Context context){
        Intent intent = new Intent(context, MainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the context here may not be an Activity, and
        // starting an Activity from a non-Activity context requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
