/*
 * Action sheet for one style item: each button passes the goods set through setCurrentGoods to a
 * StyleManagerListener. Child lookups and click wiring happen in onFinishInflate, so
 * setCurrentGoods must be called after inflation. Clicks do nothing until a listener is set. Users
 * whose userType is 1 get a toast, and their edit or sold-out taps never reach the listener.
 */
package com.renretec.manicure.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretec.manicure.entity.StyleGoodsEntity;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.UserManager;

public class StyleManagerEditView extends LinearLayout implements View.OnClickListener {

	private StyleManagerListener listener;
	/**
	 * The goods that actions apply to. It is null until setCurrentGoods is called, and it is
	 * passed as-is to every goods callback.
	 */
	private StyleGoodsEntity.StyleGoods currentGoods;
	/**
	 * soldOutView's label is switched by setCurrentGoods to match the goods status.
	 */
	private TextView soldOutView, deleteView;

	@SuppressLint("NewApi")
	public StyleManagerEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StyleManagerEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StyleManagerEditView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViewById(R.id.tv_to_share).setOnClickListener(this);
		findViewById(R.id.tv_style_edit).setOnClickListener(this);
		soldOutView = (TextView) findViewById(R.id.tv_sold_out);
		soldOutView.setOnClickListener(this);
		findViewById(R.id.tv_copy_link).setOnClickListener(this);
		findViewById(R.id.tv_style_preview).setOnClickListener(this);
		findViewById(R.id.tv_style_del).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		deleteView = (TextView) findViewById(R.id.tv_style_del);
		deleteView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			switch (v.getId()) {
			case R.id.tv_to_share:
				listener.onShare(currentGoods);
				break;
			case R.id.tv_style_edit:
				// user type 1 may not modify the style
				if (UserManager.getInstance().getUserInfo().userType == 1) {
					ActivityLauncher.showToast(getContext(), R.string.manicurist_modify_info);
					return;
				}
				listener.onEdit(currentGoods);
				break;
			case R.id.tv_sold_out:
				// Same check as for edit: userType 1 gets the toast and the listener is not
				// called.
				if (UserManager.getInstance().getUserInfo().userType == 1) {
					ActivityLauncher.showToast(getContext(), R.string.manicurist_modify_info);
					return;
				}
				listener.onSoldOut(currentGoods);
				break;
			case R.id.tv_copy_link:
				listener.onCopyLink(currentGoods);
				break;
			case R.id.tv_style_preview:
				listener.onPreview(currentGoods);
				break;
			case R.id.btn_cancel:
				listener.onCancel();
				break;
			}
		}
	}

	public interface StyleManagerListener {
		void onShare(StyleGoodsEntity.StyleGoods goods);

		void onEdit(StyleGoodsEntity.StyleGoods goods);

		void onSoldOut(StyleGoodsEntity.StyleGoods goods);

		void onCopyLink(StyleGoodsEntity.StyleGoods goods);

		void onPreview(StyleGoodsEntity.StyleGoods goods);

		void onCancel();
	}

	public void setOnStyleManagerClickListener(StyleManagerListener listener) {
		this.listener = listener;
	}

	public StyleGoodsEntity.StyleGoods getCurrentGoods() {
		return currentGoods;
	}

	/**
	 * goods must be non-null because its status is read right away. Status 1 labels the button
	 * with sold_out; any other status uses sold_up.
	 */
	public void setCurrentGoods(StyleGoodsEntity.StyleGoods currentGoods) {
		this.currentGoods = currentGoods;
		if (currentGoods.status == 1) {
			soldOutView.setText(R.string.sold_out);
		} else {
			soldOutView.setText(R.string.sold_up);
		}
	}

}
