/*
 * A withdrawal dialog that shows the account name, bank name and bank number, with an amount field
 * and apply and cancel buttons that report to a Callback. The constructor sets the given layout
 * before initViews, which looks up the views and stretches the window to the full screen width.
 * AmountWatcher reads the package-private amountInput, applyButton and minAmount to restyle the
 * button. setListener must be called before either button is tapped, because onClick calls the
 * listener directly.
 */
package com.renretec.manicure.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.CommonUtils;

public class WithdrawDialog extends Dialog implements View.OnClickListener {

	EditText amountInput;
	TextView applyButton;
	private Callback listener;
	/**
	 * Threshold AmountWatcher compares the typed amount against to color the apply button.
	 */
	int minAmount = 100;

	private TextView  nameView, bankNameView, bankNumView;

	public WithdrawDialog(Context context, int layout, int dialogTheme) {
		super(context, dialogTheme);
		this.setContentView(layout);
		getWindow().setWindowAnimations(R.style.Dialog_Fade);
		initViews();
	}

	protected void initViews() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		int screenWidth = CommonUtils.getScreenWidth(getContext());
		params.alpha = 1.0f;
		// Makes the dialog span the full screen width instead of the theme's default width.
		params.width = screenWidth ;
		getWindow().setAttributes(params);

		applyButton = (TextView) findViewById(R.id.dialog_apply_btn);
		nameView = (TextView) findViewById(R.id.tv_name);
		bankNameView = (TextView) findViewById(R.id.tv_bank_name);
		bankNumView = (TextView) findViewById(R.id.tv_bank_num);
		applyButton.setOnClickListener(this);
		findViewById(R.id.dialog_cancel_btn).setOnClickListener(this);
		amountInput = (EditText) findViewById(R.id.et_withdrawal_amount);
		amountInput.addTextChangedListener(new AmountWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_cancel_btn:
			// The dialog closes before the callback is told about the cancel.
			dismiss();
			listener.onCancel();
			break;
		case R.id.dialog_apply_btn:
			String stringAmount = amountInput.getText().toString().trim();
			// Only non-empty trimmed text is passed on, as an unparsed string; the dialog stays
			// open, so the caller decides whether to dismiss it.
			if (!TextUtils.isEmpty(stringAmount)) {
				listener.onApply(stringAmount);
			}
			break;
		}

	}

	public void setListener(Callback listener) {
		this.listener = listener;
	}

	public void setName(String name) {
		nameView.setText(name);
	}

	public void setBankName(String bankName) {
		bankNameView.setText(bankName);
	}

	public void setBankNum(String bankNum) {
		bankNumView.setText(bankNum);
	}

	public interface Callback {
		void onCancel();
		void onApply(String amount);
	}

	/**
	 * Lets the caller show the warning, for example after checking a balance; AmountWatcher hides
	 * it again on the next edit.
	 */
	public void showNotEnough() {
		findViewById(R.id.tv_amount_notenough).setVisibility(View.VISIBLE);
	}

	public void hideNotEnough() {
		findViewById(R.id.tv_amount_notenough).setVisibility(View.GONE);
	}
}
