/*
 * Presents the user menu: a profile header with avatar, nickname, city, signature, account and
 * user type, plus clickable entries. onFinishInflate binds the views and registers this view as
 * the click handler for eight of them, and onClick maps each clicked id to one MenuClickListener
 * method. setUserInfo fills the profile from a UserInfoEntity, and three getters expose views so
 * that callers can update them directly.
 */
package com.renretec.manicure.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.manicure.entity.UserInfoEntity;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.ImageUtil;

@SuppressLint("NewApi")
public class MainMemuView extends LinearLayout implements View.OnClickListener {
	
	private CircleImageView headImage;
	private TextView userTypeText;
	private ImageView sexImage;
	private TextView nickText;
	private TextView cityText;
	private TextView signatureText;
	private TextView accountText;
	
	private LinearLayout cityLayout;
	private RelativeLayout introduceLayout;
	private RelativeLayout accountLayout;
	
	private TextView editHeadText;
	private TextView settingText;
	
	private MenuClickListener menuListener;
	
	/**
	 * Kept from the constructor and used to resolve the user-type strings in setUserInfo.
	 */
	private Context context;
	
	public MainMemuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.context = context;
	}
	
	public MainMemuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
	}
	
	public MainMemuView(Context context) {
		super(context);
		
		this.context = context;
	}
	
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		headImage = (CircleImageView) findViewById(R.id.img_user_head);
		headImage.setBorderFill(true);
		
		sexImage = (ImageView) findViewById(R.id.img_sex);
		nickText = (TextView) findViewById(R.id.tv_user_nick);
		cityText = (TextView) findViewById(R.id.tv_city);
		signatureText = (TextView) findViewById(R.id.tv_user_signature);
		accountText = (TextView) findViewById(R.id.tv_account);
		
		cityLayout = (LinearLayout) findViewById(R.id.linear_city);
		
		introduceLayout = (RelativeLayout) findViewById(R.id.relative_introduce);
		accountLayout = (RelativeLayout) findViewById(R.id.relative_my_account);
		
		editHeadText = (TextView) findViewById(R.id.tv_edit_head);
		settingText = (TextView) findViewById(R.id.tv_setting);
		userTypeText = (TextView) findViewById(R.id.txt_user_type);

		// Only these eight views forward clicks; the avatar image and the user-type text get no
		// handler here.
		findViewById(R.id.linear_home).setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		sexImage.setOnClickListener(this);
		introduceLayout.setOnClickListener(this);
		accountLayout.setOnClickListener(this);
		findViewById(R.id.linear_code).setOnClickListener(this);
		editHeadText.setOnClickListener(this);
		settingText.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Clicks that arrive before setOnClikeMenuListener is called are dropped, not queued.
		if(menuListener == null) {
			return;
		}
		
		switch (v.getId()) {
		case R.id.linear_home:
			menuListener.onHomeClick();
			break;
		case R.id.linear_city:
			menuListener.onCityClick();
			break;
		case R.id.img_sex:
			menuListener.onSexClick();
			break;
		case R.id.relative_introduce:
			menuListener.onIntroduceClick();
			break;
		case R.id.relative_my_account:
			menuListener.onAccountClick();
			break;
		case R.id.linear_code:
			menuListener.onCodeClick();
			break;
		case R.id.tv_setting:
			menuListener.onSettingClick();
			break;
		case R.id.tv_edit_head:
			menuListener.onEditHeadClick();
			break;
		}
	}
	
	public static interface MenuClickListener {
		void onHomeClick();
		void onCityClick();
		void onSexClick();
		void onIntroduceClick();
		void onAccountClick();
		void onCodeClick();
		void onSettingClick();
		void onEditHeadClick();
	}
	
	public void setUserInfo(UserInfoEntity userInfo) {
		if(userInfo == null) {
			return;
		}
		
		// A sex value of 1 selects one drawable, and every other value, including 0, selects the
		// other.
		if(userInfo.sex == 1) {
			sexImage.setBackgroundResource(R.drawable.ic_user_sex_radio_off);
		} else {
			sexImage.setBackgroundResource(R.drawable.ic_user_sex_radio_on);
		}
		
		// Text fields change only for non-empty values, so a later call with a blank field keeps
		// the previous text.
		if(!TextUtils.isEmpty(userInfo.userNick)) {
			nickText.setText(userInfo.userNick);
		}
		
		StringBuilder builder = new StringBuilder();
		// City and district are joined with a space: city "A" and district "B" give "A B", while
		// an empty city with district "B" gives " B".
		if(!TextUtils.isEmpty(userInfo.city)) {
			builder.append(userInfo.city);
		}
		
		if(!TextUtils.isEmpty(userInfo.district)) {
			builder.append(" ").append(userInfo.district);
		}

		if(!TextUtils.isEmpty(builder.toString())) {
			cityText.setText(builder.toString());
		}
		
		if(!TextUtils.isEmpty(userInfo.signature)) {
			signatureText.setText(userInfo.signature);
		}
		
		if(!TextUtils.isEmpty(userInfo.userName)) {
			accountText.setText(userInfo.userName);
		}
		
		// Only types 0, 1 and 2 have labels; any other value leaves the current label unchanged.
		switch(userInfo.userType) {
		case 0:
			userTypeText.setText(context.getString(R.string.nail_lover));
			break;
		case 1:
			userTypeText.setText(context.getString(R.string.nailer));
			break;
		case 2:
			userTypeText.setText(context.getString(R.string.nail_owner));
			break;
		}
		
		// The avatar is requested at 300 by 300, with a default head drawable passed along.
		ImageUtil.loadImageIntoView(getContext(), headImage, userInfo.userImage, 300, 300, R.drawable.ic_head_men);;
	}
	
	public ImageView getSexImage() {
		return this.sexImage;
	}
	
	public TextView getCityText() {
		return this.cityText;
	}
	
	public TextView getSignatureText() {
		return this.signatureText;
	}
	
	/**
	 * Replaces any earlier listener; passing null makes onClick ignore all clicks.
	 */
	public void setOnClikeMenuListener(MenuClickListener menuListener) {
		this.menuListener = menuListener;
	}

}
