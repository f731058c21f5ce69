/*
 * Binds one appointment record into an inflated card for a completed order and forwards taps on
 * it. onFinishInflate looks up the child views and registers this object for clicks on the phone
 * icon, message icon and remark button. setAppointment stores the record and writes its fields
 * into the views. onClick passes that stored record to the listener set through
 * setOnAppointmentClickListener. setAppointment must run after inflation, because every view field
 * is null until onFinishInflate; a tap before any non-null record is bound hands the listener
 * null.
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

public class AppointmentCompleteLayout extends AppointmentLayout implements View.OnClickListener {
    // 已完成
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
    private LinearLayout mLinearLayoutAddress;
    private TextView mVisitAddressText;
    private Button mRemarkButton;
    private ImageView mAppointMethodImage;
    private TextView mCommentedText;
    /**
     * This field hides the one declared in AppointmentLayout, so setAppointment and onClick here
     * read and write this copy, not the base field.
     */
    protected AppointmentEntity.Appointment mAppointment;

    public AppointmentCompleteLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AppointmentCompleteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppointmentCompleteLayout(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Each lookup casts to the widget type the code expects. A layout without one of these ids
        // leaves the field null, which fails later at setOnClickListener or setText.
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
        mLinearLayoutAddress = (LinearLayout) findViewById(R.id.linearlayout_add);
        mVisitAddressText = (TextView) findViewById(R.id.tv_visit_address);
        mRemarkButton = (Button) findViewById(R.id.btn_remark);
        mAppointMethodImage = (ImageView) findViewById(R.id.img_appoint_method);
        mCommentedText = (TextView) findViewById(R.id.tv_commented);

        // Only these three views get this listener, so the switch in onClick needs only their
        // three ids.
        mStorePhoneImage.setOnClickListener(this);
        mStoreMsgImage.setOnClickListener(this);
        mRemarkButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case checks for a listener first, so taps are dropped when none is set, and each
        // passes whatever record setAppointment last stored.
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
        // A null record changes no view and keeps the previously stored record.
        if(appointment!=null){
        	
        	mAppointment = appointment;

            mOrderNumText.setText(appointment.orderId);

            // The placeholder is set first, so a record with no images shows default_bg instead of
            // the old picture. Otherwise the first image id is loaded at 60 dp square, with
            // default_bg passed as the last argument.
            mCorverImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.default_bg));
            if (appointment.goodsImageList != null&&appointment.goodsImageList.size()>0) {
                ImageUtil.loadImageIntoView(getContext(), mCorverImage, appointment.goodsImageList.get(0).imageId,
                    CommonUtils.dpToPx(getContext(), 60), CommonUtils.dpToPx(getContext(), 60), R.drawable.default_bg);
            }

            mGoodsTitleText.setText(appointment.goodsTitle == null ? "" : appointment.goodsTitle);
            // When goodsInfo is null the description view is not touched and keeps whatever text
            // it already had; the extinfo and orderInfo blocks below behave the same way.
            if (appointment.goodsInfo != null) {
            	mGoodsContentText.setText(appointment.goodsInfo.description == null ? "" : appointment.goodsInfo.description);
            }

            if(appointment.extinfo!=null){
            	mBuyerRemarkText.setText(appointment.extinfo.userDescription == null ? "" : appointment.extinfo.userDescription);
            	mUserNameText.setText(appointment.extinfo.userName == null ? "" : appointment.extinfo.userName);
            	
            	// The service time is updated only inside the extinfo block here. A record with
            	// subscribeTime but no extinfo leaves the old time on screen. The UTC string is
            	// parsed to milliseconds and then shown as month-day hour:minute.
            	if(appointment.subscribeTime!=null){
            		long convertTime = DateUtils.parseUtc(appointment.subscribeTime).getTime();
	                mServerTimeText.setText(DateUtils.formatMillisWithPattern(convertTime, "MM-dd HH:mm"));
            	}
            	
            	mManicurNameText.setText(appointment.extinfo.manicuristName == null ? "" : appointment.extinfo.manicuristName);
            	mVisitAddressText.setText(appointment.extinfo.subscribeAddress == null ? "" : appointment.extinfo.subscribeAddress);
            	mSellerRemarkText.setText(appointment.extinfo.storeDescription == null ? "" : appointment.extinfo.storeDescription);
            }
            
            // Only mode 2 shows the address row; every other mode value hides it.
            if (appointment.mode != 2) {
                mLinearLayoutAddress.setVisibility(View.GONE);
            } else {
                mLinearLayoutAddress.setVisibility(View.VISIBLE);
            } 
            
            if(appointment.orderInfo!=null){
            	// Each amount gets the "￥ " prefix and a null amount shows "￥ 0". For example, a
            	// total of 88 becomes "￥ 88".
            	mTotalPriceText.setText(appointment.orderInfo.totalPrice == null ? "￥ 0" : "￥ "+appointment.orderInfo.totalPrice);
            	 mRedPriceText.setText(appointment.orderInfo.savePay == null ? "￥ 0" : "￥ "+appointment.orderInfo.savePay);
            	 mPayedPriceText.setText(appointment.orderInfo.totalPay == null ? "￥ 0" : "￥ "+appointment.orderInfo.totalPay);
            	 mWaitPayPriceText.setText(appointment.orderInfo.payingPrice == null ? "￥ 0" : "￥ "+appointment.orderInfo.payingPrice);
            	 
            	 // Only an evaluation value of exactly 1 shows the has-comment string; any other
            	 // value shows the no-comment string.
            	 mCommentedText.setText(appointment.orderInfo.evalution==1?getContext().getString(R.string.user_has_comment):getContext().getString(R.string.user_no_comment));
            }
           
            // Hours and minutes are joined with their unit words. For example, 1 and 30 give
            // "1小时30分钟".
            mConsumeTimeText.setText(appointment.costTimeHour + "小时" + appointment.costTimeMinute + "分钟");
            
            // Mode 2 gets the to-the-door icon; any other mode gets the to-the-store icon,
            // matching the address visibility above.
            mAppointMethodImage.setBackgroundResource(appointment.mode == 2 ? R.drawable.ic_appoint_to_the_door
                : R.drawable.ic_appoint_to_the_store);
        }
    }
}
