/*
 * Two-step form for claiming an existing store as a manicurist. The user photographs an ID card,
 * and the photo is uploaded through ImageUploader. Then the name, ID number and phone are
 * validated and posted with the id of the store_info passed in the intent. step tracks which
 * ViewFlipper page is showing and drives Back handling, while submitting blocks a second post
 * until a reply arrives. Clicks on the photo, the title and the two buttons go to helper listener
 * objects built with this activity, so several fields and methods are package-visible. The
 * activity registers with EventDispatcher in onCreate, unregisters in onDestroy, and finishes when
 * index 16 is broadcast.
 */
package com.renretec.manicure.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.renretec.manicure.entity.BaseEntity;
import com.renretec.manicure.entity.StoreInfo;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.dialog.TipsDialog;
import com.renretec.manicure.ui.view.DefaultTitleView;
import com.renretec.manicure.ui.view.UploadLoading;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.EventDispatcher;
import com.renretec.manicure.util.ImageUploader;
import com.renretec.manicure.util.Logger;
import com.renretec.manicure.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class ShopManicuristGetbackActivity extends BaseActivity implements View.OnClickListener, HttpRequest.ResponseListener, EventDispatcher.IndexListener {
    private static final String TAG = ShopManicuristGetbackActivity.class.getSimpleName();
	private DefaultTitleView titleView;    
    private EditText nameEdit;
	private EditText icCardEdit;
	private EditText phoneEdit;
	private CheckBox agreeCheckBox;
	private TextView agreementText;    
    private ViewFlipper viewFlipper;
    /** Largest width and height, in pixels, of the ID photo thumbnail. */
    static final int THUMB_SIZE = 300;
    /**
     * 0 while the first flipper page is shown and 1 on the second. Only showFirstStep and
     * showSecondStep set it; onKeyDown and onActivityResult read it.
     */
    int step;
    /**
     * Local path of the photo returned by the camera screen under request code 205.
     */
    String idImagePath;
    Button firstNextButton;
    private Button secondNextButton;
    /**
     * Stays true until a photo is picked on step 0. Once it is false, Back asks for confirmation
     * instead of finishing.
     */
    boolean unchanged = true;
    /**
     * Package-visible; this class only reads it, passing it as id_image in submitForm.
     */
    String idImageUrl;
    private ImageUploader imageUploader;
    private UploadLoading uploadLoading;
	private String manicuristName;
	private String icCardNumber;
	private String phoneNumber;
	private StoreInfo storeInfo;
	/**
	 * Set once a request is sent and cleared by both callbacks and by the offline check. While it
	 * is set, submitForm returns early.
	 */
	private boolean submitting;
	ImageView icCardImage;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manicurist_get_back);
		// The store being claimed; submitForm reads its id.
		storeInfo = (StoreInfo) getIntent().getSerializableExtra("store_info");
        imageUploader = ImageUploader.getInstance(this);
		// Paired with removeIndexListener in onDestroy, so the dispatcher stops calling back after
		// the activity is destroyed.
		EventDispatcher.getInstance().addIndexListener(this);
		initViews();
	}

	@Override
	protected void initViews() {
		titleView = (DefaultTitleView)findViewById(R.id.title);
		titleView.setTitle(R.string.manicuriest_get_back);
		titleView.setOnTitleClickListener(new GetbackTitleListener(this));
		uploadLoading = (UploadLoading)findViewById(R.id.view_upload_loading);
		// The ID image view belongs to the UploadLoading view that uploadIdImage also passes to
		// the uploader.
		icCardImage = uploadLoading.getIcCardImage();
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		icCardImage.setOnClickListener(new GetbackCheckClickListener(this));
		nameEdit = (EditText)findViewById(R.id.edit_manicurist_name);
		icCardEdit = (EditText)findViewById(R.id.edit_ic_card_number);
		phoneEdit = (EditText)findViewById(R.id.edit_phone_number);
		agreeCheckBox = (CheckBox)findViewById(R.id.cb_agree);
		agreementText = (TextView)findViewById(R.id.tv_register_agreement);
		agreementText.setOnClickListener(this);
		firstNextButton = (Button)findViewById(R.id.btn_next0);
		secondNextButton = (Button)findViewById(R.id.btn_next1);
		// Both step buttons use their own listener objects. onClick in this class only handles the
		// agreement link.
		firstNextButton.setOnClickListener(new GetbackSubmitClickListener(this));
		secondNextButton.setOnClickListener(new GetbackExitClickListener(this));
	}
	
	@Override
	public String getPageName() {
		return ShopManicuristGetbackActivity.class.getSimpleName();
	} 

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first Back press is handled here (repeat count 0). On step 0 with a photo
		// picked, a TipsDialog asks before leaving; with no photo the screen finishes. On step 1
		// the form flips back to step 0, and any other case falls through to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			if(step == 0){
				if(!unchanged){
					TipsDialog dialog = new TipsDialog(this);
		            dialog.setListener(new GetbackDialogConfirmListener(this, dialog));
		            dialog.show();
		            dialog.setContentText(getString(R.string.exit_getback_page));
				}else{
					finish();
				}
				return true;
			}else if(step == 1){
				showFirstStep();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}
	 
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 205 is the request code passed by openCamera; the photo path comes back in the
            // image_path extra.
            case 205:
                if (resultCode == RESULT_OK) {
					if(data != null){
						Bundle extras = data.getExtras();
						idImagePath = extras.getString("image_path");
						if(TextUtils.isEmpty(idImagePath)){
							ActivityLauncher.showToastResource(this, R.string.add_image_fail);
						}else{
							// The photo is uploaded only while on step 0. On step 1 the path is
							// stored but not uploaded.
							if(step == 0){
								unchanged = false;
								uploadIdImage();
							}
						}
					}else{
						ActivityLauncher.showToastResource(this, R.string.add_image_fail);
					}
				}
                break;
        }
    }	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_register_agreement:
			openAgreement();
			break;

		default:
			break;
		}
	}	
	
	@Override
	public void onIndexChanged(int currentIndex) {
		// Index values are broadcast through EventDispatcher; this screen closes on 16.
		if(currentIndex == 16){
			finish();
		}
	}
	
    /**
     * Posts the audit request with mode 70001, and the reply arrives in onSuccess or onFailure.
     * name, phone and icCard are trimmed, so each must be non-null or trim throws
     * NullPointerException.
     */
    public void submitManicuristAudit(String storeId, String idImage, String name,String phone,String icCard) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("store_id", storeId);
        map.put("id_image", idImage);
        map.put("real_name", name.trim());
        map.put("mobilephone", phone.trim());
        map.put("id_card", icCard.trim());
        HttpRequest.getInstance(this).setUrl("http://api.nailshop.example/mapi/audit_manicurist")
        	.addParams(map).setMethod("post").setMode(70001).setListener(this).execute();
    }
    
    private void uploadIdImage(){
    	// Upload progress is shown in uploadLoading, and the result goes to an ImageUploadListener
    	// built with this activity.
    	imageUploader.uploadImage(uploadLoading, idImagePath, new ImageUploadListener(this));
    }
	
	/**
	 * Flips forward, then sets step to 1. The slide animations are set after showNext, so they
	 * apply to later flips rather than this one.
	 */
	final void showSecondStep() {
		viewFlipper.showNext();
		step = 1;
		viewFlipper.setInAnimation(this, R.anim.push_left_in);
		viewFlipper.setOutAnimation(this, R.anim.push_left_out);
		viewFlipper.setPersistentDrawingCache(ViewFlipper.PERSISTENT_ALL_CACHES);
		viewFlipper.setFlipInterval(1000);;
	}
	
	final void submitForm() {
		// The network check runs first and also clears submitting, so a tap made offline does not
		// block later tries.
		if (!NetworkUtil.isNetworkAvailable(this)){
			submitting = false;
			ActivityLauncher.showToastResource(this, R.string.net_error);
			return;
		}
		
		if (TextUtils.isEmpty(storeInfo.id+"") || submitting) {
			return;
		}
		
		// validateInput also copies the three fields into the members read by
		// submitManicuristAudit below.
		if (validateInput()) {
			showLoading();
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			submitManicuristAudit(storeInfo.id+"", idImageUrl, manicuristName,phoneNumber,icCardNumber);
			// Set after the request starts; onSuccess and onFailure reset it.
			submitting = true;
		}
	}
	
	final void showFirstStep(){
		// showPrevious uses whatever animations showSecondStep set last.
		viewFlipper.showPrevious();  
		step = 0;
	}	

	public void openCamera() {
        // These extras go to TakePictureActivity, and its result returns to onActivityResult under
        // request code 205.
        Bundle bundle = new Bundle();
        bundle.putBoolean("crop_shop_getback", true);
        bundle.putBoolean("bundle_camera", true);
        ActivityLauncher.startActivityForResultWithTransition(this, TakePictureActivity.class, 205, bundle, R.anim.fade_in, R.anim.fade_out);		
	}
	
	public void openAgreement() {
		Bundle bundle = new Bundle();
		bundle.putString("web_url", "http://www.nailshop.example/agreement.html");
		bundle.putString("web_title", getString(R.string.shop_register_agreement));
		ActivityLauncher.startActivity(this, ShowNailWebViewActivity.class, bundle);
	}	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventDispatcher.getInstance().removeIndexListener(this);
	}	
	
	/**
	 * Checks run in order and stop at the first failure, which shows a toast. All three fields
	 * must be non-empty, the name 2 to 15 characters, the phone accepted by
	 * CommonUtils.isValidPhone, the ID number exactly 18 characters, and the agreement checked.
	 * For example, the name "A" fails the length check before the phone is examined. Lengths are
	 * measured on the untrimmed text, while the request sends trimmed values.
	 */
	private boolean validateInput(){
		manicuristName = nameEdit.getText().toString();
		icCardNumber = icCardEdit.getText().toString();
		phoneNumber = phoneEdit.getText().toString();
		
		if(TextUtils.isEmpty(manicuristName) || TextUtils.isEmpty(icCardNumber) || TextUtils.isEmpty(phoneNumber)){
			ActivityLauncher.showToast(this, R.string.shop_user_info_input_complete);
		}else if(manicuristName.length() < 2 || manicuristName.length() > 15){
            ActivityLauncher.showToast(this, R.string.manicurist_name_limit_tips);
		}else if(!CommonUtils.isValidPhone(phoneNumber)){
            ActivityLauncher.showToastResource(this, R.string.your_phone_format_error);
		}else if(icCardNumber.length() != 18){
            ActivityLauncher.showToast(this, R.string.ic_card_length_limit);
		}else if(!agreeCheckBox.isChecked()){
			ActivityLauncher.showToastResource(this, R.string.shop_register_not_agree);
		}else{
			return true;
		}
		return false;
	}

	@Override
	public void onSuccess(int status, int requestCode, String result,String requestUrl, Object extraData) {
		Logger.info(TAG, "status:" + status + ", requestCode:" + requestCode + ", result:" + result);
		hideLoading();
		submitting = false;
		BaseEntity entity = new BaseEntity(result);
		// On a successful code, a confirmation dialog is shown and index 18 is broadcast to the
		// other EventDispatcher listeners. On failure, handleResponseCode alone handles the
		// response.
		if(ErrorHandler.handleResponseCode(this,entity.code, entity.msg)){
			View view = LayoutInflater.from(this).inflate(R.layout.view_manicuriest_getback_commit, null);
			Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
			dialog.setContentView(view);
			view.findViewById(R.id.txt_sure).setOnClickListener(new DialogCloseClickListener(this, dialog));
			dialog.show();
			EventDispatcher.getInstance().notifyIndexChanged(18);
		}
	}

	@Override
	public void onFailure(int status, int requestCode, String result) {
		Logger.info(TAG, "status:" + status + ", requestCode:" + requestCode + ", result:" + result);
		hideLoading();
		submitting = false;
	}
	
}
