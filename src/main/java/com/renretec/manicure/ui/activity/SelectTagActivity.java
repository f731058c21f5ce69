/*
 * Lets the user pick tags for a post and also drives the image upload and post submission that use
 * those tags. onCreate stores the instance in a static field, then builds the screen. Tag facets
 * come from SearchTagManager and appear as radio buttons kept in step with a ViewPager. Tags
 * passed in under "input_tags" are preloaded into the tag strip, and manual entries return from
 * InputMyTagActivity under request code 222. On confirm, the chosen tags go back to the caller
 * split on commas. Uploads run in rounds: retryUpload starts a round, each callback ends in
 * checkUploadDone, and a finished round calls retryUpload again, with a dialog after five retries
 * that still have failures.
 */
package com.renretec.manicure.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renretec.manicure.entity.MultiPostEntity;
import com.renretec.manicure.entity.PostEntity;
import com.renretec.manicure.entity.SearchTagEntity;
import com.renretec.manicure.entity.SendPostResponseEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.adapter.SearchTagPagerAdapter;
import com.renretec.manicure.ui.dialog.TipsDialog;
import com.renretec.manicure.ui.view.SearchDragView;
import com.renretec.manicure.ui.view.SearchHorizontalScrollView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.EntityFactory;
import com.renretec.manicure.util.Logger;
import com.renretec.manicure.util.NetworkUtil;
import com.renretec.manicure.util.UploadManager;
import com.renretec.manicure.utils.PublishMultiPostUtils;
import com.renretec.manicure.utils.SearchTagManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectTagActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, HttpRequest.ResponseListener {

	/**
	 * Holds the most recently created instance, set in onCreate and returned by getInstance; null
	 * until the first onCreate.
	 */
	private static SelectTagActivity sInstance;

	private static final String TAG = SelectTagActivity.class.getSimpleName();

	private SearchDragView dragView;      //选择标签界面
	private View leftTitleView;
	private View rightTitleView;
	private SearchHorizontalScrollView searchScrollView;
	private RadioGroup tagRadioGroup;
	private ViewPager tagViewPager;
	private SearchTagEntity tagEntity;
	private View inputTagView;    //手动输入标签布局
	private ArrayList<String> inputTags;

	/**
	 * Image paths still to upload, keyed by their index in the post's image list so a retry reuses
	 * the same index.
	 */
	SparseArray<String> pendingImages = new SparseArray<String>();
	int totalCount;
	int successCount;
	int failCount;
	int retryCount;
	boolean retrying;
	PublishMultiPostUtils postSerializer;
	PostEntity.Post post;
	MultiPostEntity multiPost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_tag);
		sInstance = this;
		postSerializer = PublishMultiPostUtils.getInstance(this);
		inputTags = getIntent().getStringArrayListExtra("input_tags");
		initViews();
	}

	@Override
	protected void initViews() {
		// totalCount is still its default 0 here, so the progress text ends in "0/0".
		showMessage(getString(R.string.upload_success_count) + "0/" + totalCount);

		dragView = (SearchDragView) findViewById(R.id.dragView);
		leftTitleView = findViewById(R.id.relative_left_title);
		rightTitleView = findViewById(R.id.relative_right_title);
		searchScrollView = (SearchHorizontalScrollView) findViewById(R.id.search_scroll);
		tagRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
		tagViewPager = (ViewPager) findViewById(R.id.viewPager);

		// getStringArrayListExtra gives null when the caller sent no "input_tags", so both null
		// and empty lists skip preloading.
		if (inputTags != null && inputTags.size() > 0) {
			for (String tag : inputTags) {
				searchScrollView.addTab(tag);// 添加输入的标签
			}
		}

		((RadioButton) tagRadioGroup.getChildAt(0)).setChecked(true);

		tagEntity = SearchTagManager.getInstance(this).getSearchTagEntity();

		// Without tag data the screen closes at once, and the return skips wiring the listeners
		// below.
		if (tagEntity == null || tagEntity.tagList == null || tagEntity.tagList.size() == 0) {
			finish();
			return;
		} else {
			for (int i = 0; i < tagRadioGroup.getChildCount(); i++) {
				// Radio labels are capped at two characters: a facet " Color " trims to "Color"
				// and shows "Co", while a name of two characters or fewer is used untrimmed.
				String facetname = tagEntity.tagList.get(i).facetName.trim().length() > 2 ? tagEntity.tagList.get(i).facetName.trim().substring(0, 2) : tagEntity.tagList.get(i).facetName;
				((RadioButton) tagRadioGroup.getChildAt(i)).setText(facetname);
			}
			tagViewPager.setAdapter(new SearchTagPagerAdapter(this, tagEntity.tagList, 2));
		}

		leftTitleView.setOnClickListener(this);
		rightTitleView.setOnClickListener(this);
		// These four buttons map to pager pages 0 to 3 in onClick.
		findViewById(R.id.btn_search_tag0).setOnClickListener(this);
		findViewById(R.id.btn_search_tag1).setOnClickListener(this);
		findViewById(R.id.btn_search_tag2).setOnClickListener(this);
		findViewById(R.id.btn_search_tag3).setOnClickListener(this);

		// onPageSelected checks the radio button with the same index, so swiping and tapping stay
		// in step.
		tagViewPager.setOnPageChangeListener(this);

		inputTagView = findViewById(R.id.tv_input_tag);
		inputTagView.setOnClickListener(this);
	}

	@Override
	public String getPageName() {
		return SelectTagActivity.class.getSimpleName();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_left_title:// 取消发布
			finish();
			break;
		case R.id.relative_right_title:
			// 提交标签
			String tags = searchScrollView.getTabsContent();
			// Stays null when no tags are chosen, so the caller receives a null list rather than
			// an empty one.
			ArrayList<String> tagList = null;
			if (!TextUtils.isEmpty(tags)) {
				tagList = new ArrayList<String>();
				if (tags.contains(",")) {
					// String.split drops trailing empty parts, so "a,b," becomes ["a","b"].
					String[] tagArray = tags.split(",");
					for (String string : tagArray) {
						tagList.add(string);
					}
				} else {
					tagList.add(tags);
				}
			}
			Intent intent = new Intent();
			intent.putStringArrayListExtra("input_tags", tagList);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.btn_search_tag0:
			tagViewPager.setCurrentItem(0, true);
			break;
		case R.id.btn_search_tag1:
			tagViewPager.setCurrentItem(1, true);
			break;
		case R.id.btn_search_tag2:
			tagViewPager.setCurrentItem(2, true);
			break;
		case R.id.btn_search_tag3:
			tagViewPager.setCurrentItem(3, true);
			break;
		case R.id.tv_input_tag:// 手动输入标签
			// Caps the strip at 12 tags, and the current count is passed on so the input screen
			// knows how many are already used.
			if (searchScrollView.getCount() >= 12) {
				ActivityLauncher.showToastResource(this, R.string.prompt_max_selected_tags);
				return;
			}
			Bundle inputBundle = new Bundle();
			inputBundle.putInt("current_tag_num", searchScrollView.getCount());
			// Request code 222 is the one onActivityResult handles.
			ActivityLauncher.startActivityForResult(this, InputMyTagActivity.class, 222, inputBundle);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the network first, then shows the continue dialog once five retries still leave
	 * failures. Otherwise it counts a retry and re-uploads the pending images if any remain. When
	 * none remain and no loading dialog is showing, it stores the tags on multiPost and uploads
	 * every image path.
	 */
	final void retryUpload() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ActivityLauncher.showToast(this, R.string.net_error);
			return;
		}
		// 多次重试后仍有失败的图片时，询问是否继续上传
		if (retryCount >= 5 && !finished && failCount > 0) {
			showRetryDialog();
			return;
		}
		retrying = false;
		retryCount++;
		if (pendingImages.size() != 0) {
			showMessage(getString(R.string.upload_success_count) + successCount + "/" + totalCount);
			showLoading();
			// Resets failures so that checkUploadDone's success plus fail sum counts only this
			// round's failures.
			failCount = 0;
			for (int index = 0; index < pendingImages.size(); index++) {
				int key = pendingImages.keyAt(index);
				uploadImage(pendingImages.get(key), key);
			}
			return;
		}
		if (isLoadingShowing()) {
			return;
		}
		// 提交标签
		String tags = searchScrollView.getTabsContent();
		// Only comma-joined tags are split and checked. Thirteen parts show a toast and stop,
		// twelve or fewer are reformatted by converseTagFormat, and a single tag or empty text is
		// stored as it is.
		if (!TextUtils.isEmpty(tags) && tags.contains(",")) {
			String[] tagArray = tags.split(",");
			if (tagArray.length > 12) {
				ActivityLauncher.showToastResource(this, R.string.select_tags_tip);
				return;
			} else {
				multiPost.tags = postSerializer.converseTagFormat(tags);
			}
		} else {
			multiPost.tags = tags;
		}
		showMessage(getString(R.string.upload_success_count) + successCount + "/" + totalCount);
		showLoading();
		for (int index = 0; index < multiPost.imagePaths.size(); index++) {
			uploadImage(multiPost.imagePaths.get(index), index);
		}
	}

	/**
	 * Posts the content JSON with defaults for empty fields: "" for tags and "0" for store,
	 * collect id and price. The reply comes back to onSuccess or onFailure through mode 50001.
	 */
	void submitPost(MultiPostEntity multiPost) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("post_content", postSerializer.jsonObjectPatchWork(multiPost).toString());
		params.put("tags", !TextUtils.isEmpty(multiPost.tags) ? multiPost.tags : "");
		params.put("store_id", !TextUtils.isEmpty(multiPost.shopId) ? multiPost.shopId : "0");
		params.put("collect_id", !TextUtils.isEmpty(multiPost.collectId) ? multiPost.collectId : "0");
		params.put("price", !TextUtils.isEmpty(multiPost.price) ? multiPost.price : "0");

		HttpRequest.getInstance(this).setUrl("http://mapp.app.example/mapi/new_post").setMethod("post").addParams(params).setMode(50001).setListener(this).execute();
		// Rebuilds the same JSON and defaults as the params, so the log matches what was sent.
		Logger.info(TAG, "post_content:" + postSerializer.jsonObjectPatchWork(multiPost).toString() + ",tags:" + multiPost.tags + ",store_id:"
				+ (!TextUtils.isEmpty(multiPost.shopId) ? multiPost.shopId : "0") + ",collect_id:"
				+ (!TextUtils.isEmpty(multiPost.collectId) ? multiPost.collectId : "0") + ",price:"
				+ (!TextUtils.isEmpty(multiPost.price) ? multiPost.price : "0"));
	}

	private void uploadImage(String imagePath, int index) {
		String url = "https://mapp.app.example/mapi/postimage";
		// Each callback gets its own index and path so the result can be tied back to that image.
		UploadManager.startUpload(this, url, imagePath, new SelectTagUploadCallback(this, index, imagePath));
	}

	/**
	 * Does nothing until the last callback of a round. For example, with 3 images, 2 successes and
	 * 1 failure sum to 3 and trigger retryUpload.
	 */
	void checkUploadDone(int imageCount) {
		if (successCount + failCount == imageCount) {
			retryUpload();
		}
	}

	private void showRetryDialog() {
		// The loading dialog is hidden first so the retry prompt is not hidden behind it.
		hideLoading(); // 关闭上传图片提示框
		TipsDialog dialog = new TipsDialog(this);
		dialog.setListener(new SelectTagDialogListener(this, dialog));
		dialog.show();
		// The text begins with the number of images that failed in the last round.
		dialog.setContentText(failCount + getString(R.string.upload_fail_count));
		dialog.setConfirmText(getString(R.string.continue_upload));
		dialog.setCancelText(getString(R.string.common_cancel));
	}

	public SearchDragView getDragView() {
		return dragView;
	}

	public SearchHorizontalScrollView getSearchScrollView() {
		return searchScrollView;
	}

	public ArrayList<String> getInputTags() {
		return inputTags;
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		((RadioButton) tagRadioGroup.getChildAt(position)).setChecked(true);
	}

	public static SelectTagActivity getInstance() {
		return sInstance;
	}

	private SendPostResponseEntity sendResponse;

	@Override
	public void onSuccess(int status, int id, String tag, String url, Object object) {

		Logger.info(TAG, "status:" + status + ", requestCode:" + id + ", result:" + tag);

		// The response text is parsed as entity type 20. handleResponseCode returning true means
		// the code counts as success.
		sendResponse = (SendPostResponseEntity) EntityFactory.createEntity(tag, 20);
		if (ErrorHandler.handleResponseCode(this, sendResponse.code, sendResponse.msg)) {
			// With no post to attach the id to, it shows an error toast and stays on this screen.
			if (post == null) {
				ActivityLauncher.showToast((Context) this, getResources().getString(R.string.send_post_error));
				return;
			}
			post.postId = sendResponse.postId; // 设置帖子ID
			Bundle bundle = new Bundle();
			// Passes the post, now with the server id, and the image path to PublishActivity, then
			// closes this screen.
			bundle.putSerializable("post_info", post);
			bundle.putString("image_path", multiPost.imagePath);
			ActivityLauncher.startActivity(this, PublishActivity.class, bundle);
			finish();
		}
	}

	@Override
	public void onFailure(int status, int id, String msg) {
		Logger.info(TAG, "status:" + status + ", requestCode:" + id + ", result:" + msg);
		ActivityLauncher.showToast((Context) this, getResources().getString(R.string.net_error));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back clears the failure count before the normal back handling runs.
			failCount = 0;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 222:
			if (resultCode == RESULT_OK) {// 输入标签返回
				// Entered tags are deduplicated first, and any tag already in the strip is skipped
				// with a toast. For example, with ["a","a","b"] and "b" already present, "a" is
				// added once and "b" gets a toast.
				ArrayList<String> tagList = data.getStringArrayListExtra("input_tags");
				removeDuplicates(tagList);
				for (String string : tagList) {
					if (!searchScrollView.containsTab(string)) {
						searchScrollView.addTab(string);
					} else {
						ActivityLauncher.showToast((Context) SelectTagActivity.this, "请不要输入重复标签：" + string);
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Keeps the first occurrence of each element in its original order, using equals and hashCode.
	 * The list is changed in place through clear and addAll, so the caller's list holds the
	 * result.
	 */
	public void removeDuplicates(ArrayList arlList) {

		Set<Object> s = new HashSet<Object>();

		List<Object> arrayList = new ArrayList<Object>();
		Iterator it = arlList.iterator();
		while (it.hasNext()) {
			Object b = it.next();
			if (s.add(b)) {
				arrayList.add(b);
			}
		}
		arlList.clear();
		arlList.addAll(arrayList);
	}

}
