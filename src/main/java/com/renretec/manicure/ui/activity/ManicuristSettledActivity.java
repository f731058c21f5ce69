/*
 * Lets a manicurist find a store to join, either by typing a store name or by scanning a store QR
 * code. Pressing the keyboard's done action sends the typed name to ShopListActivity and closes
 * this screen. The title's right icon opens QrCodeCaptureActivity with request code 226.
 * onActivityResult then extracts a store id from the scanned text and, if StringUtils3.isValidId
 * accepts it, opens ApplyEntryActivity with that id and closes.
 */
package com.renretec.manicure.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.view.DefaultTitleView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.Logger;
import com.renretec.manicure.util.StringUtils3;

import java.io.File;

/**
 * 美甲师入驻
 */

public class ManicuristSettledActivity extends BaseActivity implements TextView.OnEditorActionListener {

	private Bundle extras;
	private EditText etStoreName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manicurist_settled);
		this.initViews();

	}

	@Override
	protected void initViews() {
		DefaultTitleView titleView = (DefaultTitleView) findViewById(R.id.title);
		titleView.setOnTitleClickListener(this);
		titleView.setTitle("美甲师入驻");
		// 右上角图标
		titleView.setRightTitleBg(R.drawable.ic_scan_qr);
		// 右上角图片显示
		titleView.showRightImage();
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleView.getRightImage().getLayoutParams();
		// Adds a 15 dp right margin, converted to pixels, to the scan icon.
		lp.rightMargin = CommonUtils.dpToPx(15f);
		titleView.getRightImage().setLayoutParams(lp);
		etStoreName = (EditText) findViewById(R.id.et_store_name);

		// 输入完成
		etStoreName.setOnEditorActionListener(this);
	}

	@Override
	public void onRightClick() {
		Intent search = new Intent(this, QrCodeCaptureActivity.class);
		startActivityForResult(search, 226);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		//键盘回车事件
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			submitStoreName();
			// Returning true marks the done action as handled; other actions return false and get
			// their default handling.
			return true;
		} else
			return false;

	}

	private void submitStoreName() {
		// The name is passed exactly as typed, including an empty string; nothing checks it here.
		String storeName = etStoreName.getText().toString();
		extras = new Bundle();
		extras.putString("bundle_store_name", storeName);
		ActivityLauncher.startActivity(this, ShopListActivity.class, extras);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only results for request 226 that carry data are read. resultCode is not checked.
		if (requestCode == 226 && data != null) {
			String orCode = data.getStringExtra("or_code");
			Logger.logCaller(orCode);
			if(!TextUtils.isEmpty(orCode) && orCode.matches(".+nailmall.*" + File.separator + ".*")) {
				// The id is the text after the last separator. For example, a scan ending in
				// "/S1024_3" yields "S1024_3".
				String storeId = orCode.substring(orCode.lastIndexOf(File.separator) + 1, orCode.length());
				if(storeId.startsWith("S")) {
					// replace removes every "S" in the text before trimming, so "S1024_3" becomes
					// "1024_3".
					storeId = storeId.replace("S", "").trim(); 
				}
				if(storeId.contains("_")) {
					// Everything from the first underscore onward is dropped, so "1024_3" becomes
					// "1024".
					storeId = storeId.substring(0, storeId.indexOf("_"));
				}
				// An id that fails this check leaves the screen open and shows nothing.
				if(StringUtils3.isValidId(storeId)) {
					Bundle bundle = new Bundle();
					bundle.putString("store_id", storeId);
					ActivityLauncher.startActivity(this, ApplyEntryActivity.class, bundle);
					finish();
				}
			}
		}
	}
}
