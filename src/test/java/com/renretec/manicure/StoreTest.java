/*
 * End-to-end store scenarios, each driven like a user: log in through Phone, tap views, follow the
 * intent a screen started with Phone.started and Phone.open, and hand a finished screen's result
 * back by hand with receiveResult. Checks read either the screens' texts and toasts or the
 * server's records through Phone.row once the app has sent them. Every test begins and ends with a
 * fresh process, so nothing carries over but saved data. Between a screen opening and the tap that
 * starts the next one, the tests let 600 ms of looper time pass, so the app does not drop that
 * start. Private helpers at the end find list rows, press the map, read toasts and decode QR
 * images.
 */
package com.renretec.manicure;

import static com.renretec.manicure.Phone.logIn;
import static com.renretec.manicure.Phone.open;
import static com.renretec.manicure.Phone.started;
import static com.renretec.manicure.Phone.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renretec.manicure.entity.JsInteractor;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renretec.manicure.entity.StoreInfo;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.MainActivity;
import com.renretec.manicure.ui.activity.ApplyEntryActivity;
import com.renretec.manicure.ui.activity.AppointCircleActivity;
import com.renretec.manicure.ui.activity.AppointmentSettingActivity;
import com.renretec.manicure.ui.activity.CreateStoreActivity;
import com.renretec.manicure.ui.activity.EntityStoreInfoActivity;
import com.renretec.manicure.ui.activity.ManicuristManagerActivity;
import com.renretec.manicure.ui.activity.ManicuristSettledActivity;
import com.renretec.manicure.ui.activity.QrCodeCaptureActivity;
import com.renretec.manicure.ui.activity.QrcodeActivity;
import com.renretec.manicure.ui.activity.ShopInfoActivity;
import com.renretec.manicure.ui.activity.ShopManicuristGetbackActivity;
import com.renretec.manicure.ui.activity.ShopListActivity;
import com.renretec.manicure.ui.activity.ShopRegisterActivity;
import com.renretec.manicure.ui.activity.ShopRegisterSuccessActivity;
import com.renretec.manicure.ui.activity.ShopRegisterCityActivity;
import com.renretec.manicure.ui.activity.ShopRegisterDistrictActivity;
import com.renretec.manicure.ui.activity.ShopRegisterProvinceActivity;
import com.renretec.manicure.ui.activity.TakePictureActivity;
import com.renretec.manicure.ui.activity.TopicManagerActivity;
import com.renretec.manicure.ui.activity.VirtualShopAppointmentSettingActivity;
import com.renretec.manicure.ui.activity.VirtualShopInfoActivity;
import com.renretec.manicure.ui.view.listview.RefreshListView;
import com.renretec.manicure.ui.view.stikylistview.StickyListHeadersListView;
import com.renretec.manicure.ui.activity.ShopChooseMapActivity;
import com.renretec.manicure.ui.view.DefaultTitleView;
import com.renretec.manicure.ui.view.TextViewCommonItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import java.time.Duration;

/** The store: its info and QR code, its place on the map, its manicurists, opening a store, joining one. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	/**
	 * Runs both before and after every test, so singletons, the HTTP session and the launch lock
	 * never leak between tests; preferences and the database survive, so a test must not assume
	 * they are empty.
	 */
	@Before
	@After
	public void newProcess() {
		Phone.restart();
	}

	@Test
	public void ownerSeesTheStoreInfo() {
		// The owner account opens its store info screen through the Mine tab (see storeInfo
		// below).
		EntityStoreInfoActivity info = storeInfo(logIn("13800000001", "123456"));
		// The rows fill only after the store has loaded, so the name is awaited; the other rows
		// are then read at once, relying on their being filled by the same load.
		waitFor("the store's name shows", () -> right(info, R.id.store_name).equals("丽人美甲店"));
		assertEquals("501", right(info, R.id.store_id));
		assertEquals("北京市朝阳区建国路88号", right(info, R.id.detail_address));
		assertEquals("010-85886688", right(info, R.id.telephone));
		assertEquals("13800000001", right(info, R.id.cellphone));
	}

	@Test
	public void ownerMovesTheStoreOnTheMapAndSaves() {
		// The property is set before any screen opens and nothing in this class clears it, so a
		// later test in the same JVM sees this value unless it sets its own.
		System.setProperty("amap.location", "39.9087,116.4605");
		EntityStoreInfoActivity info = storeInfo(logIn("13800000001", "123456"));
		waitFor("the store is loaded", () -> right(info, R.id.store_name).equals("丽人美甲店"));
		// 600 ms exceeds the app's 500 ms window for a second screen start, so the tap on the
		// location row is not ignored.
		pass(600);
		info.findViewById(R.id.location).performClick();
		// The intent is kept because receiveResult needs the very intent that started the map to
		// route its result back.
		Intent toMap = started(info, ShopChooseMapActivity.class);
		ShopChooseMapActivity map = open(toMap);
		Phone.type(map, R.id.edit_search, "三里屯");
		ListView places = map.findViewById(R.id.listView);
		waitFor("the places list shows", () -> places.isShown() && rows(places) > 0);
		// Position 1 is both read and clicked, so the expected place must be the adapter's second
		// row.
		assertEquals("三里屯太古里", rowText(places, 1));
		places.performItemClick(places.getChildAt(1), 1, 1);
		// The long press pins the place under the map's centre; the toast with the nearby address
		// is the app's confirmation that the pin took.
		longPressCentre(map.findViewById(R.id.mapView));
		waitFor("the address is shown", () -> "北京市朝阳区三里屯路19号附近".equals(toast()));
		map.findViewById(R.id.btn_submit).performClick();
		assertTrue(map.isFinishing());
		// Robolectric does not deliver a finished screen's result on its own, so the map's result
		// intent is passed to the info screen here; without this the row would not read as pinned.
		Shadows.shadowOf(info).receiveResult(toMap, Activity.RESULT_OK, Shadows.shadowOf(map).getResultIntent());
		assertEquals("已标注", right(info, R.id.location));

		((DefaultTitleView) info.findViewById(R.id.title)).getRightTextView().performClick();
		// The save is sent when the title's right text is tapped; the screen finishing is the sign
		// that the server replied.
		waitFor("the screen closes", info::isFinishing);
		// Store 501 is looked up in the server's data, not on the screen, to prove the coordinates
		// and area were really saved.
		JSONObject store = Phone.row("stores", "store_id", 501);
		// The pin is where the long press landed, near the searched place but not on it, hence the
		// tolerance: 0.005 degrees of latitude is about 0.56 km, since one degree is about 111 km.
		assertEquals("pinned near the place", 39.933946, Double.parseDouble(store.optString("latitude")), 0.005);
		assertEquals(116.454925, Double.parseDouble(store.optString("longitude")), 0.005);
		// The area is province, city and district joined by hyphens; a municipality repeats its
		// name as province and city.
		assertEquals("北京市-北京市-朝阳区", store.optString("area"));
		assertEquals("丽人美甲店", store.optString("store_name"));
	}


	/** Native graphics: the code is read off the picture the screen shows. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void ownerOpensTheStoreQrCode() {
		EntityStoreInfoActivity info = storeInfo(logIn("13800000001", "123456"));
		// Gives the 500 ms start guard time to lapse before the QR code row is tapped.
		pass(600);
		info.findViewById(R.id.store_qr_code).performClick();
		QrcodeActivity qr = open(started(info, QrcodeActivity.class));
		waitFor("the store's name shows", () -> Phone.text(qr, R.id.tv_store_name).equals("丽人美甲店"));
		assertTrue(Phone.texts(qr).contains("店铺二维码"));
		ImageView code = qr.findViewById(R.id.img_qrcode);
		// The picture can arrive after the name, so decoding is retried on every looper step; scan
		// returns null while no code can be read, which simply keeps the wait going until the
		// decoded text is the store's link carrying id 501.
		waitFor("the code of the store's link shows", () -> "http://m.nailshop.example/store/detail.html?id=501".equals(scan(code)));
	}

	/** Native graphics: the phone's place is the blue dot the map draws. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theStoresMapAlsoShowsWhereThePhoneIs() {
		// The phone is put exactly at the store's stored position, read from the server's data
		// before login.
		JSONObject store = Phone.row("stores", "store_id", 501);
		System.setProperty("amap.location", store.optString("latitude") + "," + store.optString("longitude"));
		EntityStoreInfoActivity info = storeInfo(logIn("13800000001", "123456"));
		waitFor("the store is loaded", () -> right(info, R.id.store_name).equals("丽人美甲店"));
		pass(600);
		info.findViewById(R.id.location).performClick();
		View map = open(started(info, ShopChooseMapActivity.class)).findViewById(R.id.mapView);
		// Each round draws the map view into a new bitmap; this needs the view to be laid out
		// already, because createBitmap refuses a zero width or height.
		waitFor("the phone's place is drawn", () -> {
			Bitmap b = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
			map.draw(new Canvas(b));
			int[] px = new int[b.getWidth() * b.getHeight()];
			b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
			// Only an exact ARGB match counts: Color.rgb gives full alpha, so a translucent pixel
			// of that hue does not match.
			return Arrays.stream(px).anyMatch(p -> p == Color.rgb(0x1E, 0x88, 0xE5));
		});
	}

	@Test
	public void ownerSwitchesCityOnTheMapThroughProvinceCityDistrict() {
		System.setProperty("amap.location", "39.9087,116.4605");
		EntityStoreInfoActivity info = storeInfo(logIn("13800000001", "123456"));
		// Any non-empty name is enough here; this test only needs the store loaded before it moves
		// on to the map.
		waitFor("the store is loaded", () -> right(info, R.id.store_name).length() > 0);
		pass(600);
		info.findViewById(R.id.location).performClick();
		ShopChooseMapActivity map = open(started(info, ShopChooseMapActivity.class));
		DefaultTitleView title = map.findViewById(R.id.title);
		// The title's right text starts as the city located from the phone's position set above.
		waitFor("the located city is the title", () -> title.getRightTextView().getText().toString().equals("北京市"));
		pass(600);
		title.getRightTextView().performClick();
		Intent toProvinces = started(map, ShopRegisterProvinceActivity.class);
		ShopRegisterProvinceActivity provinces = open(toProvinces);
		// The sticky-header list wraps a plain ListView; rows, counts and clicks all go through
		// the wrapped list.
		ListView provinceList = ((StickyListHeadersListView) provinces.findViewById(R.id.listView)).getWrappedList();
		waitFor("the provinces show", () -> rows(provinceList) > 4);
		// A row's text also holds the texts of any section header drawn with it, so rows are
		// matched with endsWith and with whitespace-tolerant patterns instead of by equality.
		assertTrue("the located city comes first", rowText(provinceList, 0).endsWith("北京市"));
		assertTrue("then the municipalities", rowText(provinceList, 1).matches("直辖市\\s+北京市"));
		assertEquals("上海市 天津市 重庆市", rowText(provinceList, 2) + " " + rowText(provinceList, 3) + " " + rowText(provinceList, 4));
		// rowWith returns the first row whose texts contain "B", which is expected to be the row
		// carrying that header.
		assertTrue("Beijing under B", rowText(provinceList, rowWith(provinceList, "B")).matches("B\\s+北京市"));
		pass(600);
		// clickRow asserts that the row exists before it clicks, so a missing province fails here
		// and not in a later wait.
		clickRow(provinceList, "广东省");
		Intent toCities = started(provinces, ShopRegisterCityActivity.class);
		ShopRegisterCityActivity cities = open(toCities);
		pass(600);
		clickRow(cities.findViewById(R.id.refresh_listview), "广州市");
		Intent toDistricts = started(cities, ShopRegisterDistrictActivity.class);
		ShopRegisterDistrictActivity districts = open(toDistricts);
		clickRow(districts.findViewById(R.id.refresh_listview), "天河区");
		assertTrue(districts.isFinishing());
		// Results are handed back from the innermost screen outwards (district to city, city to
		// province, province to map), and each screen is first checked to have finished; each
		// result only reaches its parent because it is delivered by hand here.
		back(districts, cities, toDistricts);
		assertTrue(cities.isFinishing());
		back(cities, provinces, toCities);
		assertTrue(provinces.isFinishing());
		back(provinces, map, toProvinces);
		// After the chain the title shows the chosen district, not the city.
		assertEquals("天河区", title.getRightTextView().getText().toString());

		// Pinning with the title switched to the district gives the address within it.
		longPressCentre(map.findViewById(R.id.mapView));
		waitFor("the address is shown", () -> "广东省广州市天河区天河路208号附近".equals(toast()));
		map.findViewById(R.id.btn_submit).performClick();
		// The result is read straight off the map screen, since no screen here receives it.
		Intent result = Shadows.shadowOf(map).getResultIntent();
		assertEquals("广东省", result.getStringExtra("province"));
		assertEquals("广州市", result.getStringExtra("city_name"));
		assertEquals("天河区", result.getStringExtra("district"));
	}

	@Test
	public void submittingTheMapWithoutAPinnedPlaceIsRefused() {
		EntityStoreInfoActivity info = storeInfo(logIn("13800000001", "123456"));
		waitFor("the store is loaded", () -> right(info, R.id.store_name).length() > 0);
		pass(600);
		info.findViewById(R.id.location).performClick();
		ShopChooseMapActivity map = open(started(info, ShopChooseMapActivity.class));
		map.findViewById(R.id.btn_submit).performClick();
		// This toast helper returns null while no toast exists, so the equality stays false until
		// the tip appears.
		waitFor("the tip shows", () -> "请先长按选择地址哦~".equals(toast()));
		assertFalse(map.isFinishing());
	}

	@Test
	public void ownerAcceptsAManicuristsRequest() {
		// manicuristManager waits for the store name and the start guard before it taps the row.
		ManicuristManagerActivity manager = manicuristManager(logIn("13800000001", "123456"));
		ListView list = listIn(manager);
		waitFor("the requests show", () -> rowWith(list, "美甲师小张") >= 0);
		// getView with a null convertView builds a fresh row from the adapter, so a row that is
		// not on screen can still be checked and tapped; its click listeners are the adapter's
		// own.
		View row = list.getAdapter().getView(rowWith(list, "美甲师小张"), null, list);
		assertTrue(texts(row).contains("13800000023"));
		row.findViewById(R.id.tv_describe).performClick();
		// The plain toast text is read here, so this assumes the app shows a plain toast and not
		// its own toast layout.
		waitFor("accepted", () -> "认领成功".equals(ShadowToast.getTextOfLatestToast()));
		// An audit status of 1 marks the request accepted, and the user's store id becomes 501.
		assertEquals(1, Phone.row("store_manicurists", "user_id", 10023).optInt("audit_status"));
		assertEquals("501", Phone.row("users", "user_id", 10023).optString("user_store_id"));
	}

	@Test
	public void ownerTurnsDownARequest() {
		ManicuristManagerActivity manager = manicuristManager(logIn("13800000001", "123456"));
		ListView list = listIn(manager);
		waitFor("the requests show", () -> rowWith(list, "美甲师小赵") >= 0);
		View row = list.getAdapter().getView(rowWith(list, "美甲师小赵"), null, list);
		// The other action view of the request row turns the request down.
		row.findViewById(R.id.tv_operate).performClick();
		waitFor("turned down", () -> "拒绝认领".equals(ShadowToast.getTextOfLatestToast()));
		// The adapter is asked again on every round, so the wait ends once the reloaded list no
		// longer holds that request.
		waitFor("the list is reloaded without it", () -> rowWith(list, "美甲师小赵") < 0);
		// A refused request leaves no row for that user in the server's store_manicurists list.
		assertEquals(null, Phone.row("store_manicurists", "user_id", 10025));
	}

	@Test
	public void manicuristFindsAStoreAndAppliesToJoin() throws Exception {
		MainActivity main = logIn("13800000022", "222222");
		// The work tab is built after login, so the view can be null at first; it is checked both
		// to exist and to be shown.
		waitFor("the work tab is ready", () -> main.findViewById(R.id.tv_manicurist_in) != null && main.findViewById(R.id.tv_manicurist_in).isShown());
		pass(600);
		main.findViewById(R.id.tv_manicurist_in).performClick();
		ManicuristSettledActivity settle = open(started(main, ManicuristSettledActivity.class));
		EditText name = settle.findViewById(R.id.et_store_name);
		name.setText("丽人");
		// Search runs from the keyboard's done action, not from a button.
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		ShopListActivity shops = open(started(settle, ShopListActivity.class));
		ListView list = listIn(shops);
		waitFor("the store is found", () -> rowWith(list, "丽人美甲店") >= 0);
		// The list holds only stores that match the typed name.
		assertTrue("only stores with the name", rowWith(list, "指尖艺术美甲") < 0);
		pass(600);
		// The apply button sits inside the row built by getView, as in the request tests.
		list.getAdapter().getView(rowWith(list, "丽人美甲店"), null, list).findViewById(R.id.tv_apply_entry).performClick();
		Intent toApply = started(shops, ApplyEntryActivity.class);
		assertEquals("501", toApply.getStringExtra("store_id"));
		ApplyEntryActivity apply = open(toApply);

		fill(apply, R.id.etvci_name, "林静");
		fill(apply, R.id.etvci_cellphone, "13800000022");
		fill(apply, R.id.etvci_idnum, "11010519950505123X");
		apply.findViewById(R.id.btn_submit).performClick();
		// The first submit goes through the text checks and stops at the missing ID photo, which
		// shows that the typed fields passed.
		waitFor("the photo is asked for", () -> "请上传身份证照片".equals(ShadowToast.getTextOfLatestToast()));
		pass(600);
		apply.findViewById(R.id.iuv_identity).performClick();
		Intent toCamera = started(apply, TakePictureActivity.class);
		// The camera screen is not run; its result is faked with the path of a small picture
		// written by photo().
		Shadows.shadowOf(apply).receiveResult(toCamera, Activity.RESULT_OK, new Intent().putExtra("image_path", photo()));
		// The upload is done once the server holds an image row for this user.
		waitFor("the photo is uploaded", () -> Phone.row("images", "user_id", 10022) != null);
		// Real time passes as well, so replies still travelling on background threads are handled
		// before the next taps.
		settle(1500);
		// The test expects the agreement to start accepted: this tap clears it and the submit is
		// refused; the next tap accepts it again.
		apply.findViewById(R.id.ll_protocol).performClick();
		apply.findViewById(R.id.btn_submit).performClick();
		waitFor("the agreement is asked for", () -> "请先同意协议".equals(ShadowToast.getTextOfLatestToast()));
		apply.findViewById(R.id.ll_protocol).performClick();
		apply.findViewById(R.id.btn_submit).performClick();
		waitFor("the request is kept", () -> Phone.row("store_manicurists", "user_id", 10022) != null);
		JSONObject request = Phone.row("store_manicurists", "user_id", 10022);
		assertEquals("林静", request.optString("real_name"));
		assertEquals("11010519950505123X", request.optString("id_card"));
		// Audit status 0 means the request waits for the owner.
		assertEquals(0, request.optInt("audit_status"));
		// The request refers to the uploaded photo by its image id.
		assertTrue(Phone.row("images", "id", request.optString("id_image")) != null);
		waitFor("the confirmation shows", () -> confirmation() != null);
		// Confirming the dialog closes the apply screen.
		confirmation().findViewById(R.id.txt_sure).performClick();
		assertTrue(apply.isFinishing());
	}

	@Test
	public void homeServiceOwnerChangesTheShopLogo() throws Exception {
		// The same Mine-tab path opens the home-service kind of info screen for this account.
		VirtualShopInfoActivity info = storeInfo(logIn("13800000021", "123456"), VirtualShopInfoActivity.class);
		waitFor("the shop's name shows", () -> right(info, R.id.store_name).equals("小王上门美甲"));
		assertEquals("13800000021", right(info, R.id.cellphone));
		pass(600);
		info.findViewById(R.id.store_logo).performClick();
		Intent toCamera = started(info, TakePictureActivity.class);
		// The picked picture replaces the logo on screen; it is uploaded and saved with the
		// title's save tap.
		Shadows.shadowOf(info).receiveResult(toCamera, Activity.RESULT_OK, new Intent().putExtra("image_path", photo()));
		((DefaultTitleView) info.findViewById(R.id.title)).getRightTextView().performClick();
		waitFor("saved", info::isFinishing);
		String logo = Phone.row("stores", "store_id", 521).optString("logo");
		// The logo field holds an image id that must exist among the server's images; the id
		// itself is the assertion's message.
		assertTrue(logo, Phone.row("images", "id", logo) != null);
	}

	@Test
	public void homeServiceOwnerSeesTheGradesOfAShopWithNoEvaluations() {
		MainActivity main = logIn("13800000021", "123456");
		// The work tab's entries appear only once the user's store is known.
		waitFor("the user's store is known", () -> Phone.text(main, R.id.tv_store_name).length() > 0);
		pass(600);
		// The platform entry is checked by its label before it is tapped, so a reordered platform
		// fails here.
		assertTrue(Phone.texts(main.findViewById(R.id.work_platform_item_4)).contains("评价管理"));
		main.findViewById(R.id.work_platform_item_4).performClick();
		TopicManagerActivity topics = open(started(main, TopicManagerActivity.class));
		// With no evaluations the count reads zero and the score reads 0.0.
		waitFor("the grades show", () -> Phone.text(topics, R.id.tv_envaluate_num).equals("评价数 0"));
		assertEquals("0.0", Phone.text(topics, R.id.tv_score_num));
	}

	@Test
	public void ownerChoosesBusinessCircles() {
		MainActivity main = logIn("13800000001", "123456");
		waitFor("the user's store is known", () -> Phone.text(main, R.id.tv_store_name).length() > 0);
		pass(600);
		main.findViewById(R.id.tab_item_mine).performClick();
		main.findViewById(R.id.appointment_setting).performClick();
		// The settings are reached from the Mine tab and opened as a plain Activity, since only
		// the right texts are read.
		Activity settings = open(started(main, AppointmentSettingActivity.class));
		waitFor("the store's circles show", () -> right(settings, R.id.service_circle).contains("国贸"));
		pass(600);
		settings.findViewById(R.id.service_circle).performClick();
		Intent toCircles = started(settings, AppointCircleActivity.class);
		// The circles screen is given the store's city by name.
		assertEquals("北京市", toCircles.getStringExtra("city_name"));
		AppointCircleActivity circles = open(toCircles);
		ListView areas = circles.findViewById(R.id.lv_area);
		// Exactly four districts are expected, the first being the whole-city entry.
		waitFor("the districts show", () -> areas.getAdapter().getCount() == 4);
		assertEquals("全城", rowText(areas, 0));
		// A null view is enough: the list's click listener gets the position, and position 1 is
		// the first real district.
		areas.performItemClick(null, 1, 1);
		ListView grid = circles.findViewById(R.id.lv_circle);
		// Each row of the circle list holds two cells, tv1 and tv2.
		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals("国贸", ((TextView) first.findViewById(R.id.tv1)).getText().toString());
		// Turns on the second circle of the first row, then turns the first one off.
		first.findViewById(R.id.tv2).performClick(); // 三里屯
		first.findViewById(R.id.tv1).performClick(); // 国贸 off
		((DefaultTitleView) circles.findViewById(R.id.title)).getRightTextView().performClick();
		assertTrue(circles.isFinishing());
		// Only the circle left on is returned.
		assertArrayEquals(new String[] {"三里屯"}, Shadows.shadowOf(circles).getResultIntent().getStringArrayExtra("bundle_business_circle"));
	}

	@Test
	public void wholeCityExcludesSingleCirclesAndNoneCannotBeSaved() {
		// The intent is built directly with one circle preset, which skips the settings screen.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointCircleActivity.class)
				.putExtra("city_name", "北京市").putExtra("bundle_business_circle", new String[] {"国贸"});
		// Login still runs for the session, even though its home screen is not used.
		logIn("13800000001", "123456");
		AppointCircleActivity circles = open(intent);
		ListView areas = circles.findViewById(R.id.lv_area);
		waitFor("the districts show", () -> areas.getAdapter().getCount() == 4);
		ListView grid = circles.findViewById(R.id.lv_circle);
		// Turns the whole-city entry on for the first district list.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv1).performClick(); // 全城
		areas.performItemClick(null, 1, 1);
		// A single circle is refused while the whole city is chosen.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv1).performClick(); // 望京: refused while 全城 is on
		((DefaultTitleView) circles.findViewById(R.id.title)).getRightTextView().performClick();
		// The result keeps the whole city alone.
		assertArrayEquals(new String[] {"全城"}, Shadows.shadowOf(circles).getResultIntent().getStringArrayExtra("bundle_business_circle"));

		// putExtra replaces the array with an empty one, so this second screen starts with nothing
		// chosen.
		AppointCircleActivity none = open(intent.putExtra("bundle_business_circle", new String[0]));
		((DefaultTitleView) none.findViewById(R.id.title)).getRightTextView().performClick();
		// With nothing chosen, saving keeps the screen open.
		assertFalse(none.isFinishing());
	}

	@Test
	public void newOwnerRegistersAStoreWithItsLicence() throws Exception {
		MainActivity main = logIn("13800000026", "222222");
		// The register form is opened directly, not through a menu.
		ShopRegisterActivity form = open(new Intent(main, ShopRegisterActivity.class));
		Phone.type(form, R.id.edit_shop_name, "天河美甲坊");
		Phone.type(form, R.id.edit_shop_address, "天河路208号3楼");
		Phone.type(form, R.id.edit_shop_phone, "13800000026");
		Phone.type(form, R.id.edit_owner_name, "孙悦");
		form.findViewById(R.id.btn_submit).performClick();
		// The typed fields pass, and the form stops first at the missing place.
		waitFor("the place is asked for", () -> "请先标注店铺位置".equals(toast()));
		pass(600);
		form.findViewById(R.id.relative_location).performClick();
		Intent toMap = started(form, ShopChooseMapActivity.class);
		ShopChooseMapActivity map = open(toMap);
		// pin searches, picks, long-presses and submits; the map must then be finishing.
		pin(map, "天河城", "广东省广州市天河区天河路208号附近");
		back(map, form, toMap);
		// The location row reads as pinned only after the result is handed back.
		assertEquals("已标注", Phone.text(form, R.id.tv_shop_location_input));
		form.findViewById(R.id.btn_submit).performClick();
		// Next the form asks for the licence photo.
		waitFor("the licence is asked for", () -> "请上传营业执照".equals(toast()));
		pass(600);
		form.findViewById(R.id.relative_upload_license).performClick();
		Intent toCamera = started(form, TakePictureActivity.class);
		Shadows.shadowOf(form).receiveResult(toCamera, Activity.RESULT_OK, new Intent().putExtra("image_path", photo()));
		((CheckBox) form.findViewById(R.id.cb_regist_cb_agree)).setChecked(true);
		pass(600);
		form.findViewById(R.id.btn_submit).performClick();
		// The form finishing marks the store as created on the server.
		waitFor("the store is created", form::isFinishing);
		JSONObject store = Phone.row("stores", "store_name", "天河美甲坊");
		// The owner is the logged-in user, 10026.
		assertEquals(10026, store.optInt("owner_id"));
		assertEquals("广东省-广州市-天河区", store.optString("area"));
		assertEquals("13800000026", store.optString("phone_first"));
		// A new store is saved unverified.
		assertEquals("waits for the platform's audit", 0, store.optInt("verify"));
		assertTrue("the licence was uploaded", Phone.row("images", "id", store.optString("licence")) != null);
		// About Guangzhou's latitude, within 0.005 degrees (about 0.56 km).
		assertEquals(23.132058, Double.parseDouble(store.optString("latitude")), 0.005);

		// After creating the store, the form started a success screen.
		ShopRegisterSuccessActivity done = open(started(form, ShopRegisterSuccessActivity.class));
		pass(600);
		// The button that shows one's store starts the home shell; started asserts its class.
		done.findViewById(R.id.img_look_my_store).performClick();
		started(done, MainActivity.class);
	}

	@Test
	public void scannedStoreCodeOpensTheApplicationForThatStore() {
		MainActivity main = logIn("13800000022", "222222");
		// The settle screen is opened directly; its right title button is the scanner.
		ManicuristSettledActivity settle = open(new Intent(main, ManicuristSettledActivity.class));
		assertTrue(settle.findViewById(R.id.img_right).isShown());
		settle.findViewById(R.id.relative_right).performClick();
		Intent toScanner = started(settle, QrCodeCaptureActivity.class);
		// The scan result is faked; a link that is not a store code is ignored and the screen
		// stays open.
		Shadows.shadowOf(settle).receiveResult(toScanner, Activity.RESULT_OK, new Intent().putExtra("or_code", "http://www.example.com/shop/S501"));
		assertFalse("not a store code", settle.isFinishing());
		// The store id is taken from the path segment, here 501 from S501_300: the digits after S
		// and before the underscore.
		Shadows.shadowOf(settle).receiveResult(toScanner, Activity.RESULT_OK, new Intent().putExtra("or_code", "http://m.nailmall.example/store/S501_300"));
		assertEquals("501", started(settle, ApplyEntryActivity.class).getStringExtra("store_id"));
	}

	@Test
	public void homeServiceOwnerSetsServiceCentreAndRadius() {
		MainActivity main = logIn("13800000021", "123456");
		// The store id comes in as an extra, 521 being the home-service shop.
		VirtualShopAppointmentSettingActivity settings = open(new Intent(main, VirtualShopAppointmentSettingActivity.class).putExtra("store_id", "521"));
		// The stored radius shows as 10 km at first.
		waitFor("the settings show", () -> Phone.text(settings, R.id.tv_radius).equals("10公里"));
		settings.findViewById(R.id.rl_radius).performClick();
		// The radius dialog is the latest one shown; its 5 km option updates the row at once.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_service_5km).performClick();
		assertEquals("5公里", Phone.text(settings, R.id.tv_radius));
		pass(600);
		// The service centre is chosen on the same map screen as the store location.
		settings.findViewById(R.id.rl_center).performClick();
		Intent toMap = started(settings, ShopChooseMapActivity.class);
		ShopChooseMapActivity map = open(toMap);
		pin(map, "西单大悦城", "北京市西城区西单北大街131号附近");
		back(map, settings, toMap);
		assertEquals("已标注", Phone.text(settings, R.id.tv_center));
		settings.findViewById(R.id.btn_save).performClick();
		waitFor("saved", settings::isFinishing);
		JSONObject shop = Phone.row("stores", "store_id", 521);
		// The radius is saved as the plain number of kilometres.
		assertEquals("5", shop.optString("service_radius"));
		assertEquals("北京市-北京市-西城区", shop.optString("area"));
		assertEquals(39.910920, Double.parseDouble(shop.optString("latitude")), 0.005);
		// The server stores a region code for the new pin, checked here as a string.
		assertEquals("CN1101", shop.optString("geo_id"));
	}

	@Test
	public void manicuristOfTheStoreSeesItsInfoButCannotChangeIt() {
		MainActivity main = logIn("13800000024", "222222");
		EntityStoreInfoActivity info = storeInfo(main);
		// The Mine tab was opened by storeInfo, yet the management row is hidden for a manicurist.
		assertFalse("no manicurist management for a manicurist", main.findViewById(R.id.manicurer_manager).isShown());
		waitFor("the store's name shows", () -> right(info, R.id.store_name).equals("丽人美甲店"));
		// The title's save text is hidden.
		assertFalse("no save", ((DefaultTitleView) info.findViewById(R.id.title)).getRightTextView().isShown());
		pass(600);
		info.findViewById(R.id.store_logo).performClick();
		// Tapping the logo shows a refusal instead of the camera.
		waitFor("refused", () -> "美甲师无权修改此信息".equals(toast()));
		// Nothing was started from the info screen.
		assertEquals(null, Shadows.shadowOf(info).getNextStartedActivity());
	}

	@Test
	public void ownerAlsoTakesInStoreAppointmentsInTheCombinedProfile() {
		MainActivity main = logIn("13800000021", "123456");
		// The combined profile takes the store id as an extra too.
		ShopInfoActivity profile = open(new Intent(main, ShopInfoActivity.class).putExtra("store_id", "521"));
		waitFor("the shop shows", () -> Phone.text(profile, R.id.tv_shop_name).equals("小王上门美甲"));
		CheckBox inStore = profile.findViewById(R.id.check_appointment_store);
		CheckBox atHome = profile.findViewById(R.id.check_appointment_home);
		// The checkboxes are set once the shop loads; at first only the home kind is checked.
		waitFor("the appointment kinds show", atHome::isChecked);
		assertFalse(inStore.isChecked());
		inStore.performClick();
		profile.findViewById(R.id.btn_save).performClick();
		waitFor("saved", profile::isFinishing);
		JSONObject shop = Phone.row("stores", "store_id", 521);
		// With both kinds on, the server stores 3.
		assertEquals("in store and at home", 3, shop.optInt("is_subscribe"));
		assertEquals("小王上门美甲", shop.optString("store_name"));
		// The other fields are sent unchanged with the save.
		assertEquals("13800000021", shop.optString("phone_second"));
	}

	@Test
	public void formsRefuseIncompleteOrMalformedInput() {
		// The form checks its fields in order: name, then phone format, then ID number format,
		// each with its own toast.
		MainActivity main = logIn("13800000026", "222222");
		ApplyEntryActivity apply = open(new Intent(main, ApplyEntryActivity.class).putExtra("store_id", "501"));
		apply.findViewById(R.id.btn_submit).performClick();
		waitFor("the name is asked for", () -> "请输入姓名".equals(ShadowToast.getTextOfLatestToast()));
		fill(apply, R.id.etvci_name, "孙悦");
		// Five digits fail the phone format check.
		fill(apply, R.id.etvci_cellphone, "12345");
		apply.findViewById(R.id.btn_submit).performClick();
		waitFor("the phone is refused", () -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
		fill(apply, R.id.etvci_cellphone, "13800000026");
		// Fourteen characters fail the ID number check.
		fill(apply, R.id.etvci_idnum, "11010519950505");
		apply.findViewById(R.id.btn_submit).performClick();
		waitFor("the ID number is refused", () -> "身份证号格式不正确".equals(ShadowToast.getTextOfLatestToast()));

		ShopRegisterActivity form = open(new Intent(main, ShopRegisterActivity.class));
		// One character is below the two-character minimum for a shop name.
		Phone.type(form, R.id.edit_shop_name, "店");
		form.findViewById(R.id.btn_submit).performClick();
		waitFor("the name is refused", () -> "店铺名称应为2到25个字".equals(toast()));
		Phone.type(form, R.id.edit_shop_name, "小孙美甲");
		form.findViewById(R.id.btn_submit).performClick();
		// With a valid name the address is asked for next.
		waitFor("the address is asked for", () -> "请输入详细地址".equals(toast()));
	}

	@Test
	public void mapSearchTellsWhenThereIsNothingToFind() {
		logIn("13800000001", "123456");
		// The map is opened directly, without a result to hand back.
		ShopChooseMapActivity map = open(new Intent(RuntimeEnvironment.getApplication(), ShopChooseMapActivity.class));
		map.findViewById(R.id.tv_search).performClick();
		// An empty search is refused before any request is sent.
		waitFor("a search text is asked for", () -> "请输入搜索内容".equals(toast()));
		Phone.type(map, R.id.edit_search, "火星基地");
		map.findViewById(R.id.tv_search).performClick();
		// A search that finds nothing shows its own toast.
		waitFor("nothing found", () -> "对不起，没有搜索到相关数据！".equals(toast()));
	}

	@Test
	public void manicuristAppliesThroughTheOlderTwoStepForm() throws Exception {
		MainActivity main = logIn("13800000027", "222222");
		// The store is passed as a StoreInfo extra built from JSON, not loaded from the server.
		StoreInfo store = new StoreInfo(new JSONObject("{\"id\": 501, \"store_id\": 501, \"store_name\": \"丽人美甲店\"}"));
		ShopManicuristGetbackActivity form = open(new Intent(main, ShopManicuristGetbackActivity.class).putExtra("store_info", store));
		// The upload button sits inside the loading view, so it is found through that view.
		form.findViewById(R.id.view_upload_loading).findViewById(R.id.img_upload_ic_card).performClick();
		Intent toCamera = started(form, TakePictureActivity.class);
		Shadows.shadowOf(form).receiveResult(toCamera, Activity.RESULT_OK, new Intent().putExtra("image_path", photo()));
		// The next button appears only once the ID photo has uploaded.
		waitFor("the ID photo is uploaded", () -> form.findViewById(R.id.btn_next0).isShown());
		form.findViewById(R.id.btn_next0).performClick();
		Phone.type(form, R.id.edit_manicurist_name, "周琳");
		Phone.type(form, R.id.edit_phone_number, "13800000027");
		Phone.type(form, R.id.edit_ic_card_number, "110105199606061234");
		((CheckBox) form.findViewById(R.id.cb_agree)).setChecked(true);
		// the field the user typed in last keeps the focus (Robolectric's activity does not follow it by itself)
		Shadows.shadowOf(form).setCurrentFocus(form.findViewById(R.id.edit_ic_card_number));
		// The second step submits the typed fields with the photo.
		form.findViewById(R.id.btn_next1).performClick();
		waitFor("the request is kept", () -> Phone.row("store_manicurists", "user_id", 10027) != null);
		JSONObject request = Phone.row("store_manicurists", "user_id", 10027);
		// The store comes from the StoreInfo extra.
		assertEquals("501", request.optString("store_id"));
		assertEquals("周琳", request.optString("real_name"));
		assertTrue(Phone.row("images", "id", request.optString("id_image")) != null);
		// The same confirmation dialog shows as on the newer form.
		waitFor("the confirmation shows", () -> confirmation() != null);
	}

	@Test
	public void olderStoreFormUploadsThePagesPhoto() throws Exception {
		CreateStoreActivity form = open(new Intent(logIn("13800000002", "654321"), CreateStoreActivity.class));
		// The form is a web page; Robolectric's WebView records the URLs loaded into it.
		ShadowWebView page = Shadows.shadowOf((WebView) form.findViewById(R.id.wb_create_store));
		assertEquals("https://m.nailshop.example/store/openstore_new.html", page.getLastLoadedUrl());
		((JsInteractor) page.getJavascriptInterface("JSWebView")).openFileChooser("{\"callback\":\"onImage\"}");
		pass(600);
		// The file chooser starts the camera screen flagged for store creation.
		Intent toCamera = started(form, TakePictureActivity.class);
		assertTrue(toCamera.getBooleanExtra("create_store", false));
		ArrayList<String> list = new ArrayList<>();
		list.add(photo());
		// This camera result carries a list of paths under "list", not a single image_path.
		Shadows.shadowOf(form).receiveResult(toCamera, Activity.RESULT_OK, new Intent().putExtra("list", list));
		// The app reports the upload to the page by loading a javascript URL that calls the
		// callback.
		waitFor("the page gets the uploaded photo", () -> page.getLastLoadedUrl().startsWith("javascript:onImage("));
		// Takes the file_id value out of the callback's JSON; if the key is missing, replaceAll
		// leaves the whole URL and the lookup below fails.
		String fileId = page.getLastLoadedUrl().replaceAll(".*\"file_id\":\"([^\"]*)\".*", "$1");
		// The uploaded image belongs to the logged-in user, 10002.
		assertEquals(10002, Phone.row("images", "id", fileId).optInt("user_id"));
	}

	@Test
	public void backOnTheOlderStoreFormBeforeItsPageStartsClosesIt() {
		CreateStoreActivity form = open(new Intent(logIn("13800000002", "654321"), CreateStoreActivity.class));
		// Back is pressed before the page has loaded anything of its own.
		form.onBackPressed();
		assertTrue(form.isFinishing());
	}

	// ---- steps ----

	/** Mine tab → store info row. */
	private static EntityStoreInfoActivity storeInfo(MainActivity main) {
		// Owner and manicurist accounts land on the physical store's info screen.
		return storeInfo(main, EntityStoreInfoActivity.class);
	}

	private static <T extends Activity> T storeInfo(MainActivity main, Class<T> screen) {
		// The Mine tab's rows need the user's store, so its name is awaited first, then 600 ms
		// pass so the row's screen start is not dropped.
		waitFor("the user's store is known", () -> Phone.text(main, R.id.tv_store_name).length() > 0);
		pass(600);
		main.findViewById(R.id.tab_item_mine).performClick();
		main.findViewById(R.id.store_info).performClick();
		return open(started(main, screen));
	}

	/** Mine tab → manicurist management row. */
	private static ManicuristManagerActivity manicuristManager(MainActivity main) {
		// Same wait and pause as storeInfo, for the management row.
		waitFor("the user's store is known", () -> Phone.text(main, R.id.tv_store_name).length() > 0);
		pass(600);
		main.findViewById(R.id.tab_item_mine).performClick();
		main.findViewById(R.id.manicurer_manager).performClick();
		return open(started(main, ManicuristManagerActivity.class));
	}

	/** Types into the edit box of a labelled input row. */
	private static void fill(Activity a, int id, String text) {
		// Labelled input rows wrap their edit box, so the first EditText inside is filled.
		find(a.findViewById(id), EditText.class).setText(text);
	}

	/** On the map: searches a place, picks it from the list, long-presses it and submits. */
	static void pin(ShopChooseMapActivity map, String place, String address) {
		// Typing the place is expected to fill the list; no search button is tapped.
		Phone.type(map, R.id.edit_search, place);
		ListView places = map.findViewById(R.id.listView);
		waitFor("the places list shows", () -> places.isShown() && rows(places) > 0);
		// Clicks the first row whose texts contain the place name.
		clickRow(places, place);
		longPressCentre(map.findViewById(R.id.mapView));
		// Each round reads the latest toast, so an older toast does not match unless its text
		// equals the address.
		waitFor("the address is shown", () -> address.equals(toast()));
		map.findViewById(R.id.btn_submit).performClick();
		assertTrue(map.isFinishing());
	}

	/** The shown "submitted, wait for the audit" dialog, or null. */
	private static Dialog confirmation() {
		// The audit dialog is told apart by its sure button; only a dialog still showing counts.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.txt_sure) != null) return d;
		}
		return null;
	}

	/** Hands the result a screen finished with to the screen that started it. */
	static void back(Activity from, Activity to, Intent started) {
		// The finished screen's result code and intent go to the screen that started it, with that
		// start's intent.
		Shadows.shadowOf(to).receiveResult(started, Shadows.shadowOf(from).getResultCode(), Shadows.shadowOf(from).getResultIntent());
	}

	/** The screen's list of rows (RefreshListView). */
	private static ListView listIn(Activity a) {
		// The first RefreshListView found in the whole window.
		return find(a.getWindow().getDecorView(), RefreshListView.class);
	}

	/**
	 * Depth-first in child order, the root itself included; the first match wins and null means
	 * none.
	 */
	private static <V extends View> V find(View v, Class<V> type) {
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				V found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The position (with headers) of the first row showing the text, or -1. */
	private static int rowWith(ListView list, String text) {
		// Runs over adapter positions after the headers and before the footers; e.g. with one
		// header and five items plus one footer (count 7), it tries positions 1 to 5. Each row is
		// built fresh with getView.
		for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			if (texts(list.getAdapter().getView(i, null, list)).contains(text)) return i;
		}
		return -1;
	}

	private static void clickRow(ListView list, String text) {
		int position = rowWith(list, text);
		assertTrue(text + " is listed", position >= 0);
		// The row view and id come from the adapter at that position, so the row need not be on
		// screen.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}

	/**
	 * The texts of all views under v, gathered by StartTest's collector.
	 */
	private static String texts(View v) {
		StringBuilder out = new StringBuilder();
		StartTest.collectTexts(v, out);
		return out.toString();
	}

	/** What a QR reader reads from the picture an image view shows, null when it reads none. */
	private static String scan(ImageView v) {
		// Any other drawable, or none, gives null, so a waiting caller keeps polling.
		if (!(v.getDrawable() instanceof BitmapDrawable)) return null;
		Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		try {
			// The picture is binarized and read as a QR code; a ReaderException means no code was
			// found.
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
		} catch (ReaderException e) {
			return null;
		}
	}

	/** A small picture saved where a camera or gallery would leave it. */
	private static String photo() throws Exception {
		// Each call writes the same file in the cache directory, so each returns the same path and
		// a new call overwrites the earlier picture.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		// One pixel is set so the 16×16 picture is not plain black.
		img.setRGB(3, 3, 0xff3366);
		ImageIO.write(img, "png", f);
		return f.getAbsolutePath();
	}

	private static String right(Activity a, int id) {
		// The value side of a labelled row; the view must be a TextViewCommonItem or the cast
		// fails.
		return ((TextViewCommonItem) a.findViewById(id)).getTvRight().getText().toString();
	}

	/** The rows of a list, without its header and footer. */
	private static int rows(ListView list) {
		// For example, 7 adapter items with one header and one footer give 5; with no adapter yet,
		// 0.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String rowText(ListView list, int position) {
		// Builds a fresh row at the adapter position and joins its texts, trimmed at the ends.
		return texts(list.getAdapter().getView(position, null, list)).trim();
	}

	/** The text of the latest toast, plain or with the app's own toast view. */
	private static String toast() {
		// The main looper is not run here; callers poll inside waitFor, which runs it between
		// checks.
		Toast t = ShadowToast.getLatestToast();
		if (t == null) return null;
		// With no custom view the plain text is used; otherwise the texts of the app's toast
		// layout are joined and trimmed.
		if (t.getView() == null) return ShadowToast.getTextOfLatestToast();
		StringBuilder out = new StringBuilder();
		StartTest.collectTexts(t.getView(), out);
		return out.toString().trim();
	}

	/** Presses the middle of a view until it counts as a long press. */
	private static void longPressCentre(View v) {
		pass(100); // the screen lays out again first (a list just hidden gives the map its full size)
		// The centre is computed after the layout pause, so it is the centre of the map's current
		// size.
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down and up share the down time t, so the view sees a single gesture.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The pause runs the long-press callback on the looper; the extra 200 ms keeps it from
		// falling exactly at the timeout.
		pass(ViewConfiguration.getLongPressTimeout() + 200);
		v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Runs the main looper while real time passes (replies of background requests arrive). */
	private static void settle(long ms) {
		// Wall-clock time, unlike pass: each waitFor round sleeps 20 ms and runs 20 ms of looper
		// time, so 1500 ms is at most about 75 rounds.
		long end = System.currentTimeMillis() + ms;
		waitFor("time passes", () -> System.currentTimeMillis() > end);
	}

	/** Lets time pass on the main looper (the app ignores a second screen start within 500 ms). */
	private static void pass(long ms) {
		// Only the looper's clock moves; background threads get no extra real time, which is why
		// settle exists.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
