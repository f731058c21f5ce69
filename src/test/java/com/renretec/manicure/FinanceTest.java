/*
 * Drives the seller app under Robolectric from login into the finance, coupon, red-packet,
 * evaluation and must-know screens, and checks what they show against the JSON from
 * Phone.stubData() and the request paths in Phone.serverLog(). Each test reaches its screen
 * through the helpers at the end. ownerAtWork logs in and waits for the store name, tile taps a
 * work-platform item, and started/open turn the resulting intent into a live activity. The list
 * helpers read rows by asking each adapter for fresh views rather than reading laid-out children,
 * so rows off screen count too.
 */
package com.renretec.manicure;

import static com.renretec.manicure.Phone.logIn;
import static com.renretec.manicure.Phone.open;
import static com.renretec.manicure.Phone.pass;
import static com.renretec.manicure.Phone.row;
import static com.renretec.manicure.Phone.started;
import static com.renretec.manicure.Phone.stubData;
import static com.renretec.manicure.Phone.text;
import static com.renretec.manicure.Phone.toast;
import static com.renretec.manicure.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.InputType;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renretec.manicure.entity.BannerEntity;
import com.renretec.manicure.entity.StoreRedPacketEntity;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.MainActivity;
import com.renretec.manicure.ui.activity.CouponManagerActivity;
import com.renretec.manicure.ui.activity.FinanceManagerActivity;
import com.renretec.manicure.ui.activity.NailCourseDetailActivity;
import com.renretec.manicure.ui.activity.SettlementRecordActivity;
import com.renretec.manicure.ui.activity.SettlementRecordDetailsActivity;
import com.renretec.manicure.ui.activity.StoreActiveActivity;
import com.renretec.manicure.ui.activity.StoreBooksActiity;
import com.renretec.manicure.ui.activity.StoreRedPacketEditPublishActivity;
import com.renretec.manicure.ui.activity.StoreRedPacketManagerActivity;
import com.renretec.manicure.ui.activity.TopicManagerActivity;
import com.renretec.manicure.ui.activity.WithdrawalRecordActivity;
import com.renretec.manicure.ui.view.numberpicker.NumberPicker;
import com.renretec.manicure.util.DateUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Finance (balance, withdrawal, settlements), coupons, red packets, evaluations and the must-know
 * articles of store 501, from the app's start against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FinanceTest {

	@Before
	@After
	public void newProcess() {
		Phone.restart();
	}

	// ---- finance ----

	@Test
	public void ownerSeesTheWithdrawableBalance() {
		FinanceManagerActivity finance = finance();
		// The expected text formats the stored balance, kept in hundredths of a yuan, with
		// grouping and two decimals. For example, 123456 becomes 1,234.56 followed by 元.
		assertEquals(new DecimalFormat("#,##0.00").format(balance() / 100.0) + "元", text(finance, R.id.tv_canwithdrawal_amount));
	}

	@Test
	public void withdrawalToTheBoundCardIsRecordedAndLeavesTheBalance() throws Exception {
		FinanceManagerActivity finance = finance();
		// Read before the withdrawal so the later check can subtract exactly the 10000 hundredths
		// that 100 yuan amounts to.
		long before = balance();
		// The current count predicts the new record's id: the test expects ids to run 1..n, so the
		// new one is records + 1.
		int records = stubData().getJSONArray("withdrawals").length();
		Dialog dialog = withdrawDialog(finance);
		type(dialog, R.id.et_withdrawal_amount, "100");
		dialog.findViewById(R.id.dialog_apply_btn).performClick();
		// A started activity is the sign that the server accepted the request. The refusal test
		// shows that no activity starts when it is refused.
		waitFor("the withdrawal is sent", () -> Shadows.shadowOf(finance).peekNextStartedActivity() != null);
		WithdrawalRecordActivity history = open(started(finance, WithdrawalRecordActivity.class));
		assertFalse(dialog.isShowing());
		// 100 yuan typed in the dialog is stored as 10000, so the balance drops by exactly that.
		assertEquals(before - 10000, balance());
		assertEquals(records + 1, stubData().getJSONArray("withdrawals").length());
		JSONObject w = row("withdrawals", "id", records + 1);
		assertEquals(10000, w.getLong("amount"));
		// A new withdrawal is stored with status request.
		assertEquals("request", w.getString("status"));
		// The history list fills asynchronously, so the row is awaited. The stored 10000 shows as
		// 100.00元.
		waitFor("the new request is listed", () -> rows(lists(history.getWindow().getDecorView()).get(0)).contains("100.00元"));
	}

	@Test
	public void withdrawalBelowTheMinimumOrAboveTheBalanceIsNotSent() {
		FinanceManagerActivity finance = finance();
		// Request count before any attempt. Comparing it at the end shows the dialog's own checks
		// stopped every attempt before a request went out.
		int sent = requests("request_finance_output");
		Dialog dialog = withdrawDialog(finance);
		// The not-enough notice starts empty when the dialog opens.
		assertEquals("no notice as the dialog opens", "", text(dialog.getWindow().getDecorView(), R.id.tv_amount_notenough));
		// The field takes digits and a decimal point, which is why a lone point and a two-decimal
		// amount are typed next.
		assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, ((EditText) dialog.findViewById(R.id.et_withdrawal_amount)).getInputType());
		// a lone decimal point, as a user starts typing ".5"
		type(dialog, R.id.et_withdrawal_amount, ".");
		// 99.99 is just under the 100 yuan minimum, so the minimum toast shows and the balance
		// notice stays hidden.
		type(dialog, R.id.et_withdrawal_amount, "99.99");
		dialog.findViewById(R.id.dialog_apply_btn).performClick();
		assertEquals(finance.getString(R.string.withdrawal_amount_less_than_100), toast());
		assertFalse(dialog.findViewById(R.id.tv_amount_notenough).isShown());

		// One whole yuan above the balance. With 123456 hundredths, balance()/100 is 1234 after
		// integer division, so 1235 is typed, which is over the 1234.56 available.
		type(dialog, R.id.et_withdrawal_amount, String.valueOf(balance() / 100 + 1));
		dialog.findViewById(R.id.dialog_apply_btn).performClick();
		assertTrue(dialog.findViewById(R.id.tv_amount_notenough).isShown());
		// setText fires the field's text watchers, so new input hides the notice as typing would.
		type(dialog, R.id.et_withdrawal_amount, "1");
		assertFalse("typing again hides the notice", dialog.findViewById(R.id.tv_amount_notenough).isShown());
		assertTrue(dialog.isShowing());
		// Lets half a second pass so a late request would still reach the log count below.
		pass(500);
		assertEquals("nothing was sent", sent, requests("request_finance_output"));
	}

	@Test
	public void withdrawalThePlatformRefusesShowsItsReasonAndOpensNoHistory() throws Exception {
		FinanceManagerActivity finance = finance();
		// The balance as the phone shows it. The full amount is typed later, after the server no
		// longer has it.
		long shown = balance();
		Dialog dialog = withdrawDialog(finance);
		// meanwhile the owner withdraws 100 yuan from another phone
		String session = post("http://mapp.nailapp.example/mapi/login", "username=13800000001&password=123456", null);
		post("http://secure.nailstore.example/api/finance/request_finance_output", "amount=10000", session);
		// Counted after the outside withdrawal, so the final check shows the refused attempt added
		// no record.
		int records = stubData().optJSONArray("withdrawals").length();
		// The stale balance as yuan with two decimals, e.g. 123456 becomes 1234.56. It passes the
		// dialog's checks, so the server is the one to refuse it.
		type(dialog, R.id.et_withdrawal_amount, String.format("%.2f", shown / 100.0));
		dialog.findViewById(R.id.dialog_apply_btn).performClick();
		waitFor("the refusal shows", () -> "可提现金额不足".equals(toast()));
		assertFalse(dialog.isShowing());
		// The history opens only after an accepted withdrawal, so nothing was started here.
		assertNull(Shadows.shadowOf(finance).getNextStartedActivity());
		// Only the outside withdrawal came off the balance.
		assertEquals(shown - 10000, balance());
		assertEquals(records, stubData().optJSONArray("withdrawals").length());
	}

	@Test
	public void withdrawalHistoryShowsEachRequestWithItsMaskedCard() {
		FinanceManagerActivity finance = finance();
		finance.findViewById(R.id.rl_withdrawal_record).performClick();
		WithdrawalRecordActivity history = open(started(finance, WithdrawalRecordActivity.class));
		ListView list = lists(history.getWindow().getDecorView()).get(0);
		// Records load asynchronously. One known amount is awaited before all rows are read.
		waitFor("the records show", () -> rows(list).contains("1,200.00元"));
		String shown = rows(list);
		assertTrue(shown, shown.contains("500.00元"));
		assertTrue(shown, shown.contains("TX2026112010300001"));
		assertTrue(shown, shown.contains("中国工商银行"));
		// The card shows masked, keeping its first four and last four digits. The full number must
		// appear nowhere in the rows.
		assertTrue(shown, shown.contains("6222***********3445"));
		assertFalse(shown, shown.contains("6222020200112233445"));
	}

	@Test
	public void settlementBatchesAndTheOrdersOfOne() {
		FinanceManagerActivity finance = finance();
		finance.findViewById(R.id.rl_settlement_record).performClick();
		SettlementRecordActivity records = open(started(finance, SettlementRecordActivity.class));
		ListView list = lists(records.getWindow().getDecorView()).get(0);
		// Batches load asynchronously, so one batch number stands for the list being there.
		waitFor("the batches show", () -> rows(list).contains("JS20261115001"));
		String shown = rows(list);
		assertTrue(shown, shown.contains("267.00元"));
		assertTrue(shown, shown.contains("2单"));
		assertTrue(shown, shown.contains("258.00元"));

		// Opens the batch whose amount and order count the detail screen must then echo.
		clickRow(list, "JS20261201001");
		SettlementRecordDetailsActivity details = open(started(records, SettlementRecordDetailsActivity.class));
		assertEquals("267.00元", text(details, R.id.tv_settlement_amount));
		assertEquals("2单", text(details, R.id.tv_settlement_order_amount));
		ListView orders = lists(details.getWindow().getDecorView()).get(0);
		waitFor("the batch's orders show", () -> rows(orders).contains("2026112810001"));
		shown = rows(orders);
		assertTrue(shown, shown.contains("渐变团购券"));
		assertTrue(shown, shown.contains("张女士"));
		// An order of a different batch must not appear among this batch's orders.
		assertFalse("an order of another batch", shown.contains("2026111010003"));
	}

	// ---- coupons ----

	@Test
	public void couponsAreSplitIntoCurrentAndExpiredWithTheirReviewStatus() {
		CouponManagerActivity coupons = coupons();
		ViewPager pager = (ViewPager) coupons.findViewById(R.id.viewPager);
		// Both pages are awaited together because each fragment loads its own list. Waiting on one
		// could read the other while still empty.
		waitFor("both tabs load", () -> rows(pageList(pager, 1)).contains("夏日清凉美甲券") && rows(pageList(pager, 0)).contains("法式美甲双人团购"));
		String current = rows(pageList(pager, 0)), expired = rows(pageList(pager, 1));
		assertTrue(current, current.contains("法式美甲双人团购"));
		assertTrue(current, current.contains(coupons.getString(R.string.check_pass)));
		// A rejected coupon shows the rejected label, a space, then the reason the review gave.
		assertTrue(current, current.contains(coupons.getString(R.string.check_not_pass) + " 原因:图片不清晰"));
		assertFalse(current, current.contains("夏日清凉美甲券"));
		assertFalse(expired, expired.contains("法式美甲双人团购"));
		assertTrue(expired, expired.contains(coupons.getString(R.string.time_out)));
	}

	@Test
	public void couponPreviewOpensItsPageAndCopyLinkCopiesIt() {
		CouponManagerActivity coupons = coupons();
		ViewPager pager = (ViewPager) coupons.findViewById(R.id.viewPager);
		waitFor("the coupons show", () -> rows(pageList(pager, 0)).contains("法式美甲双人团购"));
		ListView current = pageList(pager, 0);
		// A tap on a coupon opens an action dialog. Its preview entry sends a VIEW intent for the
		// coupon's page and closes the dialog.
		clickRow(current, "法式美甲双人团购");
		Dialog edit = ShadowDialog.getLatestDialog();
		assertTrue(edit.isShowing());
		edit.findViewById(R.id.tv_style_edit).performClick();
		Intent page = Shadows.shadowOf(coupons).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://m.nailshop.example/GroupPurchase/groupdetails.html?id=601", page.getDataString());
		assertFalse(edit.isShowing());

		// The second row click is expected to show the same dialog object again, since edit is
		// reused below.
		clickRow(current, "法式美甲双人团购");
		edit.findViewById(R.id.tv_copy_link).performClick();
		assertEquals("已复制", toast());
		// The copied link is read back from the clipboard service of the test application.
		ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://m.nailshop.example/GroupPurchase/groupdetails.html?id=601", clip.getText().toString());
	}

	@Test
	public void couponShareShowsThePreviewWithTheCouponAndStore() {
		CouponManagerActivity coupons = coupons();
		ViewPager pager = (ViewPager) coupons.findViewById(R.id.viewPager);
		waitFor("the coupons show", () -> rows(pageList(pager, 0)).contains("法式美甲双人团购"));
		ListView current = pageList(pager, 0);
		clickRow(current, "法式美甲双人团购");
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_to_share).performClick();
		// The share dialog becomes the latest dialog. Checking for its title view keeps the
		// earlier action dialog from being taken for it.
		waitFor("the share preview shows", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.share_title_tv) != null
				&& ShadowDialog.getLatestDialog().isShowing());
		Dialog share = ShadowDialog.getLatestDialog();
		String title = ((TextView) share.findViewById(R.id.share_title_tv)).getText().toString();
		String content = ((TextView) share.findViewById(R.id.share_content_tv)).getText().toString();
		assertTrue(title, title.contains("法式美甲双人团购"));
		// The share text carries the coupon's price.
		assertTrue(content, content.contains("仅需198元"));
	}

	@Test
	public void publishTipsShowAndClose() {
		CouponManagerActivity coupons = coupons();
		assertEquals("优惠券管理", text(coupons, R.id.title_tv));
		assertEquals("发布优惠券", text(coupons, R.id.tv_right));
		View right = coupons.findViewById(R.id.titleView).findViewById(R.id.tv_right);
		right.performClick();
		Dialog tips = ShadowDialog.getLatestDialog();
		assertTrue(tips.isShowing());
		// The tips dialog closes on its OK button.
		tips.findViewById(R.id.btn_ok).performClick();
		assertFalse(tips.isShowing());
	}

	// ---- red packets ----

	@Test
	public void redPacketsAreListedByStatus() {
		StoreRedPacketManagerActivity packets = redPackets();
		ViewPager pager = (ViewPager) packets.findViewById(R.id.viewPager);
		// The first page lists every packet whatever its status.
		waitFor("all packets show", () -> rows(pageList(pager, 0)).contains("国庆红包"));
		String all = rows(pageList(pager, 0));
		for (String name : new String[] {"新客立减红包", "会员回馈红包"}) assertTrue(all, all.contains(name));
		// Tab index 3 and pager page 3 are the same paused tab; tabs and pages share indices.
		tab(packets, R.id.pager_tabs, 3);
		waitFor("the paused tab loads", () -> rows(pageList(pager, 3)).contains("会员回馈红包"));
		String paused = rows(pageList(pager, 3));
		assertFalse(paused, paused.contains("新客立减红包"));
		// Paused packets offer the continue action.
		assertTrue(paused, paused.contains(packets.getString(R.string.store_active_red_packet_continue)));
	}

	@Test
	public void pauseThenResumeARunningRedPacket() {
		StoreRedPacketManagerActivity packets = redPackets();
		ViewPager pager = (ViewPager) packets.findViewById(R.id.viewPager);
		waitFor("the packet shows", () -> rowOf(pageList(pager, 0), "新客立减红包") != null);
		View row = rowOf(pageList(pager, 0), "新客立减红包");
		// A running packet's first operation reads pause.
		assertEquals(packets.getString(R.string.store_active_red_packet_pause), ((TextView) row.findViewById(R.id.tv_operation0)).getText().toString());
		row.findViewById(R.id.rl_operation0).performClick();
		waitFor("the packet is paused", () -> "操作成功".equals(toast()));
		// After pausing, packet 701's red_status is 2; after resuming below, it is 0 again.
		assertEquals(2, row("red_packets", "red_id", "701").optInt("red_status"));
		String resume = packets.getString(R.string.store_active_red_packet_continue);
		// rowOf builds a fresh row each poll, so the label change is seen once the adapter's data
		// updates.
		waitFor("the row offers to continue", () -> resume.equals(((TextView) rowOf(pageList(pager, 0), "新客立减红包").findViewById(R.id.tv_operation0)).getText().toString()));
		// Clears the pause toast so the next wait cannot succeed on it.
		ShadowToast.reset();
		// Clicks a newly built row, which now offers continue.
		rowOf(pageList(pager, 0), "新客立减红包").findViewById(R.id.rl_operation0).performClick();
		waitFor("the packet runs again", () -> "操作成功".equals(toast()));
		assertEquals(0, row("red_packets", "red_id", "701").optInt("red_status"));
	}

	@Test
	public void deleteANotStartedRedPacketAfterConfirming() {
		StoreRedPacketManagerActivity packets = redPackets();
		ViewPager pager = (ViewPager) packets.findViewById(R.id.viewPager);
		waitFor("the packet shows", () -> rowOf(pageList(pager, 0), "周末专享红包") != null);
		// A not-started packet's second operation deletes it. A confirmation naming the packet
		// comes first.
		rowOf(pageList(pager, 0), "周末专享红包").findViewById(R.id.rl_operation1).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) confirm.findViewById(R.id.tv_content)).getText().toString().contains("周末专享红包"));
		confirm.findViewById(R.id.tv_confirm).performClick();
		// Waits until the adapter no longer yields the row, then checks that packet 703 is gone
		// from the server data.
		waitFor("the packet is gone", () -> rowOf(pageList(pager, 0), "周末专享红包") == null);
		assertNull(row("red_packets", "red_id", "703"));
	}

	@Test
	public void redPacketDetailsShowIssuedObtainedAndUsed() {
		StoreRedPacketManagerActivity packets = redPackets();
		ViewPager pager = (ViewPager) packets.findViewById(R.id.viewPager);
		waitFor("the packet shows", () -> rowOf(pageList(pager, 0), "国庆红包") != null);
		rowOf(pageList(pager, 0), "国庆红包").findViewById(R.id.tv_details).performClick();
		Dialog details = ShadowDialog.getLatestDialog();
		// The totals fill after the dialog opens, so the issued count is awaited before the rest
		// are read.
		waitFor("the totals show", () -> "80".equals(((TextView) details.findViewById(R.id.tv_total_amount)).getText().toString()));
		assertEquals("80", ((TextView) details.findViewById(R.id.tv_obtain_amount)).getText().toString());
		assertEquals("41", ((TextView) details.findViewById(R.id.tv_used_amount)).getText().toString());
		// Also checks the order of the visible text, so each number sits beside its own label.
		// (?s) lets .* cross line breaks.
		assertTrue(Phone.texts(details.getWindow().getDecorView()).matches("(?s).*发放总数\\s+80\\s+已领取\\s+80\\s+已使用\\s+41\\s.*"));
		details.findViewById(R.id.tv_cancle).performClick();
		assertFalse(details.isShowing());
	}

	@Test
	public void publishANewRedPacket() throws Exception {
		// Tile 4 leads to the store activity screen, whose publish button starts the red-packet
		// editor.
		StoreActiveActivity active = open(started(tile(R.id.work_platform_item_4), StoreActiveActivity.class));
		active.findViewById(R.id.publish_red_packet).performClick();
		StoreRedPacketEditPublishActivity form = open(started(active, StoreRedPacketEditPublishActivity.class));
		// Price, total and per-person limit accept whole numbers only.
		for (int field : new int[] {R.id.et_price, R.id.et_total_amount, R.id.et_limit_amount}) {
			assertEquals("whole numbers", InputType.TYPE_CLASS_NUMBER, ((EditText) form.findViewById(field)).getInputType());
		}
		type(form, R.id.et_name, "元旦新客红包");
		type(form, R.id.et_price, "8");
		type(form, R.id.et_total_amount, "20");
		type(form, R.id.et_limit_amount, "1");
		// This save lacks start and end dates, so it is refused as incomplete.
		form.findViewById(R.id.btn_save).performClick();
		assertEquals(form.getString(R.string.store_active_red_packet_edit_not_complete), toast());
		// Start in the current year, end one year ahead. pickDate changes only the year wheel.
		pickDate(form, R.id.tv_start_time, 0);
		pickDate(form, R.id.tv_end_time, 1);
		int count = stubData().optJSONArray("red_packets").length();
		form.findViewById(R.id.btn_save).performClick();
		// The editor finishing marks a saved packet.
		waitFor("the editor closes", form::isFinishing);
		assertEquals(form.getString(R.string.store_active_red_packet_create_or_edit_success), toast());
		assertEquals(count + 1, stubData().optJSONArray("red_packets").length());
		JSONObject p = row("red_packets", "red_name", "元旦新客红包");
		assertEquals("8", p.optString("red_value"));
		assertEquals(20, p.optInt("red_total_num"));
		// Status 0 is the same value the pause test reads for a running packet.
		assertEquals("running from today", 0, p.optInt("red_status"));
		// No minimum order was entered, so the stored minimum is 0.
		assertEquals("0", p.optJSONObject("extra").optString("red_min_order_val"));
	}

	@Test
	public void redPacketFormRefusesZeroAmountsAndPastDates() {
		StoreActiveActivity active = open(started(tile(R.id.work_platform_item_4), StoreActiveActivity.class));
		active.findViewById(R.id.publish_red_packet).performClick();
		StoreRedPacketEditPublishActivity form = open(started(active, StoreRedPacketEditPublishActivity.class));
		// Creation requests so far. The end shows that none of the refused saves sent one.
		int sent = requests("create_one_red_packet");
		type(form, R.id.et_name, "测试红包");
		type(form, R.id.et_price, "0");
		type(form, R.id.et_total_amount, "10");
		type(form, R.id.et_limit_amount, "1");
		pickDate(form, R.id.tv_start_time, 0);
		pickDate(form, R.id.tv_end_time, 1);
		// Each of price, total and limit is made the only zero field in turn, so each one's own
		// message shows.
		form.findViewById(R.id.btn_save).performClick();
		assertEquals(form.getString(R.string.store_active_red_packet_edit_price_0), toast());
		type(form, R.id.et_price, "5");
		type(form, R.id.et_total_amount, "0");
		form.findViewById(R.id.btn_save).performClick();
		assertEquals(form.getString(R.string.store_active_red_packet_edit_total_amount_0), toast());
		type(form, R.id.et_total_amount, "10");
		type(form, R.id.et_limit_amount, "0");
		form.findViewById(R.id.btn_save).performClick();
		assertEquals(form.getString(R.string.store_active_red_packet_edit_limit_amount_0), toast());

		// A start year before the current one is refused by the picker itself, which stays open.
		form.findViewById(R.id.tv_start_time).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((NumberPicker) picker.findViewById(R.id.numberPicker0)).setValue(Calendar.getInstance().get(Calendar.YEAR) - 1);
		picker.findViewById(R.id.tv_confirm).performClick();
		assertEquals(form.getString(R.string.store_active_red_packet_edit_starttime_before_today), toast());
		assertTrue("the picker stays open", picker.isShowing());
		// Half a second gives a late request or close time to happen before the final checks.
		pass(500);
		assertFalse(form.isFinishing());
		assertEquals("nothing was sent", sent, requests("create_one_red_packet"));
	}

	@Test
	public void februaryLosesItsTwentyNinthWhenTheYearTurnsToACommonOne() {
		StoreActiveActivity active = open(started(tile(R.id.work_platform_item_4), StoreActiveActivity.class));
		active.findViewById(R.id.publish_red_packet).performClick();
		StoreRedPacketEditPublishActivity form = open(started(active, StoreRedPacketEditPublishActivity.class));
		// The wheels are turned one at a time, so the day wheel can react to each year and month
		// change.
		form.findViewById(R.id.tv_start_time).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		// the user turns the wheels: 2096 (a leap year), February, the 29th, then 2097
		((NumberPicker) picker.findViewById(R.id.numberPicker0)).setCurrentValue(2096, true);
		((NumberPicker) picker.findViewById(R.id.numberPicker1)).setCurrentValue(2, true);
		((NumberPicker) picker.findViewById(R.id.numberPicker2)).setCurrentValue(29, true);
		((NumberPicker) picker.findViewById(R.id.numberPicker0)).setCurrentValue(2097, true);
		// 2097 is a common year, so the 29th falls back to February's last day, the 28th.
		picker.findViewById(R.id.tv_confirm).performClick();
		// The field shows year.month.day separated by dots.
		assertEquals("2097.02.28", text(form, R.id.tv_start_time));
	}

	@Test
	public void editANotStartedRedPacket() {
		StoreRedPacketManagerActivity packets = redPackets();
		ViewPager pager = (ViewPager) packets.findViewById(R.id.viewPager);
		// Tab 1 holds the packets not yet started.
		tab(packets, R.id.pager_tabs, 1);
		waitFor("the not started tab loads", () -> rowOf(pageList(pager, 1), "双十二红包") != null);
		rowOf(pageList(pager, 1), "双十二红包").findViewById(R.id.rl_operation0).performClick();
		Intent edit = started(packets, StoreRedPacketEditPublishActivity.class);
		// The edit intent carries the packet itself as a serializable extra.
		assertEquals("702", ((StoreRedPacketEntity.StoreRedPacket) edit.getSerializableExtra("red_packet")).redId);
		StoreRedPacketEditPublishActivity form = open(edit);
		// The form fills after it opens, so a filled price is awaited before the other fields are
		// read.
		waitFor("the form fills", () -> "12".equals(((EditText) form.findViewById(R.id.et_price)).getText().toString()));
		assertEquals("双十二红包", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
		// The stored start is in UTC, so the expected day follows the device zone. At UTC+8, 16:00
		// UTC is already midnight of the next day, so the shown day moves forward by one.
		assertEquals("the start day as the phone's zone has it", DateUtils.formatMillisWithPattern(
				DateUtils.parseUtc("2030-01-31 16:00:00").getTime(), "yyyy.MM.dd"), text(form, R.id.tv_start_time));
		type(form, R.id.et_name, "双十二满减红包");
		type(form, R.id.et_total_amount, "60");
		form.findViewById(R.id.btn_save).performClick();
		waitFor("the editor closes", form::isFinishing);
		JSONObject p = row("red_packets", "red_id", "702");
		assertEquals("双十二满减红包", p.optString("red_name"));
		assertEquals(60, p.optInt("red_total_num"));
		assertEquals(4, p.optInt("red_status"));
	}

	// ---- evaluations ----

	@Test
	public void evaluationsShowTheGradesAllAndOnlyBad() {
		TopicManagerActivity topics = open(started(tile(R.id.work_platform_item_5), TopicManagerActivity.class));
		// The header loads asynchronously, so its count text is awaited before the score is read.
		waitFor("the grades show", () -> text(topics, R.id.tv_envaluate_num).equals("评价数 5"));
		assertEquals("3.0", text(topics, R.id.tv_score_num));
		ViewPager pager = (ViewPager) topics.findViewById(R.id.pager);
		waitFor("all evaluations show", () -> rows(pageList(pager, 0)).contains("三天就掉色了"));
		assertTrue(rows(pageList(pager, 0)).contains("做得很精致，店员很耐心"));
		// Tab 1 lists only the bad evaluations: the low-rated texts appear there and the others do
		// not.
		tab(topics, R.id.tabs, 1);
		waitFor("the bad ones show", () -> rows(pageList(pager, 1)).contains("迟到了半小时，花纹也不对称"));
		String bad = rows(pageList(pager, 1));
		assertTrue(bad, bad.contains("三天就掉色了"));
		assertFalse(bad, bad.contains("做得很精致"));
		assertFalse(bad, bad.contains("一般般吧"));
	}

	// ---- must-know articles ----

	@Test
	public void mustKnowArticlesListAndOpen() {
		MainActivity main = ownerAtWork();
		// Switches to the mine tab and lets 600 ms pass before tapping the tips entry on it.
		main.findViewById(R.id.tab_item_mine).performClick();
		pass(600);
		main.findViewById(R.id.create_store_tips).performClick();
		StoreBooksActiity books = open(started(main, StoreBooksActiity.class));
		ListView list = lists(books.getWindow().getDecorView()).get(0);
		waitFor("the articles show", () -> rows(list).contains("法式美甲入门"));
		clickRow(list, "法式美甲入门");
		Intent article = started(books, NailCourseDetailActivity.class);
		// The article screen receives the tapped row's banner entity as a serializable extra.
		assertEquals("法式美甲入门", ((BannerEntity.Banner) article.getSerializableExtra("banner_entity")).title);
	}

	// ---- steps ----

	private static MainActivity ownerAtWork() {
		// Logs in as the store owner. The store name appearing shows the home data arrived, and
		// the pause lets the rest settle before a test taps anything.
		MainActivity main = logIn("13800000001", "123456");
		waitFor("the store's name shows", () -> text(main, R.id.tv_store_name).equals("丽人美甲店"));
		pass(600);
		return main;
	}

	/** Taps a work-platform tile as the store owner; returns the home shell, which starts its screen. */
	private static MainActivity tile(int id) {
		MainActivity main = ownerAtWork();
		main.findViewById(id).performClick();
		return main;
	}

	private static FinanceManagerActivity finance() {
		FinanceManagerActivity finance = open(started(tile(R.id.work_platform_item_2), FinanceManagerActivity.class));
		// The balance text ends with 元 once loaded, which the balance assertions rely on.
		waitFor("the balance shows", () -> text(finance, R.id.tv_canwithdrawal_amount).endsWith("元"));
		return finance;
	}

	private static CouponManagerActivity coupons() {
		return open(started(tile(R.id.work_platform_item_3), CouponManagerActivity.class));
	}

	private static StoreRedPacketManagerActivity redPackets() {
		// Red packets are reached through the store activity screen rather than a tile of their
		// own.
		StoreActiveActivity active = open(started(tile(R.id.work_platform_item_4), StoreActiveActivity.class));
		active.findViewById(R.id.store_red_packet).performClick();
		return open(started(active, StoreRedPacketManagerActivity.class));
	}

	/** Taps "withdraw" and waits until the dialog shows the bound card. */
	private static Dialog withdrawDialog(FinanceManagerActivity finance) {
		finance.findViewById(R.id.btn_withdrawal).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The bound card arrives after the dialog shows, so its bank name is awaited. The card
		// number here is checked unmasked, unlike in the history.
		waitFor("the card shows", () -> "中国工商银行".equals(((TextView) dialog.findViewById(R.id.tv_bank_name)).getText().toString()));
		assertEquals("李丽", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("6222020200112233445", ((TextView) dialog.findViewById(R.id.tv_bank_num)).getText().toString());
		return dialog;
	}

	/** Taps a tab of a screen's tab strip. */
	private static void tab(Activity a, int strip, int index) {
		((ViewGroup) ((ViewGroup) a.findViewById(strip)).getChildAt(0)).getChildAt(index).performClick();
	}

	/** Opens the date picker of a field, moves it the given years ahead of today and confirms. */
	private static void pickDate(StoreRedPacketEditPublishActivity form, int field, int years) {
		form.findViewById(field).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		NumberPicker year = (NumberPicker) picker.findViewById(R.id.numberPicker0);
		// Only the year changes; month and day keep the picker's starting values, so years = 0
		// stays in the current year.
		year.setValue(Calendar.getInstance().get(Calendar.YEAR) + years);
		picker.findViewById(R.id.tv_confirm).performClick();
		// A valid date closes the picker. A refused one leaves it open, as the past-date test
		// shows.
		assertFalse(picker.isShowing());
	}

	/** A form POST from outside the app (another phone of the owner); returns the session cookie it was given. */
	private static String post(String url, String form, String session) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		// Sends back the login cookie so the withdrawal runs in the same session.
		if (session != null) c.setRequestProperty("Cookie", session);
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		// The body is JSON whose code must be 1 for the call to count as done.
		assertEquals(1, new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getInt("code"));
		String cookie = c.getHeaderField("Set-Cookie");
		// Keeps only name=value before the first semicolon, dropping attributes. With no
		// Set-Cookie header it returns null.
		return cookie == null ? null : cookie.split(";")[0];
	}

	private static long balance() {
		// The first finance record's balance in hundredths of a yuan. optLong gives 0 if the field
		// is missing.
		return stubData().optJSONArray("finance").optJSONObject(0).optLong("balance");
	}

	private static int requests(String path) {
		// Counts the path's occurrences by splitting. A log naming it twice splits into three
		// pieces, so length - 1 is 2. The -1 limit keeps trailing empty pieces, so a match at the
		// very end still counts.
		return Phone.serverLog().split(path, -1).length - 1;
	}

	private static void type(Dialog d, int id, String s) {
		((EditText) d.findViewById(id)).setText(s);
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** The list views under a view, in the order they are laid out. */
	private static List<ListView> lists(View v) {
		// Walks the tree depth first, so lists come back in child order. A list's own children are
		// not searched.
		List<ListView> out = new ArrayList<>();
		if (v instanceof ListView) out.add((ListView) v);
		else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(lists(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	/** The list of a pager's page: the page's fragment's, or the page view's (its page holds one list). */
	private static ListView pageList(ViewPager pager, int page) {
		// Fragment pages are read through the adapter's getItem. The result is null while that
		// fragment has no view, so rows() reads empty and the waits keep polling.
		if (pager.getAdapter() instanceof FragmentPagerAdapter) {
			View v = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
			return v == null || lists(v).isEmpty() ? null : lists(v).get(0);
		}
		// Plain pages are found by position: page n is the child whose left edge is n times the
		// pager's width, e.g. page 3 at 3 * width.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (child.getLeft() == page * pager.getWidth() && !lists(child).isEmpty()) return lists(child).get(0);
		}
		return null;
	}

	/** The texts of all rows of a list, as its adapter shows each (the user scrolls to see them all). */
	private static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		// A null list or adapter yields an empty string, so a wait can poll before the page
		// exists.
		for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// getView with a null convert view builds every row fresh, including rows not on
			// screen.
			StartTest.collectTexts(list.getAdapter().getView(i, null, list), out);
		}
		return out.toString();
	}

	/** The row (as the adapter shows it) holding the text, or null. */
	private static View rowOf(ListView list, String text) {
		for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			StringBuilder t = new StringBuilder();
			StartTest.collectTexts(row, t);
			if (t.toString().contains(text)) return row;
		}
		return null;
	}

	/**
	 * Same search as rowOf, but returns the adapter position, or -1 if no row has the text.
	 */
	private static int positionOf(ListView list, String text) {
		for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			StringBuilder t = new StringBuilder();
			StartTest.collectTexts(list.getAdapter().getView(i, null, list), t);
			if (t.toString().contains(text)) return i;
		}
		return -1;
	}

	private static void clickRow(ListView list, String text) {
		int position = positionOf(list, text);
		// Fails with the missing text named rather than clicking position -1.
		assertTrue("a row shows " + text, position >= 0);
		// Goes through the list's item-click listener with a freshly built row view and the
		// adapter's item id for that position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
	}
}
