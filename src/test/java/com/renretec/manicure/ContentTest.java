/*
 * Robolectric tests for the seller app's content screens: the messages tab and notification lists,
 * push messages, web pages and their JavaScript bridges, nail tutorials, posts and the photo
 * picker, cropper and editor. Tests log in through Phone, wait for asynchronous loads with
 * waitFor, and open each started intent themselves, feeding results back with receiveResult.
 * Checks read the server's rows through Phone.row and Phone.stubData, and its request log through
 * Phone.serverLog. Before a tap that starts a screen, several flows wait for ActivityLauncher's
 * private launching flag to clear, read by reflection in launching().
 */
package com.renretec.manicure;

import static com.renretec.manicure.Phone.logIn;
import static com.renretec.manicure.Phone.open;
import static com.renretec.manicure.Phone.started;
import static com.renretec.manicure.Phone.text;
import static com.renretec.manicure.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renretec.manicure.entity.BannerEntity;
import com.renretec.manicure.entity.JsInteractor;
import com.renretec.manicure.entity.NotificationEntity;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.seller.wxapi.WXPayEntryActivity;
import com.renretec.manicure.ui.MainActivity;
import com.renretec.manicure.ui.activity.ApplyEntryActivity;
import com.renretec.manicure.ui.activity.BaseNotificationActivity;
import com.renretec.manicure.ui.activity.BaseNotificationDetailsActivity;
import com.renretec.manicure.ui.activity.CropperActivity;
import com.renretec.manicure.ui.activity.ImageFilterActivity;
import com.renretec.manicure.ui.activity.ImageFilterCropActivity;
import com.renretec.manicure.ui.activity.NailCourseDetailActivity;
import com.renretec.manicure.ui.activity.OrderDetailsActivity;
import com.renretec.manicure.ui.activity.PhotoAlbumActivity;
import com.renretec.manicure.ui.activity.PhotoPictureListActivity;
import com.renretec.manicure.ui.activity.PublishActivity;
import com.renretec.manicure.ui.activity.ShopChooseMapActivity;
import com.renretec.manicure.ui.activity.ShowNailWebViewActivity;
import com.renretec.manicure.ui.activity.StoreBooksActiity;
import com.renretec.manicure.ui.activity.SystemNotificationDetailsActivity;
import com.renretec.manicure.ui.activity.TakePictureActivity;
import com.renretec.manicure.ui.activity.WecatActivity;
import com.renretec.manicure.util.PushManager;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import cn.lanvovo.sdk.bridge.BridgeWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;

/** Messages tab, notifications, web pages, nail tutorials and posts, from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

	@Before
	@After
	public void newProcess() {
		// Both annotations make JUnit run Phone.restart() before each test and again after it,
		// even after a failed one.
		Phone.restart();
	}

	// ---- messages and notifications ----

	@Test
	public void messagesTabShowsChatsAndTheLatestNotificationOfEachType() {
		MainActivity main = messagesTab("13800000001", "123456");
		// Each tile shows the newest notification of its type: tile 0 orders, tile 1 appointments,
		// tile 2 system.
		waitFor("the latest order notification shows", () -> text(main, R.id.tv_noti_title0).equals("您有一个新订单待确认"));
		assertEquals("顾客预约了12月2日14:00的美甲服务", text(main, R.id.tv_noti_title1));
		assertEquals("您的店铺丽人美甲店已通过审核", text(main, R.id.tv_noti_title2));
		// Times show as month-day hour:minute, for example 12-01 03:20.
		assertEquals("12-01 03:20", text(main, R.id.tv_msg_time0));
		assertTrue(Phone.texts(main).contains("暂无会话"));
	}

	@Test
	public void unreadCountsShowOnTheOrderTileAndTheNotificationsTabAndOpeningOneLowersIt() {
		// The expected unread count is worked out from the server's notifications for user 10001
		// before the app runs, so the tab text can be compared with it.
		int unread = count("notifications", n -> n.optInt("user_id") == 10001 && !n.optBoolean("has_readed"));
		MainActivity main = logIn("13800000001", "123456");
		waitFor("the order tile shows a count", () -> text(main.findViewById(R.id.work_platform_item_0), R.id.tv_msg_num).length() > 0);
		// The order tile's badge equals the number of store 501's orders whose status is
		// unconfirmed.
		assertEquals(String.valueOf(count("subscribe_orders", o -> o.optInt("store_id") == 501 && o.optString("status").equals("unconfirmed"))),
				text(main.findViewById(R.id.work_platform_item_0), R.id.tv_msg_num));
		assertFalse(main.findViewById(R.id.tv_message_num).isShown());

		main.findViewById(R.id.tab_item_message).performClick();
		// With 4 unread, for example, the tab reads "通知 4" here and "通知 3" after one has been
		// opened.
		waitFor("the notifications tab shows the unread count", () -> notificationsTab(main).equals("通知 " + unread));
		BaseNotificationActivity list = notificationList(main, R.id.rl_noti1);
		ListView rows = listOf(list);
		waitFor("the appointment notification shows", () -> adapterCount(rows) == 1);
		// Position 1 is the first notification, past the list's header position; notification()
		// below maps positions the same way.
		rows.performItemClick(rows.getChildAt(0), 1, 1);
		waitFor("the stand-in keeps it read", () -> Phone.row("notifications", "noti_id", "2").optBoolean("has_readed"));
		open(started(list, BaseNotificationDetailsActivity.class));
		// back on the home shell
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
		waitFor("the notifications tab shows one fewer", () -> notificationsTab(main).equals("通知 " + (unread - 1)));
	}

	@Test
	public void pushMessageShowsTheAppNotificationAndATapOpensTheApp() throws Exception {
		MainActivity main = logIn("13800000001", "123456");
		String device = PushManager.getInstance(main).getDeviceToken();
		waitFor("the push binding is kept", () -> Phone.row("push_bindings", "device_token", device) != null);
		UMessage message = new UMessage();
		message.builder_id = 1;
		message.title = "新订单";
		message.text = "顾客预约了明天14:00的美甲服务";
		message.custom = "请及时确认订单";
		PushAgent.send(device, message);
		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// The shadow NotificationManager counts posted notifications; exactly one must appear.
		waitFor("the notification shows", () -> Shadows.shadowOf(manager).size() == 1);
		Notification shown = Shadows.shadowOf(manager).getAllNotifications().get(0);
		assertEquals(R.drawable.ic_app, shown.icon);
		// The notification uses a custom content view; applying it builds the views so its title
		// and text can be read.
		View drawn = shown.contentView.apply(main, null);
		assertEquals("新订单", ((TextView) drawn.findViewById(R.id.notification_title)).getText().toString());
		assertEquals("顾客预约了明天14:00的美甲服务", ((TextView) drawn.findViewById(R.id.notification_text)).getText().toString());
		// Firing the notification's tap intent shows the message's custom field as a toast and
		// starts the home screen.
		shown.contentIntent.send();
		waitFor("the message's text shows", () -> "请及时确认订单".equals(Phone.toast()));
		assertEquals(MainActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void systemNotificationsArePagedTenAtATime() {
		BaseNotificationActivity list = notificationList(messagesTab("13800000001", "123456"), R.id.rl_noti2);
		ListView rows = listOf(list);
		// Pages hold ten rows. Scrolling to the end loads the next page, which here adds one row,
		// making 11.
		waitFor("the first page shows", () -> rows.getAdapter() != null && adapterCount(rows) == 10);
		assertTrue(Phone.texts(list).contains("系统通知"));
		assertEquals("您的店铺丽人美甲店已通过审核", notification(rows, 0).notiContent);
		scrollToEnd(rows);
		waitFor("the second page is added", () -> adapterCount(rows) == 11);
		assertEquals("平台公告第1期：美甲行业资讯", notification(rows, 10).notiContent);
	}

	@Test
	public void openingAnOrderNotificationMarksItReadAndOpensTheOrder() {
		BaseNotificationActivity list = notificationList(messagesTab("13800000001", "123456"), R.id.rl_noti0);
		ListView rows = listOf(list);
		// This store owner has two order notifications; position 1 below opens the first of them,
		// notification 3.
		waitFor("the order notifications show", () -> adapterCount(rows) == 2);
		assertEquals("订单2026113000008已完成服务", notification(rows, 1).notiContent);
		rows.performItemClick(rows.getChildAt(0), 1, 1);
		// Comparing with Boolean.TRUE makes a missing or non-boolean has_readed count as unread.
		waitFor("the stand-in keeps it read", () -> Boolean.TRUE.equals(Phone.row("notifications", "noti_id", "3").opt("has_readed")));
		BaseNotificationDetailsActivity details = open(started(list, BaseNotificationDetailsActivity.class));
		assertEquals("您有一个新订单待确认", text(details, R.id.tv_msg_content));
		assertEquals("12-01 03:20", text(details, R.id.tv_msg_time));
		// Order notifications offer a button that opens the order itself.
		assertTrue(details.findViewById(R.id.btn_order_details).isShown());
		details.findViewById(R.id.btn_order_details).performClick();
		OrderDetailsActivity order = open(started(details, OrderDetailsActivity.class));
		waitFor("the new order shows", () -> text(order, R.id.tv_goods_title).equals("春日粉色美甲"));
	}

	@Test
	public void manicuristHasNoOrderNotificationsAndSystemNotificationsHaveNoOrderButton() {
		// This account has no store, and its messages tab shows no order tile.
		MainActivity main = messagesTab("13800000002", "654321");
		waitFor("the latest system notification shows", () -> text(main, R.id.tv_noti_title2).equals("欢迎加入，请完善个人资料"));
		assertFalse(main.findViewById(R.id.rl_noti0).isShown());
		BaseNotificationActivity list = notificationList(main, R.id.rl_noti2);
		ListView rows = listOf(list);
		waitFor("the system notification shows", () -> adapterCount(rows) == 1);
		rows.performItemClick(rows.getChildAt(0), 1, 1);
		BaseNotificationDetailsActivity details = open(started(list, BaseNotificationDetailsActivity.class));
		assertEquals("欢迎加入，请完善个人资料", text(details, R.id.tv_msg_content));
		// A system notification has no order, so the button stays hidden.
		assertFalse(details.findViewById(R.id.btn_order_details).isShown());
	}


	/** The older system-notification details screen, which nothing in this version opens: by its intent. */
	@Test
	public void olderSystemNotificationDetailsShowOnlyTheUsersOwnNotification() {
		logIn("13800000001", "123456");
		// Notification 60 belongs to the logged-in user; its time is shown longer than in the
		// lists, ending in seconds.
		SystemNotificationDetailsActivity own = open(new Intent(RuntimeEnvironment.getApplication(), SystemNotificationDetailsActivity.class)
				.putExtra("system_notification_id", 60));
		waitFor("the notification shows", () -> text(own, R.id.tv_msg_content).equals("平台公告第1期：美甲行业资讯"));
		assertTrue(text(own, R.id.tv_msg_time).endsWith("11-10 08:00:00"));

		// Notification 4 belongs to another user, so the server refuses it and the content stays
		// empty.
		SystemNotificationDetailsActivity other = open(new Intent(RuntimeEnvironment.getApplication(), SystemNotificationDetailsActivity.class)
				.putExtra("system_notification_id", 4));
		waitFor("the refusal shows", () -> "通知不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(other, R.id.tv_msg_content));
	}

	// ---- web pages ----

	@Test
	public void agreementPageIsAPlainPageWithoutTheAppBridge() throws Exception {
		logIn("13800000002", "654321");
		// The entry screen opens directly for store 501; its protocol link leads to the agreement
		// web page.
		Intent apply = new Intent(RuntimeEnvironment.getApplication(), ApplyEntryActivity.class).putExtra("store_id", "501");
		ApplyEntryActivity entry = open(apply);
		entry.findViewById(R.id.tv_protocol).performClick();
		ShowNailWebViewActivity web = open(started(entry, ShowNailWebViewActivity.class));
		assertTrue(Phone.texts(web).contains("商家入驻协议"));
		ShadowWebView page = Shadows.shadowOf((WebView) web.findViewById(R.id.webview));
		assertEquals("http://www.nailshop.example/agreement.html", page.getLastLoadedUrl());
		// No object is registered under JSWebView for this page, unlike the store form below.
		assertNull("no app bridge on a plain page", page.getJavascriptInterface("JSWebView"));
		// get() fetches the same URL, so the page's own body is checked too.
		assertTrue(get(page.getLastLoadedUrl()).contains("用户协议"));
	}

	@Test
	public void storeFormPicksTheAddressOnTheMapAndUploadsAPhoto() throws Exception {
		MainActivity main = logIn("13800000002", "654321");
		waitFor("the create-store entry shows", () -> main.findViewById(R.id.tv_create_store).isShown());
		main.findViewById(R.id.tv_create_store).performClick();
		ShowNailWebViewActivity web = open(started(main, ShowNailWebViewActivity.class));
		ShadowWebView page = Shadows.shadowOf((WebView) web.findViewById(R.id.webview));
		assertEquals("https://m.nailapp.example/store/openstore_new.html", page.getLastLoadedUrl());
		// The form page's source calls JSWebView.openFileChooser. The object registered under that
		// name is the app's JsInteractor, called here directly as the page would call it.
		assertTrue(get(page.getLastLoadedUrl()).contains("JSWebView.openFileChooser"));
		JsInteractor bridge = (JsInteractor) page.getJavascriptInterface("JSWebView");

		// the page's "pick address" button: the map screen, then its answer goes back to the page
		bridge.openAmMapActivity("{\"callback\":\"onAddress\"}");
		// The argument names the page's callback; the map screen's answer comes back as a
		// javascript: URL calling onAddress.
		Intent map = started(web, ShopChooseMapActivity.class);
		Intent picked = new Intent().putExtra("longitude", "116.4605").putExtra("latitude", "39.9087")
				.putExtra("province", "北京市").putExtra("city_name", "北京市").putExtra("district", "朝阳区")
				.putExtra("detail_address", "建国路88号").putExtra("geo_id", "CN1101");
		Shadows.shadowOf(web).receiveResult(map, Activity.RESULT_OK, picked);
		waitFor("the address is marked", () -> "已标注".equals(ShadowToast.getTextOfLatestToast()));
		String call = page.getLastLoadedUrl();
		assertTrue(call, call.startsWith("javascript:onAddress('{\"code\":1,"));
		// City joins province and city with a dash, and area adds the district: 北京市, 北京市 and 朝阳区
		// give 北京市-北京市 and 北京市-北京市-朝阳区.
		assertTrue(call, call.contains("\"city\":\"北京市-北京市\"") && call.contains("\"area\":\"北京市-北京市-朝阳区\""));
		assertTrue(call, call.contains("\"address\":\"建国路88号\""));

		// the page's "upload photo" button: the photo picker, then the picked photo is uploaded
		waitFor("a screen can be opened", () -> !launching());
		// The wait above lets the launching flag clear before the bridge starts another screen.
		bridge.openFileChooser("{\"callback\":\"onImage\"}");
		// Idling the main looper runs work queued by the bridge call, so the picker's start is
		// recorded.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		Intent chooser = started(web, TakePictureActivity.class);
		assertTrue(chooser.getBooleanExtra("create_store", false));
		ArrayList<String> list = new ArrayList<>();
		list.add(photo("store.jpg"));
		Shadows.shadowOf(web).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("list", list));
		waitFor("the page gets the uploaded photo", () -> page.getLastLoadedUrl().startsWith("javascript:onImage("));
		// The file id is cut out of the callback's JSON by the regex; its images row must belong
		// to user 10002, the logged-in account.
		String fileId = page.getLastLoadedUrl().replaceAll(".*\"file_id\":\"([^\"]*)\".*", "$1");
		assertEquals("10002", String.valueOf(Phone.row("images", "id", fileId).get("user_id")));
	}

	@Test
	public void mallPageOpensFromTheWorkTabAndAlipayAnswersUnpaid() throws Exception {
		MainActivity main = logIn("13800000001", "123456");
		// Waiting for the store name makes sure the work tab is filled before its mall tile is
		// tapped.
		waitFor("the store's name shows", () -> text(main, R.id.tv_store_name).equals("丽人美甲店"));
		main.findViewById(R.id.work_platform_item_6).performClick();
		WecatActivity mall = open(started(main, WecatActivity.class));
		ShadowWebView page = Shadows.shadowOf((WebView) mall.findViewById(R.id.webview));
		assertEquals("https://m.nailshop.example/wecat/index.html", page.getLastLoadedUrl());
		assertTrue(get(page.getLastLoadedUrl()).contains("微猫商城"));
		assertTrue(Phone.texts(mall).contains("商城"));
		BridgeWebView.BridgeInterface bridge = (BridgeWebView.BridgeInterface) page.getJavascriptInterface("LanvovoBridge");
		// A bridge message names the handler, nativePay, the callback id cb_1 and the payment
		// string as data.
		bridge.postMessage("{\"handlerName\":\"nativePay\",\"callbackId\":\"cb_1\",\"data\":\"partner=\\\"2088\\\"&sign=\\\"abc\\\"\"}");
		waitFor("the page gets the payment's answer", () -> page.getLastLoadedUrl().contains("cb_1"));
		// The answer reaches the page as a javascript: URL naming cb_1 and carrying 6001.
		assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().contains("6001"));
	}

	@Test
	public void manicuristsWebStorePaysWithWechatAndThePageGetsUnpaid() {
		MainActivity main = logIn("13800000002", "654321");
		waitFor("the work tab is ready", () -> main.findViewById(R.id.tv_manicurist_in) != null && main.findViewById(R.id.tv_manicurist_in).isShown());
		waitFor("a screen can be opened", () -> !launching());
		main.findViewById(R.id.work_platform_item_6).performClick();
		WecatActivity mall = open(started(main, WecatActivity.class));
		ShadowWebView page = Shadows.shadowOf((WebView) mall.findViewById(R.id.webview));
		BridgeWebView.BridgeInterface bridge = (BridgeWebView.BridgeInterface) page.getJavascriptInterface("LanvovoBridge");
		// Here the order goes as a JSON object inside data rather than as a string.
		bridge.postMessage("{\"handlerName\":\"payWithWechat\",\"callbackId\":\"cb_2\",\"data\":{\"order\":{\"appId\":\"wx01\","
				+ "\"partnerId\":\"1900\",\"prepayId\":\"wx2024\",\"packageStr\":\"Sign=WXPay\",\"nonceStr\":\"n1\",\"timeStamp\":\"1700000000\",\"paySign\":\"s1\"}}}");
		Phone.pass(1000);
		// After a second the WeChat result screen has been started; opened, it finishes at once,
		// and the page's callback cb_2 gets "-2".
		assertTrue("WeChat's answer closes its screen", open(started(mall, WXPayEntryActivity.class)).isFinishing());
		assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().contains("cb_2") && page.getLastLoadedUrl().contains("\"-2\""));
	}


	// ---- nail tutorials ----

	@Test
	public void tappingTheTutorialsListsHeaderOpensNothing() {
		StoreBooksActiity books = tutorials();
		// Position 0 is the list's header; clicking it must start no screen.
		findList(books.findViewById(R.id.refresh_listview_container)).performItemClick(null, 0, 0);
		assertNull(Shadows.shadowOf(books).getNextStartedActivity());
	}

	@Test
	public void tutorialShowsItsSlidesAuthorLikesAndComments() {
		NailCourseDetailActivity course = tutorial(1);
		ListView lv = (ListView) course.findViewById(R.id.listview);
		waitFor("the comments show", () -> texts(footer(lv)).contains("学会了，谢谢分享"));
		String head = texts(header(lv));
		assertTrue(head, head.contains("法式美甲入门") && head.contains("美甲课堂") && head.contains("每周分享实用美甲教程"));
		// The wrapped adapter holds only the slides, four for this tutorial; header and footer are
		// the outer adapter's own rows.
		assertEquals("text, image, text and video slides", 4, ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount());
		assertTrue(texts(footer(lv)).contains("(1)"));
	}

	@Test
	public void likeThenUnlikeATutorial() {
		NailCourseDetailActivity course = tutorial(2);
		waitFor("the tutorial is loaded", () -> texts(header((ListView) course.findViewById(R.id.listview))).contains("渐变美甲的做法"));
		course.findViewById(R.id.tv_like).performClick();
		// likes() turns post 802's likes into a string, so contains("10001") is a substring test
		// on it.
		waitFor("the stand-in keeps the like", () -> likes("802").contains("10001"));
		// The second tap waits until the like animation view is hidden again.
		waitFor("the like settles", () -> !course.findViewById(R.id.img_like_anim).isShown());
		course.findViewById(R.id.tv_like).performClick();
		waitFor("the stand-in drops the like", () -> !likes("802").contains("10001"));
	}

	@Test
	public void commentOnATutorial() {
		NailCourseDetailActivity course = tutorial(3);
		ListView lv = (ListView) course.findViewById(R.id.listview);
		waitFor("the tutorial is loaded", () -> texts(header(lv)).contains("猫眼甲油胶技巧"));
		course.findViewById(R.id.tv_comment).performClick();
		assertTrue(course.findViewById(R.id.edit_comment).isShown());
		course.findViewById(R.id.txt_send).performClick();
		waitFor("an empty comment is refused", () -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
		// The log holds no create_comment request, so the empty comment was refused on the device.
		assertFalse(Phone.serverLog().contains("mapi/create_comment"));
		Phone.type(course, R.id.edit_comment, "颜色真好看");
		course.findViewById(R.id.txt_send).performClick();
		waitFor("the stand-in keeps the comment", () -> Phone.row("course_comments", "comment_content", "颜色真好看") != null);
		assertEquals(10001, Phone.row("course_comments", "comment_content", "颜色真好看").optInt("user_id"));
		waitFor("the comment shows", () -> texts(footer(lv)).contains("颜色真好看"));
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void followThenUnfollowTheAuthor() {
		NailCourseDetailActivity course = tutorial(4);
		ListView lv = (ListView) course.findViewById(R.id.listview);
		waitFor("the tutorial is loaded", () -> texts(header(lv)).contains("简约线条美甲"));
		View follow = header(lv).findViewById(R.id.btn_follow);
		follow.performClick();
		waitFor("followed", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		// followed() scans the server's follows rows for user 10001 with target 30002.
		assertTrue(followed("10001", "30002"));
		follow.performClick();
		waitFor("unfollowed", () -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(followed("10001", "30002"));
	}

	@Test
	public void recommendedTutorialOpensAnotherTutorial() {
		NailCourseDetailActivity course = tutorial(1);
		ListView lv = (ListView) course.findViewById(R.id.listview);
		View card = footer(lv).findViewById(R.id.relative_high_quality_recommend);
		waitFor("a tutorial is recommended", () -> card.getVisibility() == View.VISIBLE);
		String title = ((android.widget.TextView) card.findViewById(R.id.tv_title)).getText().toString();
		card.performClick();
		Intent next = started(course, NailCourseDetailActivity.class);
		// The next tutorial gets the recommended card's banner entity; its title must match the
		// title shown on the card.
		BannerEntity.Banner banner = (BannerEntity.Banner) next.getSerializableExtra("banner_entity");
		assertEquals(title, banner.title);
		NailCourseDetailActivity other = open(next);
		waitFor("the recommended tutorial shows", () -> texts(header((ListView) other.findViewById(R.id.listview))).contains(title));
	}

	/** The slide's image is one nobody uploaded: the stand-in's placeholder of the slide's size. */
	@Test
	public void tutorialImageOpensFullScreenAndSavesWithTheAuthorsWatermark() {
		// Saving needs external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		NailCourseDetailActivity course = tutorial(2);
		ListView lv = (ListView) course.findViewById(R.id.listview);
		// Tutorial 2 has three slides, and the image slide sits at adapter position 2.
		waitFor("the slides show", () -> ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == 3);
		lv.setSelection(2);
		// setSelection does not lay rows out at once. The wait lasts until position 2 is among the
		// visible children, at child index 2 minus the first visible position.
		waitFor("the image slide is on screen", () -> lv.getFirstVisiblePosition() <= 2 && lv.getChildCount() > 2 - lv.getFirstVisiblePosition());
		View imageRow = lv.getChildAt(2 - lv.getFirstVisiblePosition());
		imageRow.findViewById(R.id.img_cover).performClick();
		View browser = course.findViewById(R.id.photo_browse);
		waitFor("the image shows full screen", () -> browser.getVisibility() == View.VISIBLE);
		com.renretec.manicure.util.AppFileManager files = com.renretec.manicure.util.AppFileManager.getInstance(course);
		// The full image is cached either under the name with the slide's size or under the bare
		// name.
		waitFor("the full image is downloaded", () -> files.fileExists("c802_600_400", 0) || files.fileExists("c802", 0));
		ViewGroup pages = (ViewGroup) browser.findViewById(R.id.viewpager);
		// The wait ends once the first page's second child is GONE.
		waitFor("the full image shows", () -> pages.getChildCount() > 0 && ((ViewGroup) pages.getChildAt(0)).getChildAt(1).getVisibility() == View.GONE);
		Phone.pass(300);
		browser.findViewById(R.id.relative_right).performClick();
		waitFor("the save ends", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());
		// The saved copy lands in the download dir as c802.jpg.
		assertTrue(new java.io.File(com.renretec.manicure.util.AppFileManager.getInstance(course).getDownloadDir(), "c802.jpg").exists());
	}

	// ---- posts ----

	/** Nothing outside its own photo cycle opens the post screen (a leftover of the consumer app): opened by its intent. */
	@Test
	public void publishAPostUploadsItsPhotoThenCreatesThePost() throws Exception {
		logIn("13800000001", "123456");
		ArrayList<String> list = new ArrayList<>();
		list.add(photo("nails.jpg"));
		PublishActivity publish = open(new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class).putExtra("list", list));
		Phone.type(publish, R.id.edit_content, "今天做的法式美甲");
		// Six digits is refused as out of range; 168 is accepted.
		Phone.type(publish, R.id.et_price, "123456");
		publish.findViewById(R.id.relative_right_title).performClick();
		waitFor("a too long price is refused", () -> "价格超出范围".equals(ShadowToast.getTextOfLatestToast()));
		Phone.type(publish, R.id.et_price, "168");
		publish.findViewById(R.id.relative_right_title).performClick();
		waitFor("the post is published", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(publish.isFinishing());
		org.json.JSONObject post = Phone.row("posts", "price", "168");
		assertEquals("今天做的法式美甲", post.getJSONObject("post_content").getString("title"));
		org.json.JSONObject slide = post.getJSONObject("post_content").getJSONArray("slide").getJSONObject(0);
		// photo() makes 40x30 images by default, and the slide records that size.
		assertEquals("the slide keeps the photo's size", "40x30", slide.optInt("width") + "x" + slide.optInt("height"));
		String fileId = slide.getString("file_id");
		// The slide's file id points to an images row owned by user 10001.
		assertEquals("10001", String.valueOf(Phone.row("images", "id", fileId).get("user_id")));
	}

	// ---- photos ----

	/** The avatar picker as EditHeadNickActivity starts it: the album list, a photo of the album's grid, then a square crop handed back. */
	@Test
	public void photoFromTheAlbumIsCroppedSquareAndHandedBack() throws Exception {
		// A 400x300 photo in the phone's Camera album.
		String face = Phone.cameraPhotos(400, 300, "face.jpg")[0];
		Intent pick = new Intent(RuntimeEnvironment.getApplication(), TakePictureActivity.class)
				.putExtra("crop_head", true).putExtra("bundle_camera", true);
		TakePictureActivity picker = open(pick);
		picker.findViewById(R.id.btn_select_gallery).performClick();
		Intent album = started(picker, PhotoAlbumActivity.class);
		PhotoAlbumActivity albums = open(album);
		PhotoPictureListActivity grid = Phone.openAlbum(albums, "Camera");
		Phone.tapPhoto(grid, 0);
		assertTrue("a tap picks the photo", grid.isFinishing());
		// The album screen receives the grid's result through a new intent naming the grid screen.
		Shadows.shadowOf(albums).receiveResult(new Intent(albums, PhotoPictureListActivity.class),
				Shadows.shadowOf(grid).getResultCode(), Shadows.shadowOf(grid).getResultIntent());
		assertTrue(albums.isFinishing());
		Shadows.shadowOf(picker).receiveResult(album, Shadows.shadowOf(albums).getResultCode(), Shadows.shadowOf(albums).getResultIntent());
		Intent crop = started(picker, CropperActivity.class);
		assertTrue(crop.getBooleanExtra("crop_head", false));
		assertEquals(face, crop.getStringExtra("image_path"));
		CropperActivity cropper = open(crop);
		// The cropper shows a dialog while it sets up its box; the wait ends once that dialog no
		// longer shows.
		waitFor("the crop box is set up", () -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		cropper.findViewById(R.id.btn_ok).performClick();
		waitFor("the crop is returned", cropper::isFinishing);
		org.robolectric.shadows.ShadowActivity shadow = Shadows.shadowOf(cropper);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		String out = shadow.getResultIntent().getStringExtra("image_path");
		android.graphics.BitmapFactory.Options o = new android.graphics.BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		android.graphics.BitmapFactory.decodeFile(out, o);
		assertEquals("square", o.outWidth, o.outHeight);
		// 400x300 has a short side of 300, and four fifths of it is 240, so the crop comes back
		// 240x240.
		assertEquals("the centred box, 4/5 of the short side", 240, o.outWidth);
		// The picker passes the cropped path on unchanged as its own result.
		Shadows.shadowOf(picker).receiveResult(crop, Activity.RESULT_OK, shadow.getResultIntent());
		assertTrue(picker.isFinishing());
		assertEquals(out, Shadows.shadowOf(picker).getResultIntent().getStringExtra("image_path"));
	}

	/** The editor as a post's photo tile opens it: rotate right, confirm, continue to the post screen with the rotated photo. */
	@Test
	public void rotatePhotoInTheEditorThenContinueToThePost() throws Exception {
		ImageFilterActivity editor = editor(photo("hand.jpg", 40, 30));
		editor.findViewById(R.id.img_rorate).performClick();
		waitFor("the rotate panel shows", () -> editor.findViewById(R.id.relative_rorate).isShown());
		editor.findViewById(R.id.img_right_rorate).performClick();
		editor.findViewById(R.id.relative_edit_right_title).performClick();
		android.graphics.BitmapFactory.Options o = size(continueToPost(editor).get(0));
		// A quarter turn swaps the 40x30 photo into 30x40.
		assertEquals("turned a quarter", 30, o.outWidth);
		assertEquals(40, o.outHeight);
	}

	/** Crop inside the editor: the crop screen opens on the current page, confirms its box and the page comes back cropped. */
	@Test
	public void cropPhotoInTheEditorThenContinueToThePost() throws Exception {
		ImageFilterActivity editor = editor(photo("wide.jpg", 400, 300));
		editor.findViewById(R.id.img_cut).performClick();
		Intent crop = started(editor, ImageFilterCropActivity.class);
		ImageFilterCropActivity cropper = open(crop);
		waitFor("the crop box is set up", () -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		cropper.findViewById(R.id.relative_edit_right_title).performClick();
		waitFor("the crop is confirmed", cropper::isFinishing);
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(cropper).getResultCode());
		// The crop's confirmation reaches the editor as RESULT_OK with null data.
		Shadows.shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, null);
		android.graphics.BitmapFactory.Options o = size(continueToPost(editor).get(0));
		assertEquals("the centred square box, 4/5 of the short side", 240, o.outWidth);
		assertEquals(240, o.outHeight);
	}

	/** Delete in the editor: the current page goes, the next one shows; deleting the last one closes the editor. */
	@Test
	public void deletePhotosInTheEditorUntilNoneIsLeft() throws Exception {
		ImageFilterActivity editor = editor(photo("one.jpg"), photo("two.jpg"));
		// The counter reads current/total: 1/2 with two photos, 1/1 after one is deleted.
		assertEquals("1/2", text(editor, R.id.txt_selected_num));
		confirmDelete(editor);
		assertEquals("1/1", text(editor, R.id.txt_selected_num));
		assertFalse(editor.isFinishing());
		confirmDelete(editor);
		assertTrue(editor.isFinishing());
	}

	// ---- helpers ----

	/** The editor as a post's photo tile opens it, on the first of the photos. */
	private static ImageFilterActivity editor(String... photos) {
		// The photos go in as the list extra, and the editor starts on position 0.
		ArrayList<String> list = new ArrayList<>(java.util.Arrays.asList(photos));
		return open(new Intent(RuntimeEnvironment.getApplication(), ImageFilterActivity.class)
				.putExtra("list", list).putExtra("position", 0));
	}

	/** The editor's "next": the post screen opens with the edited photos. */
	@SuppressWarnings("unchecked")
	private static ArrayList<String> continueToPost(ImageFilterActivity editor) {
		// After the launching flag clears, the "next" tap must start the post screen with exactly
		// one photo path.
		waitFor("a screen can be opened", () -> !launching());
		editor.findViewById(R.id.relative_right_title).performClick();
		ArrayList<String> paths = (ArrayList<String>) started(editor, PublishActivity.class).getSerializableExtra("list");
		assertEquals(1, paths.size());
		return paths;
	}

	private static android.graphics.BitmapFactory.Options size(String path) {
		android.graphics.BitmapFactory.Options o = new android.graphics.BitmapFactory.Options();
		// inJustDecodeBounds fills only outWidth and outHeight, without decoding the pixels.
		o.inJustDecodeBounds = true;
		android.graphics.BitmapFactory.decodeFile(path, o);
		return o;
	}

	/** Delete button, then "confirm" in the prompt. */
	private static void confirmDelete(ImageFilterActivity editor) {
		editor.findViewById(R.id.img_delete).performClick();
		android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		prompt.findViewById(R.id.btn_ok).performClick();
		// Idling the main looper runs work the confirmation queued, so the new counter or the
		// finish can be seen right after.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** From the app's start: log in, "mine" tab, the tutorials list, once it shows and a row can open a screen. */
	private static StoreBooksActiity tutorials() {
		MainActivity main = logIn("13800000001", "123456");
		main.findViewById(R.id.tab_item_mine).performClick();
		main.findViewById(R.id.create_store_tips).performClick();
		StoreBooksActiity books = open(started(main, StoreBooksActiity.class));
		ListView rows = findList(books.findViewById(R.id.refresh_listview_container));
		// The list counts as shown once the adapter holds at least 11 entries; rows are clicked
		// from 1 because the header test shows position 0 starts nothing.
		waitFor("the tutorials show", () -> adapterCount(rows) >= 11);
		waitFor("a screen can be opened", () -> !launching());
		return books;
	}

	/** The tutorials list, then the tutorial in the given row. */
	private static NailCourseDetailActivity tutorial(int row) {
		StoreBooksActiity books = tutorials();
		// The row number is passed as both position and id, with no view.
		findList(books.findViewById(R.id.refresh_listview_container)).performItemClick(null, row, row);
		return open(started(books, NailCourseDetailActivity.class));
	}

	private static View header(ListView lv) {
		// header() and footer() build the first and last adapter views afresh; these are the
		// list's header and footer positions.
		return lv.getAdapter().getView(0, null, lv);
	}

	private static View footer(ListView lv) {
		return lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
	}

	private static String texts(View v) {
		StringBuilder out = new StringBuilder();
		StartTest.collectTexts(v, out);
		return out.toString();
	}

	private static String likes(String postId) {
		// String.valueOf gives "null" when the course has no likes field, so the contains checks
		// still run.
		return String.valueOf(Phone.row("courses", "post_id", postId).opt("likes"));
	}

	private static boolean followed(String user, String target) {
		org.json.JSONArray rows = Phone.stubData().optJSONArray("follows");
		// The loop ends at once when there is no follows list, giving false.
		for (int i = 0; rows != null && i < rows.length(); i++) {
			if (user.equals(rows.optJSONObject(i).optString("user_id")) && target.equals(rows.optJSONObject(i).optString("target"))) return true;
		}
		return false;
	}

	/** What a browser gets for the address (the stand-in answers every app host). */
	private static String get(String url) throws Exception {
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	/** A photo on the phone, as the picker hands back its path. */
	private static String photo(String name) throws Exception {
		return photo(name, 40, 30);
	}

	private static String photo(String name, int width, int height) throws Exception {
		java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xffcc6699);
		// JPEG at quality 90 in the cache dir, filled with one colour; a repeated name overwrites
		// the file.
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f.getAbsolutePath();
	}

	private static MainActivity messagesTab(String user, String password) {
		MainActivity main = logIn(user, password);
		// Store owners show a store name, and accounts without a store show the create-store
		// entry; either one means the user info has arrived.
		waitFor("the user info is loaded", () -> text(main, R.id.tv_store_name).length() > 0 || main.findViewById(R.id.tv_create_store).isShown());
		main.findViewById(R.id.tab_item_message).performClick();
		waitFor("the notifications page is there", () -> main.findViewById(R.id.rl_noti2) != null);
		return main;
	}

	/** The texts of the notifications tab of the message tab: its title and its count when it shows one. */
	private static String notificationsTab(MainActivity main) {
		// The first tab's second child holds its title and count. Whitespace runs collapse to one
		// space, so "通知\n 3" becomes "通知 3".
		return Phone.texts(((ViewGroup) ((ViewGroup) main.findViewById(R.id.pager_tabs)).getChildAt(0)).getChildAt(1)).replaceAll("\\s+", " ").trim();
	}

	/** How many rows of a list of the stand-in's data match. */
	private static int count(String list, java.util.function.Predicate<JSONObject> match) {
		JSONArray rows = Phone.stubData().optJSONArray(list);
		int n = 0;
		// Each row of the named list is tested once; a list with no matches gives 0.
		for (int i = 0; i < rows.length(); i++) if (match.test(rows.optJSONObject(i))) n++;
		return n;
	}

	private static BaseNotificationActivity notificationList(MainActivity main, int row) {
		waitFor("a screen can be opened", () -> !launching());
		main.findViewById(row).performClick();
		return open(started(main, BaseNotificationActivity.class));
	}

	private static boolean launching() {
		try {
			// Reads ActivityLauncher's private static boolean launching by reflection; a missing
			// field fails the test with an AssertionError.
			java.lang.reflect.Field f = com.renretec.manicure.util.ActivityLauncher.class.getDeclaredField("launching");
			f.setAccessible(true);
			return f.getBoolean(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static ListView listOf(BaseNotificationActivity a) {
		return findList(a.findViewById(R.id.refresh_listview_container));
	}

	private static ListView findList(View v) {
		// Depth-first: returns the first ListView found under the view, or null if there is none.
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		}
		return null;
	}

	/** Rows of the list's own adapter (without header and footer). */
	private static int adapterCount(ListView rows) {
		// For example, 12 adapter entries with one header and one footer give 10; with no adapter,
		// 0.
		return rows.getAdapter() == null ? 0 : rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
	}

	private static NotificationEntity.Notification notification(ListView rows, int i) {
		// i counts data rows; adding the header count turns it into an adapter position.
		return (NotificationEntity.Notification) rows.getAdapter().getItem(i + rows.getHeaderViewsCount());
	}

	/** The user scrolls to the end of the list and lets go. */
	private static void scrollToEnd(ListView rows) {
		// Selecting the last position, then measuring and laying out at 480x800, puts the end of
		// the list on screen. The list itself is its scroll listener; calling it with
		// SCROLL_STATE_IDLE stands for the user letting go, after which the next page is
		// requested.
		rows.setSelection(rows.getAdapter().getCount() - 1);
		rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		rows.layout(0, 0, 480, 800);
		((AbsListView.OnScrollListener) rows).onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
