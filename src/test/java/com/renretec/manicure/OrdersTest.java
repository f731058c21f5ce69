/*
 * Robolectric tests that drive the seller app's screens for orders, refunds, consume codes,
 * booking schedules and booking settings, logging in as a store owner through the shared Phone
 * helpers. Each test taps views, fills dialogs and waits for the shown result. It then checks the
 * stub back end's rows through Phone.row or Phone.stubData, so a screen change and the stored
 * change are both verified. Private step methods below the tests hold shared navigation: logging
 * in, opening tabs, typing on the numeric board, picking a manicurist, and finding a list row or
 * grid cell among the laid-out children. Static fragment instances, the default time zone and the
 * Phone process are reset around every test so tests stay independent.
 */
package com.renretec.manicure;

import static com.renretec.manicure.Phone.findList;
import static com.renretec.manicure.Phone.textIn;
import static com.renretec.manicure.Phone.texts;

import static com.renretec.manicure.Phone.logIn;
import static com.renretec.manicure.Phone.open;
import static com.renretec.manicure.Phone.started;
import static com.renretec.manicure.Phone.text;
import static com.renretec.manicure.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renretec.manicure.entity.AppointmentScheduleEntity;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.MainActivity;
import com.renretec.manicure.ui.activity.AppointmentManagerActivity;
import com.renretec.manicure.ui.activity.AppointmentSchedualActivity;
import com.renretec.manicure.ui.activity.AppointmentSchedualSettingActivity;
import com.renretec.manicure.ui.activity.AppointmentSettingActivity;
import com.renretec.manicure.ui.activity.CalendarActivity;
import com.renretec.manicure.ui.activity.CodeValidationActivity;
import com.renretec.manicure.ui.activity.ConsumeCheckActivity;
import com.renretec.manicure.ui.activity.ManicuristActivity;
import com.renretec.manicure.ui.activity.OrderDetailsActivity;
import com.renretec.manicure.ui.activity.OrderManagerActivity;
import com.renretec.manicure.ui.activity.RefundManagerActivity;
import com.renretec.manicure.ui.activity.ShopChooseMapActivity;
import com.renretec.manicure.ui.fragment.AppointmentAllFragment;
import com.renretec.manicure.ui.fragment.AppointmentCompleteFragment;
import com.renretec.manicure.ui.fragment.AppointmentConfirmFragment;
import com.renretec.manicure.ui.fragment.AppointmentNoConfirmFragment;
import com.renretec.manicure.ui.fragment.AppointmentProgressFragment;
import com.renretec.manicure.ui.fragment.OrderCompleteFragment;
import com.renretec.manicure.ui.fragment.OrderConfirmedFragment;
import com.renretec.manicure.ui.fragment.OrderRefundFragment;
import com.renretec.manicure.ui.fragment.OrderWaitingConfirmFragment;
import com.renretec.manicure.ui.fragment.OrderWaitingPaymentFragment;
import com.renretec.manicure.ui.fragment.WorkPlatformFragment;
import com.renretec.manicure.ui.view.TextViewCommonItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/** Orders of the store by status, acting on them, refunds, the consume-code check and the booking schedule. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class OrdersTest {
	/**
	 * Fragment classes that keep a static field named instance; newProcess nulls that field on
	 * each of them so no test starts with a fragment held over from an earlier test's activity.
	 */
	private static final Class<?>[] SINGLETONS = {OrderWaitingPaymentFragment.class, OrderWaitingConfirmFragment.class,
			OrderConfirmedFragment.class, OrderCompleteFragment.class, OrderRefundFragment.class, WorkPlatformFragment.class,
			AppointmentAllFragment.class, AppointmentNoConfirmFragment.class, AppointmentConfirmFragment.class,
			AppointmentProgressFragment.class, AppointmentCompleteFragment.class};

	/**
	 * Captured when the class loads, before chinaTime changes the default, so endProcess can put
	 * back the zone the run started with.
	 */
	private static final TimeZone ZONE = TimeZone.getDefault();

	/** The phone is set to the store's time zone, as the app takes it (it sends times as +0800). */
	@Before
	public void chinaTime() {
		// Makes Calendar.getInstance and unzoned formatting in the app and in these tests use the
		// +0800 zone for the whole test.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
	}

	/**
	 * Replies still on their way (list reloads of other tabs) land, and what they show is shown,
	 * before the process ends; then the phone's own time zone comes back.
	 */
	@After
	public void endProcess() throws Exception {
		// A fixed wall-clock wait of 600 ms, measured with System.currentTimeMillis rather than a
		// count of replies, since the number of reloads still pending differs from test to test.
		long end = System.currentTimeMillis() + 600;
		waitFor("replies land", () -> System.currentTimeMillis() > end);
		// The restart happens while the zone is still +0800, so anything drawn during the wait
		// uses the same zone as the test did.
		newProcess();
		// Restored last, after the process is reset, so the next test class sees the original
		// default.
		TimeZone.setDefault(ZONE);
	}

	/**
	 * Also called from endProcess, so the reset runs both before a test and after it.
	 */
	@Before
	public void newProcess() throws Exception {
		Phone.restart();
		for (Class<?> c : SINGLETONS) {
			// getDeclaredField throws NoSuchFieldException if a listed class has no field named
			// instance, which fails the setup rather than skipping the class.
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			// A null receiver is what Field.set takes for a static field; the value set is null.
			f.set(null, null);
		}
	}

	@Test
	public void ownerBrowsesOrdersByStatusTab() {
		OrderManagerActivity orders = openOrders();
		ViewPager pager = (ViewPager) orders.findViewById(R.id.viewPager);
		// Only the first and last page titles are checked; the pager has at least five pages,
		// since tabs 0 to 4 are opened below.
		assertEquals("待付款", pager.getAdapter().getPageTitle(0));
		assertEquals("退款", pager.getAdapter().getPageTitle(4));
		Fragment[] tabs = {OrderWaitingPaymentFragment.getInstance(), OrderWaitingConfirmFragment.getInstance(),
				OrderConfirmedFragment.getInstance(), OrderCompleteFragment.getInstance(), OrderRefundFragment.getInstance()};
		String[] shown = {"法式渐变美甲", "春日粉色美甲", "复古红色美甲", "哑光黑色美甲", "干花装饰美甲"};
		for (int i = 0; i < tabs.length; i++) {
			// Changing the page lets the tab's fragment load its list before rowOf polls it.
			pager.setCurrentItem(i);
			View row = rowOf(tabs[i], shown[i]);
			for (int j = 0; j < shown.length; j++) {
				if (j != i) assertFalse(shown[j] + " not in tab " + i, texts(tabs[i].getView()).contains(shown[j]));
			}
			// Only the waiting-confirm tab (index 1) has its row's order type checked.
			if (i == 1) assertTrue(textIn(row, R.id.tv_order_type).equals("预约到店"));
		}
		// Tab 2 has already loaded in the loop, so this is checked against a list that has
		// finished showing.
		assertFalse("another store's order is not listed", texts(tabs[2].getView()).contains("他店美甲"));
	}

	@Test
	public void unconfirmedRowCountsDownAndAcceptMovesTheOrder() {
		OrderManagerActivity orders = openOrders();
		((ViewPager) orders.findViewById(R.id.viewPager)).setCurrentItem(1);
		View row = rowOf(OrderWaitingConfirmFragment.getInstance(), "日式手绘花卉美甲");
		assertEquals("预约上门", textIn(row, R.id.tv_order_type));
		assertEquals("北京市朝阳区光华路9号", textIn(row, R.id.tv_visit_address));
		String first = textIn(row, R.id.tv_remain_time_accept);
		// Hours of 00 or 01 only, so the order must have been set up to expire within two hours.
		assertTrue(first, first.matches("0[01]:\\d\\d:\\d\\d"));
		// An unconfirmed row here shows an accept countdown and an empty reject countdown.
		assertEquals("", textIn(row, R.id.tv_remain_time_reject));
		// The row is looked up again inside the condition because the list may re-create its row
		// views between polls.
		waitFor("the countdown moves", () -> !textIn(rowOf(OrderWaitingConfirmFragment.getInstance(), "日式手绘花卉美甲"),
				R.id.tv_remain_time_accept).equals(first));

		rowOf(OrderWaitingConfirmFragment.getInstance(), "日式手绘花卉美甲").findViewById(R.id.rl_accept_order).performClick();
		// Both the success toast and the row's absence are required, since the toast can appear
		// before the list reload lands.
		waitFor("the order leaves the tab", () -> "操作成功".equals(toast())
				&& !texts(OrderWaitingConfirmFragment.getInstance().getView()).contains("日式手绘花卉美甲"));
		// Order 9002 is the row titled above; its stored status is checked after the list reload.
		assertEquals("confirmed", Phone.row("subscribe_orders", "subscribe_id", 9002).optString("status"));
	}

	@Test
	public void rejectAsksForAReasonOfAtMost100Characters() {
		OrderManagerActivity orders = openOrders();
		((ViewPager) orders.findViewById(R.id.viewPager)).setCurrentItem(1);
		View row = rowOf(OrderWaitingConfirmFragment.getInstance(), "简约裸色美甲");
		// This row's reject countdown starts with 00 hours.
		assertTrue(textIn(row, R.id.tv_remain_time_reject).matches("00:\\d\\d:\\d\\d"));
		row.findViewById(R.id.rl_reject_order).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("拒绝接单", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		EditText reason = (EditText) dialog.findViewById(R.id.tv_content);
		// Only spaces counts as no reason, which shows the text is trimmed before the emptiness
		// check.
		reason.setText("   ");
		dialog.findViewById(R.id.tv_confirm).performClick();
		assertEquals("请输入拒绝原因", toast());
		// 101 copies of one character: new char[101] is filled with '\0', and each is replaced,
		// giving a length one past the limit of 100.
		reason.setText(new String(new char[101]).replace('\0', '满'));
		dialog.findViewById(R.id.tv_confirm).performClick();
		assertEquals("拒单原因不能超过100字", toast());
		// A rejected reason keeps the dialog up so the owner can edit it.
		assertTrue(dialog.isShowing());
		assertEquals("unconfirmed", Phone.row("subscribe_orders", "subscribe_id", 9003).optString("status"));

		reason.setText(" 当天美甲师已约满 ");
		dialog.findViewById(R.id.tv_confirm).performClick();
		// The dialog closes at once on a valid reason, before the server's reply.
		assertFalse(dialog.isShowing());
		waitFor("the order leaves the tab", () -> "操作成功".equals(toast())
				&& !texts(OrderWaitingConfirmFragment.getInstance().getView()).contains("简约裸色美甲"));
		assertEquals("refused", Phone.row("subscribe_orders", "subscribe_id", 9003).optString("status"));
		assertEquals("当天美甲师已约满", Phone.row("subscribe_orders", "subscribe_id", 9003).optString("refuse_reason"));
	}


	@Test
	public void detailsOfAConfirmedOrderCallTheGuestAndAssignAManicurist() {
		OrderManagerActivity orders = openOrders();
		((ViewPager) orders.findViewById(R.id.viewPager)).setCurrentItem(2);
		OrderDetailsActivity details = openDetails(OrderConfirmedFragment.getInstance(), "复古红色美甲");
		// tv_order_num is waited for because the details screen fills its fields from a reply; the
		// other fields are read once the order number is there.
		waitFor("the details show", () -> text(details, R.id.tv_order_num).equals("2026120100006"));
		assertEquals("预约到店", text(details, R.id.tv_order_type));
		assertEquals("陈小姐", text(details, R.id.tv_domainicure_name));
		assertEquals("张小姐", text(details, R.id.tv_user_name));
		assertEquals("¥98.0", text(details, R.id.tv_paied_price));
		// A confirmed order shows no handle area (accept or reject) in its details.
		assertFalse(details.findViewById(R.id.rl_order_handle).isShown());
		details.findViewById(R.id.img_domainicure_phone).performClick();
		// getNextStartedActivity returns the intent the tap started, and removes it from the
		// shadow's queue.
		Intent call = Shadows.shadowOf(details).getNextStartedActivity();
		// ACTION_CALL dials straight away, unlike ACTION_DIAL used for customer service below.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000009", call.getDataString());

		details.findViewById(R.id.btn_distribute_manicurist).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		edit.findViewById(R.id.dialog_apply_btn).performClick();
		// Applying with no manicurist chosen is refused with a toast.
		assertEquals("请选择美甲师", toast());
		Phone.pass(1000);
		edit.findViewById(R.id.manicurist_name_et).performClick();
		// pickManicurist opens the picker that the edit dialog's field started from the details
		// screen and taps the named row.
		pickManicurist(details, "孙悦");
		// On this screen the field shows the picked name itself; the old appointment screen shows
		// a different label for the same pick.
		assertEquals("孙悦", ((EditText) edit.findViewById(R.id.manicurist_name_et)).getText().toString());
		edit.findViewById(R.id.dialog_apply_btn).performClick();
		waitFor("the manicurist shows", () -> text(details, R.id.tv_manicurist).equals("孙悦"));
		// 10031 is the id stored for the picked manicurist; the same id is checked on the old
		// appointment screen.
		assertEquals(10031, Phone.row("subscribe_orders", "subscribe_id", 9006).optInt("manicurist_id"));
	}

	@Test
	public void agreeingToARefundFromTheRefundTab() {
		OrderManagerActivity orders = openOrders();
		((ViewPager) orders.findViewById(R.id.viewPager)).setCurrentItem(4);
		rowOf(OrderRefundFragment.getInstance(), "珠光渐变美甲").findViewById(R.id.btn_agree_refund).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定同意退款吗？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
		dialog.findViewById(R.id.tv_confirm).performClick();
		// The row is looked up afresh in each poll, and the condition needs both the toast and the
		// hidden button.
		waitFor("the refund is done", () -> "操作成功".equals(toast())
				&& !rowOf(OrderRefundFragment.getInstance(), "珠光渐变美甲").findViewById(R.id.btn_agree_refund).isShown());
		assertEquals("refunded", Phone.row("subscribe_orders", "subscribe_id", 9009).optString("status"));
	}

	@Test
	public void disputingARefundPhonesCustomerService() {
		OrderManagerActivity orders = openOrders();
		((ViewPager) orders.findViewById(R.id.viewPager)).setCurrentItem(4);
		OrderDetailsActivity details = openDetails(OrderRefundFragment.getInstance(), "干花装饰美甲");
		waitFor("the refund reason shows", () -> text(details, R.id.tv_refund_reason).equals("不想做了"));
		details.findViewById(R.id.btn_reject_refund).performClick();
		Intent dial = Shadows.shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The number comes from the app's string resource, so the test follows whatever number the
		// resource holds.
		assertEquals("tel:" + details.getString(R.string.default_tel), dial.getDataString());
		assertEquals("refund", Phone.row("subscribe_orders", "subscribe_id", 9010).optString("status"));
	}

	@Test
	public void codeTypedOnTheBoardIsVerifiedAndConsumed() {
		MainActivity main = workPlatform();
		typeCode(main, "31000005");
		// waitStarted polls because the check screen starts only once the code's verification
		// reply has come back.
		ConsumeCheckActivity check = open(waitStarted(main, ConsumeCheckActivity.class));
		assertEquals("亮片派对美甲", text(check, R.id.tv_name));
		assertEquals("31000005", text(check, R.id.tv_secret));
		assertEquals("finished", Phone.row("subscribe_orders", "subscribe_id", 9005).optString("status"));
	}

	@Test
	public void boardKeyHeldATenthOfASecondStillTypesItsDigit() {
		MainActivity main = workPlatform();
		main.findViewById(R.id.et_code_validation).performClick();
		// The board is a dialog; its keys are found by label in its window's view tree, since they
		// are not looked up by id here.
		View seven = key(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "7");
		long t = SystemClock.uptimeMillis();
		// ACTION_DOWN and ACTION_UP share the down time t; the up's event time is t + 100,
		// matching the 100 ms let pass in between.
		seven.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Phone.pass(100);
		seven.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 0, 0, 0));
		// One digit typed on an empty field gives exactly "7".
		assertEquals("7", ((EditText) main.findViewById(R.id.et_code_validation)).getText().toString());
	}

	@Test
	public void codesThatCannotBeUsedSayWhy() {
		MainActivity main = workPlatform();
		// Pairs of code and expected toast; the first code is one the stub does not hold at all,
		// and each of the others hits one reason for refusal.
		String[][] cases = {{"99999999", "消费码不存在"}, {"31000008", "消费码已使用"}, {"31000011", "消费码不属于本店"},
				{"31000010", "消费码已退款"}, {"31000001", "消费码无效"}, {"31000021", "消费码已过期"}, {"31000022", "消费码未到使用时间"}};
		for (String[] c : cases) {
			typeCode(main, c[0]);
			// The toast is polled, not read once, since each verdict arrives with a reply.
			waitFor(c[1], () -> c[1].equals(toast()));
		}
		// Order 9011 stays confirmed through all the refused attempts.
		assertEquals("confirmed", Phone.row("subscribe_orders", "subscribe_id", 9011).optString("status"));
	}

	@Test
	public void couponCodeShowsTheCouponAndIsUsed() {
		MainActivity main = workPlatform();
		typeCode(main, "41000001");
		ConsumeCheckActivity check = open(waitStarted(main, ConsumeCheckActivity.class));
		assertEquals("法式美甲双人团购", text(check, R.id.tv_name));
		assertEquals("两人同行，法式美甲任选", text(check, R.id.tv_describe));
		assertEquals("¥198", text(check, R.id.tv_price));
		// Coupon rows are keyed by consume_secret as a string, not by a numeric id.
		assertEquals("used", Phone.row("coupon_codes", "consume_secret", "41000001").optString("status"));
	}

	@Test
	public void codeOfAnOrderNotYetAcceptedIsCheckedAgainOnceAccepted() {
		MainActivity main = workPlatform();
		typeCode(main, "31000004");
		// The latest dialog is checked for a tv_title view before reading it, because another
		// dialog without that view may be the latest one while the reply is pending.
		waitFor("the dialog shows", () -> ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null
				&& "订单未接单".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString()));
		Phone.pass(1000);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		Intent request = started(main, OrderDetailsActivity.class);
		OrderDetailsActivity details = open(request);
		waitFor("the order shows", () -> text(details, R.id.tv_goods_title).equals("婚礼水钻美甲"));
		// The countdown only appears once the order is loaded, so it is waited for separately from
		// the title.
		waitFor("the countdown shows", () -> text(details, R.id.tv_remain_time_accept).matches("0[01]:\\d\\d:\\d\\d"));
		String left = text(details, R.id.tv_remain_time_accept);
		waitFor("the countdown moves", () -> !text(details, R.id.tv_remain_time_accept).equals(left));
		details.findViewById(R.id.rl_accept_order).performClick();
		// The details screen finishes itself after a successful accept.
		waitFor("the details close", details::isFinishing);
		// Robolectric does not deliver the result by itself here; receiveResult feeds RESULT_OK to
		// main as the reply to that request, which triggers the second check.
		Shadows.shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
		ConsumeCheckActivity check = open(waitStarted(main, ConsumeCheckActivity.class));
		assertEquals("婚礼水钻美甲", text(check, R.id.tv_name));
		// Accepting and then consuming leaves order 9004 finished.
		assertEquals("finished", Phone.row("subscribe_orders", "subscribe_id", 9004).optString("status"));
	}

	@Test
	public void ownerLocksTwoHoursThenUnlocksThem() {
		MainActivity main = workPlatform();
		// The date is computed in +0800 to match the service_day the app stores for the same tab.
		String day = storeDay(2);
		AppointmentSchedualActivity lock = scheduleFromMineTab(main, R.id.tv_locking);
		GridView grid = dayGrid(lock, 2);
		tapHour(grid, 12);
		tapHour(grid, 13);
		lock.findViewById(R.id.tv_right).performClick();
		waitFor("the schedule closes", lock::isFinishing);
		// The stored list holds 24 and 26 for positions 12 and 13, twice each tapped position.
		assertEquals("[24,26]", lockedHalfHours(day));

		AppointmentSchedualActivity unlock = scheduleFromMineTab(main, R.id.tv_unlock);
		grid = dayGrid(unlock, 2);
		// An hour item's orderId of "0" shows the unlock screen has loaded the locks saved above;
		// the grid is fetched again inside the poll because its adapter may change.
		waitFor("the locked hours show", () -> ((AppointmentScheduleEntity.AppointmentSchedule) dayGrid(unlock, 2).getAdapter().getItem(12)).orderId.equals("0"));
		// Position 10 was never locked; it is tapped along with the two locked ones, and the
		// stored result is still an empty list.
		tapHour(grid, 10);
		tapHour(grid, 12);
		tapHour(grid, 13);
		unlock.findViewById(R.id.tv_right).performClick();
		waitFor("the schedule closes", unlock::isFinishing);
		assertEquals("[]", lockedHalfHours(day));
	}

	@Test
	public void hoursCanOnlyBeChosenOnOneDay() {
		MainActivity main = workPlatform();
		AppointmentSchedualActivity lock = scheduleFromMineTab(main, R.id.tv_locking);
		tapHour(dayGrid(lock, 3), 12);
		tapHour(dayGrid(lock, 4), 12);
		assertEquals("只能选择同一天的时间", toast());
		assertEquals(3, ((ViewPager) lock.findViewById(R.id.viewPager)).getCurrentItem());
	}

	@Test
	public void changingTheTimeOfAConfirmedOrderPicksAFreeHour() {
		OrderManagerActivity orders = openOrders();
		((ViewPager) orders.findViewById(R.id.viewPager)).setCurrentItem(2);
		rowOf(OrderConfirmedFragment.getInstance(), "可爱卡通美甲").findViewById(R.id.btn_edit_appointment_time).performClick();
		AppointmentSchedualActivity schedule = open(started(orders, AppointmentSchedualActivity.class));
		GridView grid = dayGrid(schedule, 3);
		tapHour(grid, 8);
		// Position 8 on day tab 3 is refused; the screen stays open.
		assertEquals("该时间段不能被预约", toast());
		tapHour(grid, 15);
		// A valid pick finishes the schedule screen straight away, before the save reply.
		assertTrue(schedule.isFinishing());
		// Position 15 on day tab 3 is expected to be stored as 07:00:00 on that store day.
		String expected = storeDay(3) + " 07:00:00";
		waitFor("the new time is kept", () -> "订单修改成功".equals(toast())
				&& expected.equals(Phone.row("subscribe_orders", "subscribe_id", 9007).optString("subscribe_time")));
	}

	@Test
	public void aBookedHourOfTheScheduleOpensItsOrder() {
		MainActivity main = workPlatform();
		AppointmentSchedualActivity schedule = open(new Intent(main, AppointmentSchedualActivity.class));
		GridView grid = dayGrid(schedule, 1);
		// The cell text is hour and label separated by a newline, which is how texts joins a
		// cell's text views.
		waitFor("the booking shows", () -> texts(dayGrid(schedule, 1)).contains("14:00\n已预约"));
		tapHour(grid, 14);
		Intent i = started(schedule, OrderDetailsActivity.class);
		assertEquals("9002", i.getStringExtra("order_subscribe_id"));
		OrderDetailsActivity details = open(i);
		waitFor("the order shows", () -> text(details, R.id.tv_goods_title).equals("日式手绘花卉美甲"));
	}

	@Test
	public void navigatingToAHomeVisitOpensTheMapApp() {
		// Set for this test only and cleared in finally; the start point in the map intent below
		// must repeat these coordinates.
		System.setProperty("amap.location", "39.9087,116.4605");
		try {
			OrderManagerActivity orders = openOrders();
			((ViewPager) orders.findViewById(R.id.viewPager)).setCurrentItem(2);
			OrderDetailsActivity details = openDetails(OrderConfirmedFragment.getInstance(), "上门法式美甲");
			waitFor("the navigation entry shows", () -> text(details, R.id.tv_right).equals("导航"));
			assertEquals("北京市朝阳区望京街10号", text(details, R.id.tv_order_address));
			details.findViewById(R.id.tv_right).performClick();
			Intent[] map = new Intent[1];
			// map is a one-element array so the lambda can hand out the intent it popped from the
			// queue.
			waitFor("the map app opens", () -> (map[0] = Shadows.shadowOf(details).getNextStartedActivity()) != null);
			assertEquals("com.autonavi.minimap", map[0].getPackage());
			// sourceApplication, slat and slon are fixed at the front of the route link; the
			// destination is only checked as contained, so its place in the link is free.
			assertTrue(map[0].getDataString(), map[0].getDataString().startsWith("androidamap://route?sourceApplication=ShowSeller&slat=39.9087&slon=116.4605"));
			assertTrue(map[0].getDataString(), map[0].getDataString().contains("&dlat=39.9965&dlon=116.4703"));
		} finally {
			System.clearProperty("amap.location");
		}
	}

	@Test
	public void ownerTurnsHomeServiceOffWithAnotherRadiusAndTheSettingsAreKept() {
		MainActivity main = workPlatform();
		AppointmentSettingActivity settings = bookingSettings(main);
		TextViewCommonItem home = (TextViewCommonItem) settings.findViewById(R.id.appoint_home_service);
		TextViewCommonItem area = (TextViewCommonItem) settings.findViewById(R.id.home_service_area);
		// The right-hand text of each item shows a time range; home service and in-store booking
		// hold different ranges.
		assertEquals("10:00-18:00", home.getTvRight().getText().toString());
		assertEquals("10:00-21:00", ((TextViewCommonItem) settings.findViewById(R.id.appoint_store)).getTvRight().getText().toString());
		assertEquals("5公里", area.getTvRight().getText().toString());
		pickRadius(settings, area, R.id.tv_ten);
		// Tapping the item's left text toggles home service.
		home.getTvLeft().performClick();
		settings.findViewById(R.id.btn_save).performClick();
		waitFor("the settings are saved", () -> "更新成功".equals(toast()) && settings.isFinishing());
		JSONObject store = Phone.row("stores", "store_id", 501);
		// With home service off, is_subscribe is stored as 1; after it is turned back on below it
		// is 3.
		assertEquals(1, store.optInt("is_subscribe"));
		assertEquals("10", store.optString("service_radius"));
		// Times are stored with the +0800 offset, matching the zone set in chinaTime.
		assertEquals("10:00:00+0800", store.optString("subscribe_starttime"));
		assertEquals("21:00:00+0800", store.optString("subscribe_endtime"));

		// opened again, it shows what was kept; the owner puts home service back
		Phone.pass(1000);
		AppointmentSettingActivity again = bookingSettings(main);
		TextViewCommonItem area2 = (TextViewCommonItem) again.findViewById(R.id.home_service_area);
		assertEquals("10公里", area2.getTvRight().getText().toString());
		pickRadius(again, area2, R.id.tv_five);
		((TextViewCommonItem) again.findViewById(R.id.appoint_home_service)).getTvLeft().performClick();
		again.findViewById(R.id.btn_save).performClick();
		waitFor("the settings are saved", again::isFinishing);
		store = Phone.row("stores", "store_id", 501);
		// The home-service times are stored in their own _home fields, separate from the in-store
		// times checked above.
		assertEquals(3, store.optInt("is_subscribe"));
		assertEquals("5", store.optString("service_radius"));
		assertEquals("10:00:00+0800", store.optString("subscribe_starttime_home"));
		assertEquals("18:00:00+0800", store.optString("subscribe_endtime_home"));
	}

	@Test
	public void ownerMovesTheServiceCentreOnTheMapAndItIsKept() {
		MainActivity main = logIn("13800000041", "123456");
		waitFor("the store's name shows", () -> text(main, R.id.tv_store_name).equals("悦指美甲工作室"));
		AppointmentSettingActivity settings = bookingSettings(main);
		TextViewCommonItem centre = (TextViewCommonItem) settings.findViewById(R.id.service_center_point);
		assertEquals("北京市海淀区中关村大街15号", centre.getTvRight().getText().toString());
		centre.performClick();
		Intent toMap = started(settings, ShopChooseMapActivity.class);
		ShopChooseMapActivity map = open(toMap);
		StoreTest.pin(map, "国贸商城", "北京市朝阳区建国门外大街1号附近");
		// StoreTest.back hands the map's result back to the settings screen, which then shows the
		// new address.
		StoreTest.back(map, settings, toMap);
		assertEquals("北京市朝阳区建国门外大街1号", centre.getTvRight().getText().toString());
		settings.findViewById(R.id.btn_save).performClick();
		waitFor("the settings are saved", () -> "更新成功".equals(toast()) && settings.isFinishing());
		JSONObject store = Phone.row("stores", "store_id", 541);
		assertEquals("北京市朝阳区建国门外大街1号", store.optString("address"));
		assertEquals("北京市-北京市-朝阳区", store.optString("area"));
		// The coordinates are stored as strings and compared within 0.005 degrees, so the check
		// does not depend on the exact pinned point.
		assertEquals(39.909652, Double.parseDouble(store.optString("latitude")), 0.005);
		assertEquals(116.459849, Double.parseDouble(store.optString("longitude")), 0.005);
	}

	@Test
	public void settlementDateIsPickedOnTheCalendarButNotToday() {
		// a finger on the screen: the phone is in touch mode
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		// Touch mode is reset in finally so later tests do not run with it set.
		try {
			CalendarActivity calendar = open(new Intent(workPlatform(), CalendarActivity.class));
			Calendar today = Calendar.getInstance();
			Calendar other = Calendar.getInstance();
			// The other day stays in the month shown: on the 1st it is tomorrow (the 2nd), on any
			// other day it is yesterday, for example the 14th when today is the 15th.
			other.add(Calendar.DATE, today.get(Calendar.DAY_OF_MONTH) == 1 ? 1 : -1);
			View month = calendar.findViewById(R.id.calendar_view);
			// The cell is polled because the month view fills its day cells after it is laid out.
			waitFor("this month shows", () -> dayCell(month, today) != null);
			dayCell(month, today).performClick();
			assertEquals("请选择有效的日期", toast());
			assertFalse(calendar.isFinishing());
			dayCell(month, other).performClick();
			assertTrue(calendar.isFinishing());
			Calendar picked = (Calendar) Shadows.shadowOf(calendar).getResultIntent().getSerializableExtra("settlement_selected_date");
			// Only the day of the year is compared; both days are in the same month, hence the
			// same year.
			assertEquals(other.get(Calendar.DAY_OF_YEAR), picked.get(Calendar.DAY_OF_YEAR));
			assertEquals(Activity.RESULT_OK, Shadows.shadowOf(calendar).getResultCode());
		} finally {
			ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		}
	}

	// ---- the older appointment and refund screens, started by their intents ----

	@Test
	public void oldAppointmentScreenConfirmsAndRemarksAnAppointment() {
		// The old appointment screen adds a remark to an unconfirmed in-store appointment, then
		// confirms it, and the row moves to the confirmed tab.
		AppointmentManagerActivity old = open(new Intent(workPlatform(), AppointmentManagerActivity.class));
		((ViewPager) old.findViewById(R.id.viewPager)).setCurrentItem(1);
		View row = rowOf(AppointmentNoConfirmFragment.newInstance(), "星空渐变美甲");
		// isShown is false when the address view or any parent is hidden, so this holds however
		// the row hides it.
		assertFalse("an in-store appointment shows no address", row.findViewById(R.id.tv_visit_address).isShown());
		row.findViewById(R.id.btn_remark).performClick();
		Dialog memo = ShadowDialog.getLatestDialog();
		((EditText) memo.findViewById(R.id.add_memo_et)).setText("请提前十分钟到店");
		memo.findViewById(R.id.dialog_apply_btn).performClick();
		waitFor("the remark is kept", () -> "备注成功".equals(toast()));
		assertEquals("请提前十分钟到店", Phone.row("subscribe_orders", "subscribe_id", 9014).optString("store_description"));
		// A fixed 600 ms wait lets the list reloads started by the remark finish, so the confirm
		// tap lands on a row that is not replaced mid-tap.
		long landed = System.currentTimeMillis() + 600;
		waitFor("the remark's list reloads land", () -> System.currentTimeMillis() > landed);

		rowOf(AppointmentNoConfirmFragment.newInstance(), "星空渐变美甲").findViewById(R.id.btn_confirm_order).performClick();
		waitFor("the appointment leaves the tab", () -> "订单已确认".equals(toast())
				&& !texts(AppointmentNoConfirmFragment.newInstance().getView()).contains("星空渐变美甲"));
		assertEquals("confirmed", Phone.row("subscribe_orders", "subscribe_id", 9014).optString("status"));
		((ViewPager) old.findViewById(R.id.viewPager)).setCurrentItem(2);
		// rowOf waits for the title in the confirmed tab and fails if it never appears.
		rowOf(AppointmentConfirmFragment.newInstance(), "星空渐变美甲");
	}

	@Test
	public void oldAppointmentScreenCompletesAnAppointmentInService() {
		AppointmentManagerActivity old = open(new Intent(workPlatform(), AppointmentManagerActivity.class));
		((ViewPager) old.findViewById(R.id.viewPager)).setCurrentItem(3);
		rowOf(AppointmentProgressFragment.newInstance(), "珍珠贝壳美甲").findViewById(R.id.btn_order_complete).performClick();
		Dialog tips = ShadowDialog.getLatestDialog();
		assertEquals("确定完成该订单吗？", ((TextView) tips.findViewById(R.id.tv_content)).getText().toString());
		tips.findViewById(R.id.btn_ok).performClick();
		waitFor("the appointment is completed", () -> "订单已完成".equals(toast())
				&& !texts(AppointmentProgressFragment.newInstance().getView()).contains("珍珠贝壳美甲"));
		assertEquals("finished", Phone.row("subscribe_orders", "subscribe_id", 9015).optString("status"));
	}

	@Test
	public void oldAppointmentScreenStartsAHomeVisitAndAsksForAnExtraPayment() {
		AppointmentManagerActivity old = open(new Intent(workPlatform(), AppointmentManagerActivity.class));
		((ViewPager) old.findViewById(R.id.viewPager)).setCurrentItem(2);
		rowOf(AppointmentConfirmFragment.newInstance(), "上门法式美甲").findViewById(R.id.btn_start).performClick();
		waitFor("the service starts", () -> "已开始服务".equals(toast()));
		assertEquals(1, Phone.row("subscribe_orders", "subscribe_id", 9013).optInt("manicurist_status"));

		((ViewPager) old.findViewById(R.id.viewPager)).setCurrentItem(3);
		rowOf(AppointmentProgressFragment.newInstance(), "裸粉渐变美甲").findViewById(R.id.btn_payment_refund).performClick();
		Dialog pay = ShadowDialog.getLatestDialog();
		pay.findViewById(R.id.dialog_apply_btn).performClick();
		// An empty amount is refused before any request.
		assertEquals("请输入金额", toast());
		((EditText) pay.findViewById(R.id.payment_price_et)).setText("30");
		pay.findViewById(R.id.dialog_apply_btn).performClick();
		waitFor("the extra payment is asked for", () -> "操作成功".equals(toast()));
		// The extra payment is a new order row, found by its parent_order_id; the new row's mode
		// is 3 and its price is 30.0.
		JSONObject extra = Phone.row("subscribe_orders", "parent_order_id", "2026120100018");
		assertEquals("unpaid", extra.optString("status"));
		assertEquals(3, extra.optInt("mode"));
		assertEquals(30.0, extra.optDouble("goods_price"), 0);
	}

	@Test
	public void oldAppointmentScreenEditsTheCustomerAndManicurist() {
		AppointmentManagerActivity old = open(new Intent(workPlatform(), AppointmentManagerActivity.class));
		((ViewPager) old.findViewById(R.id.viewPager)).setCurrentItem(1);
		String time = Phone.row("subscribe_orders", "subscribe_id", 9012).optString("subscribe_time");
		rowOf(AppointmentNoConfirmFragment.newInstance(), "春日粉色美甲").findViewById(R.id.btn_edit_order).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		EditText name = (EditText) edit.findViewById(R.id.user_name_et);
		assertEquals("赵小姐", name.getText().toString());
		assertEquals("13900000003", ((EditText) edit.findViewById(R.id.user_phone_et)).getText().toString());
		// A single space is refused as a blank contact name, so the name is trimmed before the
		// check.
		name.setText(" ");
		edit.findViewById(R.id.dialog_apply_btn).performClick();
		assertEquals("联系人不能为空", toast());
		name.setText("赵丽");
		edit.findViewById(R.id.dialog_apply_btn).performClick();
		assertEquals("请选择美甲师", toast());
		Phone.pass(1000);
		edit.findViewById(R.id.manicurist_name_et).performClick();
		pickManicurist(old, "孙悦");
		// This dialog's field shows a label for the picked manicurist that differs from the name
		// tapped in the picker.
		assertEquals("美甲师小孙", ((EditText) edit.findViewById(R.id.manicurist_name_et)).getText().toString());
		edit.findViewById(R.id.dialog_apply_btn).performClick();
		waitFor("the appointment is changed", () -> "订单修改成功".equals(toast()));
		JSONObject kept = Phone.row("subscribe_orders", "subscribe_id", 9012);
		assertEquals("赵丽", kept.optString("username"));
		assertEquals(10031, kept.optInt("manicurist_id"));
		assertEquals(time, kept.optString("subscribe_time"));
	}

	@Test
	public void oldRefundScreenListsRequestsAndAgreesToOne() {
		RefundManagerActivity old = open(new Intent(workPlatform(), RefundManagerActivity.class));
		ViewPager pager = (ViewPager) old.findViewById(R.id.viewPager);
		// The fragments are taken from the pager's adapter; this test holds on to them and polls
		// their views.
		Fragment applied = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
		Fragment done = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
		assertEquals("时间冲突", textIn(rowOf(applied, "晕染花朵美甲"), R.id.tv_refund_reason));
		rowOf(done, "猫眼美甲");
		assertFalse(texts(done.getView()).contains("晕染花朵美甲"));
		rowOf(applied, "晕染花朵美甲").findViewById(R.id.btn_refund_confirm).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		waitFor("the request leaves the tab", () -> "操作成功".equals(toast()) && !texts(applied.getView()).contains("晕染花朵美甲"));
		assertEquals("refunded", Phone.row("subscribe_orders", "subscribe_id", 9017).optString("status"));
	}

	@Test
	public void oldRefundListIsPulledToRefreshAndShowsTheKeptRefreshTime() {
		RefundManagerActivity old = open(new Intent(workPlatform(), RefundManagerActivity.class));
		Fragment applied = ((FragmentPagerAdapter) ((ViewPager) old.findViewById(R.id.viewPager)).getAdapter()).getItem(0);
		rowOf(applied, "晕染花朵美甲");
		long loaded = System.currentTimeMillis();
		// Two seconds of wall time pass after the load, so the header's seconds count is between 1
		// and 9.
		waitFor("two seconds pass", () -> System.currentTimeMillis() > loaded + 2000);
		// The request count before the pull, so exactly one new load can be counted after release.
		int loads = Phone.requests("mapi/get_subscribe_order_for_store");
		ListView list = findList(applied.getView());
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// The finger moves 400 px down, from y 10 to y 410, far enough to pull the header into
		// view.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 410, 0));
		// The header text is read while the finger is still down, before the release starts the
		// reload.
		assertTrue(texts(list), texts(list).matches("(?s).*上次更新：\\s*[1-9]秒前.*"));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 410, 0));
		waitFor("the list is loaded again", () -> Phone.requests("mapi/get_subscribe_order_for_store") == loads + 1);
		rowOf(applied, "晕染花朵美甲");
	}

	@Test
	public void oldAppointmentListPulledUpLoadsTheNextPageAndOffersMore() {
		open(new Intent(workPlatform(), AppointmentManagerActivity.class));
		Fragment all = AppointmentAllFragment.newInstance();
		// More than 10 rows must be loaded before the list is scrolled to its last row.
		waitFor("the first page shows", () -> all.getView() != null && findList(all.getView()).getCount() > 10);
		ListView list = findList(all.getView());
		// Scrolling to the last row puts the footer on screen, so an upward drag counts as a
		// pull-up.
		list.setSelection(list.getCount() - 1);
		Phone.pass(100);
		int loads = Phone.requests("mapi/get_subscribe_order_for_store");
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 900, 0));
		// The finger moves up 400 px, from y 900 to y 500.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 500, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 500, 0));
		waitFor("the next page is asked for", () -> Phone.requests("mapi/get_subscribe_order_for_store") == loads + 1);
		// The footer is the adapter's last item; its hint view is read from the view the adapter
		// returns for that position.
		TextView hint = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.listview_footer_hint_textview);
		waitFor("the footer offers more again", () -> "上拉加载更多".equals(hint.getText().toString()));
	}

	@Test
	public void oldCodeScreenChecksATypedCode() {
		CodeValidationActivity old = open(new Intent(workPlatform(), CodeValidationActivity.class));
		Phone.type(old, R.id.edit_code, "31000021");
		old.findViewById(R.id.btn_code_validation).performClick();
		waitFor("an expired code says so", () -> "消费码已过期".equals(Phone.toast()));
		Phone.type(old, R.id.edit_code, "31000019");
		old.findViewById(R.id.btn_code_validation).performClick();
		ConsumeCheckActivity check = open(waitStarted(old, ConsumeCheckActivity.class));
		assertEquals("亮片派对美甲", text(check, R.id.tv_name));
		assertEquals("31000019", text(check, R.id.tv_secret));
		assertEquals("finished", Phone.row("subscribe_orders", "subscribe_id", 9019).optString("status"));
	}

	// ---- steps ----

	/** The store owner logs in and taps the order tile of the work platform. */
	private static OrderManagerActivity openOrders() {
		MainActivity main = logIn("13800000001", "123456");
		waitFor("the store's name shows", () -> text(main, R.id.tv_store_name).equals("丽人美甲店"));
		// work_platform_item_0 is the first tile of the work platform, which starts
		// OrderManagerActivity.
		main.findViewById(R.id.work_platform_item_0).performClick();
		return open(started(main, OrderManagerActivity.class));
	}

	private static MainActivity workPlatform() {
		// The same login as openOrders, stopping on the main screen once the store name has
		// loaded.
		MainActivity main = logIn("13800000001", "123456");
		waitFor("the store's name shows", () -> text(main, R.id.tv_store_name).equals("丽人美甲店"));
		return main;
	}

	/** Taps the code field, types the code on the numeric board and submits it. */
	private static void typeCode(MainActivity main, String code) {
		// Tapping the code field opens the numeric board as a dialog rather than the system
		// keyboard.
		main.findViewById(R.id.et_code_validation).performClick();
		Dialog board = ShadowDialog.getLatestDialog();
		assertTrue(board.isShowing());
		// "C" is pressed first so a code left from an earlier call is cleared before the new
		// digits go in.
		key(board.getWindow().getDecorView(), "C").performClick();
		for (char c : code.toCharArray()) key(board.getWindow().getDecorView(), String.valueOf(c)).performClick();
		// Checks the board wrote every digit into the field before submitting.
		assertEquals(code, ((EditText) main.findViewById(R.id.et_code_validation)).getText().toString());
		// The confirm key submits the code and closes the board.
		key(board.getWindow().getDecorView(), "确定").performClick();
		assertFalse(board.isShowing());
	}

	/**
	 * Depth-first search of a view tree for the first TextView whose whole text equals the label;
	 * returns null when none matches.
	 */
	private static View key(View v, String label) {
		if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View k = key(((ViewGroup) v).getChildAt(i), label);
				if (k != null) return k;
			}
		}
		return null;
	}

	/** Mine tab, booking settings, once they have loaded. */
	private static AppointmentSettingActivity bookingSettings(MainActivity main) {
		// Switches to the mine tab, where the booking-settings entry is.
		main.findViewById(R.id.tab_item_mine).performClick();
		// 100 ms are let pass so the mine tab can show before its entry is tapped.
		Phone.pass(100);
		main.findViewById(R.id.appointment_setting).performClick();
		AppointmentSettingActivity settings = open(waitStarted(main, AppointmentSettingActivity.class));
		// Both right-hand texts must be non-empty, since they fill in from the settings reply and
		// the test reads them next.
		waitFor("the settings load", () -> ((TextViewCommonItem) settings.findViewById(R.id.home_service_area)).getTvRight().getText().length() > 0
				&& ((TextViewCommonItem) settings.findViewById(R.id.appoint_home_service)).getTvRight().getText().length() > 0);
		return settings;
	}

	private static void pickRadius(AppointmentSettingActivity settings, TextViewCommonItem area, int choice) {
		// Tapping the area item opens the radius dialog; choice is the id of one option view in
		// it.
		area.performClick();
		Dialog radius = ShadowDialog.getLatestDialog();
		radius.findViewById(choice).performClick();
		assertFalse(radius.isShowing());
		// The option's own label is what the item shows afterwards, so the check follows the label
		// rather than a fixed string.
		assertEquals(((TextView) radius.findViewById(choice)).getText().toString(), area.getTvRight().getText().toString());
	}

	/** Mine tab, booking settings, schedule settings, then lock (R.id.tv_locking) or unlock (R.id.tv_unlock). */
	private static AppointmentSchedualActivity scheduleFromMineTab(MainActivity main, int choice) {
		AppointmentSettingActivity settings = bookingSettings(main);
		// Booking settings lead to a screen where lock or unlock is chosen, and that choice starts
		// the schedule screen.
		settings.findViewById(R.id.schedual_setting).performClick();
		AppointmentSchedualSettingActivity which = open(started(settings, AppointmentSchedualSettingActivity.class));
		which.findViewById(choice).performClick();
		return open(started(which, AppointmentSchedualActivity.class));
	}

	/** The hours grid of a day tab (0 = today), once its plan has loaded. */
	private static GridView dayGrid(AppointmentSchedualActivity schedule, int day) {
		ViewPager pager = (ViewPager) schedule.findViewById(R.id.viewPager);
		// The pager is moved only if it is not already on the day, so no page change is made when
		// it is already there.
		if (pager.getCurrentItem() != day) pager.setCurrentItem(day);
		Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(day);
		// The grid must have 24 laid-out children, one per cell, so a cell's child index equals
		// its position in tapHour.
		waitFor("day " + day + " shows its hours", () -> f.getView() != null
				&& ((GridView) f.getView().findViewById(R.id.gv_appointment_schedule)).getChildCount() == 24);
		return (GridView) f.getView().findViewById(R.id.gv_appointment_schedule);
	}

	private static void tapHour(GridView grid, int hour) {
		// The child at the given index is passed as the clicked view; this relies on all 24 cells
		// being laid out, which dayGrid waits for.
		grid.performItemClick(grid.getChildAt(hour), hour, 0);
	}

	/** A day in the store's time (+0800), today + days. */
	private static String storeDay(int days) {
		// Zoned explicitly to +0800, independent of the default zone, so the date matches the
		// store's day.
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		c.add(Calendar.DATE, days);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		// The formatter needs its own zone too; SimpleDateFormat would otherwise format in the
		// default zone.
		f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return f.format(c.getTime());
	}

	private static String lockedHalfHours(String day) {
		// Reads the time plans straight from the stub data, not through the app.
		JSONArray plans = Phone.stubData().optJSONArray("store_timeplans");
		for (int i = 0; i < plans.length(); i++) {
			JSONObject p = plans.optJSONObject(i);
			// Store 501 is the store whose owner logs in through workPlatform; the locked list is
			// returned as its JSON text, so an empty list is "[]".
			if (p.optInt("store_id") == 501 && day.equals(p.optString("service_day"))) return p.optJSONArray("locked").toString();
		}
		// "none" tells apart a missing plan for the day from a plan with no locks.
		return "none";
	}

	/** The manicurist picker the screen started: taps the row of the name; the picker closes. */
	private static void pickManicurist(Activity from, String name) {
		ManicuristActivity pick = open(started(from, ManicuristActivity.class));
		// The picker's list is found in its window, as it has no id looked up here.
		ListView list = findList(pick.getWindow().getDecorView());
		waitFor("the store's manicurists are listed", () -> texts(list).contains(name));
		// The assertion's message says only accepted manicurists are listed; 赵雪 is a name that
		// must be absent from the list.
		assertFalse("only accepted manicurists", texts(list).contains("赵雪"));
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(name)) {
				// The list position is the first visible position plus the child index, as
				// children are only the rows on screen.
				list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
				break;
			}
		}
		// Tapping a row finishes the picker, handing the choice back to the screen that started
		// it.
		assertTrue(pick.isFinishing());
	}

	/** The calendar's cell of a day, as shown. */
	private static View dayCell(View v, Calendar day) {
		// Only a TextView tagged with a Calendar counts as a day cell.
		if (v instanceof TextView && v.getTag() instanceof Calendar) {
			Calendar c = (Calendar) v.getTag();
			// Year and day of year are compared, so the time of day held in either Calendar does
			// not matter.
			if (c.get(Calendar.YEAR) == day.get(Calendar.YEAR) && c.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View k = dayCell(((ViewGroup) v).getChildAt(i), day);
				if (k != null) return k;
			}
		}
		return null;
	}

	/** Waits for the screen a tap started. */
	private static Intent waitStarted(Activity from, Class<? extends Activity> expected) {
		// One-element array so the lambda can keep the intent it popped from the queue.
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each poll looks at the next
		// started screen.
		waitFor(expected.getSimpleName() + " starts", () -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
		// Fails if the first screen started is a different one from the one expected.
		assertEquals(expected.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	/** Taps the order's row in the tab: its details open. */
	private static OrderDetailsActivity openDetails(Fragment tab, String title) {
		View row = rowOf(tab, title);
		ListView list = findList(tab.getView());
		// The row's position is asked of the list, so the click carries the same position as a tap
		// on the screen.
		list.performItemClick(row, list.getPositionForView(row), 0);
		Intent i = started(tab.getActivity(), OrderDetailsActivity.class);
		// The details screen gets the row's order as a serializable extra named order_entity.
		assertTrue(i.getSerializableExtra("order_entity") != null);
		return open(i);
	}

	/** The list row (as laid out on the screen) of the tab that shows the goods title; waits for it. */
	private static View rowOf(Fragment tab, String title) {
		View[] found = new View[1];
		waitFor(title + " is listed", () -> {
			// The fragment's view is null until it is created, and findList may find no list yet;
			// both mean keep waiting.
			if (tab.getView() == null) return false;
			ListView list = findList(tab.getView());
			for (int i = 0; list != null && i < list.getChildCount(); i++) {
				View row = list.getChildAt(i);
				// Rows are matched by their goods title view only; the first laid-out row with
				// that exact title is returned.
				if (title.equals(textIn(row, R.id.tv_goods_title))) {
					found[0] = row;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** The text of the last toast shown (plain or the app's own toast view). */
	private static String toast() {
		// Runs pending tasks first, so a toast posted by a reply just handled is there to read.
		Phone.pass(0);
		Toast t = ShadowToast.getLatestToast();
		// A toast with no custom view gives its plain text; the app's own toast has a custom view
		// whose tv_message holds the text.
		if (t == null || t.getView() == null) return ShadowToast.getTextOfLatestToast();
		return textIn(t.getView(), R.id.tv_message);
	}
}
