/*
 * Drives the seller app under Robolectric through log-in, the home shell's tabs, the account
 * screen, log-out and third-party sign-in, and every test starts from a fresh process. Tests move
 * the way a user does: launch or logIn yields the MainActivity, started checks which activity a
 * screen asked for and returns that Intent, and open builds that activity so the next step can act
 * on it. Answers from the backend arrive asynchronously, so anything that depends on a reply is
 * polled with waitFor, while local validation is asserted at once. Effects are read both from the
 * UI and from the backend's tables through Phone.row and Phone.requests, so a click can be checked
 * on the server side too.
 */
package com.renretec.manicure;

import static com.renretec.manicure.Phone.launch;
import static com.renretec.manicure.Phone.logIn;
import static com.renretec.manicure.Phone.open;
import static com.renretec.manicure.Phone.started;
import static com.renretec.manicure.Phone.text;
import static com.renretec.manicure.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.seller.wxapi.WXEntryActivity;
import com.renretec.manicure.ui.MainActivity;
import com.renretec.manicure.ui.activity.FacebookLoginActivity;
import com.renretec.manicure.ui.activity.LoginActivity;
import com.renretec.manicure.ui.activity.LoginEntranceActivity;
import com.renretec.manicure.ui.activity.MyAccountActivity;
import com.renretec.manicure.ui.activity.RegisterByPhoneActivity;
import com.renretec.manicure.util.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

/** Log in, the home shell, my account and log out, from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Annotated for both before and after, so Phone.restart runs around every test and no process
	 * state from one test is carried into the next.
	 */
	@Before
	@After
	public void newProcess() {
		Phone.restart();
	}

	@Test
	public void storeOwnerLogsInAndSeesTheStoreOnTheWorkTab() {
		// logIn goes through the login screen and returns the home shell; the store name comes
		// from a later request, so it is polled rather than asserted.
		MainActivity main = logIn("13800000001", "123456");
		waitFor("the store's name shows", () -> text(main, R.id.tv_store_name).equals("丽人美甲店"));
		// A store owner lands on the work tab, and that tab item is the selected one.
		assertTrue(main.findViewById(R.id.tab_item_work).isSelected());
	}

	@Test
	public void wrongPasswordOrEmptyFieldKeepsTheLoginScreen() {
		// With no session, the launched home shell starts LoginActivity, which open then builds.
		LoginActivity login = open(started(launch(), LoginActivity.class));
		// The login request count taken here lets the later assert show that both failed
		// validations stayed on the device.
		int logins = Phone.requests("mapi/login");
		// With an empty username the check fails before any request is made, so the toast is
		// already there without waiting.
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入正确的邮箱或手机号", Phone.toast());
		// A well-formed email passes the username check, so the missing password is the next rule
		// that fires.
		Phone.type(login, R.id.edit_username, "owner@nailshop.example");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入密码", Phone.toast());
		assertEquals("nothing was sent", logins, Phone.requests("mapi/login"));

		// A wrong password does reach the server; its error toast appears only after the reply,
		// and the screen stays open with no next activity.
		Phone.type(login, R.id.edit_password, "000000");
		login.findViewById(R.id.btn_login).performClick();
		waitFor("the error shows", () -> "登录出错".equals(Phone.toast()));
		assertFalse(login.isFinishing());
		assertNull(Shadows.shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void homeTabsSwitchTheTitle() {
		// The same account logs in by email as well as by phone number.
		MainActivity main = logIn("owner@nailshop.example", "123456");
		waitFor("the store's name shows", () -> text(main, R.id.tv_store_name).equals("丽人美甲店"));
		View title = main.findViewById(R.id.title);
		// isShown is false while the view or any ancestor is hidden, so this shows the work tab
		// hides the shared title bar.
		assertFalse("the work tab has no title bar", title.isShown());
		main.findViewById(R.id.tab_item_message).performClick();
		assertEquals("消息", text(title, R.id.tv_title));
		assertTrue(main.findViewById(R.id.tab_item_message).isSelected());
		main.findViewById(R.id.tab_item_mine).performClick();
		assertEquals("我的", text(title, R.id.tv_title));
		assertEquals("账号管理", text(main, R.id.account_manager));
		// Returning to the work tab hides the title again and shows the store name already loaded,
		// with no new wait.
		main.findViewById(R.id.tab_item_work).performClick();
		assertFalse(title.isShown());
		assertTrue(main.findViewById(R.id.tab_item_work).isSelected());
		assertEquals("丽人美甲店", text(main, R.id.tv_store_name));
	}

	@Test
	public void savedLoginOpensTheHomeShellAfterARestart() {
		// The login saves its session, and restart ends the process; the next launch reaches the
		// home shell only because that saved session is read again.
		logIn("13800000001", "123456");
		Phone.restart();
		// Clearing the log means the chat-connect line checked below can only come from this new
		// process.
		ShadowLog.clear();
		RuntimeEnvironment.getApplication().onCreate(); // the new process starts the Application first
		MainActivity main = launch();
		waitFor("the store's name shows", () -> text(main, R.id.tv_store_name).equals("丽人美甲店"));
		// No started activity means the home shell did not send the user to the login screen.
		assertNull("no login screen", Shadows.shadowOf(main).getNextStartedActivity());
		// The connect log line ends with the user id 10001, the id this account has in the
		// backend's push binding row.
		waitFor("the chat token is given for the saved session and the chat connects", () -> ShadowLog.getLogsForTag("RongYunManager")
				.stream().anyMatch(l -> l.msg.endsWith("connect success----------:10001")));
	}

	@Test
	public void myAccountShowsIdentityIdAndPhone() {
		// openMyAccount has already waited for the phone number, so the identity fields are filled
		// by the time they are read.
		MyAccountActivity account = openMyAccount(logIn("13800000001", "123456"));
		assertEquals("店主", text(account, R.id.tv_identity_type));
		assertEquals("10001", text(account, R.id.tv_xiumeijia_id));
	}

	@Test
	public void logOutFromMyAccount() {
		MainActivity main = logIn("13800000001", "123456");
		MyAccountActivity account = openMyAccount(main);
		// The session id and device token are read before logging out, so the backend rows can
		// still be looked up by them afterwards.
		String session = AccountPreferences.getInstance(main).getSessionId();
		String device = PushManager.getInstance(main).getDeviceToken();
		// The push binding is registered asynchronously after login; waiting for it here means the
		// null check after logout shows a removal and not a binding that was never made.
		waitFor("the push binding is kept", () -> Phone.row("push_bindings", "device_token", device) != null);
		assertNotNull(Phone.row("sessions", "session_id", session));

		// Logout first asks for confirmation in a dialog instead of acting on the click.
		account.findViewById(R.id.btn_logout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定退出当前账号吗？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
		dialog.findViewById(R.id.tv_confirm).performClick();
		// Confirming starts LoginActivity from the account screen and finishes the home shell at
		// once, while the account screen itself finishes only after the logout reply.
		open(started(account, LoginActivity.class));
		assertTrue("the home shell closes", main.isFinishing());
		waitFor("my account closes once the stand-in answered", account::isFinishing);
		assertNull("the session ended", Phone.row("sessions", "session_id", session));
		assertNull("the push binding was dropped", Phone.row("push_bindings", "device_token", device));

		// After another restart the launch goes to the login screen, so the logged-out state was
		// saved.
		Phone.restart();
		started(launch(), LoginActivity.class);
	}

	@Test
	public void backOnTheHomeShellAsksAndCancelKeepsTheApp() {
		MainActivity main = logIn("13800000001", "123456");
		// Back on the home shell does not finish it; it opens an exit dialog whose cancel leaves
		// the app running.
		main.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("退出", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("确定退出应用吗？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
		dialog.findViewById(R.id.tv_cancle).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void loginEntranceOpensLogInOrCreateAccount() throws Exception {
		// A manicurist without a store whose session the platform has ended: creating a store asks to log in first.
		String session = AccountPreferences.getInstance(logIn("13800000002", "654321")).getSessionId();
		// The session is ended on the backend directly over HTTP with the session cookie, without
		// the app, so the app still holds a session id that the server no longer accepts.
		HttpURLConnection end = (HttpURLConnection) new URL("http://mapp.nailapp.example/mapi/logout").openConnection();
		end.setRequestProperty("Cookie", "sessionid=" + session);
		assertEquals(200, end.getResponseCode());
		Phone.restart();
		MainActivity main = launch();
		// On relaunch the home shell shows the create-store entry for this store-less account, and
		// that entry leads to the login entrance because the session is gone.
		waitFor("the create-store entry shows", () -> text(main, R.id.tv_create_store).equals("创建店铺"));
		main.findViewById(R.id.tv_create_store).performClick();
		// The entrance stays open after each click, so both of its buttons can be tried from the
		// same screen.
		LoginEntranceActivity entrance = open(started(main, LoginEntranceActivity.class));
		entrance.findViewById(R.id.btn_login).performClick();
		open(started(entrance, LoginActivity.class));
		entrance.findViewById(R.id.btn_create_account).performClick();
		open(started(entrance, RegisterByPhoneActivity.class));
	}

	@Test
	public void thirdPartySignInIsNotAuthorisedAndTheLoginScreenStays() {
		LoginActivity login = open(started(launch(), LoginActivity.class));
		login.findViewById(R.id.txt_login_weixin).performClick();
		// open builds the WeChat entry screen so it handles the refusal; it then finishes itself
		// and the login screen shows the error.
		assertTrue("WeChat's refusal closes its screen", open(started(login, WXEntryActivity.class)).isFinishing());
		waitFor("the failure shows", () -> "登录出错".equals(Phone.toast()));
		// Toasts are reset so the next waitFor cannot be met by the toast left from the WeChat
		// attempt.
		ShadowToast.reset();
		login.findViewById(R.id.txt_login_sina).performClick();
		waitFor("the failure shows", () -> "登录出错".equals(Phone.toast()));
		// With no QQ package installed the app shows a download prompt instead of starting
		// sign-in.
		login.findViewById(R.id.txt_login_qq).performClick();
		assertEquals("未安装QQ，是否下载？", Phone.alertMessage());
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		// Installing a package under QQ's name in Robolectric's package manager makes the next
		// click take the sign-in path.
		Shadows.shadowOf(login.getPackageManager()).installPackage(qq);
		ShadowToast.reset();
		login.findViewById(R.id.txt_login_qq).performClick();
		Phone.pass(500);
		assertNull("the code reports QQ's error as a cancel", Phone.toast());
		// The Facebook screen finishes at once and the failure reaches the login screen as the
		// same error toast.
		login.findViewById(R.id.txt_login_fb).performClick();
		FacebookLoginActivity facebook = open(started(login, FacebookLoginActivity.class));
		assertTrue(facebook.isFinishing());
		waitFor("the failure shows", () -> "登录出错".equals(Phone.toast()));
		assertFalse(login.isFinishing());
		assertNull(Shadows.shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void afterLogInTheChatConnectsAndPushIsBound() {
		// The token request count taken before login lets the +1 below count only the request this
		// login made.
		int tokenRequests = Phone.requests("mapi/get_user_token");
		MainActivity main = logIn("13800000001", "123456");
		waitFor("the chat connects", () -> ShadowLog.getLogsForTag("RongYunManager").stream()
				.anyMatch(l -> l.msg.endsWith("connect success----------:10001")));
		assertEquals("the chat token was asked for", tokenRequests + 1, Phone.requests("mapi/get_user_token"));
		String device = PushManager.getInstance(main).getDeviceToken();
		waitFor("the push binding is kept", () -> Phone.row("push_bindings", "device_token", device) != null);
		// The binding row ties the device token to user 10001, the logged-in account.
		assertEquals(10001, Phone.row("push_bindings", "device_token", device).optInt("user_id"));
	}

	/**
	 * Goes through the mine tab to the account manager entry, then waits for the phone number,
	 * which the account screen fills from a request.
	 */
	private static MyAccountActivity openMyAccount(MainActivity main) {
		main.findViewById(R.id.tab_item_mine).performClick();
		main.findViewById(R.id.account_manager).performClick();
		MyAccountActivity account = open(started(main, MyAccountActivity.class));
		waitFor("the phone shows", () -> text(account, R.id.tv_phone_number).equals("13800000001"));
		return account;
	}
}
