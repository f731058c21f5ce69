/*
 * Collects a nickname, sex, region and signature, plus an optional new avatar, and posts them to
 * the update_user_info endpoint. onCreate reads the intent extras first so initViews can prefill
 * the nickname. A tap on OK validates the nickname, sets the submitting flag, and either hands the
 * chosen image to UploadManager or posts the form directly. The avatar and region come back
 * through onActivityResult (request codes 204 and 209), which stores imagePath, province, city and
 * district for the later post. onSuccess and onFailure, matched by mode 10012, dismiss the loading
 * dialog, clear submitting and decide whether to open MainActivity or just close.
 */
package com.renretec.manicure.ui.activity;

import android.content.Context;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.entity.BaseEntity;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.MainActivity;
import com.renretec.manicure.ui.view.CircleImageView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.EventDispatcher;
import com.renretec.manicure.util.Logger;
import com.renretec.manicure.util.UploadManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户填写个人资料界面和修改个人界面是同一界面
 */
public class UserInfoConfirmActivity extends BaseActivity implements View.OnClickListener, HttpRequest.ResponseListener {
    private static final String TAG = UserInfoConfirmActivity.class.getSimpleName();
    private LinearLayout dialogLayout;
    CircleImageView avatarView;
    private EditText nickInput;
    private TextView locationText;
    private EditText signatureInput;
    private ToggleButton sexToggle;
    private Button okButton;
    private Animation scaleInAnimation;
    /**
     * Path returned by the picture screen; a non-empty value is what makes the OK handler upload
     * an avatar instead of posting the form straight away.
     */
    private String imagePath;

    /** 区县 */
    private String district = "";
    /** 市 */
    private String city = "";
    /** 省 */
    private String province = "";
    /** 性别 */
    private int sex = 0;

    private String signature;//个性签名
    private String nick;//用户昵称
    private String nickName;//传入的昵称
    private String userId;//用户id
    /**
     * Read from the update_user_type extra; 1 takes the path that needs the passed user id and
     * uses submitUserInfoKeepNick, 2 uses submitUserInfo.
     */
    int updateUserType;
    /**
     * Set when a submission starts and cleared only in onSuccess and onFailure, so further taps on
     * OK are ignored while a request is pending.
     */
    boolean submitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_confirm);
        // readIntentExtras must run before initViews, because initViews copies nickName into the
        // nickname input.
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        Intent it = getIntent();
        if (it != null) {
            updateUserType = it.getIntExtra("update_user_type", 0);
            switch (updateUserType) {
                case 1:
                    // Only type 1 reads the nickname and user id from the extras; for other types
                    // both stay null, so the nickname input starts empty.
                    nickName = it.getExtras().getString("user_nick");
                    userId = it.getExtras().getString("user_id");
                    break;
            }
        }
    }

    @Override
    protected void initViews() {
        findViewById(R.id.relative_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 添加面板Panel效果
        dialogLayout = (LinearLayout) findViewById(R.id.linear_dialog);
        // The panel slides in over 800 ms after a 200 ms delay, overshooting with tension 1.2.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_from_right);
        animation.setDuration(800);
        animation.setStartOffset(200);
        animation.setInterpolator(new OvershootInterpolator(1.2F));
        dialogLayout.startAnimation(animation);

        avatarView = (CircleImageView) findViewById(R.id.img_take_pic);
        avatarView.setBorderFill(true);
        // The listener returns true for every event, so it consumes the whole gesture; the picture
        // screen opens on ACTION_UP rather than through a click listener.
        avatarView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // On API levels below 11 the pressed state is drawn by darkening the image by
                    // 30 per colour channel, and ACTION_UP or ACTION_CANCEL resets the offset to
                    // 0.
                    if (Build.VERSION.SDK_INT < 11) {
                        applyBrightness(avatarView, -30);
                        avatarView.invalidate();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (Build.VERSION.SDK_INT < 11) {
                        applyBrightness(avatarView, 0);
                        avatarView.invalidate();
                    }
                    // Request code 204 is matched in onActivityResult, which reads the chosen
                    // image path.
                    ActivityLauncher.startActivityForResult(UserInfoConfirmActivity.this, TakePictureActivity.class, 204);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (Build.VERSION.SDK_INT < 11) {
                        applyBrightness(avatarView, 0);
                        avatarView.invalidate();
                    }
                    break;
                }
                return true;
            }
        });

        sexToggle = (ToggleButton) findViewById(R.id.toggle_sex);
        sexToggle.setOnClickListener(this);
        scaleInAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_in);

        nickInput = (EditText) findViewById(R.id.edit_username);
        locationText = (TextView) findViewById(R.id.txt_location);
        signatureInput = (EditText) findViewById(R.id.edit_introduce);
        okButton = (Button) findViewById(R.id.btn_ok);

        if (!TextUtils.isEmpty(nickName)) {
            nickInput.setText(nickName);
        }
        // 监听事件
        locationText.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // The message is set once here; the OK handler only shows the dialog and the response
        // callbacks dismiss it.
        loadingDialog.setMessage(getString(R.string.saving));
    }

    /**
     * Builds a 4x5 colour matrix that copies R, G and B and adds v to each as an offset, leaving
     * alpha unchanged; v = -30 lowers every channel by 30 out of 255, and v = 0 is the identity.
     */
    final void applyBrightness(ImageView iv, int v) {
        float[] newBmCm = { 1, 0, 0, 0, v, 0, 1, 0, 0, v, 0, 0, 1, 0, v, 0, 0, 0, 1, 0 };
        ColorMatrix cMatrix = new ColorMatrix();
        cMatrix.set(newBmCm);
        iv.setColorFilter(new ColorMatrixColorFilter(cMatrix));
    }

    @Override
    public String getPageName() {
        return UserInfoConfirmActivity.class.getSimpleName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_ok:
            // The submitting check runs first, so validation toasts are not repeated while a
            // request is in flight; validateNick also refreshes the nick field.
            if (!submitting && validateNick()) {
                submitting = true;
                switch (updateUserType) {
                case 1:
                    // Type 1 needs the user id from the intent; without it a toast is shown and no
                    // request is sent.
                    if (TextUtils.isEmpty(userId)) {
                        ActivityLauncher.showToast((Context) this, getResources().getString(R.string.third_get_oauth_fail));
                    } else {
                        loadingDialog.show();
                        // With a new avatar the form is not posted here: UploadManager receives
                        // the image together with an AvatarUploadCallback. Without one, the form
                        // goes out with an empty image address.
                        if (!TextUtils.isEmpty(imagePath)) {
                            uploadAvatar();
                        }else {
                            submitUserInfoKeepNick("");
                        } 
                    }
                    break;
                case 2:
                    loadingDialog.show();
                    // 判断用户是否新修改头像
                    if (!TextUtils.isEmpty(imagePath)) {
                        uploadAvatar();
                    }else {
                        submitUserInfo("");
                    }  
                    break;
                }

            }
            break;
        case R.id.toggle_sex:
            sexToggle.startAnimation(scaleInAnimation);
            // Checked gives sex 0 and unchecked gives 1; because the field starts at 0, an
            // untouched toggle always sends 0.
            if (sexToggle.isChecked()) {
                sex = 0;
            } else {
                sex = 1;
            }
            break;
        case R.id.txt_location:
            // Request code 209 brings back province, city_name and district in onActivityResult.
            ActivityLauncher.startActivityForResult(this, ShopRegisterProvinceActivity.class, 209);
            break;
        }
    }

    /**
     * Only starts the image upload; this method never sends the update_user_info request.
     */
    private void uploadAvatar() {
        UploadManager.uploadImage(this, "https://api.nailshop.example/mapi/postimage", imagePath, new AvatarUploadCallback(this));
    }

    /**
     * 提交用户信息，头像
     * 
     * @param img 头像地址
     */
    void submitUserInfo(String img) {
        // Both inputs are read at submit time. user_id comes from AccountPreferences, not from the
        // intent's user id, which only gates the type 1 path.
        signature = signatureInput.getText().toString();
        nick = nickInput.getText().toString();

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("user_id", AccountPreferences.getInstance(this).getUserId());
        parameters.put("nick_name", !TextUtils.isEmpty(nick) ? nick : "");
        parameters.put("province", province);
        parameters.put("city", city);
        parameters.put("district", district);
        parameters.put("signature", !TextUtils.isEmpty(signature) ? signature : "");
        parameters.put("sex", String.valueOf(sex));
        // img is the uploaded image address, or "" when no new avatar was chosen.
        parameters.put("user_image", img);

        // Mode 10012 is passed back to onSuccess and onFailure, which use it to pick their
        // handling.
        HttpRequest.getInstance(this).setUrl("https://api.nailshop.example/mapi/update_user_info").addParams(parameters)
                .setMethod("post").setMode(10012)
                .setListener(UserInfoConfirmActivity.this).execute();
    }

    /**
     * 提交用户信息，昵称为空时使用传入的昵称
     * 
     * @param img 头像地址
     */
    @SuppressLint("DefaultLocale")
    void submitUserInfoKeepNick(String img) {
        signature = signatureInput.getText().toString();
        nick = nickInput.getText().toString();
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("user_id", AccountPreferences.getInstance(this).getUserId());
        // Unlike submitUserInfo, an empty nickname input falls back to the nickname passed in the
        // intent, or to "" if none was passed.
        if (!TextUtils.isEmpty(nick)) {
            parameters.put("nick_name", nick);
        } else {
            parameters.put("nick_name", nickName != null ? nickName : "");
        }
        parameters.put("province", province);
        parameters.put("city", city);
        parameters.put("district", district);
        parameters.put("signature", !TextUtils.isEmpty(signature) ? signature : "");
        parameters.put("sex", String.valueOf(sex));
        parameters.put("user_image", img);
        HttpRequest.getInstance(this).setUrl("https://api.nailshop.example/mapi/update_user_info").addParams(parameters)
                .setMethod("post").setMode(10012)
                .setListener(UserInfoConfirmActivity.this).execute();
    }

    @Override
    public void onSuccess(int ret, int mode, String source, String headerLink, Object data) {
        Logger.info(TAG, "status:" + ret + ", requestCode:" + mode + ", result:" + source);
        // The dialog is dismissed and submitting is cleared before the mode switch, so any
        // response re-enables the OK button.
        loadingDialog.dismiss();
        submitting = false;
        switch (mode) {
        case 10012:
            BaseEntity entity = new BaseEntity(source);
            // Only code 1 counts as saved: listeners are notified with index 9, MainActivity is
            // started and this screen closes. Any other code leaves the form open for another
            // attempt.
            if (entity.code == 1) {
                EventDispatcher.getInstance().notifyIndexChanged(9);
                ActivityLauncher.showToast((Context) this, getResources().getString(R.string.userinfo_save_complete));
                ActivityLauncher.startActivity(this, MainActivity.class);
                finish();
            } else {
                ActivityLauncher.showToast((Context) this, getResources().getString(R.string.update_fail));
            }
            break;
        }
    }

    @Override
    public void onFailure(int status, int requestCode, String errorMsg) {
        Logger.info(TAG, "status:" + status + ", requestCode:" + requestCode + ", result:" + errorMsg);
        loadingDialog.dismiss();
        submitting = false;
        ActivityLauncher.showToastResource(this, R.string.net_error);

        // A network failure of the update request still closes the screen and notifies index 11,
        // unlike a rejected response in onSuccess, which keeps it open.
        if (requestCode == 10012) {
            finish();
            EventDispatcher.getInstance().notifyIndexChanged(11);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results are ignored, so the previously chosen image path or region is kept.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 204:
                if (data != null) {
                    // The stored path also decides, on the next OK, whether an upload happens
                    // first.
                    imagePath = data.getExtras().getString("image_path");
                    if (!TextUtils.isEmpty(imagePath)) {
                        avatarView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
                    } else {
                        ActivityLauncher.showToastResource(this, R.string.add_image_fail);
                    }
                } else {
                    ActivityLauncher.showToastResource(this, R.string.add_image_fail);
                }
                break;
            case 209:
                // An extra missing from the result sets its field to null, which getLocationText
                // then appends as the text null.
                province = data.getStringExtra("province");
                city = data.getStringExtra("city_name");
                district = data.getStringExtra("district");
                locationText.setText(getLocationText());
                break;
            }
        }
    }

    /**
     * Joins the three parts with single spaces, so A, B, C gives "A B C"; before any region is
     * selected all three are "" and the result is two spaces.
     */
    private String getLocationText() {
        StringBuilder location = new StringBuilder();
        location.append(province).append(" ").append(city).append(" ").append(district);
        return location.toString();
    }

    /**
     * Empty raw text gives the not-empty toast and focuses the input; otherwise the trimmed length
     * must be 2 to 16 inclusive. "   " passes the first check but trims to length 0 and gets
     * nick_error, while " ab " trims to length 2 and passes.
     */
    private boolean validateNick() {
        boolean flag = false;
        nick = nickInput.getText().toString();
        if (TextUtils.isEmpty(nick)) {
            ActivityLauncher.showToast((Context) this, getString(R.string.nick_not_empty));
            nickInput.requestFocus();
        } else {
            if (nick.trim().length() >= 2 && nick.trim().length() <= 16) {
                flag = true;
            } else {
                ActivityLauncher.showToastResource(this, R.string.nick_error);
            }
        }

        return flag;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            EventDispatcher.getInstance().notifyIndexChanged(9);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
