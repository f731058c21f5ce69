/*
 * Shows one appointment whose refund has been requested and passes the seller's taps on it to the
 * click listener inherited from AppointmentLayout. Views are looked up once in onFinishInflate, so
 * setAppointment may only be called after inflation has finished. setAppointment copies the
 * appointment's fields into those views and keeps the appointment in mAppointment. onClick later
 * hands that stored appointment to the listener, so each callback reports the appointment set most
 * recently, or null if none has been set yet.
 */
package com.renretec.manicure.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.manicure.entity.AppointmentEntity;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.UserManager;
import com.renretec.manicure.util.DateUtils;
import com.renretec.manicure.util.ImageUtil;
import com.renretec.manicure.util.CommonUtils;

public class RefundApplayLayout extends AppointmentLayout implements View.OnClickListener {

	/**
	 * Holds the last non-null appointment passed to setAppointment; every click callback in
	 * onClick receives this object.
	 */
	private AppointmentEntity.Appointment mAppointment;
	
	private TextView mOrderNumText;
	private ImageView mCorverImage;
	private TextView mGoodsTitleText;
	private TextView mGoodsContentText;
	private TextView mBuyerRemarkText;
	private TextView mSellerRemarkText;
	private TextView mTotalPriceText;
	private TextView mRedPriceText;
	private TextView mPayedPriceText;
	private TextView mWaitPayPriceText;
	private TextView mServerTimeText;
	private TextView mConsumeTimeText;
	private TextView mUserNameText;
	private ImageView mStorePhoneImage;
	private ImageView mStoreMsgImage;
	private TextView mManicurNameText;
	private TextView mVisitAddressText;
	private Button mRemarkButton;
	private Button mEditOrderButton;
	private ImageView mAppointMethodImage;
	
	//退款申请
	private TextView mRefundApplayPriceText;
	private TextView mRefundReasonText;
	private Button mRefundRefuseButton;
	private Button mRefundConfirmButton;
	
	public RefundApplayLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RefundApplayLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RefundApplayLayout(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mOrderNumText = (TextView) findViewById(R.id.tv_order_num);
		mCorverImage = (ImageView) findViewById(R.id.img_corver);
		mGoodsTitleText = (TextView) findViewById(R.id.tv_goods_title);
		mGoodsContentText = (TextView) findViewById(R.id.tv_goods_content);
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
		mVisitAddressText = (TextView) findViewById(R.id.tv_visit_address);
		mRemarkButton = (Button) findViewById(R.id.btn_remark);
		mEditOrderButton = (Button) findViewById(R.id.btn_edit_order);
		mRefundRefuseButton = (Button) findViewById(R.id.btn_refund_refuse);
		mRefundConfirmButton = (Button) findViewById(R.id.btn_refund_confirm);
		mAppointMethodImage = (ImageView) findViewById(R.id.img_appoint_method);
		mRefundApplayPriceText = (TextView) findViewById(R.id.tv_applay_refund_price);
		mRefundReasonText = (TextView) findViewById(R.id.tv_refund_reason);

		mStorePhoneImage.setOnClickListener(this);
		mStoreMsgImage.setOnClickListener(this);
		mRemarkButton.setOnClickListener(this);
		mEditOrderButton.setOnClickListener(this);
		mRefundRefuseButton.setOnClickListener(this);
		mRefundConfirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_store_phone:
			if (mClickListener != null) {
				mClickListener.onCallPhone(mAppointment);
			}
			break;
		case R.id.img_store_msg:
			if (mClickListener != null) {
				mClickListener.onSendMessage(mAppointment);
			}
			break;
		case R.id.btn_remark:
			if (mClickListener != null) {
				mClickListener.onOrderRemark(mAppointment);
			}
			break;
		case R.id.btn_edit_order:
			if (mClickListener != null) {
				mClickListener.onOrderEdit(mAppointment);
			}
			break;
		case R.id.btn_refund_refuse:
			if (mClickListener != null) {
				mClickListener.onRefundRefuse(mAppointment);
			}
			break;
		case R.id.btn_refund_confirm:
			if (mClickListener != null) {
				mClickListener.onRefundConfirm(mAppointment);
			}
			break;
		}
	}

	@Override
	public void setAppointment(AppointmentEntity.Appointment appointment) {
		// A null appointment is ignored entirely, so the views and mAppointment keep their
		// previous contents.
		if (appointment != null) {
			mAppointment = appointment;
			mOrderNumText.setText(appointment.orderId);
			// The default cover is set first, so when the image list is null or empty the view
			// ends up showing it instead of an earlier picture. When an image exists, it is loaded
			// at 60 by 60 dp with the same default as the placeholder.
			mCorverImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.default_bg));
			if (appointment.goodsImageList != null && appointment.goodsImageList.size() > 0) {
				ImageUtil.loadImageIntoView(getContext(), mCorverImage, appointment.goodsImageList.get(0).imageId, CommonUtils.dpToPx(getContext(), 60), CommonUtils.dpToPx(getContext(), 60),
						R.drawable.default_bg);
			}
			mGoodsTitleText.setText(appointment.goodsTitle == null ? "" : appointment.goodsTitle);
			if (appointment.goodsInfo != null) {
				mGoodsContentText.setText(appointment.goodsInfo.description == null ? "" : appointment.goodsInfo.description);
			}
			// When extinfo is null, the buyer remark, user name, service time, manicurist, address
			// and seller remark texts are left unchanged. The service time sits inside this check
			// even though it reads subscribeTime rather than extinfo.
			if (appointment.extinfo != null) {
				mBuyerRemarkText.setText(appointment.extinfo.userDescription == null ? "" : appointment.extinfo.userDescription);
				mUserNameText.setText(appointment.extinfo.userName == null ? "" : appointment.extinfo.userName);
				if(appointment.subscribeTime != null){
					// subscribeTime is parsed as UTC into milliseconds and then formatted with the
					// month-day hour:minute pattern, so the year and seconds are not shown.
					long convertTime = DateUtils.parseUtc(appointment.subscribeTime).getTime();
					mServerTimeText.setText(DateUtils.formatMillisWithPattern(convertTime, "MM-dd HH:mm"));
				}
				mManicurNameText.setText(appointment.extinfo.manicuristName == null ? "" : appointment.extinfo.manicuristName);
				mVisitAddressText.setText(appointment.extinfo.subscribeAddress == null ? "" : appointment.extinfo.subscribeAddress);
				mSellerRemarkText.setText(appointment.extinfo.storeDescription == null ? "" : appointment.extinfo.storeDescription);
			}
			if(appointment.orderInfo != null){
				// Each price gets the currency sign and a space in front, and a null value shows
				// as ￥ 0. For example, a totalPrice of 128 shows as ￥ 128.
				mTotalPriceText.setText(appointment.orderInfo.totalPrice == null ? "￥ 0" : "￥ "+appointment.orderInfo.totalPrice);
				mRedPriceText.setText(appointment.orderInfo.savePay == null ? "￥ 0" : "￥ "+appointment.orderInfo.savePay);
				mPayedPriceText.setText(appointment.orderInfo.totalPay == null ? "￥ 0" : "￥ "+appointment.orderInfo.totalPay);
				mWaitPayPriceText.setText(appointment.orderInfo.payingPrice == null ? "￥ 0" : "￥ "+appointment.orderInfo.payingPrice);
			}
			// The hour and minute counts are joined with the Chinese unit words, so 1 and 30 give
			// 1小时30分钟.
			mConsumeTimeText.setText(appointment.costTimeHour+"小时"+appointment.costTimeMinute+"分钟");
			// A mode of 2 picks the to-the-door icon, and every other value picks the to-the-store
			// icon.
			mAppointMethodImage.setBackgroundResource(appointment.mode == 2?R.drawable.ic_appoint_to_the_door:R.drawable.ic_appoint_to_the_store);
			// Unlike the order prices above, a null refund price clears the text instead of
			// showing ￥ 0.
			mRefundApplayPriceText.setText(appointment.refundPrice == null ? "" : "￥ "+appointment.refundPrice);
			mRefundReasonText.setText(appointment.refundReason == null ? "" : appointment.refundReason);
			// Comparing from the literal side stops a null refundStatus from throwing and sends it
			// to the else branch. Status "2" hides the row holding the refund price along with the
			// edit, refuse and confirm buttons, and every other status shows them again. Both
			// branches are needed so that each call overrides the visibility left by an earlier
			// call.
			if("2".equals(appointment.refundStatus)){
				((View)mRefundApplayPriceText.getParent()).setVisibility(View.GONE);
				mEditOrderButton.setVisibility(View.GONE);
				mRefundRefuseButton.setVisibility(View.GONE);
				mRefundConfirmButton.setVisibility(View.GONE);
			}else{
				((View)mRefundApplayPriceText.getParent()).setVisibility(View.VISIBLE);
				mEditOrderButton.setVisibility(View.VISIBLE);
				mRefundRefuseButton.setVisibility(View.VISIBLE);
				mRefundConfirmButton.setVisibility(View.VISIBLE);
			}
			//用户类型
			if(UserManager.getInstance().getUserInfo() != null){
				// A userType of 1 hides both the order-edit row and the bottom line, and any other
				// value shows them. When there is no user info, both keep their current
				// visibility.
				findViewById(R.id.linear_order_edit).setVisibility(UserManager.getInstance().getUserInfo().userType == 1?View.GONE:View.VISIBLE);
				findViewById(R.id.view_bottom_line).setVisibility(UserManager.getInstance().getUserInfo().userType != 1?View.VISIBLE:View.GONE);
			}
		}
	}
}
