/*
 * Robolectric tests that drive the seller app's account screens end to end. Each test types and
 * taps through the helpers at the bottom, then checks toasts, the intents a screen starts, and the
 * server's rows and log as read through Phone. Robolectric records a started screen instead of
 * launching it. So a test opens each started intent itself and passes results back with
 * receiveResult, in the order the real screens would. Local form checks are proven by counting a
 * request path before and after the refused inputs.
 */
package com.renretec.manicure;

import static com.renretec.manicure.Phone.launch;
import static com.renretec.manicure.Phone.logIn;
import static com.renretec.manicure.Phone.open;
import static com.renretec.manicure.Phone.pass;
import static com.renretec.manicure.Phone.row;
import static com.renretec.manicure.Phone.started;
import static com.renretec.manicure.Phone.text;
import static com.renretec.manicure.Phone.toast;
import static com.renretec.manicure.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.MainActivity;
import com.renretec.manicure.ui.activity.AboutActivity;
import com.renretec.manicure.ui.activity.ActiveActivity;
import com.renretec.manicure.ui.activity.ContactUsActivity;
import com.renretec.manicure.ui.activity.EditHeadNickActivity;
import com.renretec.manicure.ui.activity.FindbackPasswordActivity;
import com.renretec.manicure.ui.activity.LoginActivity;
import com.renretec.manicure.ui.activity.LoginEntranceActivity;
import com.renretec.manicure.ui.activity.ModifyPasswordActivity;
import com.renretec.manicure.ui.activity.ModifyUserNameActivity;
import com.renretec.manicure.ui.activity.MyAccountActivity;
import com.renretec.manicure.ui.activity.RegistActivity;
import com.renretec.manicure.ui.activity.RegisterByEmailActivity;
import com.renretec.manicure.ui.activity.RegisterByPhoneActivity;
import com.renretec.manicure.ui.activity.SettingActivity;
import com.renretec.manicure.ui.activity.ShopRegisterCityActivity;
import com.renretec.manicure.ui.activity.ShopRegisterDistrictActivity;
import com.renretec.manicure.ui.activity.ShopRegisterProvinceActivity;
import com.renretec.manicure.ui.activity.ShowNailWebViewActivity;
import com.renretec.manicure.ui.activity.TakePictureActivity;
import com.renretec.manicure.ui.activity.UserInfoConfirmActivity;
import com.renretec.manicure.ui.dialog.AppUpdateDialog;
import com.renretec.manicure.ui.view.stikylistview.StickyListHeadersListView;
import com.renretec.manicure.util.UserManager;
import com.umeng.fb.ConversationActivity;
import com.umeng.message.PushAgent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

/**
 * Register (phone + SMS code, e-mail, the old one-page form), fill the profile, reset a forgotten
 * password, bind a phone, change password / user name / avatar and nickname, settings, about,
 * contact, from the app's start against the backend stand-in. The tests use their own accounts
 * (seed users 102xx, new phones 139000001xx); a test that changes a password has its account to itself.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountExtrasTest {

	@Before
	@After
	public void newProcess() {
		// Both annotations make JUnit call Phone.restart() before each test and again after it;
		// the after-call runs even when the test fails.
		Phone.restart();
	}

	// ---- register ----

	@Test
	public void newUserRegistersByPhoneWithSmsCodeAndFillsProfile() throws Exception {
		RegisterByPhoneActivity reg = openRegisterByPhone();
		// Tapping the agreement row starts the web screen; only the end of its URL is checked.
		tap(reg, R.id.linear_aggree);
		assertTrue(started(reg, ShowNailWebViewActivity.class).getStringExtra("web_url").endsWith("/agreement.html"));
		type(reg, R.id.edit_username, "13900000101");
		type(reg, R.id.edit_pass, "abc123");
		tap(reg, R.id.btn_get_vcode);
		// Asking for a code switches the same screen from the phone and password form to the code
		// form: the code field shows and the password field hides.
		waitFor("the code form shows", () -> reg.findViewById(R.id.edit_vcode).isShown());
		assertFalse(reg.findViewById(R.id.edit_pass).isShown());
		assertEquals("验证码已发送至13900000101", text(reg, R.id.txt_vcode_has_send));
		// sms() reads the code the server logged for this number, so the test types exactly what
		// was sent.
		type(reg, R.id.edit_vcode, sms("13900000101"));
		tap(reg, R.id.btn_send_vcode);
		waitFor("registered and logged in", reg::isFinishing);
		assertEquals("登录成功", toast());

		// open() builds the profile screen from the intent the finished registration screen
		// started.
		UserInfoConfirmActivity profile = open(started(reg, UserInfoConfirmActivity.class));
		pickPlace(profile, "广东省", "广州市", "天河区");
		assertEquals("广东省 广州市 天河区", text(profile, R.id.txt_location));
		// The sex toggle starts at 女 and one tap switches it to 男, which the users row below
		// stores as sex 1.
		assertEquals("女", text(profile, R.id.toggle_sex));
		tap(profile, R.id.toggle_sex);
		assertEquals("男", text(profile, R.id.toggle_sex));
		fillProfile(profile, "新人小美", "刚入行的美甲师");
		// The password typed at registration, the picked city and district, and the profile texts
		// all end up in the one users row found by the phone number.
		JSONObject u = row("users", "mobile_phone", "13900000101");
		assertEquals("abc123", u.getString("password"));
		assertEquals("广州市", u.getString("city"));
		assertEquals("天河区", u.getString("district"));
		assertEquals("新人小美", u.getString("user_nick"));
		assertEquals("刚入行的美甲师", u.getString("signature"));
		assertEquals(1, u.getInt("sex"));
	}

	@Test
	public void phoneRegistrationRefusesTakenPhoneBadInputAndWrongCode() throws Exception {
		RegisterByPhoneActivity reg = openRegisterByPhone();
		// The count is taken before the bad inputs, so the equality below proves that neither the
		// malformed number nor the three-letter password reached the server.
		int sent = Phone.requests("mapi/send_reg_code");
		// Ten digits and a letter: the device refuses it with a format toast.
		type(reg, R.id.edit_username, "1390000010x");
		type(reg, R.id.edit_pass, "abc123");
		tap(reg, R.id.btn_get_vcode);
		assertEquals("手机号格式不正确", toast());
		type(reg, R.id.edit_username, "13900000102");
		// A three-character password; only the unchanged request count shows its refusal.
		type(reg, R.id.edit_pass, "abc");
		tap(reg, R.id.btn_get_vcode);
		assertEquals("nothing was sent", sent, Phone.requests("mapi/send_reg_code"));

		// This number belongs to an existing account, so the server refuses it and the screen
		// keeps the first form.
		type(reg, R.id.edit_username, "13800000001");
		type(reg, R.id.edit_pass, "abc123");
		tap(reg, R.id.btn_get_vcode);
		waitFor("the refusal shows", () -> "该手机号已注册".equals(toast()));
		assertTrue("the form stays", reg.findViewById(R.id.edit_pass).isShown());

		type(reg, R.id.edit_username, "13900000102");
		tap(reg, R.id.btn_get_vcode);
		waitFor("the code form shows", () -> reg.findViewById(R.id.edit_vcode).isShown());
		// The real code is kept for the retry. The wrong one is chosen so it always differs:
		// 000000, or 111111 when the real code is 000000.
		String code = sms("13900000102");
		type(reg, R.id.edit_vcode, code.equals("000000") ? "111111" : "000000");
		tap(reg, R.id.btn_send_vcode);
		waitFor("the refusal shows", () -> "验证码错误".equals(toast()));
		assertFalse(reg.isFinishing());
		// row() gives null when no users row has this phone, so a rejected code must not have
		// created the account.
		assertNull("no account was made", row("users", "mobile_phone", "13900000102"));
		// the right code still works after a wrong one
		type(reg, R.id.edit_vcode, code);
		tap(reg, R.id.btn_send_vcode);
		waitFor("registered and logged in", reg::isFinishing);
		started(reg, UserInfoConfirmActivity.class);
	}

	@Test
	public void newUserRegistersByEmailAndPicksAnAvatar() throws Exception {
		RegisterByPhoneActivity byPhone = openRegisterByPhone();
		// The phone screen's other-method link leads to the e-mail form.
		tap(byPhone, R.id.txt_register_other_method);
		RegisterByEmailActivity reg = open(started(byPhone, RegisterByEmailActivity.class));
		// The part after @ has no dot, so the local format check refuses it before any request.
		type(reg, R.id.edit_username, "newcomer@nailshop");
		type(reg, R.id.edit_password, "mail123");
		tap(reg, R.id.btn_register);
		assertEquals("邮箱格式不正确", toast());
		// An existing account already uses this address; the server refuses it and the screen
		// stays open.
		type(reg, R.id.edit_username, "owner@nailshop.example");
		tap(reg, R.id.btn_register);
		waitFor("the refusal shows", () -> "该邮箱已注册".equals(toast()));
		assertFalse(reg.isFinishing());

		type(reg, R.id.edit_username, "newcomer@nailshop.example");
		tap(reg, R.id.btn_register);
		waitFor("registered and logged in", reg::isFinishing);
		UserInfoConfirmActivity profile = open(started(reg, UserInfoConfirmActivity.class));
		// The same 600 ms spacing that tap() keeps, since the avatar is touched directly below
		// rather than through tap().
		pass(600);
		View avatar = profile.findViewById(R.id.img_take_pic);
		// The avatar gets a raw down and up pair at (10,10), 100 ms apart, instead of
		// performClick. The picture screen this starts is then answered with the file from
		// picture().
		avatar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		avatar.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 10, 0));
		// the picture screen hands back a picture file
		Shadows.shadowOf(profile).receiveResult(started(profile, TakePictureActivity.class), Activity.RESULT_OK,
				new Intent().putExtra("image_path", picture()));
		fillProfile(profile, "邮箱新人", "");
		JSONObject u = row("users", "email", "newcomer@nailshop.example");
		assertEquals("mail123", u.getString("password"));
		assertEquals("邮箱新人", u.getString("user_nick"));
		// The avatar was uploaded: user_image holds an images id whose row has this new user's
		// user_id.
		assertEquals(u.getInt("user_id"), row("images", "id", u.getString("user_image")).getInt("user_id"));
	}

	/** The older one-page form: code, password and the agreement on one screen, with a countdown on the code button. */
	@Test
	public void onePageRegistrationWithCountdown() throws Exception {
		// Opened straight from its intent rather than through the entrance menu.
		RegistActivity reg = open(new Intent(app(), RegistActivity.class));
		type(reg, R.id.edit_phonenum, "13900000103");
		tap(reg, R.id.btn_get_vcode);
		// The trailing space in the searched text stops a longer number that begins with these
		// digits from matching.
		waitFor("the code is sent", () -> Phone.serverLog().contains("sms 13900000103 "));
		// The button's text turns into a countdown; the pattern accepts 110 to 119 seconds, for
		// example "118秒".
		waitFor("the countdown runs", () -> ((TextView) reg.findViewById(R.id.btn_get_vcode)).getText().toString().matches("11[0-9]秒"));
		// editing the phone during the countdown must not offer a second code
		type(reg, R.id.edit_phonenum, "1390000010");
		type(reg, R.id.edit_phonenum, "13900000103");
		assertFalse(reg.findViewById(R.id.btn_get_vcode).isClickable());

		type(reg, R.id.edit_validationcode, sms("13900000103"));
		type(reg, R.id.edit_password, "one123");
		tap(reg, R.id.btn_regist);
		// Code and password are valid here, so the unticked agreement box is the only reason left
		// to refuse.
		assertEquals("请先同意协议", toast());
		tap(reg, R.id.cb_agreement);
		tap(reg, R.id.btn_regist);
		waitFor("registered and logged in", reg::isFinishing);
		open(started(reg, UserInfoConfirmActivity.class));
		assertEquals("one123", row("users", "mobile_phone", "13900000103").getString("password"));
	}

	// ---- forgotten password, bind phone ----

	@Test
	public void forgottenPasswordIsResetBySmsCodeAndLogsIn() throws Exception {
		// launch() starts the app logged out, and its first started screen is the login screen.
		LoginActivity login = open(started(launch(), LoginActivity.class));
		tap(login, R.id.txt_forget_password);
		Intent toReset = started(login, FindbackPasswordActivity.class);
		FindbackPasswordActivity reset = open(toReset);
		// No account has this number, so the server refuses to send a code.
		type(reset, R.id.edit_phone, "13900000299");
		tap(reset, R.id.btn_code);
		waitFor("the refusal shows", () -> "账号不存在".equals(toast()));

		type(reset, R.id.edit_phone, "13900000201");
		tap(reset, R.id.btn_code);
		waitFor("the code is sent", () -> "验证码已发送".equals(toast()));
		String code = sms("13900000201");
		// Same wrong-code choice as in phone registration: 000000, or 111111 when the real code is
		// 000000.
		type(reset, R.id.edit_code, code.equals("000000") ? "111111" : "000000");
		type(reset, R.id.edit_password, "newpw1");
		tap(reset, R.id.btn_ok);
		waitFor("the refusal shows", () -> "验证码错误".equals(toast()));
		// The seed password of user 10201, the owner of 13900000201, survives a rejected code.
		assertEquals("222222", row("users", "user_id", 10201).getString("password"));

		type(reset, R.id.edit_code, code);
		tap(reset, R.id.btn_ok);
		waitFor("reset and logged in", reset::isFinishing);
		assertEquals("登录成功", toast());
		open(started(reset, MainActivity.class));
		// Passing the reset screen's result to the login screen with the intent that started it
		// makes the login screen finish as well.
		handBack(reset, login, toReset);
		assertTrue("the login screen closes too", login.isFinishing());
		assertEquals("newpw1", row("users", "user_id", 10201).getString("password"));
	}

	@Test
	public void userWithoutPhoneBindsOneBeforeCreatingStore() throws Exception {
		// This account has an e-mail but no phone; its work tab shows the create-store entry,
		// which leads to phone binding first.
		MainActivity main = logIn("nophone@nailshop.example", "222222");
		waitFor("the create-store entry shows", () -> main.findViewById(R.id.tv_create_store).isShown());
		tap(main, R.id.tv_create_store);
		Intent bind = started(main, ActiveActivity.class);
		ActiveActivity active = open(bind);
		assertTrue(Phone.texts(active).contains("绑定手机号"));
		// A number already bound to another account is refused by the server.
		type(active, R.id.edit_phone, "13800000002");
		tap(active, R.id.btn_get_active_code);
		waitFor("the refusal shows", () -> "该手机号已被绑定".equals(toast()));

		type(active, R.id.edit_phone, "13900000204");
		tap(active, R.id.btn_get_active_code);
		waitFor("the code is sent", () -> "激活码已发送".equals(toast()));
		type(active, R.id.edit_active_code, sms("13900000204"));
		tap(active, R.id.btn_active);
		waitFor("bound", active::isFinishing);
		assertEquals("绑定成功", toast());
		assertEquals("13900000204", row("users", "user_id", 10204).getString("mobile_phone"));

		pass(600);
		// The bind screen's own result code and data go back to the home screen, which then opens
		// the store form page.
		Shadows.shadowOf(main).receiveResult(bind, Shadows.shadowOf(active).getResultCode(), Shadows.shadowOf(active).getResultIntent());
		Intent web = started(main, ShowNailWebViewActivity.class);
		assertEquals("https://m.nailapp.example/store/openstore_new.html", web.getStringExtra("web_url"));
	}

	// ---- logged-in account screens ----

	@Test
	public void changePasswordFromMyAccount() throws Exception {
		MainActivity main = logIn("13900000202", "222222");
		tap(main, R.id.tab_item_mine);
		tap(main, R.id.account_manager);
		MyAccountActivity account = open(started(main, MyAccountActivity.class));
		tap(account, R.id.relative_modify_password);
		ModifyPasswordActivity modify = open(started(account, ModifyPasswordActivity.class));
		// Counting change_password requests first lets the equality after the three local refusals
		// prove that none of them reached the server.
		int changes = Phone.requests("mapi/change_password");
		// Local checks in the order tried: old password shorter than 6, new equal to old, then a
		// confirmation that differs from the new one.
		changePassword(modify, "222", "333333", "333333");
		assertEquals("原密码应为6到20位", toast());
		changePassword(modify, "222222", "222222", "222222");
		assertEquals("新密码不能与原密码相同", toast());
		changePassword(modify, "222222", "333333", "333334");
		assertEquals("两次输入的新密码不一致", toast());
		assertEquals("nothing was sent", changes, Phone.requests("mapi/change_password"));

		// A well-formed but wrong old password only the server can refuse; the screen stays open.
		changePassword(modify, "999999", "333333", "333333");
		waitFor("the refusal shows", () -> "原密码错误".equals(toast()));
		assertFalse(modify.isFinishing());
		changePassword(modify, "222222", "333333", "333333");
		waitFor("changed", modify::isFinishing);
		assertEquals("密码修改成功", toast());
		assertEquals("333333", row("users", "user_id", 10202).getString("password"));
	}

	@Test
	public void changeUserName() throws Exception {
		logIn("13900000203", "222222");
		ModifyUserNameActivity modify = open(new Intent(app(), ModifyUserNameActivity.class));
		// Same counting check: the two refusals below must not send update_user_name.
		int sent = Phone.requests("mapi/update_user_name");
		// One character is under the 2-to-12 range; the underscore in the next name is neither
		// Chinese, a letter nor a digit.
		saveUserName(modify, "美");
		assertEquals("账号应为2到12个字", toast());
		saveUserName(modify, "美甲_师");
		assertEquals("账号只能包含中文、字母和数字", toast());
		assertEquals("nothing was sent", sent, Phone.requests("mapi/update_user_name"));
		// An existing account already uses this name, so the server refuses it.
		saveUserName(modify, "13800000001");
		waitFor("the refusal shows", () -> "该用户名已被使用".equals(toast()));
		saveUserName(modify, "小雅美甲");
		waitFor("saved", modify::isFinishing);
		assertEquals("修改成功", toast());
		assertEquals("小雅美甲", row("users", "user_id", 10203).getString("user_name"));
	}

	@Test
	public void changeAvatarAndNickname() throws Exception {
		logIn("13900000203", "222222");
		Intent intent = new Intent(app(), EditHeadNickActivity.class);
		intent.putExtra("user_entity", UserManager.getInstance().getUserInfo());
		// The home request count taken before opening lets the wait notice the screen's own
		// profile reload. The further 500 ms of wall time lets the reloaded nickname reach the
		// field before the new one is typed over it.
		int homes = Phone.requests("mapi/home");
		EditHeadNickActivity edit = open(intent);
		// the screen reloads the profile: the user types once it has shown
		waitFor("the profile is reloaded", () -> Phone.requests("mapi/home") > homes);
		long shown = System.currentTimeMillis() + 500;
		waitFor("the reload is shown", () -> System.currentTimeMillis() > shown);
		waitFor("the nickname shows", () -> "设置资料的美甲师".equals(text(edit, R.id.edit_username)));
		tap(edit, R.id.relative_upload_head);
		// Whatever screen the head-upload row started is answered, without checking its class.
		Intent pick = Shadows.shadowOf(edit).getNextStartedActivity();
		// the picture screen hands back a picture file
		Shadows.shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("image_path", picture()));
		type(edit, R.id.edit_username, "头像新昵称");
		tap(edit, R.id.btn_save);
		waitFor("saved", edit::isFinishing);
		assertEquals("修改成功", toast());
		// Saving changed the nickname and linked the uploaded image, whose images row belongs to
		// user 10203.
		JSONObject u = row("users", "user_id", 10203);
		assertEquals("头像新昵称", u.getString("user_nick"));
		JSONObject img = row("images", "id", u.getString("user_image"));
		assertEquals(10203, img.getInt("user_id"));
	}

	@Test
	public void settingsSwitchPushClearCacheCheckUpdateAndLogOut() throws Exception {
		logIn("13900000203", "222222");
		SettingActivity settings = open(new Intent(app(), SettingActivity.class));
		assertEquals("beta1.0", text(settings, R.id.tv_current_version));
		// Each tap flips the push toggle and PushAgent's enabled state with it: off, then on
		// again.
		tap(settings, R.id.toggle_message_nofication);
		assertFalse(PushAgent.getInstance(settings).isEnabled());
		tap(settings, R.id.toggle_message_nofication);
		assertTrue(PushAgent.getInstance(settings).isEnabled());

		tap(settings, R.id.relative_clear_cache);
		// Clearing the cache first asks in a dialog; its message is read from the dialog window's
		// decor view.
		Dialog tips = ShadowDialog.getLatestDialog();
		assertEquals("确定清除缓存吗？", text(tips.getWindow().getDecorView(), R.id.tv_content));
		tap(tips.findViewById(R.id.btn_ok));
		waitFor("the cache is cleared", () -> "缓存已清除".equals(toast()));

		tap(settings, R.id.relative_check_update);
		waitFor("the version is checked", () -> "当前已是最新版本".equals(toast()));

		tap(settings, R.id.relative_about_app);
		started(settings, AboutActivity.class);

		// Logging out asks for confirmation. The login screen then opens and the stored user id is
		// already empty, while the settings screen finishes only once the server's logout has
		// happened.
		tap(settings, R.id.btn_logout);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
		open(started(settings, LoginActivity.class));
		assertTrue(TextUtils.isEmpty(AccountPreferences.getInstance(settings).getUserId()));
		waitFor("the settings close once the server logged out", settings::isFinishing);
	}

	@Test
	public void olderInstallDownloadsTheNewVersionAndOpensTheInstaller() throws Exception {
		// the phone has an older build than the release version-shop.json names
		Shadows.shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "0.9";
		// The version name was lowered before launch() because the update offer appears during
		// start-up without any tap.
		MainActivity main = launch();
		started(main, LoginActivity.class);
		waitFor("the update is offered", () -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(text(offer.getWindow().getDecorView(), R.id.tv_title).contains("1.0"));
		tap(offer.findViewById(R.id.btn_ok));
		// Confirming downloads the package in the background, so the install intent is waited for
		// rather than expected at once.
		waitFor("the installer opens", () -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
		Intent install = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The intent's data path is the downloaded file, opened as a zip. Its version.txt entry
		// must read 1.0, so the file is the offered release.
		try (ZipFile apk = new ZipFile(install.getData().getPath())) {
			assertEquals("1.0", new String(apk.getInputStream(apk.getEntry("version.txt")).readAllBytes(), StandardCharsets.UTF_8));
		}
		// A second later, the notification posted under the R.string.app_name id must still carry
		// the app icon.
		pass(1000);
		NotificationManager notes = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("no progress replaces the install notification", R.drawable.ic_app,
				Shadows.shadowOf(notes).getNotification(R.string.app_name).icon);
	}

	// ---- mine tab, about, contact ----

	@Test
	public void mineTabHotlineRatingAndAbout() {
		MainActivity main = logIn("nophone@nailshop.example", "222222");
		tap(main, R.id.tab_item_mine);
		// The mine tab's hotline calls straight away with ACTION_CALL, while the about and contact
		// screens only open the dialer with ACTION_DIAL and the same number.
		tap(main, R.id.service_phone);
		Intent call = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
		// Rating opens the store page for the seller package through a market: URI.
		tap(main, R.id.give_a_comment);
		assertEquals("market://details?id=com.renretec.manicure.seller", Shadows.shadowOf(main).getNextStartedActivity().getDataString());

		tap(main, R.id.about_xqmwjx);
		AboutActivity about = open(started(main, AboutActivity.class));
		assertEquals("美甲商家1.0", text(about, R.id.tv_app_name));
		tap(about, R.id.relative_phone);
		Intent dial = Shadows.shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
		tap(about, R.id.relative_email);
		Intent mail = Shadows.shadowOf(about).getNextStartedActivity();
		// E-mail goes through a chooser; the send intent it wraps has the address from
		// R.string.default_email as its first recipient.
		assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
		Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(about.getString(R.string.default_email), send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void feedbackFromTheMineTabIsSentAndKept() {
		MainActivity main = logIn("nophone@nailshop.example", "222222");
		tap(main, R.id.tab_item_mine);
		tap(main, R.id.feedback);
		// The Umeng feedback conversation screen, whose input and send views are android.R.id.edit
		// and android.R.id.button1.
		ConversationActivity feedback = open(started(main, ConversationActivity.class));
		type(feedback, android.R.id.edit, "希望能按时间筛选订单");
		tap(feedback, android.R.id.button1);
		waitFor("sent", feedback::isFinishing);
		assertEquals("感谢您的反馈", toast());
		// The saved feedback row records the seller app's package as its app.
		assertEquals("com.renretec.manicure.seller", row("feedbacks", "content", "希望能按时间筛选订单").optString("app"));
	}

	@Test
	public void contactUsOpensWeiboPageAndDialer() {
		ContactUsActivity contact = open(new Intent(app(), ContactUsActivity.class));
		tap(contact, R.id.linear_sina);
		Intent web = started(contact, ShowNailWebViewActivity.class);
		// Only the weibo.com prefix of the page's URL is checked.
		assertTrue(web.getStringExtra("web_url").startsWith("http://weibo.com/"));
		tap(contact, R.id.linear_phone);
		Intent dial = Shadows.shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	// ---- steps ----

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The entrance menu (shown to a user who is not logged in), then "create account". */
	private static RegisterByPhoneActivity openRegisterByPhone() {
		LoginEntranceActivity entrance = open(new Intent(app(), LoginEntranceActivity.class));
		tap(entrance, R.id.btn_create_account);
		return open(started(entrance, RegisterByPhoneActivity.class));
	}

	/** Taps a view, as a user does: not within half a second of the last tap. */
	private static void tap(Activity a, int id) {
		tap(a.findViewById(id));
	}

	private static void tap(View v) {
		// The wait runs before every tap, so consecutive taps in a test are always at least 600 ms
		// apart, above the half second.
		pass(600);
		v.performClick();
	}

	/** Taps into the field (it takes the focus) and types. */
	private static void type(Activity a, int id, String text) {
		EditText e = (EditText) a.findViewById(id);
		e.requestFocus();
		// (Robolectric keeps the activity's focused view itself)
		Shadows.shadowOf(a).setCurrentFocus(e);
		e.setText(text);
	}

	/** The last code the stand-in sent to the phone by SMS. */
	private static String sms(String phone) {
		// The phone goes into the pattern unescaped, which works because it holds only digits.
		// Each find moves on, so the loop ends on the last code sent: after "sms 13900000102
		// 111111" and a later "sms 13900000102 222222", it returns 222222.
		Matcher m = Pattern.compile("sms " + phone + " ([0-9]{6})").matcher(Phone.serverLog());
		String code = null;
		while (m.find()) code = m.group(1);
		// Fails the test, naming the phone, when no code was logged for it.
		assertNotEquals("a code was sent to " + phone, null, code);
		return code;
	}

	private static void fillProfile(UserInfoConfirmActivity profile, String nick, String signature) {
		// The first tap, with the nickname still empty, must be refused before the fields are
		// filled.
		tap(profile, R.id.btn_ok);
		assertEquals("昵称不能为空", toast());
		type(profile, R.id.edit_username, nick);
		type(profile, R.id.edit_introduce, signature);
		tap(profile, R.id.btn_ok);
		waitFor("the profile is saved", profile::isFinishing);
		assertEquals("资料保存成功", toast());
		// A saved profile leads on to the home screen.
		started(profile, MainActivity.class);
	}

	/** The area picker: province, city, district, each screen handing the choice back. */
	private static void pickPlace(Activity from, String province, String city, String district) {
		tap(from, R.id.txt_location);
		Intent toProvinces = started(from, ShopRegisterProvinceActivity.class);
		ShopRegisterProvinceActivity provinces = open(toProvinces);
		ListView provinceList = ((StickyListHeadersListView) provinces.findViewById(R.id.listView)).getWrappedList();
		// The provinces arrive asynchronously; the wait ends once the adapter holds more than four
		// entries.
		waitFor("the provinces show", () -> provinceList.getAdapter() != null && provinceList.getAdapter().getCount() > 4);
		pass(600);
		clickRow(provinceList, province);
		Intent toCities = started(provinces, ShopRegisterCityActivity.class);
		ShopRegisterCityActivity cities = open(toCities);
		pass(600);
		clickRow(cities.findViewById(R.id.refresh_listview), city);
		Intent toDistricts = started(cities, ShopRegisterDistrictActivity.class);
		ShopRegisterDistrictActivity districts = open(toDistricts);
		clickRow(districts.findViewById(R.id.refresh_listview), district);
		// Results go back innermost first: each screen finishes only after it gets the next
		// screen's choice, which handBack asserts before passing it on, so any other order fails.
		handBack(districts, cities, toDistricts);
		handBack(cities, provinces, toCities);
		handBack(provinces, from, toProvinces);
	}

	private static void handBack(Activity from, Activity to, Intent started) {
		// Fails unless the screen has already finished, then gives its result code and data to the
		// screen that started it, matched by the starting intent.
		assertTrue(from.isFinishing());
		Shadows.shadowOf(to).receiveResult(started, Shadows.shadowOf(from).getResultCode(), Shadows.shadowOf(from).getResultIntent());
	}

	private static void clickRow(View listView, String text) {
		ListView list = (ListView) listView;
		// Only the adapter's own rows are searched, skipping header and footer positions. Each row
		// view is built afresh with getView and its texts joined. The first row whose text
		// contains the wanted text is clicked with its position and id.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			StringBuilder shown = new StringBuilder();
			StartTest.collectTexts(list.getAdapter().getView(i, null, list), shown);
			if (shown.toString().contains(text)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
				return;
			}
		}
		// No row matched, for example a city that is not listed under the chosen province.
		throw new AssertionError(text + " is not listed");
	}

	private static void changePassword(ModifyPasswordActivity modify, String old, String pw, String again) {
		type(modify, R.id.edit_old_password, old);
		type(modify, R.id.edit_new_password, pw);
		type(modify, R.id.edit_paddom_new_password, again);
		tap(modify, R.id.btn_save);
	}

	private static void saveUserName(ModifyUserNameActivity modify, String name) {
		type(modify, R.id.edit_modify_user_name, name);
		tap(modify, R.id.btn_save);
	}

	/** A small picture file, as the picture screen leaves one. */
	private static String picture() throws Exception {
		// Writes an 8x8 single-colour PNG to head.png in the cache dir; every call overwrites the
		// same file and returns its path.
		File f = new File(app().getCacheDir(), "head.png");
		Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xffcc6699);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getPath();
	}
}
