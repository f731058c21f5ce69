/*
 * Shows one seller-side appointment that has not yet been confirmed, and turns taps on its
 * controls into callbacks on the listener inherited from AppointmentLayout. onFinishInflate looks
 * up the child views once and registers this class as their click handler. setAppointment then
 * stores the appointment and fills the views, and onClick hands that stored appointment to the
 * listener method that matches the tapped view. The status and mode fields decide which rows,
 * buttons and icon are visible, so setAppointment must run before any click that needs a non-null
 * appointment.
 */
package com.renretec.manicure.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretec.manicure.entity.AppointmentEntity;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.DateUtils;
import com.renretec.manicure.util.ImageUtil;
import com.renretec.manicure.util.CommonUtils;

/**
 * Card for an unconfirmed appointment; it differs from the in-progress card by having a status
 * line, an edit row that is hidden for cancelled orders, and close and confirm buttons.
 */
public class AppointmentNoConfirmLayout extends AppointmentLayout implements View.OnClickListener{
	private ImageView mCorverImage, mStorePhoneImage, mStoreMsgImage, mAppointMethodImage;
	private TextView mOrderNumText, mGoodsTitleText, mGoodsContentText, mTotalPriceText, 
				mRedPriceText, mPayedPriceText, mWaitPayPriceText, mServerTimeText, 
				mConsumeTimeText, mUserNameText, mManicurNameText, mVisitAddressText,
				mSellerRemarkText, mBuyerRemarkText, mOrderStatusText;
	private Button mRemarkButton, mEditOrderButton, mConfirmOrderButton;
	private LinearLayout mLinearLayoutAddress;
	/**
	 * Last non-null appointment passed to setAppointment, and the value given to every listener
	 * callback; it stays null until the first such call.
	 */
	private AppointmentEntity.Appointment mAppointment;

	public AppointmentNoConfirmLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public AppointmentNoConfirmLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppointmentNoConfirmLayout(Context context) {
		super(context);
	}
	
	/**
	 * The inflated layout must contain every id looked up here, because the click listeners are
	 * set on the lookup results without a null check.
	 */
	@Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	mOrderNumText = (TextView) findViewById(R.id.tv_order_num);
    	mCorverImage = (ImageView) findViewById(R.id.img_corver);
    	mGoodsTitleText = (TextView) findViewById(R.id.tv_goods_title);
    	mGoodsContentText =(TextView) findViewById(R.id.tv_goods_content);
    	mBuyerRemarkText = (TextView) findViewById(R.id.tv_buyer_remark);
    	mSellerRemarkText = (TextView) findViewById(R.id.tv_seller_remark);
    	mTotalPriceText = (TextView) findViewById(R.id.tv_total_price);
    	mRedPriceText = (TextView) findViewById(R.id.tv_red_price);
    	mPayedPriceText = (TextView) findViewById(R.id.tv_payed_price);
    	mWaitPayPriceText = (TextView) findViewById(R.id.tv_wait_pay_price);
    	mServerTimeText = (TextView) findViewById(R.id.tv_server_time);
    	mConsumeTimeText = (TextView) findViewById(R.id.tv_consume_time);
    	mUserNameText = (TextView) findViewById(R.id.tv_user_name);
    	mStorePhoneImage = (ImageView) findViewById(R.id.img_store_phone);
    	mStoreMsgImage = (ImageView) findViewById(R.id.img_store_msg);
    	mManicurNameText = (TextView) findViewById(R.id.tv_manicur_name);
    	mLinearLayoutAddress = (LinearLayout) findViewById(R.id.linearlayout_add);
    	mVisitAddressText = (TextView) findViewById(R.id.tv_visit_address);
    	mRemarkButton = (Button) findViewById(R.id.btn_remark);
    	mEditOrderButton = (Button) findViewById(R.id.btn_edit_order);
    	mConfirmOrderButton = (Button) findViewById(R.id.btn_confirm_order);
    	mOrderStatusText = (TextView) findViewById(R.id.tv_order_status);
    	mAppointMethodImage = (ImageView) findViewById(R.id.img_appoint_method);
    	// The close button is only needed as a click source, so it is wired by id and not kept in
    	// a field.
    	findViewById(R.id.btn_close_order).setOnClickListener(this);
    	mStorePhoneImage.setOnClickListener(this);
    	mStoreMsgImage.setOnClickListener(this);
    	mRemarkButton.setOnClickListener(this);
    	mEditOrderButton.setOnClickListener(this);
    	mConfirmOrderButton.setOnClickListener(this);
    }

	/**
	 * Routes by view id to one listener method per control; a tap is ignored when no listener is
	 * set, and any other id falls through to the default case.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_store_phone:
			if(mClickListener != null){
				mClickListener.onCallPhone(mAppointment);
			}
			break;
		case R.id.img_store_msg:
			if(mClickListener != null){
				mClickListener.onSendMessage(mAppointment);
			}
			break;
		case R.id.btn_remark:
			if(mClickListener != null){
				mClickListener.onOrderRemark(mAppointment);
			}
			break;
		case R.id.btn_edit_order:
			if(mClickListener != null){
				mClickListener.onOrderEdit(mAppointment);
			}
			break;
		case R.id.btn_close_order:
			if(mClickListener != null){
				mClickListener.onOrderClose(mAppointment);
			}
			break;
		case R.id.btn_confirm_order:
			if(mClickListener != null){
				mClickListener.onOrderConfirm(mAppointment);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A null appointment is ignored, so the previous appointment and view contents stay. A nested
	 * object that is null (goodsInfo, extinfo, orderInfo) or a null subscribeTime also leaves its
	 * views with their earlier text.
	 */
	@Override
	public void setAppointment(AppointmentEntity.Appointment appointment) {
		if(appointment != null){
			mAppointment = appointment;
	    	mOrderNumText.setText(appointment.orderId);
	    	// The placeholder is set before loading so that a reused view never keeps the previous
	    	// order's cover while the new image loads or when there is none.
	    	mCorverImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.default_bg));
	    	if(appointment.goodsImageList != null && appointment.goodsImageList.size() > 0){
				// Only the first goods image is shown, requested at 60 dp square with default_bg
				// as its fallback.
				ImageUtil.loadImageIntoView(getContext(), mCorverImage, appointment.goodsImageList.get(0).imageId, CommonUtils.dpToPx(getContext(), 60), CommonUtils.dpToPx(getContext(), 60), R.drawable.default_bg);
			}
	    	mGoodsTitleText.setText(appointment.goodsTitle == null ? "" : appointment.goodsTitle);
	    	if(appointment.goodsInfo != null){
	    		mGoodsContentText.setText(appointment.goodsInfo.description == null ? "" : appointment.goodsInfo.description);
	    	}
	    	
	    	if(appointment.subscribeTime != null){
	    		// subscribeTime is parsed as a UTC string and shown as month-day hour:minute.
	    		long time = DateUtils.parseUtc(appointment.subscribeTime).getTime();
	    		mServerTimeText.setText(DateUtils.formatMillisWithPattern(time, "MM-dd HH:mm"));
	    	}
	    	
	    	if(appointment.extinfo != null){
	    		mBuyerRemarkText.setText(appointment.extinfo.userDescription == null ? "" : appointment.extinfo.userDescription);
	    		mUserNameText.setText(appointment.extinfo.userName == null ? "" : appointment.extinfo.userName);
	    		mManicurNameText.setText(appointment.extinfo.manicuristName == null ? "" : appointment.extinfo.manicuristName);
	    		mVisitAddressText.setText(appointment.extinfo.subscribeAddress == null ? "" : appointment.extinfo.subscribeAddress);
	    		mSellerRemarkText.setText(appointment.extinfo.storeDescription == null ? "" : appointment.extinfo.storeDescription);
	    	}
	    	
	    	if(appointment.orderInfo != null){
	    		// Each amount is prefixed with "￥ ", and a null amount shows "￥ 0"; for example
	    		// totalPrice 128 shows "￥ 128".
	    		mTotalPriceText.setText(appointment.orderInfo.totalPrice == null ? "￥ 0" : "￥ " + appointment.orderInfo.totalPrice);
	    		mRedPriceText.setText(appointment.orderInfo.savePay == null ? "￥ 0" : "￥ " + appointment.orderInfo.savePay);
	    		mPayedPriceText.setText(appointment.orderInfo.totalPay == null ? "￥ 0" : "￥ " + appointment.orderInfo.totalPay);
	    		mWaitPayPriceText.setText(appointment.orderInfo.payingPrice == null ? "￥ 0" : "￥ " + appointment.orderInfo.payingPrice);
	    	}
	    	
	    	// Joins the two duration fields with hour and minute labels, so costTimeHour 1 and
	    	// costTimeMinute 30 show "1小时30分钟".
	    	mConsumeTimeText.setText(appointment.costTimeHour + "小时" + appointment.costTimeMinute + "分钟");
	    	
	    	// status 2: cancelled by the user, 3: cancelled by the store
	    	if(appointment.status == 2){
	    		mOrderStatusText.setText(getContext().getString(R.string.user_cancel));
	    		// Cancelled orders lose the edit row.
	    		findViewById(R.id.linear_order_edit).setVisibility(View.GONE);
	    	}else if(appointment.status == 3){
	    		mOrderStatusText.setText(getContext().getString(R.string.store_cancel));
	    		findViewById(R.id.linear_order_edit).setVisibility(View.GONE);
	    	}else{
	    		mOrderStatusText.setText(getContext().getString(R.string.seller_no_confirm));
	    		// Any other status sets the row back to visible, which is needed because a reused
	    		// card may have hidden it for a cancelled order.
	    		findViewById(R.id.linear_order_edit).setVisibility(View.VISIBLE);
	    	}
	    	
	    	// The address row is shown only for mode 2.
	    	if(appointment.mode != 2){
	    		mLinearLayoutAddress.setVisibility(View.GONE);
	    	}else{
	    		mLinearLayoutAddress.setVisibility(View.VISIBLE);
	    	}
	    	
	    	// The confirm button is hidden for modes 1 and 2 and shown for every other mode.
	    	if(appointment.mode == 2 || appointment.mode == 1){
	    		mConfirmOrderButton.setVisibility(View.GONE);
	    	}else{
	    		mConfirmOrderButton.setVisibility(View.VISIBLE);
	    	}
	    	
	    	// Mode 2 gets the to-the-door icon, and every other mode gets the to-the-store icon.
	    	mAppointMethodImage.setBackgroundResource(appointment.mode == 2 ? R.drawable.ic_appoint_to_the_door : R.drawable.ic_appoint_to_the_store);
		}
	}
}
