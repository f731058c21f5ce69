/*
 * Shows one seller-side appointment that is in progress, and turns taps on its call, message,
 * remark, payment/refund and complete controls into callbacks on the inherited listener.
 * onFinishInflate finds the child views and registers this class as their click handler.
 * setAppointment stores the appointment and fills the views, and onClick passes that stored
 * appointment to the listener. Unlike the unconfirmed card, it has no status text, edit row or
 * confirm logic, and only mode decides what is visible.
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
 * Card for an in-progress appointment; its buttons lead to payment/refund and completion, not to
 * edit, close or confirm.
 */
public class AppointmentProgressLayout extends AppointmentLayout implements View.OnClickListener{
	private ImageView mCorverImage, mStorePhoneImage, mStoreMsgImage, mAppointMethodImage;
	private TextView mOrderNumText, mGoodsTitleText, mGoodsContentText, mTotalPriceText, 
				mRedPriceText, mPayedPriceText, mWaitPayPriceText, mServerTimeText, 
				mConsumeTimeText, mUserNameText, mManicurNameText, mVisitAddressText,
				mSellerRemarkText, mBuyerRemarkText;
	private Button mRemarkButton, mPayRefundButton, mOrdrCompleteButton;
	private LinearLayout mLinearLayoutAddress;
	/**
	 * Appointment from the last non-null setAppointment call, passed to each listener callback; it
	 * is null before the first call.
	 */
	private AppointmentEntity.Appointment mAppointment;

	public AppointmentProgressLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public AppointmentProgressLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppointmentProgressLayout(Context context) {
		super(context);
	}
	
	/**
	 * Every id looked up here must exist in the inflated layout, since listeners are attached to
	 * the results without null checks.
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
    	mPayRefundButton = (Button) findViewById(R.id.btn_payment_refund);
    	mOrdrCompleteButton = (Button) findViewById(R.id.btn_order_complete);
    	mAppointMethodImage = (ImageView) findViewById(R.id.img_appoint_method);
    	mStorePhoneImage.setOnClickListener(this);
    	mStoreMsgImage.setOnClickListener(this);
    	mRemarkButton.setOnClickListener(this);
    	mPayRefundButton.setOnClickListener(this);
    	mOrdrCompleteButton.setOnClickListener(this);
    }

	/**
	 * A tap is dropped when no listener is set; the payment/refund button reports through
	 * onOrderPay.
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
		case R.id.btn_payment_refund:
			if(mClickListener != null){
				mClickListener.onOrderPay(mAppointment);
			}
			break;
		case R.id.btn_order_complete:
			if(mClickListener != null){
				mClickListener.onOrderComplete(mAppointment);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A null argument does nothing, so the last appointment and view text remain. A null nested
	 * object or a null subscribeTime likewise leaves its views showing their earlier values.
	 */
	@Override
	public void setAppointment(AppointmentEntity.Appointment appointment) {
		if(appointment != null){
			mAppointment = appointment;
	    	mOrderNumText.setText(appointment.orderId);
	    	// The placeholder is reset first so that a reused card does not show the previous
	    	// order's image; only the first list image is loaded, at 60 dp square.
	    	mCorverImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.default_bg));
	    	if(appointment.goodsImageList != null && appointment.goodsImageList.size() > 0){
				ImageUtil.loadImageIntoView(getContext(), mCorverImage, appointment.goodsImageList.get(0).imageId, CommonUtils.dpToPx(getContext(), 60), CommonUtils.dpToPx(getContext(), 60), R.drawable.default_bg);
			}
	    	mGoodsTitleText.setText(appointment.goodsTitle == null ? "" : appointment.goodsTitle);
	    	if(appointment.goodsInfo != null){
	    		mGoodsContentText.setText(appointment.goodsInfo.description == null ? "" : appointment.goodsInfo.description);
	    	}
	    	
	    	// The UTC time string is parsed to milliseconds and shown as month-day hour:minute.
	    	if(appointment.subscribeTime != null){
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
	    	
	    	// Only mode 2 shows the visit address row; the else branch restores it on reused
	    	// views.
	    	if(appointment.mode != 2){
	    		mLinearLayoutAddress.setVisibility(View.GONE);
	    	} else {
	    		mLinearLayoutAddress.setVisibility(View.VISIBLE);
	    	}
	    	
	    	// A null amount shows "￥ 0", and any other value is appended after "￥ ", so savePay 20
	    	// shows "￥ 20".
	    	if(appointment.orderInfo != null){
	    		mTotalPriceText.setText(appointment.orderInfo.totalPrice == null ? "￥ 0" : "￥ " + appointment.orderInfo.totalPrice);
	    		mRedPriceText.setText(appointment.orderInfo.savePay == null ? "￥ 0" : "￥ " + appointment.orderInfo.savePay);
	    		mPayedPriceText.setText(appointment.orderInfo.totalPay == null ? "￥ 0" : "￥ " + appointment.orderInfo.totalPay);
	    		mWaitPayPriceText.setText(appointment.orderInfo.payingPrice == null ? "￥ 0" : "￥ " + appointment.orderInfo.payingPrice);
	    	}
	    	
	    	// Hours and minutes are concatenated with their unit labels, so 2 and 0 show "2小时0分钟".
	    	mConsumeTimeText.setText(appointment.costTimeHour + "小时" + appointment.costTimeMinute + "分钟");
	    	// Mode 2 uses the to-the-door icon, and all other modes use the to-the-store icon.
	    	mAppointMethodImage.setBackgroundResource(appointment.mode == 2 ? R.drawable.ic_appoint_to_the_door : R.drawable.ic_appoint_to_the_store);
		}
	}
	
}
