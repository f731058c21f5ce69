/*
 * Runs the main screen, which swaps three tab fragments inside one content layout and keeps the
 * clicked tab selected. On creation it builds the views and fragments, starts push registration,
 * uploads an existing push token, requests the user profile and checks for an upgrade. The profile
 * reply arrives in onSuccess or onFailure, which hide the loading indicator; an accepted reply is
 * stored and handed to the work and mine fragments. Listeners added to CropRatioNotifier and
 * EventDispatcher in onCreate are removed in onDestroy. Index events from the dispatcher can
 * trigger a fresh profile load.
 */
package com.renretec.manicure.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.entity.UserInfoEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.activity.LoginActivity;
import com.renretec.manicure.ui.dialog.ActionDialog;
import com.renretec.manicure.ui.fragment.MessageFragment;
import com.renretec.manicure.ui.fragment.MineFragment;
import com.renretec.manicure.ui.fragment.WorkPlatformFragment;
import com.renretec.manicure.ui.view.DefaultTitleView;
import com.renretec.manicure.update.UpgradeManager;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.CropRatioNotifier;
import com.renretec.manicure.util.EntityFactory;
import com.renretec.manicure.util.EventDispatcher;
import com.renretec.manicure.util.Logger;
import com.renretec.manicure.util.PushManager;
import com.renretec.manicure.utils.SearchTagManager;
import com.renretec.manicure.util.UserManager;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener, HttpRequest.ResponseListener, CropRatioNotifier.Listener, EventDispatcher.IndexListener {

    private DefaultTitleView titleView;
    private TextView workTab;
    private TextView mineTab;
    private TextView messageTab;
    private FrameLayout contentLayout;
    private FragmentManager fragmentManager;
    //各页面fragment
    private WorkPlatformFragment workFragment;
    private MineFragment mineFragment;
    private MessageFragment messageFragment;
    private TextView messageBadge;
    private UserInfoEntity userInfo;
    //推送管理
    PushManager pushManager;
    private android.content.SharedPreferences prefs;

    /**
     * Log tag used in every Logger call here.
     */
    final String TAG = getClass().getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // Both registrations are undone in onDestroy, which ties these listeners to this
        // activity's lifetime.
        CropRatioNotifier.getInstance().addListener(this);
        EventDispatcher.getInstance().addIndexListener(this);
        initViews();
    }

    @Override
       protected void initViews() {
        titleView = (DefaultTitleView) findViewById(R.id.title);

        fragmentManager = getSupportFragmentManager();
        //init view
        contentLayout = (FrameLayout) findViewById(R.id.main_content_layout);
        workTab = (TextView) findViewById(R.id.tab_item_work);
        mineTab = (TextView)findViewById(R.id.tab_item_mine);
        messageTab = (TextView) findViewById(R.id.tab_item_message);
        messageBadge = (TextView)findViewById(R.id.tv_message_num);
        // Each fragment is created once here and reused on every tab switch, so switching back
        // reuses its existing view instead of adding the fragment again.
        workFragment = new WorkPlatformFragment();
        messageFragment = new MessageFragment();
        mineFragment = new MineFragment();

        //init UI
        switchFragment(workFragment);
        workTab.setSelected(true);
        titleView.setTitle(R.string.main_tab_item_message);
        titleView.setLeftVisible(false);
        titleView.setVisibility(View.GONE);

        //对设计师标签进行初始化的操作
        SearchTagManager.getInstance(this).init(this);

        workTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
        messageTab.setOnClickListener(this);

        prefs = getSharedPreferences("message", Context.MODE_PRIVATE);
        // Registration and the token check both run at start. checkPushToken uploads a token that
        // PushManager already holds, and does nothing when the user is not logged in or no token
        // exists yet.
        pushManager = PushManager.getInstance(this);
        //注册推送
        registerPush();
        //检测推送token
        checkPushToken();


        //加载用户信息
        loadUserInfo();

        //update
        UpgradeManager.getInstance(this).checkUpgrade(false, true, new MainUserCallback(this));


    }

    @Override
    public void onClick(View v) {
        // Clear all three tabs first so that, after the switch below, only the clicked tab is
        // selected. An id matching no case leaves none selected.
        workTab.setSelected(false);
        messageTab.setSelected(false);
        mineTab.setSelected(false);
        switch (v.getId()) {
            case R.id.tab_item_message:
                {
                	 titleView.setVisibility(View.VISIBLE);
                	 titleView.setTitle(R.string.main_tab_item_message);
                	 switchFragment(messageFragment);
                     // Opening the message tab hides the unread badge.
                     messageBadge.setVisibility(View.GONE);
                	messageTab.setSelected(true);
            	}
                break;
            case R.id.tab_item_work:
            {
            	titleView.setVisibility(View.GONE);
                switchFragment(workFragment);
                workTab.setSelected(true);
            }
            	
            break;
            case R.id.tab_item_mine:
                {
                	titleView.setVisibility(View.VISIBLE);
                	titleView.setTitle(R.string.main_tab_item_mine);
                	switchFragment(mineFragment);
                	mineTab.setSelected(true);
                }
            break;
        }
    }


    private void switchFragment(Fragment fragment) {
        // Removes whatever fragment view is showing; the chosen fragment's view is then attached
        // either by the add transaction or by addView below.
        contentLayout.removeAllViews();
        if (!fragment.isAdded()) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.main_content_layout, fragment, fragment.getClass().getSimpleName());
            fragmentTransaction.commit();
            // Runs the add now rather than later, so the fragment's view is created and attached
            // before this method returns.
            fragmentManager.executePendingTransactions();
        } else {
            // An already added fragment keeps its view, which removeAllViews detached. It is
            // re-added only when it has no parent, since a view can belong to just one parent at a
            // time.
            if (fragment.getView().getParent() == null)
                contentLayout.addView(fragment.getView());
        }
    }
    //加载用户信息
    private void loadUserInfo() {
        // Without a stored user id the login screen opens with request code 102, and no request is
        // sent.
        if (TextUtils.isEmpty(AccountPreferences.getInstance(this).getUserId())) {
            ActivityLauncher.startActivityForResult(this, LoginActivity.class, 102);
            return;
        }

        // The indicator is hidden in onSuccess under request code 30002, or in onFailure.
        showLoading();

        Map<String, String> params = new HashMap<>();
        params.put("host_id", AccountPreferences.getInstance(this).getUserId());
        // The mode 30002 set here comes back as requestCode in onSuccess, which routes the reply
        // to the profile case.
        HttpRequest.getInstance(this)
                .setUrl("http://mapp.api-host.example/mapi/home")
                .addParams(params)
                .setMethod("post")
                .setMode(30002)
                .setListener((HttpRequest.ResponseListener) this)
                .execute();
    }
    //注册推送
    private void registerPush() {

        // Registration results are handled by PushRegisterCallback, not by this activity.
        pushManager.startPush(new PushRegisterCallback(this));

    }
    //检查push token
    final void checkPushToken() {
        // Only a logged-in user binds a token; an empty token is skipped.
        if (!AccountPreferences.getInstance(this).isLoggedIn()) {
            return;
        }

        String deviceToken = PushManager.getInstance(this).getDeviceToken();
        if (!TextUtils.isEmpty(deviceToken)) {
            Logger.debug(TAG, deviceToken);
            uploadPushToken(deviceToken);
        }
    }
    //上传推送token
    private void uploadPushToken(String deviceToken) {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", "2");
        params.put("device_token", deviceToken);
        params.put("device_type", "3");

        // The binding reply is handled by ResultLogCallback rather than by this activity's
        // listener methods.
        HttpRequest.getInstance(this)
                .setUrl("http://mapp.api-host.example/mapi/push_binding")
                .addParams(params)
                .setMethod("post")
                .setListener(new ResultLogCallback(this))
                .execute();
    }


    @Override
    public void onSuccess(int statusCode, int requestCode, String body, String url, Object requesetObj) {
        Logger.info(TAG, "status:" + statusCode + ", requestCode:" + requestCode + ", result:" + body);
        // Only code 30002 is handled; other request codes are just logged, and they leave the
        // loading indicator as it is.
        switch(requestCode) {
            case 30002:
                userInfo = (UserInfoEntity) EntityFactory.createEntity(body, 4);
                // Stores and distributes the profile only when ErrorHandler accepts the response
                // code; the loading indicator is hidden either way.
                if (ErrorHandler.handleResponseCode(this, userInfo.code, userInfo.msg)) {
                    // UserManager keeps both the raw response body and the parsed entity.
                    UserManager.getInstance().saveUserInfoUrl(this, body);
                    //设置用户信息
                    UserManager.getInstance().setUserInfo(userInfo);
                    workFragment.setUserInfo(userInfo);
                    mineFragment.setUserInfo(userInfo);
                }
                hideLoading();
                break;
        }
    }

    @Override
    public void onFailure(int statusCode, int requestCode, String body) {
    	Logger.info(TAG, "status:" + statusCode + ", requestCode:" + requestCode + ", result:" + body);
        // Failures are only logged; the profile fields keep their previous values and no retry is
        // made.
        hideLoading();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly, since super.onBackPressed is not called.
        // Instead it opens a confirmation dialog whose confirm button runs LogoutClickListener and
        // whose cancel button runs DismissClickListener.
        ActionDialog exitDialog = new ActionDialog(this, R.layout.dialog_common, R.style.MyDialog);
        exitDialog.show();

        ((TextView) exitDialog.findViewById(R.id.tv_title))
                .setText(getString(R.string.common_force_upgrade_button_exit));

        ((TextView) exitDialog.findViewById(R.id.tv_content))
                .setText(getString(R.string.logout_tips));

        exitDialog.findViewById(R.id.tv_confirm).setOnClickListener(
                new LogoutClickListener(this, exitDialog));
        exitDialog.findViewById(R.id.tv_cancle).setOnClickListener(
                new DismissClickListener(this, exitDialog));
    }

    @Override
    public void onRatioChanged(int ratio) {
        // A ratio of 1 closes this screen; any other value is ignored.
        if(ratio == 1) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the fragment views added by switchFragment, then drops the two registrations
        // made in onCreate.
        contentLayout.removeAllViews();
        CropRatioNotifier.getInstance().removeListener(this);
        EventDispatcher.getInstance().removeIndexListener(this);
    }

    /**
     * Indices 8, 9, 18, 25 and 26 reload the profile through loadUserInfo, which opens login again
     * if the user id has been cleared. Other indices are ignored.
     */
    @Override
    public void onIndexChanged(int index) {
        //更新用户
        if (index == 9 || index == 8 || index == 25 || index == 25) {
            loadUserInfo();
        }

        if (index == 26 || index == 18) {
            loadUserInfo();
        }
    }

    @Override
    public String getPageName() {
        // Returns the simple class name, the same string held in TAG.
        return getClass().getSimpleName();
    }
}
