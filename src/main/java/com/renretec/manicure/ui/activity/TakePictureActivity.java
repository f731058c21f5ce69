/*
 * Lets the user take a photo with the camera or pick one from the album, then sends the chosen
 * image on according to boolean flags read from the launching intent. onCreate stores the flags,
 * registers with EventDispatcher and builds the views; initViews shows one of three layouts, and
 * onClick starts either CameraHelper or PhotoAlbumActivity. onActivityResult dispatches on the
 * request code. Each result either goes back to the caller through setResult and finish, or
 * continues to CropperActivity or ImageFilterActivity. SessionCache statics are set in onCreate
 * and cleared in onDestroy.
 */
package com.renretec.manicure.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.renretec.manicure.image.SessionCache;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.view.GaussionBlurView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.CameraHelper;
import com.renretec.manicure.util.EventDispatcher;
import com.renretec.manicure.util.ImageUtil;
import com.renretec.manicure.util.AppFileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 拍照界面
 */
public class TakePictureActivity extends BaseActivity implements View.OnClickListener, EventDispatcher.IndexListener {
	/**
	 * Routing flags copied from intent extras; they are only assigned in onCreate and decide where
	 * the image goes.
	 */
	private boolean sendPost;
	private boolean sendStyle;
	private boolean bundleCamera;
	private boolean cropHead, createStore;
	private boolean cropCover;
	private boolean cropShopGetback;
	private boolean storeUploadImage;
	
	private View mainContainer;
	private View cameraContainer;
	private View bottomContainer;
	/**
	 * Holds the take button at index 0 and the gallery button at index 1; it is used only to start
	 * their entry animations.
	 */
	private Button[] actionButtons;
	private Button takePictureButton, selectGalleryButton;
	private TextView selectPhotoText, takePhotoText;
	private TextView selectBottomText, takeBottomText;
	private GaussionBlurView blurView;
	private boolean takePicBottom;
	private boolean fromMain,fromPublish;//从主页
	/**
	 * Forwarded unchanged to the album screen and defaults to 0 when the extra is absent.
	 */
	private int styleImagesQuantity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takepicture);
		setFinishAnimation(1);
		
		Intent intent = getIntent();
		sendPost = intent.getBooleanExtra("send_post", false);
		bundleCamera = intent.getBooleanExtra("bundle_camera", false);
		cropHead = intent.getBooleanExtra("crop_head", false);
		cropCover = intent.getBooleanExtra("crop_cover", false);
		cropShopGetback = intent.getBooleanExtra("crop_shop_getback", false);
		storeUploadImage = intent.getBooleanExtra("store_upload_image", false);
		fromMain = intent.getBooleanExtra("from_main", false);
		fromPublish = intent.getBooleanExtra("from_publish", false);
		sendStyle = intent.getBooleanExtra("send_style", false);
		takePicBottom = intent.getBooleanExtra("take_pic_bottom", false);
		styleImagesQuantity = intent.getIntExtra("style_images_quantity", 0);
		
		createStore = getIntent().getBooleanExtra("create_store", false);
		
		// SessionCache.postsLoaded mirrors sendPost while this screen lives; onDestroy resets it
		// to false.
		SessionCache.postsLoaded = sendPost;

		// The listener is removed in onDestroy, so index 17 from the dispatcher can close this
		// screen only while it exists.
		EventDispatcher.getInstance().addIndexListener(this);
		initViews();
	}
	
	@Override
	protected void initViews() {
		mainContainer = findViewById(R.id.relative_container_1);
		cameraContainer = findViewById(R.id.linear_container_2);
		bottomContainer = findViewById(R.id.linear_container_3);
		
		takePictureButton = (Button) findViewById(R.id.btn_take_picture);
		selectGalleryButton = (Button) findViewById(R.id.btn_select_gallery);
		actionButtons = new Button[] { takePictureButton, selectGalleryButton };
		
		selectPhotoText = (TextView) findViewById(R.id.tv_select_photo);
		takePhotoText = (TextView) findViewById(R.id.tv_take_photo);
		selectBottomText = (TextView) findViewById(R.id.select_picture_btn_bottom);
		takeBottomText = (TextView) findViewById(R.id.take_picture_btn_bottom);
		
		blurView = (GaussionBlurView) findViewById(R.id.include_blur);
		
		// bundleCamera is checked first, so if both it and takePicBottom are set, the camera
		// layout wins; only the other two layouts get the half-transparent root background.
		if (bundleCamera) {
			mainContainer.setVisibility(View.GONE);
			bottomContainer.setVisibility(View.GONE);
			cameraContainer.setVisibility(View.VISIBLE);
		} else if(takePicBottom){
			mainContainer.setVisibility(View.GONE);
			cameraContainer.setVisibility(View.GONE);
			bottomContainer.setVisibility(View.VISIBLE);
			bottomContainer.getRootView().setBackgroundColor(getResources().getColor(R.color.transparent_half_0));
		} else {
			mainContainer.setVisibility(View.VISIBLE);
			bottomContainer.setVisibility(View.GONE);
			cameraContainer.setVisibility(View.GONE);
			mainContainer.getRootView().setBackgroundColor(getResources().getColor(R.color.transparent_half_0));
		}
		
		takePictureButton.setOnClickListener(this);
		selectGalleryButton.setOnClickListener(this);
		selectPhotoText.setOnClickListener(this);
		takePhotoText.setOnClickListener(this);
		selectBottomText.setOnClickListener(this);
		takeBottomText.setOnClickListener(this);
												
		Animation fadeFromLeft = AnimationUtils.loadAnimation(
				TakePictureActivity.this, R.anim.slide_from_left);
		
		Animation fadeFromRight = AnimationUtils
				.loadAnimation(TakePictureActivity.this,
						R.anim.slide_from_right);

		fadeFromLeft.setDuration(400L);
		fadeFromRight.setDuration(400L);

		// Both animations last 400 ms: the take button slides in from the right and the gallery
		// button from the left.
		actionButtons[0].startAnimation(fadeFromRight);
		actionButtons[1].startAnimation(fadeFromLeft);
		
		blurView.setBlurBackground(this);
		blurView.setOnClickListener(new OnBlurClickListener(this));
	}

	@Override
	public void onClick(View v) {
		// Each action has three ids, one per layout, so every layout's controls behave the same.
		switch (v.getId()) {
		case R.id.btn_take_picture:
		case R.id.tv_take_photo:
		case R.id.take_picture_btn_bottom:
			// 拍照
				CameraHelper.getInstance().takePhoto(this, true);
			break;
		case R.id.btn_select_gallery:
		case R.id.tv_select_photo:
		case R.id.select_picture_btn_bottom:
			// 从相册选择照片
			Bundle bundle = new Bundle();
			bundle.putBoolean("send_style", sendStyle);
			bundle.putBoolean("create_store", createStore);
			bundle.putInt("style_images_quantity", styleImagesQuantity);
			ActivityLauncher.startActivityForResult(this, PhotoAlbumActivity.class,
					206, bundle);
			break;
		}
	}

	@Override
	public void onIndexChanged(int index) {
		// Only index 17 is handled; every other index is ignored.
		switch (index) {
		case 17:
			finish();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results return early and leave this screen open.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 205:
			handleCameraResult(data);
			break;
		case 206:
			// For album results the order of checks matters: createStore and then sendStyle pass
			// the album's intent back unchanged, sendPost returns OK without data,
			// storeUploadImage returns SessionCache.currentToken as image_path, and otherwise that
			// path is cropped.
			if(createStore){
				setResult(RESULT_OK, data);
				 finish();
				 break;
			}
			if (sendStyle) {
				setResult(RESULT_OK, data);
				finish();
				break;
			}
			
			if (sendPost) {
				setResult(RESULT_OK);
				finish();
				break;
			}
			
			if (storeUploadImage) {
				Intent intent = new Intent();
				intent.putExtra("image_path", SessionCache.currentToken);
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
			
			startCrop(SessionCache.currentToken);
			break;
		case 213:
			handleCropResult(data);
			break;
		// Request 215 simply finishes with RESULT_OK and no data.
		case 215:
			setResult(RESULT_OK);
			finish();
			break;
		}
		
	}

	/**
	 * Only the flags that are true are put into the bundle, so the cropper sees those keys absent
	 * rather than false; the 213 result comes back to handleCropResult.
	 */
	private void startCrop(String imagePath) {
		Bundle bundle = new Bundle();
		if (cropHead) {
			bundle.putBoolean("crop_head", true);
		}
		if (cropCover) {
			bundle.putBoolean("crop_cover", true);
		}
		if (cropShopGetback) {
			bundle.putBoolean("crop_shop_getback", true);
		}
		bundle.putString("image_path", imagePath);
		ActivityLauncher.startActivityForResult(this, CropperActivity.class,
				213, bundle);
	}

	private void handleCameraResult(Intent data) {
		// The photo is read from CameraHelper's file, not from the result intent, which is ignored
		// here.
		File imageFile = CameraHelper.getInstance().getPhotoFile();
		if (imageFile == null || !imageFile.exists()) {
			finish();
			return;
		}
		if (TextUtils.isEmpty(imageFile.getAbsolutePath())) {
			// 相机返回空路径，认为添加图片失败
			ActivityLauncher.showToastResource(this, R.string.add_image_fail);
			finish();
			return;
		}
		// Without sendPost or sendStyle the raw file path is returned as image_path
		// (storeUploadImage first), then as a one-element "list" (createStore), or else it is
		// cropped; with either flag set, a rescaled copy goes to the filter screen instead.
		if (!sendPost && !sendStyle) {
			if (storeUploadImage) {
				Intent intent = new Intent();
				intent.putExtra("image_path", imageFile.getAbsolutePath());
				setResult(RESULT_OK, intent);
				finish();
				return;
			}
			if (createStore) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				ArrayList<String> list = new ArrayList<String>();
				list.add(imageFile.getAbsolutePath());
				bundle.putSerializable("list", list);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
				return;
			}
			startCrop(imageFile.getAbsolutePath());
		} else {
			Bitmap bitmap = ImageUtil.loadBitmap(this, imageFile.getAbsolutePath());
			// The copy is named with the current time in milliseconds plus ".jpg" inside the app's
			// temp directory.
			String fileName = AppFileManager.getInstance(this).getTempDir() + File.separator + System.currentTimeMillis() + ".jpg";
			File file = new File(fileName);
			FileOutputStream output = null;
			try {
				output = new FileOutputStream(file);
				// The bitmap is scaled to width 1000 and written as JPEG at quality 100; an
				// exception is only printed, and the filter screen is still started with the same
				// fileName.
				Bitmap bmp = ImageUtil.scaleToWidth(bitmap, 1000);
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
				output.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closing happens in finally, so the stream is closed even when scaling or
				// compressing throws.
				try {
					if (output != null) {
						output.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// 跳转到滤镜操作
			ArrayList<String> list = new ArrayList<String>();
			list.add(fileName);
			Bundle bundle = new Bundle();
			bundle.putSerializable("list", list);
			bundle.putBoolean("from_main",fromMain);
			bundle.putBoolean("from_publish",fromPublish);
			bundle.putBoolean("send_style", sendStyle);
			// The filter screen gets the single path plus the origin flags; this screen then
			// finishes without calling setResult.
			bundle.putBoolean("style_create_new_picture",true);
			ActivityLauncher.startActivity(this, ImageFilterActivity.class, bundle);
			finish();
		}
	}

	/**
	 * A non-empty image_path is handed back to the caller unless sendPost is set, in which case
	 * the screen stays open; a missing or empty path shows a toast and finishes.
	 */
	private void handleCropResult(Intent data) {
		String filePath = data.getStringExtra("image_path");
		if (filePath != null && !TextUtils.isEmpty(filePath)) {
			if (!sendPost) {
				Intent intent = new Intent();
				intent.putExtra("image_path", filePath);
				setResult(RESULT_OK, intent);
				finish();
			}
		} else {
			ActivityLauncher.showToastResource(this, R.string.add_image_fail);
			finish();
		}
	}

	@Override
	public String getPageName() {
		return TakePictureActivity.class.getSimpleName();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The SessionCache statics are cleared so the next screen starts without this session's
		// token, store or posts flag.
		blurView.release();
		SessionCache.currentToken = null;
		SessionCache.postsLoaded = false;
		SessionCache.currentStore = null;
		EventDispatcher.getInstance().removeIndexListener(this);
	}
}
