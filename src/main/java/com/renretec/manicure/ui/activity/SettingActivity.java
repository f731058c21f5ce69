/*
 * Settings screen for the logged-in user. The push-notification switch is saved per user in the
 * private "message" preferences and drives PushManager register and unregister calls. Logout and
 * clear-cache confirmations are handled by listener classes that receive the dialog. The remaining
 * entries open the app market, the FeedbackAgent feedback screen, an upgrade check, or the about
 * screen, and the current version is shown with a "beta" prefix.
 */
package com.renretec.manicure.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.seller.LehoApplication;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.dialog.ActionDialog;
import com.renretec.manicure.ui.dialog.TipsDialog;
import com.renretec.manicure.update.UpgradeManager;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.DeviceInfo;
import com.renretec.manicure.util.NetworkUtil;
import com.renretec.manicure.util.PushManager;
import com.umeng.fb.FeedbackAgent;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private SharedPreferences prefs;                 // 存储消息通知的开关
	private ToggleButton notificationToggle;        //接受消息推送
	private TextView versionText; 		//当前版本号
	private boolean notificationOn;        //通知开关状态

	private FeedbackAgent feedbackAgent;
	PushManager pushManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// The switch state lives in a preferences file named "message", private to the app.
		prefs = getSharedPreferences("message", Context.MODE_PRIVATE);
		feedbackAgent = new FeedbackAgent(this);
		// Synced on every open of the screen, before any entry is tapped.
		feedbackAgent.sync();
		pushManager = PushManager.getInstance(this);
		initViews();
	}

	@Override
	protected void initViews() {
		findViewById(R.id.btn_logout).setOnClickListener(this);
		findViewById(R.id.relative_evaluate).setOnClickListener(this);
		findViewById(R.id.relative_clear_cache).setOnClickListener(this);
		findViewById(R.id.relative_suggest_feedback).setOnClickListener(this);
		findViewById(R.id.relative_check_update).setOnClickListener(this);
		findViewById(R.id.relative_about_app).setOnClickListener(this);

		notificationToggle = (ToggleButton) findViewById(R.id.toggle_message_nofication);
		// The key is "message_nofication_toggle" plus the user id, so each account has its own
		// switch, which defaults to on when nothing is stored.
		notificationOn = prefs.getBoolean("message_nofication_toggle" + AccountPreferences.getInstance(this).getUserId(), true);
		if (notificationOn) {   //根据保存值填充UI
			notificationToggle.setChecked(true);
		} else {
			notificationToggle.setChecked(false);
		}
		notificationToggle.setOnClickListener(this);

		versionText = (TextView) findViewById(R.id.tv_current_version);
		// A null version name throws here, ending screen creation rather than showing an empty
		// label.
		if (null != DeviceInfo.getAppVersionName(this)) {
			versionText.setText("beta" + DeviceInfo.getAppVersionName(this));
		} else {
			throw new IllegalStateException("get app version exception");
		}
	}

	@Override
	public String getPageName() {
		return getClass().getSimpleName();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_logout:
			showLogoutDialog(); //跳出确认框
			break;
		case R.id.toggle_message_nofication:
			toggleNotification();
			break;
		case R.id.relative_evaluate: // 一键好评
			openMarket(); //打开应用市场界面
			break;
		case R.id.relative_clear_cache: // 清空缓存
			showClearCacheDialog();
			break;
		case R.id.relative_suggest_feedback: // 意见反馈
			openFeedback();
			break;
		case R.id.relative_check_update: // 检查新版本
			checkUpdate();
			break;
		case R.id.relative_about_app: // 关于该app
			ActivityLauncher.startActivity(this, AboutActivity.class);
			break;
		default:
			break;
		}
	}

	private void showLogoutDialog() {
		ActionDialog dialog = new ActionDialog(this, R.layout.dialog_common, R.style.MyDialog);
		dialog.show();
		((TextView) dialog.findViewById(R.id.tv_title)).setText(getString(R.string.logout_title));
		((TextView) dialog.findViewById(R.id.tv_content)).setText(getString(R.string.confirm_logout_tips));
		dialog.findViewById(R.id.tv_confirm).setOnClickListener(new SettingLogoutListener(this, dialog));
		dialog.findViewById(R.id.tv_cancle).setOnClickListener(new SettingCancelListener(this, dialog));
	}

	private void openMarket() {
		try {
			// Any exception is swallowed, for example when no installed app handles the market
			// scheme, so the tap then does nothing.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + LehoApplication.PkgName)));
		} catch (Exception e) {
		}
	}

	private void showClearCacheDialog() {
		TipsDialog dialog = new TipsDialog(this);
		dialog.setListener(new SettingClearCacheDialogListener(this, dialog));
		dialog.show();
		dialog.setContentText(getString(R.string.confirm_clear_cache_tips));
	}

	private void openFeedback() {
		feedbackAgent.startFeedbackActivity();
	}

	private void checkUpdate() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ActivityLauncher.showToast((Activity) this, (CharSequence) getString(R.string.net_error));
			return;
		}
		// The update check runs only with a network connection; otherwise a network-error toast is
		// shown.
		UpgradeManager.getInstance(this).checkUpgrade(true, false, new PushSettingBinder(this));
	}

	/**
	 * Re-reads the stored value instead of trusting the field, then flips it. On means unregister
	 * and off means register, and the switch and preference change at once, without waiting for
	 * the push callback. commit writes synchronously.
	 */
	private void toggleNotification() {
		notificationOn = prefs.getBoolean("message_nofication_toggle" + AccountPreferences.getInstance(this).getUserId(), true);
		if (notificationOn) {
			pushManager.unregister(new UnregisterPushCallback(this));
			notificationToggle.setChecked(false);
			prefs.edit().putBoolean("message_nofication_toggle" + AccountPreferences.getInstance(this).getUserId(), false).commit();
		} else {
			pushManager.register(new RegisterPushCallback(this));
			notificationToggle.setChecked(true);
			prefs.edit().putBoolean("message_nofication_toggle" + AccountPreferences.getInstance(this).getUserId(), true).commit();
		}
	}

}
