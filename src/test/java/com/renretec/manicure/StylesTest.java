/*
 * Drives the store owner's style screens in Robolectric and checks two things: what each screen
 * shows, and what ends up in the backing rows that Phone.row reads. Each test starts in a
 * restarted process and logs in through home or openStyles. It then taps views, hands result and
 * new-intent Intents back to the screens, and polls with waitFor until the asynchronous UI has
 * caught up. The helpers at the bottom find rows, tabs, templates and tags by their visible text,
 * send raw touch events to the photo grid, and wait for toasts. Two of them set an order:
 * openStyles returns only after both tabs have loaded, and settle goes between two taps that each
 * start a screen.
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.text.InputType;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.MainActivity;
import com.renretec.manicure.ui.activity.AddItemActivity;
import com.renretec.manicure.ui.activity.AddItemQrCodeActivity;
import com.renretec.manicure.ui.activity.ImageFilterActivity;
import com.renretec.manicure.ui.activity.ImageFilterCropActivity;
import com.renretec.manicure.ui.activity.InputMyTagActivity;
import com.renretec.manicure.ui.activity.ModifyIntroduceActivity;
import com.renretec.manicure.ui.activity.PhotoAlbumActivity;
import com.renretec.manicure.ui.activity.PhotoPictureListActivity;
import com.renretec.manicure.ui.activity.SelectTagActivity;
import com.renretec.manicure.ui.activity.SimpleEditActivity;
import com.renretec.manicure.ui.activity.StyleEditPublishActivity;
import com.renretec.manicure.ui.activity.StyleManagerActivity;
import com.renretec.manicure.ui.activity.StyleSearchActivity;
import com.renretec.manicure.ui.activity.StyleTemplateEditActivity;
import com.renretec.manicure.ui.activity.StyleTemplateManagerActivity;
import com.renretec.manicure.ui.activity.TakePictureActivity;
import com.renretec.manicure.ui.dialog.SharePreviewDialog;
import com.renretec.manicure.ui.view.SearchHorizontalScrollView;
import com.renretec.manicure.ui.view.wheelview.WheelView;
import com.renretec.manicure.util.UserManager;
import com.renretec.manicure.utils.SearchTagManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

/** The store's styles (tabs, search, sale status, share, publish and edit), description templates, tags, quick charge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class StylesTest {

	/**
	 * Runs both before and after every test, so a test neither inherits nor leaves behind process
	 * state. The storage state is set after the restart, so the restart cannot undo it for the
	 * test.
	 */
	@Before
	@After
	public void newProcess() {
		Phone.restart();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Page 0 holds the on-sale styles and page 1 the off-sale ones; the last two assertions check
	 * that a style appears in only one of them.
	 */
	@Test
	public void ownerBrowsesStylesBySaleStatusTab() throws Exception {
		StyleManagerActivity styles = openStyles();
		ViewPager pager = (ViewPager) styles.findViewById(R.id.viewPager);
		assertEquals("已上架", pager.getAdapter().getPageTitle(0));
		assertEquals("未上架", pager.getAdapter().getPageTitle(1));
		// rowOf polls, so this also waits for the first page of tab 0 to arrive before the price,
		// sales and date fields are read.
		View row = rowOf(tab(styles, 0), "法式渐变美甲");
		assertEquals("￥98.00", textIn(row, R.id.tv_price));
		assertEquals("销量:36", textIn(row, R.id.tv_sale_num));
		assertEquals("上架:2026-11-02", textIn(row, R.id.tv_online_time));
		rowOf(tab(styles, 0), "日式手绘樱花");
		pager.setCurrentItem(1);
		rowOf(tab(styles, 1), "复古酒红猫眼");
		assertFalse(texts(tab(styles, 0).getView()).contains("复古酒红猫眼"));
		assertFalse(texts(tab(styles, 1).getView()).contains("法式渐变美甲"));
	}

	/**
	 * A full round trip on style 7003: take it off sale from tab 0, then put it back on sale from
	 * tab 1.
	 */
	@Test
	public void actionSheetTakesAStyleOffSaleAndPutsItBack() throws Exception {
		StyleManagerActivity styles = openStyles();
		Dialog sheet = openSheet(tab(styles, 0), "简约裸色单色");
		// The sheet's single toggle is labelled by the style's current state, so the same view
		// reads "下架" here and "上架" at the second open.
		assertEquals("下架", textIn(sheet.getWindow().getDecorView(), R.id.tv_sold_out));
		sheet.findViewById(R.id.tv_sold_out).performClick();
		toast("已下架");
		// The list reloads asynchronously after the toast, so the test polls until the row leaves
		// tab 0 instead of checking straight away.
		waitFor("the style moves to the second tab", () -> !texts(tab(styles, 0).getView()).contains("简约裸色单色"));
		// A status of 0 is the off-sale state; status 1 (asserted below) is on sale.
		assertEquals(0, Phone.row("store_goods", "id", 7003).getInt("status"));

		((ViewPager) styles.findViewById(R.id.viewPager)).setCurrentItem(1);
		sheet = openSheet(tab(styles, 1), "简约裸色单色");
		assertEquals("上架", textIn(sheet.getWindow().getDecorView(), R.id.tv_sold_out));
		sheet.findViewById(R.id.tv_sold_out).performClick();
		toast("已上架");
		waitFor("the style is back on sale", () -> texts(tab(styles, 0).getView()).contains("简约裸色单色"));
		JSONObject kept = Phone.row("store_goods", "id", 7003);
		assertEquals(1, kept.getInt("status"));
		// Changing the status must not overwrite the other columns, so the discount price of style
		// 7003 is still "68.00" afterwards.
		assertEquals("the other fields are kept", "68.00", kept.getString("discount_price"));
	}

	@Test
	public void searchFindsOnSaleStylesByTitle() throws Exception {
		StyleManagerActivity styles = openStyles();
		styles.findViewById(R.id.tv_right).performClick();
		StyleSearchActivity search = open(started(styles, StyleSearchActivity.class));
		EditText input = (EditText) search.findViewById(R.id.et_style_search);
		// An empty query submitted with the GO action gives a toast and no search.
		input.onEditorAction(EditorInfo.IME_ACTION_GO);
		toast("请输入搜索内容");
		input.setText("樱花");
		input.onEditorAction(EditorInfo.IME_ACTION_GO);
		rowOf(search, "日式手绘樱花");
		// Results match on the title, so "樱花" finds only the one style whose title contains it.
		assertFalse(texts(search.getWindow().getDecorView()).contains("法式渐变美甲"));
		input.setText("猫眼");
		input.onEditorAction(EditorInfo.IME_ACTION_GO);
		// Waiting for the previous result to leave shows the new search has replaced the list. The
		// off-sale style is then checked: it is not found even though its title contains the term.
		waitFor("an off-sale style is not found", () -> !texts(search.getWindow().getDecorView()).contains("日式手绘樱花"));
		assertFalse(texts(search.getWindow().getDecorView()).contains("复古酒红猫眼"));
	}

	@Test
	public void takingAFoundStyleOffSaleDropsItFromTheResults() throws Exception {
		StyleManagerActivity styles = openStyles();
		styles.findViewById(R.id.tv_right).performClick();
		StyleSearchActivity search = open(started(styles, StyleSearchActivity.class));
		EditText input = (EditText) search.findViewById(R.id.et_style_search);
		input.setText("碎钻");
		input.onEditorAction(EditorInfo.IME_ACTION_GO);
		View row = rowOf(search, "星光碎钻");
		ListView list = findList(search.getWindow().getDecorView());
		// performItemClick with the row's own position and id stands in for a real tap, so the
		// list's item listener opens the same action sheet the style list uses.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertEquals("下架", textIn(sheet.getWindow().getDecorView(), R.id.tv_sold_out));
		sheet.findViewById(R.id.tv_sold_out).performClick();
		toast("已下架");
		// After the style goes off sale the search results refresh and drop it, and the row for
		// 7006 has status 0.
		waitFor("the style leaves the results", () -> !texts(search.getWindow().getDecorView()).contains("星光碎钻"));
		assertEquals(0, Phone.row("store_goods", "id", 7006).getInt("status"));
	}

	@Test
	public void shareCopyLinkAndPreviewFromTheActionSheet() throws Exception {
		StyleManagerActivity styles = openStyles();
		Fragment onSale = tab(styles, 0);
		openSheet(onSale, "法式渐变美甲").findViewById(R.id.tv_to_share).performClick();
		// Just after the tap, getLatestDialog still returns the action sheet, so the wait checks
		// both the dialog type and that it is showing.
		waitFor("the share card shows", () -> ShadowDialog.getLatestDialog() instanceof SharePreviewDialog && ShadowDialog.getLatestDialog().isShowing());
		View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("新款美甲", textIn(card, R.id.share_title_tv));
		assertEquals("丽人美甲店 推出新款美甲：法式渐变美甲", textIn(card, R.id.share_content_tv));
		// The apply button is pressed, then the card is dismissed so it no longer shows over the
		// next sheet.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_apply_btn).performClick();
		ShadowDialog.getLatestDialog().dismiss();

		// The copied link must equal the preview address checked below; both carry the id of style
		// 7001.
		openSheet(onSale, "法式渐变美甲").findViewById(R.id.tv_copy_link).performClick();
		ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://m.nailshop.example/style/styledetail.html?fromid=seller&id=7001",
				clip.getPrimaryClip().getItemAt(0).getText().toString());
		toast("链接已复制");

		openSheet(onSale, "法式渐变美甲").findViewById(R.id.tv_style_preview).performClick();
		// getNextStartedActivity consumes the intent, so this reads the browser intent the preview
		// button started.
		Intent web = shadowOf(styles).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://m.nailshop.example/style/styledetail.html?fromid=seller&id=7001", web.getDataString());
	}

	/**
	 * Publishes a new style and checks every form field against the row that gets saved.
	 */
	@Test
	public void ownerPublishesANewStyleWithPhotoCategoryTagsAndTemplate() throws Exception {
		StyleManagerActivity styles = openStyles();
		styles.findViewById(R.id.btn_publish).performClick();
		ActivityController<StyleEditPublishActivity> c = openPublish(styles, started(styles, StyleEditPublishActivity.class));
		StyleEditPublishActivity publish = c.get();
		// The photo check comes first: saving an empty form is refused with the add-a-photo toast.
		publish.findViewById(R.id.btn_save).performClick();
		toast("请添加图片");

		// the photo comes back from the album/filter screens the way ImageFilterActivity sends it
		Intent picked = new Intent(publish, StyleEditPublishActivity.class);
		picked.putExtra("list", new ArrayList<>(Arrays.asList(photo("star.png"))));
		// Mode 1 replaces the photo list (see picked); c.newIntent hands the Intent to the running
		// screen instead of starting a new one.
		picked.putExtra("new_intent", 1);
		c.newIntent(picked);
		waitFor("the photo shows in the grid", () -> publish.findViewById(R.id.phote_iv) != null);

		Phone.type(publish, R.id.style_name_et, "星空猫眼");
		Phone.type(publish, R.id.original_price_et, "158");
		Phone.type(publish, R.id.discount_price_et, "118");
		// With btn_2 checked the saved cost_time is expected to be "90"; checking the second child
		// of the keep-time group gives keep_time "20".
		publish.findViewById(R.id.btn_2).performClick();
		RadioGroup keep = (RadioGroup) publish.findViewById(R.id.rg_time_keep);
		keep.check(keep.getChildAt(1).getId());
		pickCategory(publish, "新娘款");
		pickTags(publish, "法式", "渐变");
		useTemplate(publish, "本款式采用进口甲油胶，持久亮泽，不伤甲面。");

		publish.findViewById(R.id.btn_save).performClick();
		toast("保存成功");
		waitFor("the screen closes", publish::isFinishing);
		JSONObject kept = Phone.row("store_goods", "title", "星空猫眼");
		assertEquals("118", kept.getString("discount_price"));
		// The category is saved as the code "2", not the name "新娘款" picked in the wheel.
		assertEquals("2", kept.getString("category"));
		assertEquals("90", kept.getString("cost_time"));
		assertEquals("20", kept.getString("keep_time"));
		assertEquals(1, kept.getInt("status"));
		JSONObject info = kept.getJSONObject("goods_info");
		assertEquals("本款式采用进口甲油胶，持久亮泽，不伤甲面。", info.getString("description"));
		// The tags are saved in the order they were tapped in the picker.
		assertEquals("[\"法式\",\"渐变\"]", info.getJSONArray("sort_list").toString());
		// image_list holds ids, not paths; the id must match a row in the images table, which
		// shows the photo was uploaded on save.
		String imageId = info.getJSONArray("image_list").getString(0);
		assertNotNull("the photo was uploaded", Phone.row("images", "id", imageId));
	}

	/**
	 * The edit screen is filled in from style 7002; only the discount price is changed before
	 * saving.
	 */
	@Test
	public void ownerEditsAStyleKeepingItsPhotosAndTags() throws Exception {
		StyleManagerActivity styles = openStyles();
		openSheet(tab(styles, 0), "日式手绘樱花").findViewById(R.id.tv_style_edit).performClick();
		StyleEditPublishActivity edit = openPublish(styles, started(styles, StyleEditPublishActivity.class)).get();
		assertEquals("日式手绘樱花", Phone.text(edit, R.id.style_name_et));
		assertEquals("138.00", Phone.text(edit, R.id.discount_price_et));
		// The category name is filled in later than the other fields, so it is polled while the
		// name and price are read at once.
		waitFor("the category shows", () -> "手绘款".equals(Phone.text(edit, R.id.style_categories_tv)));
		assertTrue(((RadioButton) edit.findViewById(R.id.btn_2)).isChecked());
		assertTrue(texts(edit.findViewById(R.id.add_tag_layout)).contains("日式"));

		Phone.type(edit, R.id.discount_price_et, "128.00");
		edit.findViewById(R.id.btn_save).performClick();
		toast("保存成功");
		JSONObject kept = Phone.row("store_goods", "id", 7002);
		assertEquals("128.00", kept.getString("discount_price"));
		// The photo and tag lists the user left alone are sent back unchanged: one image id and
		// the two original tags.
		assertEquals("[\"7102\"]", kept.getJSONObject("goods_info").getJSONArray("image_list").toString());
		assertEquals("[\"日式\",\"粉色\"]", kept.getJSONObject("goods_info").getJSONArray("sort_list").toString());
	}

	@Test
	public void typedTagsAreCheckedAndJoinTheStrip() throws Exception {
		StyleManagerActivity styles = openStyles();
		styles.findViewById(R.id.btn_publish).performClick();
		StyleEditPublishActivity publish = openPublish(styles, started(styles, StyleEditPublishActivity.class)).get();
		SelectTagActivity select = openTags(publish);
		select.findViewById(R.id.tv_input_tag).performClick();
		Intent ask = started(select, InputMyTagActivity.class);
		// No tags have been picked yet, so the typing screen is told the current count is 0.
		assertEquals(0, ask.getIntExtra("current_tag_num", -1));
		InputMyTagActivity input = open(ask);
		Phone.type(input, R.id.edit_content, "温柔 a");
		input.findViewById(R.id.tv_input_ok).performClick();
		// Tags are split on spaces and checked one by one; the one-character "a" is refused and
		// named in the toast.
		toast("标签“a”太短");
		// The "#" is dropped, a comma and spaces both split tags, and the repeated "温柔" is kept
		// only once, which gives the strip "温柔,显白".
		Phone.type(input, R.id.edit_content, "#温柔, 显白 温柔");
		input.findViewById(R.id.tv_input_ok).performClick();
		assertTrue(input.isFinishing());
		Intent typed = shadowOf(input).getResultIntent();
		// The result is delivered by hand with the original request Intent, so the picker's result
		// handler runs as if the typing screen had returned.
		shadowOf(select).receiveResult(ask, Activity.RESULT_OK, typed);
		assertEquals("温柔,显白", ((SearchHorizontalScrollView) select.findViewById(R.id.search_scroll)).getTabsContent());

		// A tag already in the strip is refused with a toast naming it, even when it comes back as
		// a result.
		Intent again = new Intent().putStringArrayListExtra("input_tags", new ArrayList<>(Arrays.asList("显白")));
		shadowOf(select).receiveResult(ask, Activity.RESULT_OK, again);
		toast("请不要输入重复标签：显白");
	}

	@Test
	public void templatesAreCreatedEditedAndDeleted() throws Exception {
		StyleManagerActivity styles = openStyles();
		styles.findViewById(R.id.btn_publish).performClick();
		StyleEditPublishActivity publish = openPublish(styles, started(styles, StyleEditPublishActivity.class)).get();
		publish.findViewById(R.id.style_template).performClick();
		// The template list is built by the test instead of through open, so the test keeps the
		// controller and can later pause and resume it.
		ActivityController<StyleTemplateManagerActivity> c = Robolectric.buildActivity(StyleTemplateManagerActivity.class,
				started(publish, StyleTemplateManagerActivity.class)).setup();
		StyleTemplateManagerActivity templates = c.get();

		// The list screen was only just launched from the publish screen, so time passes before
		// its create button starts another screen.
		settle();
		templates.findViewById(R.id.btn_create).performClick();
		StyleTemplateEditActivity create = open(started(templates, StyleTemplateEditActivity.class));
		create.findViewById(R.id.btn_save).performClick();
		// The refusal is checked by toast text alone, and the editor must stay open.
		waitFor("an empty template is refused", () -> "模板内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(create.isFinishing());
		Phone.type(create, R.id.style_description, "节日限定款，数量有限。");
		create.findViewById(R.id.btn_save).performClick();
		waitFor("the template is kept", create::isFinishing);
		// The pause and resume let the list reload, which brings in the template just created.
		c.pause().resume();
		templateRow(templates, "节日限定款，数量有限。");

		// settle comes before the edit tap for the same launch-spacing reason as above.
		settle();
		templateRow(templates, "款式可根据甲型微调，请提前沟通。").findViewById(R.id.btn_modify).performClick();
		StyleTemplateEditActivity modify = open(started(templates, StyleTemplateEditActivity.class));
		assertTrue(texts(modify.findViewById(R.id.title)).contains("修改模板"));
		assertEquals("款式可根据甲型微调，请提前沟通。", Phone.text(modify, R.id.style_description));
		Phone.type(modify, R.id.style_description, "款式可根据甲型微调。");
		modify.findViewById(R.id.btn_save).performClick();
		// The change is checked in the row for template 803, which is polled because the save is
		// asynchronous.
		waitFor("the change is kept", () -> "款式可根据甲型微调。".equals(Phone.row("style_templates", "template_id", 803).optString("content")));

		templateRow(templates, "本店所有款式均可免费卸甲。").findViewById(R.id.img_delete).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定删除这个模板吗？", textIn(ask.getWindow().getDecorView(), R.id.tv_content));
		ask.findViewById(R.id.tv_confirm).performClick();
		waitFor("the template leaves the list", () -> !texts(templates.getWindow().getDecorView()).contains("本店所有款式均可免费卸甲。"));
		// A deleted template keeps its row with status 0, so Phone.row still finds id 804.
		assertEquals(0, Phone.row("style_templates", "template_id", 804).getInt("status"));
	}

	@Test
	public void quickChargeShowsAPaymentCodeForTheAmount() throws Exception {
		MainActivity main = home();
		main.findViewById(R.id.work_platform_item_7).performClick();
		AddItemActivity add = open(started(main, AddItemActivity.class));
		// An amount with no description is refused before any code screen opens.
		Phone.type(add, R.id.et_amount, "58.5");
		add.findViewById(R.id.btn_confirm).performClick();
		toast("请输入加项描述");
		Phone.type(add, R.id.et_describe, "加做手绘两指");
		add.findViewById(R.id.btn_confirm).performClick();
		AddItemQrCodeActivity code = open(started(add, AddItemQrCodeActivity.class));
		// The typed "58.5" is shown with two decimals, "¥58.50", but saved as typed (see price
		// below).
		assertEquals("¥58.50", Phone.text(code, R.id.tv_amount));
		ImageView qr = (ImageView) code.findViewById(R.id.img_qr_code);
		waitFor("the charge is kept", () -> Phone.row("item_charges", "title", "加做手绘两指") != null);
		// The code image loads after the charge is saved; a drawable wider than one pixel counts
		// as shown.
		waitFor("the code shows", () -> qr.getDrawable() != null && qr.getDrawable().getIntrinsicWidth() > 1);
		JSONObject charge = Phone.row("item_charges", "title", "加做手绘两指");
		assertEquals("58.5", charge.getString("price"));
		// The charge is filed under store 501, the store of the owner who logged in through home.
		assertEquals("501", charge.getString("store_id"));
		assertEquals("unpaid", charge.getString("state"));
	}

	@Test
	public void selfIntroductionIsLimitedTo50CharactersAndSaved() throws Exception {
		home();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyIntroduceActivity.class);
		// The editor gets the logged-in user's info, so the other profile fields can be sent back
		// unchanged.
		intent.putExtra("user_info", UserManager.getInstance().getUserInfo());
		ModifyIntroduceActivity intro = open(intent);
		// new char[51] holds 51 '\0' characters and replace turns each into '美', which makes a
		// 51-character text, one over the limit.
		Phone.type(intro, R.id.edit_modify_user_name, new String(new char[51]).replace('\0', '美'));
		intro.findViewById(R.id.btn_commit).performClick();
		toast("简介不能超过50个字");
		Phone.type(intro, R.id.edit_modify_user_name, "十年日式美甲经验");
		intro.findViewById(R.id.btn_commit).performClick();
		toast("修改成功");
		assertTrue(intro.isFinishing());
		assertEquals("十年日式美甲经验", Phone.row("users", "user_id", 10001).getString("signature"));
		// Only the signature changes; the nickname in row 10001 keeps its value.
		assertEquals("the rest of the profile is sent as it was", "美甲店主", Phone.row("users", "user_id", 10001).getString("user_nick"));
	}

	@Test
	public void stylePhotosAreReorderedDeletedAndCappedAtNine() throws Exception {
		StyleManagerActivity styles = openStyles();
		styles.findViewById(R.id.btn_publish).performClick();
		ActivityController<StyleEditPublishActivity> c = openPublish(styles, started(styles, StyleEditPublishActivity.class));
		StyleEditPublishActivity publish = c.get();
		ViewGroup grid = (ViewGroup) publish.findViewById(R.id.style_images_grid);
		String a = photo("a.png"), b = photo("b.png"), d = photo("d.png");
		c.newIntent(picked(publish, 1, a, b, d));
		// Three photos plus the trailing add cell make four children.
		waitFor("three photos and the add cell", () -> grid.getChildCount() == 4);

		// Dragging cell 0 onto cell 2 turns a, b, d into b, d, a. Deleting cell 0 then removes b
		// and leaves d, a, which is the list the filter screen gets below.
		drag(grid, 0, 2);
		grid.getChildAt(0).findViewById(R.id.photo_delete_btn).performClick();
		waitFor("the photo is gone", () -> grid.getChildCount() == 3);
		// Tapping a photo opens the filter screen with the whole list and the tapped index, here
		// 0.
		tap(grid, 0);
		Intent filter = started(publish, ImageFilterActivity.class);
		assertEquals(Arrays.asList(d, a), filter.getSerializableExtra("list"));
		assertEquals(0, filter.getIntExtra("position", -1));
		settle();
		// With two photos, cell 2 is the add cell. The camera is told the current count, 2, and
		// that the photos are for a style.
		tap(grid, 2);
		Intent camera = started(publish, TakePictureActivity.class);
		assertEquals(2, camera.getIntExtra("style_images_quantity", -1));
		assertTrue(camera.getBooleanExtra("send_style", false));

		// Mode 2 appends, so two photos plus seven make nine.
		c.newIntent(picked(publish, 2, photo("5.png"), photo("6.png"), photo("7.png"), photo("8.png"), photo("9.png"), photo("10.png"), photo("11.png")));
		// At nine the add cell is gone: the ninth child is a photo with a delete button.
		waitFor("nine photos and no add cell", () -> grid.getChildCount() == 9 && grid.getChildAt(8).findViewById(R.id.photo_delete_btn) != null);
	}

	/** Real image decoding: the album's grid reads each photo's type from its file. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void albumPhotoWithAFilterIsAddedToAStyle() throws Exception {
		Phone.cameraPhotos(400, 300, "hand.jpg");
		StyleManagerActivity styles = openStyles();
		openSheet(tab(styles, 0), "法式渐变美甲").findViewById(R.id.tv_style_edit).performClick();
		ActivityController<StyleEditPublishActivity> c = openPublish(styles, started(styles, StyleEditPublishActivity.class));
		StyleEditPublishActivity edit = c.get();
		ViewGroup grid = (ViewGroup) edit.findViewById(R.id.style_images_grid);
		// Style 7001 starts with one photo (image 7101, checked at the end) plus the add cell.
		waitFor("the photo and the add cell", () -> grid.getChildCount() == 2);
		settle();
		// Cell 1 is the add cell, which opens the picture source screen.
		tap(grid, 1);
		TakePictureActivity picker = open(started(edit, TakePictureActivity.class));
		picker.findViewById(R.id.select_picture_btn_bottom).performClick();
		PhotoPictureListActivity photos = Phone.openAlbum(open(started(picker, PhotoAlbumActivity.class)), "Camera");
		Phone.tapPhoto(photos, 0);
		ViewGroup cells = (ViewGroup) photos.findViewById(R.id.gridView);
		waitFor("the picked photo is marked", () -> cells.getChildAt(0).findViewById(R.id.relative_selected).isShown());
		// settle comes before the confirm tap, which starts the filter screen.
		settle();
		photos.findViewById(R.id.relative_right_title).performClick();
		ImageFilterActivity editor = open(started(photos, ImageFilterActivity.class));
		// a new photo opens in the crop screen first: its square box is kept
		Intent crop = started(editor, ImageFilterCropActivity.class);
		ImageFilterCropActivity cropper = open(crop);
		// The crop screen shows a dialog while it sets up, so the crop is confirmed only after
		// that dialog has closed.
		waitFor("the crop box is set up", () -> !ShadowDialog.getLatestDialog().isShowing());
		cropper.findViewById(R.id.relative_edit_right_title).performClick();
		// The crop result is handed to the filter screen by hand; a null data Intent is enough
		// here.
		shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, null);

		editor.findViewById(R.id.img_filter).performClick();
		ViewGroup filters = (ViewGroup) editor.findViewById(R.id.horizontalListView);
		waitFor("the filters show", () -> filters.getChildCount() > 1);
		((AdapterView<?>) filters).performItemClick(filters.getChildAt(1), 1, 1);
		waitFor("the filtered photo shows", () -> !editor.findViewById(R.id.progressBar).isShown());
		assertEquals(View.VISIBLE, filters.getChildAt(1).findViewById(R.id.img_frame).getVisibility());
		assertEquals(View.GONE, filters.getChildAt(0).findViewById(R.id.img_frame).getVisibility());
		ImageView page = (ImageView) ((ViewGroup) editor.findViewById(R.id.pager_image)).getChildAt(0);
		assertTrue("the page shows the filtered photo", grey(((BitmapDrawable) page.getDrawable()).getBitmap()));
		editor.findViewById(R.id.relative_edit_right_title).performClick();
		settle();
		editor.findViewById(R.id.relative_right_title).performClick();

		// The Intent the filter screen started toward the publish screen is delivered as a new
		// intent, as the real return would be.
		c.newIntent(started(editor, StyleEditPublishActivity.class));
		waitFor("two photos and the add cell", () -> grid.getChildCount() == 3);
		edit.findViewById(R.id.btn_save).performClick();
		toast("保存成功");
		org.json.JSONArray images = Phone.row("store_goods", "id", 7001).getJSONObject("goods_info").getJSONArray("image_list");
		// The existing photo keeps its id and its place; the new one is added after it.
		assertEquals("7101", images.getString(0));
		// The uploaded image is stored Base64-encoded in the "data" field and is decoded back to a
		// bitmap to check its shape and colour.
		byte[] kept = Base64.getDecoder().decode(Phone.row("images", "id", images.getString(1)).getString("data"));
		Bitmap uploaded = BitmapFactory.decodeByteArray(kept, 0, kept.length);
		assertEquals("the square crop", uploaded.getWidth(), uploaded.getHeight());
		assertTrue("the filtered photo was uploaded", grey(uploaded));
	}

	@Test
	public void tagPickerHoldsAtMostTwelveTags() throws Exception {
		StyleManagerActivity styles = openStyles();
		styles.findViewById(R.id.btn_publish).performClick();
		StyleEditPublishActivity publish = openPublish(styles, started(styles, StyleEditPublishActivity.class)).get();
		SelectTagActivity select = openTags(publish);
		select.findViewById(R.id.tv_input_tag).performClick();
		Intent ask = started(select, InputMyTagActivity.class);
		InputMyTagActivity input = open(ask);
		// Thirteen tags at once are refused; the toast gives the room left, 12.
		Phone.type(input, R.id.edit_content, "一一 二二 三三 四四 五五 六六 七七 八八 九九 十十 十一 十二 十三");
		input.findViewById(R.id.tv_input_ok).performClick();
		toast("最多还能添加12个标签");
		// Exactly twelve are accepted, which fills the strip.
		Phone.type(input, R.id.edit_content, "一一 二二 三三 四四 五五 六六 七七 八八 九九 十十 十一 十二");
		input.findViewById(R.id.tv_input_ok).performClick();
		shadowOf(select).receiveResult(ask, Activity.RESULT_OK, shadowOf(input).getResultIntent());
		SearchHorizontalScrollView strip = (SearchHorizontalScrollView) select.findViewById(R.id.search_scroll);
		assertEquals(12, strip.getCount());

		// With the strip full, a tap on a library tag is refused.
		clickable(findText(select.findViewById(R.id.viewPager), "法式")).performClick();
		toast("最多选择12个标签");
		// A second of idle time lets any delayed work finish, so the strip check cannot pass just
		// because a tag is still on its way.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(strip.containsTab("法式"));
		// The typing entry is refused in the same way once the strip holds twelve.
		select.findViewById(R.id.tv_input_tag).performClick();
		toast("最多选择12个标签");
	}

	@Test
	public void simpleEditorReturnsTheTrimmedTextOfItsVisibleField() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleEditActivity.class);
		intent.putExtra("title", "联系手机");
		intent.putExtra("content", "13800000001");
		// The content_single extra makes the editor show only the one-line field, and for this
		// title that field takes numbers.
		intent.putExtra("content_single", true);
		SimpleEditActivity edit = open(intent);
		EditText single = (EditText) edit.findViewById(R.id.edit_content);
		assertEquals("13800000001", single.getText().toString());
		assertEquals(InputType.TYPE_CLASS_NUMBER, single.getInputType());
		assertFalse(edit.findViewById(R.id.edit_content2).isShown());
		// The surrounding spaces are trimmed from the returned content.
		single.setText(" 13800000009 ");
		edit.findViewById(R.id.tv_right).performClick();
		assertTrue(edit.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		assertEquals("13800000009", shadowOf(edit).getResultIntent().getStringExtra("content"));

		// Started with no title extra, the editor finishes at once.
		assertTrue("no title, no editor", open(new Intent(RuntimeEnvironment.getApplication(), SimpleEditActivity.class)).isFinishing());
	}

	// ---- steps ----

	/** Lets half a second pass: the app takes no second launch within 500 ms of the last one. */
	private static void settle() {
		// Idling 600 ms leaves 100 ms to spare over the 500 ms gap.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
	}

	/**
	 * Logs in with the fixed test account. Returning only once the store name shows means the
	 * store data has loaded before any tile is tapped.
	 */
	private static MainActivity home() {
		MainActivity main = logIn("13800000001", "123456");
		waitFor("the store's name shows", () -> text(main, R.id.tv_store_name).equals("丽人美甲店"));
		return main;
	}

	/** The publish screen the style list started (the phone has its storage mounted). */
	private static ActivityController<StyleEditPublishActivity> openPublish(StyleManagerActivity styles, Intent intent) {
		// setup takes the screen through create, start and resume; the controller is returned so
		// callers can deliver new intents.
		return Robolectric.buildActivity(StyleEditPublishActivity.class, intent).setup();
	}

	/** The photos as ImageFilterActivity hands them to the publish screen (new_intent 1 replaces, 2 appends). */
	private static Intent picked(Activity publish, int mode, String... paths) {
		Intent i = new Intent(publish, StyleEditPublishActivity.class);
		i.putExtra("list", new ArrayList<>(Arrays.asList(paths)));
		i.putExtra("new_intent", mode);
		return i;
	}

	/**
	 * Sends a down and an up 50 ms apart at the cell's centre, which is worked out from its
	 * offsets inside the grid. Going through the grid's own touch dispatch reaches its gesture
	 * handling, which performClick would skip.
	 */
	private static void tap(ViewGroup grid, int cell) {
		View v = grid.getChildAt(cell);
		float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Long-presses a cell and drops it on another. */
	private static void drag(ViewGroup grid, int from, int to) {
		// The gesture has four steps: press on the source cell, idle past the long-press timeout
		// (plus 100 ms) so the long press fires, move to the target centre, then release. The 200
		// ms idle at the end lets the drop finish, and every event shares the same down time t.
		View f = grid.getChildAt(from), d = grid.getChildAt(to);
		float x = f.getLeft() + f.getWidth() / 2f, y = f.getTop() + f.getHeight() / 2f;
		float x2 = d.getLeft() + d.getWidth() / 2f, y2 = d.getTop() + d.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
		long t2 = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t2, MotionEvent.ACTION_MOVE, x2, y2, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t2 + 50, MotionEvent.ACTION_UP, x2, y2, 0));
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
	}

	/** The middle of the picture is grey (the camera's photos are pink). */
	private static boolean grey(Bitmap b) {
		// Checks only the centre pixel. Grey means red, green and blue each lie within 10 of the
		// next: for example (120, 118, 125) gives differences 2 and 7, so it passes.
		int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		return Math.abs(Color.red(p) - Color.green(p)) < 10 && Math.abs(Color.green(p) - Color.blue(p)) < 10;
	}

	/** A picture file as the photo screens leave it (a path with "/"). */
	private static String photo(String name) throws Exception {
		// Writes the same fixed bytes into the app's cache directory under the given name,
		// replacing any earlier file with that name. Callers compare the returned absolute path
		// with the lists the screens send.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Files.write(f.toPath(), Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGM4c+bMfwAIMANkhLK+mwAAAABJRU5ErkJggg=="));
		return f.getAbsolutePath();
	}

	/** Opens the category wheel, turns it to the name and confirms. */
	private static void pickCategory(StyleEditPublishActivity publish, String name) {
		publish.findViewById(R.id.style_categories_tv).performClick();
		Dialog wheel = ShadowDialog.getLatestDialog();
		WheelView w = (WheelView) wheel.findViewById(R.id.style_categories_wheelview);
		waitFor("the categories load", () -> w.getAdapter() != null);
		// Every match moves the wheel and the last one wins. If no item matches, the wheel stays
		// where it was and the assertion below fails.
		for (int i = 0; i < w.getAdapter().getItemsCount(); i++) if (name.equals(w.getAdapter().getItem(i))) w.setCurrentItem(i);
		wheel.findViewById(R.id.btn_confirm).performClick();
		assertEquals(name, Phone.text(publish, R.id.style_categories_tv));
	}

	/** The tag picker the publish screen opens, once the tag library has come in. */
	private static SelectTagActivity openTags(StyleEditPublishActivity publish) {
		// The picker builds its pages from SearchTagManager's tag list, so the test waits until
		// that list is non-empty before opening it.
		waitFor("the tag library is loaded", () -> SearchTagManager.getInstance(publish).getSearchTagEntity() != null
				&& SearchTagManager.getInstance(publish).getSearchTagEntity().tagList.size() > 0);
		publish.findViewById(R.id.add_style_tag_layout).performClick();
		return open(started(publish, SelectTagActivity.class));
	}

	/** Taps the tags in the library pages, then "done"; hands the picked tags back to the publish screen. */
	private static void pickTags(StyleEditPublishActivity publish, String... names) {
		SelectTagActivity select = openTags(publish);
		Intent asked = shadowOf(publish).peekNextStartedActivity();
		SearchHorizontalScrollView strip = (SearchHorizontalScrollView) select.findViewById(R.id.search_scroll);
		for (String name : names) {
			// The tag's text is found in the pages, then the test climbs to the nearest ancestor
			// with a click listener, because the label itself may not take the tap.
			View tag = clickable(findText(select.findViewById(R.id.viewPager), name));
			tag.performClick();
			// A picked tag reaches the strip after a delay, so each tap is polled before the next.
			waitFor(name + " flies into the strip", () -> strip.containsTab(name));
		}
		select.findViewById(R.id.relative_right_title).performClick();
		// The picker's result is passed back to the publish screen as though the picker had
		// returned.
		shadowOf(publish).receiveResult(new Intent(publish, SelectTagActivity.class), Activity.RESULT_OK, shadowOf(select).getResultIntent());
	}

	/** Opens the template list from the publish screen and uses the template with that text. */
	private static void useTemplate(StyleEditPublishActivity publish, String content) {
		publish.findViewById(R.id.style_template).performClick();
		Intent asked = started(publish, StyleTemplateManagerActivity.class);
		StyleTemplateManagerActivity templates = open(asked);
		templateRow(templates, content).findViewById(R.id.btn_use).performClick();
		// Using a template closes the list at once, and its result fills the publish screen's
		// description.
		assertTrue(templates.isFinishing());
		shadowOf(publish).receiveResult(asked, Activity.RESULT_OK, shadowOf(templates).getResultIntent());
		assertEquals(content, Phone.text(publish, R.id.style_description));
	}

	/**
	 * Looks only at the list's current child views, so the template must be among the laid-out
	 * rows. The one-element array lets the polling lambda hand the row out; if two rows match, the
	 * last one wins.
	 */
	private static View templateRow(Activity templates, String content) {
		View[] found = new View[1];
		waitFor(content + " is listed", () -> {
			ListView list = findList(templates.getWindow().getDecorView());
			for (int i = 0; i < list.getChildCount(); i++) {
				if (content.equals(textIn(list.getChildAt(i), R.id.tv_template_content))) found[0] = list.getChildAt(i);
			}
			return found[0] != null;
		});
		return found[0];
	}

	/**
	 * Depth-first search in child order that returns the first TextView whose text equals the
	 * given text exactly, or null if none does.
	 */
	private static View findText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = findText(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		}
		return null;
	}

	private static View clickable(View v) {
		// Fails here, with a plain assertion, when findText found nothing.
		assertNotNull(v);
		while (!v.hasOnClickListeners()) v = (View) v.getParent();
		return v;
	}

	/** The store owner logs in and taps the style tile of the work platform. */
	private static StyleManagerActivity openStyles() {
		// Tile 1 of the work platform opens the style list.
		MainActivity main = home();
		main.findViewById(R.id.work_platform_item_1).performClick();
		StyleManagerActivity styles = open(started(main, StyleManagerActivity.class));
		// both tabs have loaded their first page before the user acts (a reload while a page is still
		// on its way would add that page twice)
		rowOf(tab(styles, 0), "法式渐变美甲");
		rowOf(tab(styles, 1), "复古酒红猫眼");
		return styles;
	}

	/** Waits for the toast (plain, or the app's own toast view) that shows the text. */
	private static void toast(String text) {
		// The app's own toast view is read through its tv_message field; a plain toast is read
		// through its text. Each poll checks only the latest toast.
		waitFor("the toast " + text + " shows", () -> {
			Toast t = ShadowToast.getLatestToast();
			if (t == null) return false;
			if (t.getView() != null && t.getView().findViewById(R.id.tv_message) != null) return text.equals(textIn(t.getView(), R.id.tv_message));
			return text.equals(ShadowToast.getTextOfLatestToast());
		});
	}

	/**
	 * Finds the tab fragment by the "position" argument, not by its index in the fragment manager,
	 * and skips null entries and fragments with no arguments. It throws if no fragment has that
	 * position.
	 */
	private static Fragment tab(FragmentActivity a, int position) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f != null && f.getArguments() != null && f.getArguments().getInt("position", -1) == position) return f;
		}
		throw new AssertionError("no tab " + position);
	}

	/** Taps the style's row and returns the action sheet that opens. */
	private static Dialog openSheet(Fragment tab, String title) {
		// The row is found first, so this waits for the list to load. The two checks then make
		// sure the dialog that appeared is the action sheet.
		ListView list = findList(tab.getView());
		View row = rowOf(tab, title);
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		assertNotNull(sheet.findViewById(R.id.tv_sold_out));
		return sheet;
	}

	private static View rowOf(Fragment tab, String title) {
		View[] found = new View[1];
		try {
			waitFor(title + " is listed", () -> (found[0] = findRow(tab.getView(), title)) != null);
		} catch (AssertionError e) {
			// Adds the tab's visible texts to the failure message, so a missing row shows what the
			// tab held instead.
			throw new AssertionError(e.getMessage() + "; the tab shows:\n" + texts(tab.getView()), e);
		}
		return found[0];
	}

	private static View rowOf(Activity a, String title) {
		View[] found = new View[1];
		waitFor(title + " is listed", () -> (found[0] = findRow(a.getWindow().getDecorView(), title)) != null);
		return found[0];
	}

	/**
	 * Searches only the first ListView that findList returns and only its laid-out children,
	 * matching the tv_title text exactly. A null root, which happens before the tab's view exists,
	 * counts as not found.
	 */
	private static View findRow(View root, String title) {
		ListView list = root == null ? null : findList(root);
		for (int i = 0; list != null && i < list.getChildCount(); i++) {
			if (title.equals(textIn(list.getChildAt(i), R.id.tv_title))) return list.getChildAt(i);
		}
		return null;
	}

}
