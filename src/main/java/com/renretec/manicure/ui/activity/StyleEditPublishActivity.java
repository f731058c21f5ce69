/*
 * Lets a store user create a new nail style or edit an existing one, passed in as the serialized
 * "sytleGoods" extra. setupContent fills the form from that entity, or starts a fresh one with
 * status 1, and then loads categories (request 40014) into a bottom wheel dialog. Save runs
 * validateInput, then uploadNextImage walks imagePaths from uploadIndex and uploads the entries
 * that are local files, and finally submitGoods posts the fields as JSON (request 40013). Helper
 * listener objects get the activity itself, so goods, imagePaths, costMin, keepDay and the
 * category tag on categoriesTv are state that they and these methods share. onSuccess and
 * onFailure dispatch on the request code.
 */
package com.renretec.manicure.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.animoto.android.views.DraggableGridView;
import com.renretec.manicure.entity.BaseEntity;
import com.renretec.manicure.entity.StyleGoodsEntity;
import com.renretec.manicure.entity.StyleTemplateEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.dialog.BottomPopupDialog;
import com.renretec.manicure.ui.view.CustomScrollView;
import com.renretec.manicure.ui.view.wheelview.ArrayWheelAdapter;
import com.renretec.manicure.ui.view.wheelview.WheelView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.EventTracker;
import com.renretec.manicure.util.Logger;
import com.renretec.manicure.util.UploadManager;
import com.renretec.manicure.util.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StyleEditPublishActivity extends BaseActivity implements
		View.OnClickListener, HttpRequest.ResponseListener{

	private String LOG_TAG = StyleEditPublishActivity.class.getSimpleName();
	StyleGoodsEntity.StyleGoods goods;
	private TextView tagsTv;
	private LinearLayout tagLayout;
	public static final int REQUEST_SELECT_TAGS = 1;
	private CustomScrollView scrollView;
	DraggableGridView imageGrid;
	private EditText styleNameEt;
	private EditText originalPriceEt;
	private EditText discountPriceEt;
	EditText descriptionEt;
	TextView descriptionSizeTv;
	TextView categoriesTv;
	private CheckBox statusCheck;
	private CheckBox redBagCheck;
	/**
	 * Holds both server image names and local file paths; uploadNextImage tells them apart by
	 * whether the entry contains "/".
	 */
	ArrayList<String> imagePaths = new ArrayList<String>();
	Dialog categoryDialog;
	WheelView categoriesWheel;
	int selectedIndex = -1;
	/**
	 * Position in imagePaths of the next entry uploadNextImage examines; it is not reset here, so
	 * each pass continues from where the last one stopped.
	 */
	int uploadIndex = 0;
	List<CategoryOption> categoryOptions = new ArrayList<CategoryOption>();
	/**
	 * An onNewIntent "new_intent" extra equal to this value replaces the image list instead of
	 * appending to it.
	 */
	public static int NEW_INTENT_FLAG = 1;
	RadioButton[] costButtons;
	private RadioGroup timeKeepGroup;
	/**
	 * Default of 30 minutes maps to duration button 0 (30/30-1 = 0).
	 */
	int costMin = 30;
	/**
	 * Default of "15" days maps to the first keep-day option ((15-15)/5 = 0).
	 */
	String keepDay = "15";
	
	public static int MAX_IMAGES = 9;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_style_editpublish);
		// ADJUST_PAN pans the window rather than resizing it when the soft keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		initViews();
	}

	@Override
	protected void initViews() {
		goods = (StyleGoodsEntity.StyleGoods) getIntent().getSerializableExtra("sytleGoods");
		findViewById(R.id.content_layout).requestFocus();
		scrollView = (CustomScrollView) findViewById(R.id.content_scroll_view);
		imageGrid = (DraggableGridView) findViewById(R.id.style_images_grid);
		imageGrid.setDisableLast(true);
		scrollView.setScrollTouchDelegate(imageGrid);
		styleNameEt = (EditText) findViewById(R.id.style_name_et);
		originalPriceEt = (EditText) findViewById(R.id.original_price_et);
		discountPriceEt = (EditText) findViewById(R.id.discount_price_et);
	
		findViewById(R.id.style_template).setOnClickListener(this);
		descriptionEt = (EditText) findViewById(R.id.style_description);
		descriptionSizeTv = (TextView) findViewById(R.id.tv_description_size);
		categoriesTv = (TextView) findViewById(R.id.style_categories_tv);
		
		// Eight duration buttons; each listener gets its index so it can relate the button to a
		// duration.
		costButtons = new RadioButton[8];
		costButtons[0] = (RadioButton) findViewById(R.id.btn_0);
		costButtons[1] = (RadioButton) findViewById(R.id.btn_1);
		costButtons[2] = (RadioButton) findViewById(R.id.btn_2);
		costButtons[3] = (RadioButton) findViewById(R.id.btn_3);
		costButtons[4] = (RadioButton) findViewById(R.id.btn_4);
		costButtons[5] = (RadioButton) findViewById(R.id.btn_5);
		costButtons[6] = (RadioButton) findViewById(R.id.btn_6);
		costButtons[7] = (RadioButton) findViewById(R.id.btn_7);
		
		for(int i = 0; i < costButtons.length; i++){
			costButtons[i].setOnClickListener(new StyleEditDurationClickListener(this, i));
		}
		timeKeepGroup = (RadioGroup) findViewById(R.id.rg_time_keep);
		timeKeepGroup.setOnCheckedChangeListener(new StyleEditDurationRadioListener(this));
		
		findViewById(R.id.add_style_tag_layout).setOnClickListener(this);
		tagsTv = (TextView) findViewById(R.id.add_tags_tv);
		tagLayout = (LinearLayout) findViewById(R.id.add_tag_layout);
		tagLayout.setOnClickListener(this);
		
		statusCheck = (CheckBox) findViewById(R.id.style_status);
		redBagCheck = (CheckBox) findViewById(R.id.style_support_redbag);
		findViewById(R.id.btn_save).setOnClickListener(this);
		descriptionEt.addTextChangedListener(new StyleEditDescriptionWatcher(this));
		categoriesTv.setOnClickListener(new StyleEditCategoryOpenListener(this));
		
		setupContent();
	}
	
	private void setupContent() {
		imagePaths.clear();
		imageGrid.setOnRearrangeListener(new StyleEditImageDragListener(this));
		imageGrid.setOnItemClickListener(new StyleEditImageItemClickListener(this));
		statusCheck.setOnCheckedChangeListener(new StyleEditStatusCheckListener(this));
		redBagCheck.setOnCheckedChangeListener(new StyleEditGoodsRedCheckListener(this));
		
		if(goods != null){
			if(goods.goods_info != null && goods.goods_info.image_list != null){
				for (String imageUrl : goods.goods_info.image_list) {
					imagePaths.add(imageUrl);
				}
			}
			styleNameEt.setText(goods.title);
			originalPriceEt.setText(goods.original_price+"");
			discountPriceEt.setText(goods.discount_price+"");
			if(goods.goods_info == null)
				goods.goods_info = new StyleGoodsEntity.StyleGoods().goods_info;
			descriptionEt.setText(goods.goods_info.description);
			if(goods.goods_info.description != null)
				descriptionSizeTv.setText("(" + goods.goods_info.description.length() + "/" + 100 + ")");
			costMin = goods.goods_info.cost_min;
			
			// each duration button stands for a further 30 minutes
			int index = costMin/30 -1;
			if(index < 0 )
				costButtons[0].setChecked(true);
			else if(index >=0 && index < costButtons.length){
				for(int i = 0; i < costButtons.length; i++){
					if(i != index)
						costButtons[i].setChecked(false);
					else
						costButtons[i].setChecked(true);
				}
			}else {
				costButtons[costButtons.length-1].setChecked(true);
			}
			
			// keep-day options start at 15 days in steps of 5
			keepDay = goods.goods_info.keep_day+"";
			// Integer division truncates toward zero, so 25 gives index 2, while 12 gives -3/5 = 0
			// rather than a negative index; 5 gives -2 and falls to the first child. The keep-day
			// radio buttons are matched by child position, not by id.
			index = (Integer.parseInt(keepDay) - 15)/5;
			if(index < 0)
				timeKeepGroup.check(timeKeepGroup.getChildAt(0).getId());
			else if(index >= 0 && index < timeKeepGroup.getChildCount())
				timeKeepGroup.check(timeKeepGroup.getChildAt(index).getId());
			else
				timeKeepGroup.check(timeKeepGroup.getChildAt(timeKeepGroup.getChildCount() - 1).getId());
			
			if(goods.status == 1)
				statusCheck.setChecked(true);
			else
				statusCheck.setChecked(false);
			
			if(goods.goods_info.goods_red_status == 1)
				redBagCheck.setChecked(true);
			else
				redBagCheck.setChecked(false);
			// Shows the stored tags; validateInput and submitGoods later read the same sort_list.
			showTags(goods.goods_info.sort_list);
		}else {
			// A new entity is marked on sale (status 1), matching the checked status box.
			goods = new StyleGoodsEntity.StyleGoods();
			goods.setStatus(1);
			statusCheck.setChecked(true);
		}
		
		scrollToTop();
		initCategoryDialog();
		loadCategories();
	}
	
	/**
	 * Posts a StyleEditImageGridRunnable 100 ms later on a Handler tied to the calling thread's
	 * looper; it is called again from onNewIntent after the image list changes.
	 */
	final void scrollToTop() {
	 	Handler handle = new Handler();
     	handle.postDelayed(new StyleEditImageGridRunnable(this), 100);
	}
	
	private void initCategoryDialog() {
		// The guard builds the dialog only once, so a repeated setupContent reuses the same wheel
		// and listeners.
		if(categoryDialog == null){
			categoryDialog = new BottomPopupDialog(this, R.layout.dialog_select_style_categroies, R.style.MyDialog);
			categoriesWheel = (WheelView) categoryDialog.findViewById(R.id.style_categories_wheelview);
			categoriesWheel.setBackgroundColor(0);
			// Shows four rows, does not wrap around, and starts at row 0; the rows come from the
			// adapter set when request 40014 succeeds.
			categoriesWheel.setVisibleItems(4);
			categoriesWheel.setCyclic(false);
			categoriesWheel.setCurrentItem(0);
			categoriesWheel.addChangingListener(new StyleEditWheelListener(StyleEditPublishActivity.this));
			categoryDialog.findViewById(R.id.btn_cancel).setOnClickListener(new StyleEditDismissListener(StyleEditPublishActivity.this));
			categoryDialog.findViewById(R.id.btn_confirm).setOnClickListener(new StyleEditCategoryConfirmListener(StyleEditPublishActivity.this));
		}
	}

	private void loadCategories(){
		// Mode 40014 is the request code onSuccess uses to recognise the category response.
		HttpRequest.getInstance(this).setUrl("http://store.nailapp.example/api/get_goods_categories").setMethod("post").setMode(40014).setListener(this).execute();
	}
	
	/**
	 * Skips entries without "/" by moving uploadIndex forward and recursing, and starts an upload
	 * for the first entry that contains "/" and then returns. Submission happens only once a call
	 * finds uploadIndex at or past the list size. Example: ["abc", "/sdcard/p.jpg"] with
	 * uploadIndex 0 skips "abc", moves to 1 and uploads the file; submitGoods runs only when this
	 * method is entered again with uploadIndex at 2.
	 */
	final void uploadNextImage() {
		showLoading();
		if(uploadIndex < imagePaths.size()){
			// paths containing "/" are local files that still need uploading
			if(imagePaths.get(uploadIndex).contains("/")) {
				UploadManager.startUpload(this, "https://mapp.nailapp.example/mapi/postimage",
						imagePaths.get(uploadIndex), new StyleEditUploadCallback(this));	
			}else{
				uploadIndex ++;
				uploadNextImage();
			}
		}
		else
			submitGoods();
	}
	
	/**
	 * 提交商品
	 * 
	 */
	private void submitGoods() {
		showLoading();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject fieldsJson = new JSONObject();
		try {
			// The same store_id is also sent as a top-level parameter next to goods_fields.
			fieldsJson.put("store_id", UserManager.getInstance().getUserInfo().userStoreId); //商品属于那个店铺，
			fieldsJson.put("title", styleNameEt.getText().toString()); // //款式名称，
			fieldsJson.put("original_price", originalPriceEt.getText().toString()); // //款式人民币原价，
			fieldsJson.put("discount_price", discountPriceEt.getText().toString()); // //款式人民币折扣，
			// The duration goes out under both cost_time and cost_min, and the keep period below
			// under both keep_time and keep_day, with identical values.
			fieldsJson.put("cost_time", costMin+""); // //手指甲时长，
			fieldsJson.put("cost_min", costMin+""); // //手指甲时长，
			fieldsJson.put("keep_time", keepDay+""); // //手指甲保持日期，
			fieldsJson.put("keep_day", keepDay+""); // //手指甲保持日期，
			//保存款式的的图片
			JSONArray imageArray = new JSONArray();
			for(String image : imagePaths)
				imageArray.put(image);
			// The image list is sent exactly as imagePaths holds it at submit time.
			fieldsJson.put("image_list", imageArray);
			fieldsJson.put("description", descriptionEt.getText().toString()); // //款式描述，
			
			//保存款式标签
			JSONArray sortArray = new JSONArray();
			for(String sort : goods.goods_info.sort_list)
				sortArray.put(sort);
			fieldsJson.put("sort_list", sortArray); // //款式标签，数组
			// The tag holds the category id, set when categories load or when the dialog is
			// confirmed; the visible text is only the name.
			if(categoriesTv.getTag() != null)
				fieldsJson.put("category", categoriesTv.getTag().toString());
			
			// An id other than -1 marks an edit: goods_id is added and the set_store_goods URL is
			// used below; otherwise the add URL is used.
			if(goods.id != -1){
				fieldsJson.put("goods_id", goods.id); // //如果是修改款式的传这个参数，新增不用传，
				EventTracker.logEvent(this, "editStyleClick");
			}else
				EventTracker.logEvent(this, "releaseStyleClick");
			
			if(redBagCheck.isChecked())
				fieldsJson.put("goods_red_status", 1);
			else
				fieldsJson.put("goods_red_status", 0); //是否支持使用美甲红包，0是不支持，1是支持，
			
			if(statusCheck.isChecked())
				fieldsJson.put("status", 1);
			else
			 	fieldsJson.put("status", 0); //是否在线销售此款式：1销售中，0仓库中，
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		params.put("store_id", UserManager.getInstance().getUserInfo().userStoreId); 
		params.put("goods_fields", fieldsJson.toString()); 
		String url = "http://store.nailapp.example/api/add_store_goods";
		if (goods.id != -1) {
			url = "http://store.nailapp.example/api/set_store_goods";
		}
		// Mode 40013 routes the reply to the save branch of onSuccess and onFailure.
		HttpRequest.getInstance(this).setUrl(url).addParams(params).setMethod("post").setMode(40013).setListener(this).execute();
	}

	/**
	 * Checks run in a fixed order, and only the first failing one shows its toast (and focuses its
	 * field where there is one); true comes back only when there are images, a title, both prices,
	 * a description, a category id tag and at least one tag.
	 */
	private boolean validateInput() {
		boolean ret = false;
		if(imagePaths == null || imagePaths.size() <= 0){
			ActivityLauncher.showToast(this, R.string.style_edit_no_photo_msg);
		}else if(TextUtils.isEmpty(styleNameEt.getText())){
			ActivityLauncher.showToast(this, R.string.style_edit_no_title_msg);
			styleNameEt.requestFocus();
		}else if(TextUtils.isEmpty(originalPriceEt.getText())){
			ActivityLauncher.showToast(this, R.string.style_edit_no_oprice_msg);
			originalPriceEt.requestFocus();
		}else if(TextUtils.isEmpty(discountPriceEt.getText())){
			ActivityLauncher.showToast(this, R.string.style_edit_no_dprice_msg);
			discountPriceEt.requestFocus();
		}else if(TextUtils.isEmpty(descriptionEt.getText())){
			ActivityLauncher.showToast(this, R.string.style_edit_no_des_msg);
			descriptionEt.requestFocus();
		}else if(categoriesTv.getTag() == null){
			ActivityLauncher.showToast(this, R.string.style_edit_no_categoriy_msg);
		}else if(goods.goods_info.sort_list == null || goods.goods_info.sort_list.size() == 0){
			ActivityLauncher.showToast(this, R.string.style_edit_no_tags_msg);
		}else
			ret = true;
		
		return ret;
	}
	
	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tag_scroll_view:
		case R.id.add_tag_layout:
		case R.id.add_tags_tv:
		case R.id.add_style_tag_layout:
			// All four tag areas open the tag picker with the current tags, and the picked list
			// returns under the same "input_tags" key.
			Intent intent = new Intent(this, SelectTagActivity.class);
			if(goods != null)
				intent.putStringArrayListExtra("input_tags", (ArrayList<String>) goods.goods_info.sort_list);
			startActivityForResult(intent, REQUEST_SELECT_TAGS);
			break;
		case R.id.btn_save:
			// Uploads and submission start only after validation passes.
			if(validateInput())
				uploadNextImage();
			break;
		case R.id.style_template:
			// 228 is the request code that onActivityResult uses for a chosen template.
			ActivityLauncher.startActivityForResult(this, StyleTemplateManagerActivity.class, 228);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and results without data are ignored.
		if(data != null && resultCode == RESULT_OK){
			switch (requestCode) {
			case REQUEST_SELECT_TAGS:
				ArrayList<String> sortList = data.getStringArrayListExtra("input_tags");
				// Replacing sort_list on goods is what lets validateInput and submitGoods see the
				// new tags.
				goods.goods_info.sort_list = sortList;
				showTags(sortList);
				break;
			case 228:
				StyleTemplateEntity.StyleTemplate styleTemplate = (StyleTemplateEntity.StyleTemplate) data.getSerializableExtra("template_use");
				// The template's content overwrites the whole description and then falls through
				// to default, which only breaks.
				descriptionEt.setText(styleTemplate.content);
			default:
				break;
			}
		}
	}

	private void showTags(List<String> tags) {
		// Builds one white-text TextView per tag with 15 px side margins; a null or empty list
		// only clears the layout.
		if(tags != null && tags.size() > 0){
			tagsTv.setVisibility(View.INVISIBLE);
			tagLayout.removeAllViews();
			
			for (String tag : tags) {
				TextView textView = new TextView(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
				lp.setMargins(15, 0, 15, 0);
				textView.setTextColor(0xffffffff);
				textView.setBackgroundResource(R.drawable.style_tag_bg);
				textView.setText(tag);
				textView.setPadding(10, 5, 10, 5);
				tagLayout.addView(textView, lp);
			}
		}else
			tagLayout.removeAllViews();
	}

	@Override
	public void onSuccess(int status, int requestCode, String body,
			String url, final Object object) {
		Logger.info(LOG_TAG, "status:" + status + ", requestCode:"
				+ requestCode + ", result:" + body);
		hideLoading();
		switch (requestCode) {
		case 40014:
			try {
				JSONObject jsonObject = new JSONObject(body);
				// Only code 1 is used, and "content" must be a JSON object that maps category ids
				// to names.
				if (jsonObject.optInt("code") == 1) {
					String content = jsonObject.optString("content", "");
					if (!TextUtils.isEmpty(content)) {
						JSONObject categories = new JSONObject(content);
						// The options are rebuilt from scratch, in the order the keys iterator
						// gives.
						categoryOptions.clear();
						Iterator<String> iterator = categories.keys();
						while (iterator.hasNext()) {
							String categoryId = iterator.next();
							CategoryOption model = new CategoryOption();
							model.categoryId = categoryId;
							model.categoryName = categories.optString(categoryId);
							categoryOptions.add(model);
							// The stored category of the goods is shown, and its id is kept in the
							// tag that validateInput and submitGoods read.
							if(goods != null && categoryId.equals(goods.category)){
								categoriesTv.setText(model.categoryName);
								categoriesTv.setTag(model.categoryId);
							}
						}
						categoriesWheel.setAdapter(new ArrayWheelAdapter<CategoryOption>(
								categoryOptions.toArray(new CategoryOption[0])));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 40013:
			// The success or failure event is logged before the response code is checked, so it
			// fires for any reply that arrives.
			if(goods.id != -1)
				EventTracker.logEvent(this, "editStyleSuccess");
			else 
				EventTracker.logEvent(this, "releaseStyleSuccess");
			try {
				BaseEntity entity = new BaseEntity(body);
				// The entity code gates the result: only code 1 shows the toast, sets RESULT_OK
				// and closes the screen.
				if(ErrorHandler.handleResponseCode(this, entity.code, entity.msg)){
					if(entity.code == 1){
						ActivityLauncher.showToast((Context) this, "保存成功");
						setResult(RESULT_OK);
						finish();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(int status, int requestCode, String body) {
		Logger.info(LOG_TAG, "reqponseFail  :  status:" + status + ", requestCode:"
				+ requestCode + ", result:" + body);
		hideLoading();
		// The network error toast appears for every request, but a failure event is logged only
		// for the save request.
		ActivityLauncher.showToast(this, R.string.net_error);
		switch (requestCode) {
		case 40013:
			if(goods.id != -1)
				EventTracker.logEvent(this, "editStyleFailed");
			else 
				EventTracker.logEvent(this, "releaseStyleFailed");
			break;
		default:
			break;
		}
	}
	
	class CategoryOption {
		public String categoryName;
		public String categoryId;

		private CategoryOption() {
		}

		@Override
		public String toString() {
			// The wheel adapter labels rows with toString, so a missing name shows as an empty row
			// instead of "null".
			return categoryName == null ? "" : categoryName;
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(imagePaths == null)
			imagePaths = new ArrayList<String>();
		ArrayList<String> list = (ArrayList<String>) intent.getSerializableExtra("list");
		// Example: imagePaths [a, b] and list [c] give [c] when the flag is 1, and [a, b, c] when
		// the extra is missing (default 0).
		if(intent.getIntExtra("new_intent", 0) == NEW_INTENT_FLAG){
			imagePaths.clear();
		}
		imagePaths.addAll(list);
		scrollToTop();
	}
}
