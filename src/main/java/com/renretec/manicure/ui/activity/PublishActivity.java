/*
 * Runs the screen where a signed-in user composes a multi-image post with text, a price, tags, an
 * album and a share to at most one outside channel, then uploads it. Images arrive through the
 * "list" intent extra and are kept in imagePaths, with the ADD_PIC marker as the add-photo tile in
 * the grid. Tapping the right title button calls publish(), which validates input in
 * collectPostData() and then calls startUpload() to start one upload thread per image. Each thread
 * reports to a PublishUploadCallback, and finished rounds come back through onUploadFinished()
 * into startUpload(), which re-sends whatever is left in pendingUploads. submitPost() sends the
 * post request, and onSuccess() shares the post to the chosen channel and closes the screen.
 */
package com.renretec.manicure.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.dao.LatestPostDao;
import com.renretec.manicure.dao.PublishDao;
import com.renretec.manicure.entity.Album;
import com.renretec.manicure.entity.MultiPostEntity;
import com.renretec.manicure.entity.PostEntity;
import com.renretec.manicure.entity.SendPostResponseEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.image.SessionCache;
import com.renretec.manicure.image.UploadThread;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.third.BaseToken;
import com.renretec.manicure.third.QQToken;
import com.renretec.manicure.third.SinaToken;
import com.renretec.manicure.third.ThirdAuthEnvent;
import com.renretec.manicure.third.Weixin;
import com.renretec.manicure.third.WeixinToken;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.adapter.PhotoDisplayAdapter;
import com.renretec.manicure.ui.dialog.TipsDialog;
import com.renretec.manicure.ui.view.PhotoDisplayGrid;
import com.renretec.manicure.ui.view.TagHorizontalScrollView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.EntityFactory;
import com.renretec.manicure.util.EventDispatcher;
import com.renretec.manicure.util.FileUtils;
import com.renretec.manicure.util.Logger;
import com.renretec.manicure.util.NetworkUtil;
import com.renretec.manicure.util.UploadManager;
import com.renretec.manicure.util.UserManager;
import com.renretec.manicure.utils.PublishMultiPostUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PublishActivity extends BaseActivity implements View.OnClickListener,
		HttpRequest.ResponseListener, EventDispatcher.IndexListener, ThirdAuthEnvent.ThirdAuthListener {
	private static final String TAG = PublishActivity.class.getSimpleName();
	/**
	 * Marker entry that stands in imagePaths as the add-photo tile; it is kept as the last element
	 * while the list holds fewer than nine entries, and is stripped before upload.
	 */
	public static final String ADD_PIC = "ic_publish_add_pic";

	/**
	 * Request code passed to TakePictureActivity by takePicture().
	 */
	private static final int REQUEST_TAKE_PICTURE = 1;
	private View leftTitleView;
	private View rightTitleView;
	private EditText contentEdit;
	private EditText priceEdit;
	private View tagScrollContainer;
	private TextView storeAddressView;
	private TagHorizontalScrollView tagScrollView;
	private PhotoDisplayGrid photoGrid;
	private CheckBox sinaCheckBox;
	private CheckBox qqCheckBox;
	private CheckBox friendsCheckBox;
	TextView inputCountText;
	TextView titleView;
	Album album;
	PhotoDisplayAdapter photoAdapter;

	/**
	 * Post being built; its imagePaths refers to the same list object as the imagePaths field, so
	 * changes to one show up in the other.
	 */
	MultiPostEntity postEntity;
	/**
	 * Post used in onSuccess for the share links; when it is null, a successful reply only shows
	 * an error toast.
	 */
	PostEntity.Post post;

	PublishMultiPostUtils shareHelper;

	/**
	 * At most one of these three is true after any toggle or refresh, and each mirrors its
	 * CheckBox; onSuccess and onNewIntent read them to decide where to share.
	 */
	private boolean qzoneSelected;
	private boolean sinaSelected;
	private boolean friendsSelected;
	/**
	 * Upload bookkeeping for one publish attempt: totalImageCount is set in collectPostData,
	 * retryCount is limited by the gate in startUpload, and success and fail counts are compared
	 * in onUploadFinished.
	 */
	int totalImageCount;
	int uploadFailCount;
	int uploadSuccessCount;
	int retryCount;
	boolean uploadCancelled;
	/**
	 * Set once the first upload round starts; publish() returns early while it is true, which
	 * blocks a second round from a double tap.
	 */
	boolean uploadStarted;

	/**
	 * Image index mapped to file path; when not empty, startUpload re-sends only these entries
	 * instead of the whole list.
	 */
	SparseArray<String> pendingUploads = new SparseArray<String>();
	/**
	 * Threads from the first upload round, in image order.
	 */
	ArrayList<UploadThread> uploadTasks = new ArrayList<UploadThread>();

	/**
	 * Tags returned by SelectTagActivity; they are passed back to it when it is reopened and
	 * converted into postEntity.tags before the first upload.
	 */
	private ArrayList<String> inputTags;

	ArrayList<String> imagePaths;
	/**
	 * Holds "sina", "qzone" or "pengyouquan", or null before any choice; it stays set after the
	 * box is unchecked, so refreshShareState keeps checking that channel.
	 */
	private String shareChannel; // 分享渠道

	private SendPostResponseEntity sendPostResponse;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_publish);

		ThirdAuthEnvent.getInstance().register(this);

		// postEntity and shareHelper must exist before parseIntent, which writes image data into
		// the entity and measures the first image with the helper.
		postEntity = new MultiPostEntity();
		shareHelper = PublishMultiPostUtils.getInstance(this);
		parseIntent(getIntent());
		
		// Clears any stored price, so every visit to the screen starts without one.
		PublishDao.getInstance(this).setPrice(null);
		
		// 添加Index变更监听器
		EventDispatcher.getInstance().addIndexListener(this);

        // Sina needs the saved state to restore its authorization flow after the activity is
        // recreated.
        SinaToken.getInstance(this).init(this, savedInstanceState);
		ThirdAuthEnvent.getInstance().register(this);
		// Views are set up after parseIntent because the photo grid is filled from imagePaths.
		initViews();
		setLoadingCancelListener(new PublishCancelListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-checks the share boxes on every return, for example after coming back from a
		// third-party login screen.
		refreshShareState();
	}
	
	/**
	 * Reads the picked image list and appends the add tile while there is room; the first entry is
	 * measured with index 0 as width and index 1 as height, so three photos become [p1, p2, p3,
	 * ADD_PIC] sized from p1.
	 */
	private void parseIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			Serializable str = intent.getSerializableExtra("list");
			if (str != null) {
				imagePaths = (ArrayList<String>) intent
						.getSerializableExtra("list");
				if (imagePaths == null) {
					imagePaths = new ArrayList<String>();
				}
				// Nine entries is the grid limit, so a full list of nine photos gets no add tile.
				if (imagePaths.size() < 9) {
					imagePaths.add(ADD_PIC);// 最后一个为添加照片
				}
				if (imagePaths.size() > 0) {
					postEntity.imagePaths = imagePaths;
					Integer[] size = shareHelper.measureImageSize(imagePaths.get(0));
					postEntity.width = size[0];
					postEntity.height = size[1];
					postEntity.imagePath = imagePaths.get(0);
				}
			}
		}
	}

	@Override
	public void initViews() {
		leftTitleView = findViewById(R.id.relative_left_title);
		rightTitleView = findViewById(R.id.relative_right_title);
		leftTitleView.setOnClickListener(this);
		rightTitleView.setOnClickListener(this);

		contentEdit = (EditText) findViewById(R.id.edit_content);
		contentEdit.addTextChangedListener(new PublishTextWatcher(this));

		priceEdit = (EditText) findViewById(R.id.et_price);

		inputCountText = (TextView) findViewById(R.id.text_current_input_num);

		tagScrollContainer = findViewById(R.id.rl_tag_scroll);
		tagScrollContainer.setOnClickListener(this);

		storeAddressView = (TextView) findViewById(R.id.tv_stroe_address);
		// Any exception while reading the user info leaves the store label with its layout text.
		try {
			if (UserManager.getInstance().getUserInfo() != null && !TextUtils.isEmpty(UserManager.getInstance().getUserInfo().userStoreName)) {
				storeAddressView.setText(UserManager.getInstance().getUserInfo().userStoreName);
			}
		} catch (Exception e) {}

		tagScrollView = (TagHorizontalScrollView) findViewById(R.id.tag_scroll);
		tagScrollView.setOnClickListener(this);
		tagScrollView.setOnTouchListener(new PublishTouchListener(this));

		sinaCheckBox = (CheckBox) findViewById(R.id.ic_publish_sina_share);
		qqCheckBox = (CheckBox) findViewById(R.id.ic_publish_qq_share);
		friendsCheckBox = (CheckBox) findViewById(R.id.ic_publish_pengyouquan_share);

		qqCheckBox.setOnClickListener(this);
		friendsCheckBox.setOnClickListener(this);
		sinaCheckBox.setOnClickListener(this);

		initPhotoGrid();
	}
	
	@Override
	protected void onDelayedInit() {
		super.onDelayedInit();
		
		// Schedules PublishEmptyTask 1500 ms after the delayed init.
		handler.postDelayed(new PublishEmptyTask(this), 1500);
	}

	/**
	 * Photo Grid
	 */

	private void initPhotoGrid() {
		photoGrid = (PhotoDisplayGrid) findViewById(R.id.pdg_publish);
		setupPhotoGrid(imagePaths);
	}

	/**
	 * Builds a new adapter on every call; the click listener captures the same list object, so
	 * later edits to it reach the listener.
	 */
	private void setupPhotoGrid(ArrayList<String> paths) {
		photoAdapter = new PhotoDisplayAdapter(this);
		photoAdapter.setItems(paths);
		photoGrid.setAdapter(photoAdapter);
		photoAdapter.setItemListener(new PublishImageClickListener(this, paths));
	}

	/**
	 * Keeps the three share boxes exclusive. With no channel chosen, the stored third-party login
	 * type picks one: 2 selects Sina, 8 Qzone and 64 Moments, each only if that token can still be
	 * used. Once a channel is chosen, it is re-selected only while its token stays usable;
	 * otherwise the boxes are left unchanged.
	 */
	private void refreshShareState() {
		if (shareChannel == null) {
			switch (AccountPreferences.getInstance(this).getThirdLoginType()) {
			case 2:
                if (SinaToken.getInstance(this).isLoginAvailable(this)) {
					shareChannel = "sina";

					sinaSelected = true;
					sinaCheckBox.setChecked(sinaSelected);
					qzoneSelected = false;
					qqCheckBox.setChecked(qzoneSelected);
					friendsSelected = false;
					friendsCheckBox.setChecked(friendsSelected);
				}
				break;
			case 8:
                if (QQToken.getInstance(this).isLoginAvailable(this)) {
					shareChannel = "qzone";

					qzoneSelected = true;
					qqCheckBox.setChecked(qzoneSelected);
					sinaSelected = false;
					sinaCheckBox.setChecked(sinaSelected);
					friendsSelected = false;
					friendsCheckBox.setChecked(friendsSelected);
				}
				break;
			case 64:
                if (WeixinToken.getInstance(this).isLoginAvailable(this)) {
					shareChannel = "pengyouquan";

					friendsSelected = true;
					friendsCheckBox.setChecked(friendsSelected);
					sinaSelected = false;
					sinaCheckBox.setChecked(sinaSelected);
					qzoneSelected = false;
					qqCheckBox.setChecked(qzoneSelected);
				}
				break;
			}
		} else if ("sina".equals(shareChannel)) {
            if (SinaToken.getInstance(this).isLoginAvailable(this)) {
				shareChannel = "sina";

				sinaSelected = true;
				sinaCheckBox.setChecked(sinaSelected);
				qzoneSelected = false;
				qqCheckBox.setChecked(qzoneSelected);
				friendsSelected = false;
				friendsCheckBox.setChecked(friendsSelected);
			}
		} else if ("qzone".equals(shareChannel)) {
            if (QQToken.getInstance(this).isLoginAvailable(this)) {
				shareChannel = "qzone";

				qzoneSelected = true;
				qqCheckBox.setChecked(qzoneSelected);
				sinaSelected = false;
				sinaCheckBox.setChecked(sinaSelected);
				friendsSelected = false;
				friendsCheckBox.setChecked(friendsSelected);
			}
		} else if ("pengyouquan".equals(shareChannel)) {
            if (WeixinToken.getInstance(this).isLoginAvailable(this)) {
				shareChannel = "pengyouquan";

				friendsSelected = true;
				friendsCheckBox.setChecked(friendsSelected);
				sinaSelected = false;
				sinaCheckBox.setChecked(sinaSelected);
				qzoneSelected = false;
				qqCheckBox.setChecked(qzoneSelected);
			}
		}
	}

	@Override
	public String getPageName() {
		return PublishActivity.class.getSimpleName();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_left_title:
			finish();
			break;
		case R.id.relative_right_title:
			// Users who are not signed in are sent to the login screen instead of publishing.
			if (!AccountPreferences.getInstance(this).isLoggedIn()) {
				ActivityLauncher.startActivity(this, LoginActivity.class);
			} else {
				publish();
			}
			break;
		case R.id.rl_tag_scroll:
		case R.id.tag_scroll:
			openTagSelector();
			break;
		case R.id.ic_publish_qq_share:
			toggleQqShare();
			break;
		case R.id.ic_publish_pengyouquan_share:
			toggleFriendsShare();
			break;
		case R.id.ic_publish_sina_share:
			toggleSinaShare();
			break;
		default:
			break;
		}
	}

	private void toggleSinaShare() {
		// Clears the box that the click just toggled; the final state is set below from
		// sinaSelected, so an unauthorized tap leaves it unchecked.
		sinaCheckBox.setChecked(false);
		if (sinaSelected) {
			sinaSelected = false;
			sinaCheckBox.setChecked(false);
		} else {
			shareChannel = "sina";
            if (SinaToken.getInstance(this).isLoginAvailable(this)) {
				sinaSelected = true;
				sinaCheckBox.setChecked(true);
				qzoneSelected = false;
				qqCheckBox.setChecked(false);
				friendsSelected = false;
				friendsCheckBox.setChecked(false);
			} else {
                // Starts authorization; the box is checked later by refreshShareState once
                // onStatus reports back.
                SinaToken.getInstance(this).authorize(this, false);
			}
		}
	}

	private void toggleQqShare() {
		qqCheckBox.setChecked(false);
		if (qzoneSelected) {
			qzoneSelected = false;
			qqCheckBox.setChecked(false);
		} else {
			shareChannel = "qzone";
            if (QQToken.getInstance(this).isLoginAvailable(this)) {
				qzoneSelected = true;
				qqCheckBox.setChecked(true);
				sinaSelected = false;
				sinaCheckBox.setChecked(false);
				friendsSelected = false;
				friendsCheckBox.setChecked(false);
			} else {
                QQToken.getInstance(this).login2(this, false);
			}
		}
	}

	private void toggleFriendsShare() {
		friendsCheckBox.setChecked(false);
		if (friendsSelected) {
			friendsSelected = false;
			friendsCheckBox.setChecked(false);
		} else {
			shareChannel = "pengyouquan";
            if (WeixinToken.getInstance(this).isLoginAvailable(this)) {
				friendsSelected = true;
				friendsCheckBox.setChecked(true);
				sinaSelected = false;
				sinaCheckBox.setChecked(false);
				qzoneSelected = false;
				qqCheckBox.setChecked(false);
			} else {
                WeixinToken.getInstance(this).login(true);
			}
		}
	}

	@Override
	public void onToken(BaseToken baseToken) {}

	@Override
	public void onStatus(int onStatus) {
		refreshShareState();
	}

	@Override
	public void onCancel() {
		// On a cancelled auth, only the Qzone box is re-synced with whether its QQ token can still
		// be used.
		if (QQToken.getInstance(this).isLoginAvailable(this)) {
			qzoneSelected = true;
			qqCheckBox.setChecked(true);
		} else {
			qzoneSelected = false;
			qqCheckBox.setChecked(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The Sina SSO handler gets every result first so its login flow can finish, whatever the
		// request code.
		if (SinaToken.getInstance(this).getSsoHandler() != null) {
            SinaToken.getInstance(this).getSsoHandler().authorizeCallBack(requestCode,
                    resultCode, data);
        }

		switch (requestCode) {
		// Result of SelectTagActivity, opened by openTagSelector with code 217.
		case 217:
			if (resultCode == RESULT_OK) {
				// Old tags are cleared on any OK result, so a reply without data leaves the strip
				// empty.
				tagScrollView.clearTags();
				if (data != null) {
					inputTags = data
							.getStringArrayListExtra("input_tags");
					if (inputTags != null) {
						PublishTagClickListener listener = new PublishTagClickListener(this);
						for (String tag : inputTags) {
							tagScrollView.addTag(tag,
									R.drawable.corners_post_tag, 0, listener);
						}
					}
				}
			}
			break;
		// Album picked: its id becomes the post's collect_id, and the title view is refreshed only
		// when the album has a title.
		case 218:
			if (resultCode == RESULT_OK) {
				album = (Album) data.getSerializableExtra("album");
				postEntity.collectId = album.id;
				if (!TextUtils.isEmpty(album.collectTitle)) {
					runOnUiThread(new PublishTitleUpdater(this));
				}
			}
			break;
		// A 219 result with OK publishes straight away.
		case 219:
			if (resultCode == RESULT_OK) {
				publish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        SinaToken.getInstance(this).handleResponse(intent);
		// An "image_path" extra means a post that was already sent has come back: it is saved as
		// the latest post, the index listeners are told with 1 and 17, it is shared to the
		// selected channel and the screen closes.
		if (intent.getStringExtra("image_path") != null) {
			EventDispatcher.getInstance().notifyIndexChanged(1);
			ActivityLauncher.showToast((Context) this, 
					getString(R.string.send_post_success));
			String imagePath = intent.getStringExtra("image_path");
			PostEntity.Post post = (PostEntity.Post) intent
					.getSerializableExtra("post_info");
			LatestPostDao.getInstance(this).savePost(post);
			EventDispatcher.getInstance().notifyIndexChanged(17);

			if (qzoneSelected) {
				shareToQzone(post, imagePath);
			}
			if (sinaSelected) {
				shareToWeibo(post, imagePath);
			}
			if (friendsSelected) {
				shareToWeixin(post, imagePath);
			}
			finish();
		} else if (intent.getIntExtra("new_intent", 0) == 1) {
			ArrayList<String> list = (ArrayList<String>) intent
					.getSerializableExtra("list");
			if (imagePaths.contains(ADD_PIC)) {
				imagePaths.remove(ADD_PIC);
			}
			imagePaths.addAll(list);
			postEntity.imagePaths = imagePaths;
			if (!imagePaths.contains(ADD_PIC)) {
				if (imagePaths.size() < 9)
					imagePaths.add(ADD_PIC);
			}
			setupPhotoGrid(imagePaths);
		} else if (intent.getIntExtra("new_intent", 0) == 2) {
			imagePaths = (ArrayList<String>) intent
					.getSerializableExtra("list");
			postEntity.imagePaths = imagePaths;
			if (!imagePaths.contains(ADD_PIC))
	    	    imagePaths.add(ADD_PIC);
			setupPhotoGrid(imagePaths);
		}
	}

	private void shareToQzone(PostEntity.Post post, String imagePath) {
		String shareContent = contentEdit.getText().toString().trim();
		// Text shorter than five characters after trimming is replaced by the fixed Qzone share
		// string; the link always ends with the new post id.
		if (!TextUtils.isEmpty(shareContent) && shareContent.length() >= 5) {
			QQToken.getInstance(this).shareToQzone2(this, shareContent, 
                  "http://m.nailshare.example/detail.html?from_share=1&id=" + post.postId, imagePath);
		} else {
			QQToken.getInstance(this).shareToQzone2(this, getString(R.string.share_content_for_qzone),
                    "http://m.nailshare.example/detail.html?from_share=1&id=" + post.postId, imagePath);
		}
	}

	private void shareToWeibo(PostEntity.Post post, String imagePath) {
		String shareContent = contentEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(shareContent) && shareContent.length() >= 5) {
			// Long text is cut before the link is added: a 150-character text keeps characters 0
			// to 98 (99 characters) and then gets the link, while a 40-character text gets the
			// link appended in full.
			if (shareContent.length() > 100) {
				shareContent = shareContent.substring(0, 99) +
                        "http://m.nailshare.example/detail.html?from_share=1&id=" + post.postId;
			} else {
				shareContent += "http://m.nailshare.example/detail.html?from_share=1&id="
						+ post.postId;
			}
		} else {
			shareContent = getString(R.string.share_content_for_weibo) +
					"http://m.nailshare.example/detail.html?from_share=1&id=" + post.postId;
		}
        SinaToken.getInstance(this).share(this, shareContent, imagePath);
	}

	private void shareToWeixin(PostEntity.Post post, String imagePath) {
		String shareContent = contentEdit.getText().toString().trim();
		// The same five-character minimum applies, with the Weixin title string reused as the
		// body.
		if (TextUtils.isEmpty(shareContent) || shareContent.length() < 5) {
			shareContent = getString(R.string.share_title_for_weixin_qq);
		}
		Weixin.shareWebpageWithTitle(this, getString(R.string.share_title_for_weixin_qq),
				shareContent, "http://m.nailshare.example/detail.html?from_share=1&id=" + post.postId,
				imagePath, "pengyouquan");
	}

	@Override
    protected void onDestroy() {
		// Undoes the registrations made in onCreate and clears the shared current-store value.
		ThirdAuthEnvent.getInstance().unregister(this);
		EventDispatcher.getInstance().removeIndexListener(this);
		SessionCache.currentStore = null;
		super.onDestroy();
	}

	final void takePicture() {
		// The camera screen is opened only when external storage is mounted; otherwise a toast
		// explains why.
		if (!FileUtils.isExternalStorageMounted()) {
			ActivityLauncher.showToast(this, R.string.sdcard_not_exist);
		} else {
			Bundle bundle = new Bundle();
			bundle.putBoolean("send_post", true);
			bundle.putBoolean("bundle_camera", true);
			bundle.putBoolean("from_publish", true);
			ActivityLauncher.startActivityForResult(this,
					TakePictureActivity.class, bundle, REQUEST_TAKE_PICTURE,
					R.anim.fade_in, R.anim.fade_out);
		}
	}

	/**
	 * Copies the form into postEntity and returns false when text is over 200 characters or the
	 * price is over 5 characters, after showing a toast. Empty text or price leave the entity's
	 * old values in place.
	 */
	private boolean collectPostData() {
		postEntity.isSinaSync = sinaCheckBox.isChecked();
		postEntity.isQQSync = qqCheckBox.isChecked();
		postEntity.isFacebookSync = friendsCheckBox.isChecked();

		// 文字描述
		String content = contentEdit.getText().toString();
		if (!TextUtils.isEmpty(content)) {
			if (content.length() > 200) {
				ActivityLauncher.showToast((Context) this, 
						getString(R.string.post_content_length_limit));
				return false;
			}
			postEntity.postContent = content;
		}
		if (!TextUtils.isEmpty(priceEdit.getText().toString())) {
			if (priceEdit.getText().toString().length() > 5) {
				ActivityLauncher.showToast(this, R.string.input_price_limit);
				return false;
			}
			postEntity.price = priceEdit.getText().toString();
		}
		// Assumes the add tile is the last entry, so [a, b, ADD_PIC] becomes [a, b]; because
		// postEntity.imagePaths is the same list, the count below is then 2.
		if (imagePaths.contains(ADD_PIC)) {
			imagePaths.remove(imagePaths.size() - 1);
		}
		totalImageCount = postEntity.imagePaths.size();
		
		try {
			if (UserManager.getInstance().getUserInfo() != null && !TextUtils.isEmpty(UserManager.getInstance().getUserInfo().userStoreId)) {
				postEntity.shopId = UserManager.getInstance().getUserInfo().userStoreId;
			}
		} catch (Exception e) {}
		return true;
	}

	/**
	 * Starts the first upload round or re-sends the entries in pendingUploads. Each call first has
	 * to pass a network check and a retry gate.
	 */
	final void startUpload() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ActivityLauncher.showToast(this, R.string.net_error);
			return;
		}
		// 同一次发帖最多重试5次
		if ((retryCount < 5) || finished || uploadFailCount <= 0) {
			retryCount++;
		} else {
			showRetryDialog();
			return;
		}

		// Retry round: the progress text shows successes so far over the total, the failure count
		// is reset for this round, and every entry left in pendingUploads is sent again with its
		// original index.
		if (pendingUploads.size() != 0) {
			// 继续上传图片
			showMessage(getString(R.string.upload_success_count) + uploadSuccessCount + "/" + totalImageCount);
			showLoading();
			uploadFailCount = 0;
			uploadStarted = true;
			for (int i = 0; i < pendingUploads.size(); i++) {
				int index = pendingUploads.keyAt(i);
				String path = pendingUploads.get(index);
				uploadImage(path, index);
			}
		} else if (!isLoadingShowing()) {
			if (inputTags != null && inputTags.size() > 0) {
				postEntity.tags = shareHelper.converseTagFormat(inputTags);
			}
			showMessage(getString(R.string.upload_success_count) + uploadSuccessCount + "/" + totalImageCount);
			showLoading();
			uploadStarted = true;
			// The loop index is the image position the callback receives, matching the keys used
			// in pendingUploads.
			for (int i = 0; i < postEntity.imagePaths.size(); i++) { // 开启上传图片线程
				UploadThread uploadTask = (UploadThread) uploadImage(postEntity.imagePaths.get(i), i);
				uploadTasks.add(uploadTask);
			}
		}
	}

	/**
	 * Shows how many images failed and offers to continue; the cancelled flag is cleared before
	 * the dialog is shown.
	 */
	private void showRetryDialog() {
		hideLoading();
		uploadCancelled = false;
		TipsDialog dialog = new TipsDialog(this);
		dialog.setListener(new PublishDialogListener(this, dialog));
		dialog.show();
		dialog.setContentText(uploadFailCount
				+ getString(R.string.upload_fail_count));
		dialog.setConfirmText(getString(R.string.continue_upload));
		dialog.setCancelText(getString(R.string.common_cancel));
		dialog.setOnCancelListener(new PublishCancelDialogListener(this));
	}

	/**
	 * Each upload thread gets a callback that knows the image's position and path, so results can
	 * be matched to the list.
	 */
	private Thread uploadImage(String path, int position) {
		return UploadManager.startUpload(this, "https://mapp.nailshare.example/mapi/postimage", path,
				new PublishUploadCallback(this, position, path));
	}

	// Entry point for the helper classes of this screen to submit the post.
	static void submitPostOf(PublishActivity activity, MultiPostEntity postEntity) {
		activity.submitPost(postEntity);
	}

	/**
	 * 提交发帖
	 */
	private void submitPost(MultiPostEntity postEntity) {
		// Empty optional fields are sent as "0" (store, album, price) or as an empty string
		// (tags); the content is the JSON that shareHelper builds from the entity.
		Map<String, String> params = new HashMap<String, String>();
		params.put("post_content", shareHelper.jsonObjectPatchWork(postEntity).toString());
		// hash_tag
		params.put("tags", !TextUtils.isEmpty(postEntity.tags) ? postEntity.tags
						: "");// 发帖需要hashtags

		params.put("store_id",
				!TextUtils.isEmpty(postEntity.shopId) ? postEntity.shopId : "0");
		params.put(
				"collect_id",
				!TextUtils.isEmpty(postEntity.collectId) ? postEntity.collectId
						: "0");
		params.put("price",
				!TextUtils.isEmpty(postEntity.price) ? postEntity.price : "0");
		// The reply comes back through onSuccess or onFailure of this activity, tagged with mode
		// 50001.
		HttpRequest.getInstance(this)
				.setUrl("https://mapp.nailshare.example/mapi/new_post").setMethod("post")
				.addParams(params).setMode(50001)
				.setListener(this).execute();

		// Logs the same values that were just sent, with the same defaults.
		Logger.info(TAG, "post_content:" + shareHelper.jsonObjectPatchWork(postEntity).toString()
				+ ",tags:" + postEntity.tags + ",store_id:"
				+ (!TextUtils.isEmpty(postEntity.shopId) ? postEntity.shopId : "0")
				+ ",collect_id:"
				+ (!TextUtils.isEmpty(postEntity.collectId) ? postEntity.collectId
						: "0")
				+ ",price:"
				+ (!TextUtils.isEmpty(postEntity.price) ? postEntity.price : "0"));
	}

	/**
	 * Moves on only once the finished uploads add up to completeCount; for example, with 3
	 * successes and 1 failure out of 4, startUpload runs again and re-sends what is left in
	 * pendingUploads.
	 */
	final void onUploadFinished(int completeCount) {
		if ((uploadSuccessCount + uploadFailCount) == completeCount) {
			startUpload();
		}
	}

	@Override
	public void onSuccess(int status, int mode, String response, String reqId, Object object) {
		Logger.info(TAG, "status:" + status + ", requestCode:" + mode + ", result:" + response);
		// The reply is parsed as entity type 20, and loading is hidden before the result code is
		// checked.
		sendPostResponse = (SendPostResponseEntity) EntityFactory
				.createEntity(response, 20);
		hideLoading();
		// Sharing and closing happen only when handleResponseCode accepts the reply's code.
		if (ErrorHandler.handleResponseCode(this,
				sendPostResponse.code, sendPostResponse.msg)) {
			// A null post gives an error toast even though the server accepted the request, and
			// the screen stays open.
			if (post == null) {
				ActivityLauncher.showToast((Context) this, 
						getResources().getString(R.string.send_post_error));
			} else {
				// The server's post id goes into the share links; every share uses
				// postEntity.imagePath, which is the first image read in parseIntent.
				post.postId = sendPostResponse.postId;
				ActivityLauncher.showToast((Context) this, getString(R.string.send_post_success));
				if (qzoneSelected) {
					shareToQzone(post, postEntity.imagePath);
				}
				if (sinaSelected) {
					shareToWeibo(post, postEntity.imagePath);
				}
				if (friendsSelected) {
					shareToWeixin(post, postEntity.imagePath);
				}
				// Index 1 tells the listeners that a new post exists before the screen closes.
				EventDispatcher.getInstance().notifyIndexChanged(1);
				finish();
			}
		}
	}

	@Override
	public void onFailure(int status, int mode, String response) {
		Logger.info(TAG, "status:" + status + ", requestCode:" + mode 
				+ ", result:" + response);
		// Any transport failure shows the generic network toast only; the upload counters are left
		// unchanged.
		ActivityLauncher.showToast((Context) this, getResources().getString(R.string.net_error));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back clears the failure count that the retry gate in startUpload reads.
			uploadFailCount = 0;
		}
		return super.onKeyDown(keyCode, event);
	}

	final void openTagSelector() {
		Bundle extras = new Bundle();
		// Current tags are passed in so the selector opens with them; the result comes back under
		// code 217.
		extras.putStringArrayList("input_tags", inputTags);
		ActivityLauncher.startActivityForResult(this, SelectTagActivity.class,
				217, extras);
	}

	private void publish() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ActivityLauncher.showToast(this, R.string.net_error);
			return;
		}
		if (uploadStarted) {
			return;
		}
		// Refuses to publish when the only entry is the add tile: [ADD_PIC] shows the no-post tip,
		// while [a.jpg] (one entry and no tile) goes ahead.
		if (imagePaths.size() - 1 == 0 && !(imagePaths.size() == 1 && !imagePaths.contains(ADD_PIC))) {
			ActivityLauncher.showToast((Context) this, getString(R.string.publish_no_post_tip));
		} else {
			if (collectPostData()) {
				retryCount = 0;
				uploadFailCount = 0;
				uploadCancelled = false;
				// When every image has already uploaded, only the post request is resent;
				// otherwise the success count restarts at zero and a new upload round begins.
				if (uploadSuccessCount != 0 && uploadSuccessCount == totalImageCount) {
					submitPost(postEntity);
				} else {
					uploadSuccessCount = 0;
					startUpload();
				}
			}
		}
		
	}

	@Override
	public void onIndexChanged(int index) {
		// Index 8 from the dispatcher starts a publish, just like the title button.
		switch (index) {
		case 8:
			publish();
			break;
		}
	}
}
