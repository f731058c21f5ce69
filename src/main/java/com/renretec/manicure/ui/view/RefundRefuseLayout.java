/*
 * Shows one appointment whose refund was refused; it is built like the refund-request layout but
 * has no refund price and no edit, refuse or confirm buttons. onFinishInflate caches the child
 * views and registers this class on the phone, message and remark controls. setAppointment needs
 * those cached views, so it must come after inflation; it fills them and stores the appointment
 * that onClick then passes to the inherited click listener.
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

public class RefundRefuseLayout  extends AppointmentLayout implements View.OnClickListener {

	/**
	 * Holds the last non-null appointment given to setAppointment. It is null until then, and
	 * every click callback receives it as it is.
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
	private ImageView mAppointMethodImage;
	
	
	private TextView mRefundReasonText;
	
	public RefundRefuseLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RefundRefuseLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RefundRefuseLayout(Context context) {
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
		mAppointMethodImage = (ImageView) findViewById(R.id.img_appoint_method);
		mRefundReasonText = (TextView) findViewById(R.id.tv_refund_reason);

		mStorePhoneImage.setOnClickListener(this);
		mStoreMsgImage.setOnClickListener(this);
		mRemarkButton.setOnClickListener(this);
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
		}
	}

	@Override
	public void setAppointment(AppointmentEntity.Appointment appointment) {
		// Null input is ignored, leaving the views and mAppointment as they were.
		if (appointment != null) {
			mAppointment = appointment;
			mOrderNumText.setText(appointment.orderId);
			// Resetting to the default cover first means a null or empty image list still ends on
			// the default rather than a previous image. Otherwise the first image is loaded at 60
			// by 60 dp.
			mCorverImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.default_bg));
			if (appointment.goodsImageList != null && appointment.goodsImageList.size() > 0) {
				ImageUtil.loadImageIntoView(getContext(), mCorverImage, appointment.goodsImageList.get(0).imageId, CommonUtils.dpToPx(getContext(), 60), CommonUtils.dpToPx(getContext(), 60),
						R.drawable.default_bg);
			}
			mGoodsTitleText.setText(appointment.goodsTitle == null ? "" : appointment.goodsTitle);
			if (appointment.goodsInfo != null) {
				mGoodsContentText.setText(appointment.goodsInfo.description == null ? "" : appointment.goodsInfo.description);
			}
			// With a null extinfo, these six texts, including the service time, keep whatever they
			// showed before.
			if (appointment.extinfo != null) {
				mBuyerRemarkText.setText(appointment.extinfo.userDescription == null ? "" : appointment.extinfo.userDescription);
				mUserNameText.setText(appointment.extinfo.userName == null ? "" : appointment.extinfo.userName);
				if(appointment.subscribeTime != null){
					// The UTC subscribe time is turned into milliseconds and shown with the MM-dd
					// HH:mm pattern, so only month, day, hour and minute appear.
					long convertTime = DateUtils.parseUtc(appointment.subscribeTime).getTime();
					mServerTimeText.setText(DateUtils.formatMillisWithPattern(convertTime, "MM-dd HH:mm"));
				}
				mManicurNameText.setText(appointment.extinfo.manicuristName == null ? "" : appointment.extinfo.manicuristName);
				mVisitAddressText.setText(appointment.extinfo.subscribeAddress == null ? "" : appointment.extinfo.subscribeAddress);
				mSellerRemarkText.setText(appointment.extinfo.storeDescription == null ? "" : appointment.extinfo.storeDescription);
			}
			if(appointment.orderInfo != null){
				// A null price shows as ￥ 0; otherwise the value follows the currency sign and a
				// space, so a savePay of 10 shows as ￥ 10.
				mTotalPriceText.setText(appointment.orderInfo.totalPrice == null ? "￥ 0" : "￥ "+appointment.orderInfo.totalPrice);
				mRedPriceText.setText(appointment.orderInfo.savePay == null ? "￥ 0" : "￥ "+appointment.orderInfo.savePay);
				mPayedPriceText.setText(appointment.orderInfo.totalPay == null ? "￥ 0" : "￥ "+appointment.orderInfo.totalPay);
				mWaitPayPriceText.setText(appointment.orderInfo.payingPrice == null ? "￥ 0" : "￥ "+appointment.orderInfo.payingPrice);
			}
			// The counts are joined with the Chinese hour and minute words, so 0 and 45 give
			// 0小时45分钟.
			mConsumeTimeText.setText(appointment.costTimeHour+"小时"+appointment.costTimeMinute+"分钟");
			// Mode 2 selects the to-the-door icon, and any other mode selects the to-the-store
			// icon.
			mAppointMethodImage.setBackgroundResource(appointment.mode == 2?R.drawable.ic_appoint_to_the_door:R.drawable.ic_appoint_to_the_store);
			// The refund reason is the only refund detail shown here, and a null reason clears the
			// text.
			mRefundReasonText.setText(appointment.refundReason == null ? "" : appointment.refundReason);

			//用户类型
			if(UserManager.getInstance().getUserInfo() != null){
				// A userType of 1 hides the order-edit row and the bottom line, and any other
				// value shows them. When there is no user info, neither view is touched.
				findViewById(R.id.linear_order_edit).setVisibility(UserManager.getInstance().getUserInfo().userType == 1?View.GONE:View.VISIBLE);
				findViewById(R.id.view_bottom_line).setVisibility(UserManager.getInstance().getUserInfo().userType != 1?View.VISIBLE:View.GONE);
			}
		}
	}
}
