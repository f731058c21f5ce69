/*
 * Collects an amount and a description for an ad-hoc item and validates them when confirm is
 * tapped. Both are passed as strings to AddItemQrCodeActivity, which requests a QR code for them.
 * A PriceInputWatcher built with this activity is attached to the amount field.
 */
package com.renretec.manicure.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.util.ActivityLauncher;

@SuppressLint("NewApi")
public class AddItemActivity extends BaseActivity implements
		View.OnClickListener {

	private final String TAG = getClass().getSimpleName();
	EditText amountInput;
	private EditText descInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);    
		setContentView(R.layout.activity_add_item);
		initViews();
	}

	@Override
	protected void initViews() {
		amountInput = (EditText) findViewById(R.id.et_amount);
		descInput = (EditText) findViewById(R.id.et_describe);
		amountInput.addTextChangedListener(new PriceInputWatcher(this));
		findViewById(R.id.btn_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			String priceStr = amountInput.getText().toString().trim();
			String descStr = descInput.getText().toString().trim();
			// 价格
			if (TextUtils.isEmpty(priceStr) || Float.parseFloat(priceStr)==0) {
				ActivityLauncher.showToast(this, R.string.add_item_amount_empty);
			} else {
				
				//描述
				if (TextUtils.isEmpty(descStr)) {
					ActivityLauncher.showToast(this, R.string.add_item_des_empty);
				} else {
					Bundle bundle = new Bundle();
					// These keys must match the ones AddItemQrCodeActivity reads from its intent.
					bundle.putString("add_item_price", priceStr);
					bundle.putString("add_item_des", descStr);
					ActivityLauncher.startActivity(this,
							AddItemQrCodeActivity.class, bundle);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public String getPageName() {
		return AddItemActivity.class.getSimpleName();
	}

}
