/*
 * Binds one appointment record into an inflated card for an order awaiting confirmation and
 * forwards taps on it. onFinishInflate looks up the child views and registers this object for
 * clicks on the phone, message, remark, edit and start controls. setAppointment stores the record,
 * fills texts, prices and icons, and decides whether the start button shows. onClick hands that
 * stored record to the listener from setOnAppointmentClickListener. Inflation must finish before
 * setAppointment is called, because the view fields stay null until onFinishInflate.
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

public class AppointmentConfirmLayout extends AppointmentLayout implements View.OnClickListener {

    // 待确认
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
    private Button mEditOrderButton;
    private Button mStartButton;
    private ImageView mAppointMethodImage;
    /**
     * This private field hides the protected one in AppointmentLayout; only this copy is set and
     * read here.
     */
    private AppointmentEntity.Appointment mAppointment;

    public AppointmentConfirmLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AppointmentConfirmLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppointmentConfirmLayout(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // A missing id or a different widget type in the layout shows up as a null field or a
        // ClassCastException here, and a null field fails later when it is used.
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
        // These two buttons exist only in this layout, compared with the completed card.
        mEditOrderButton = (Button) findViewById(R.id.btn_edit_order);
        mStartButton = (Button) findViewById(R.id.btn_start);
        mAppointMethodImage = (ImageView) findViewById(R.id.img_appoint_method);

        // These five views are the only click sources, and each one has a matching case in
        // onClick.
        mStorePhoneImage.setOnClickListener(this);
        mStoreMsgImage.setOnClickListener(this);
        mRemarkButton.setOnClickListener(this);
        mEditOrderButton.setOnClickListener(this);
        mStartButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored when no listener is set. Before a non-null record is bound, the
        // listener receives null.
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

        case R.id.btn_start:
            if (mClickListener != null) {
                mClickListener.onOrderStart(mAppointment);
            }
            break;

        }
    }

    @Override
    public void setAppointment(AppointmentEntity.Appointment appointment) {
        // Passing null leaves every view and the stored record as they were.
        if(appointment!=null)	{
        	
        	mAppointment = appointment;

            mOrderNumText.setText(appointment.orderId);

            // The placeholder is reset first so a record without images does not keep the previous
            // cover; the first image is loaded at 60 dp square.
            mCorverImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.default_bg));
            if (appointment.goodsImageList != null&&appointment.goodsImageList.size()>0) {
                ImageUtil.loadImageIntoView(getContext(), mCorverImage, appointment.goodsImageList.get(0).imageId,
                    CommonUtils.dpToPx(getContext(), 60), CommonUtils.dpToPx(getContext(), 60), R.drawable.default_bg);
            }

            mGoodsTitleText.setText(appointment.goodsTitle == null ? "" : appointment.goodsTitle);
            
            if(appointment.goodsInfo!=null){
            	mGoodsContentText.setText(appointment.goodsInfo.description == null ? "" : appointment.goodsInfo.description);
            }

            // The start button shows only for mode 2, and is hidden there when extinfo reports
            // manicurist status 1. Tracing the cases: mode 1 hides it; mode 2 with no extinfo
            // shows it; mode 2 with status 0 shows it; mode 2 with status 1 hides it.
            if (appointment.mode != 2) {
                mStartButton.setVisibility(View.GONE);
            } else {
                mStartButton.setVisibility(View.VISIBLE);
                
                if (appointment.extinfo != null) 
                	 mStartButton.setVisibility(appointment.extinfo.manicuristStatus == 1 ? View.GONE:View.VISIBLE);
            }

            // Unlike the completed card, the time is set whenever subscribeTime is present, even
            // if extinfo is null.
            if (appointment.subscribeTime != null) {
                // 服务时间
                long convertTime = DateUtils.parseUtc(appointment.subscribeTime).getTime();
                mServerTimeText.setText(DateUtils.formatMillisWithPattern(convertTime, "MM-dd HH:mm"));
            }

            // With extinfo null these five views keep their earlier text, and a null string inside
            // extinfo becomes an empty one.
            if (appointment.extinfo != null) {
                mBuyerRemarkText.setText(appointment.extinfo.userDescription == null ? ""
                    : appointment.extinfo.userDescription);
                mUserNameText.setText(appointment.extinfo.userName == null ? "" : appointment.extinfo.userName);
                mManicurNameText.setText(appointment.extinfo.manicuristName == null ? ""
                    : appointment.extinfo.manicuristName);
                mVisitAddressText.setText(appointment.extinfo.subscribeAddress == null ? ""
                    : appointment.extinfo.subscribeAddress);

                mSellerRemarkText.setText(appointment.extinfo.storeDescription == null ? ""
                    : appointment.extinfo.storeDescription);
            }

            // The address row follows the same mode 2 rule as the start button, but without the
            // manicurist-status check.
            if (appointment.mode != 2) {
                mLinearLayoutAddress.setVisibility(View.GONE);
            } else {
                mLinearLayoutAddress.setVisibility(View.VISIBLE);
            } 
            
            // A null amount shows "￥ 0". This card has no evaluation text, so only the four prices
            // are written.
            if(appointment.orderInfo!=null){
            	mTotalPriceText.setText(appointment.orderInfo.totalPrice == null ? "￥ 0" : "￥ "+appointment.orderInfo.totalPrice);
            	mRedPriceText.setText(appointment.orderInfo.savePay == null ? "￥ 0" : "￥ "+appointment.orderInfo.savePay);
            	mPayedPriceText.setText(appointment.orderInfo.totalPay == null ? "￥ 0" : "￥ "+appointment.orderInfo.totalPay);
            	mWaitPayPriceText.setText(appointment.orderInfo.payingPrice == null ? "￥ 0" : "￥ "+appointment.orderInfo.payingPrice);
            }
           
            // For example, 2 hours and 0 minutes display as "2小时0分钟".
            mConsumeTimeText.setText(appointment.costTimeHour + "小时" + appointment.costTimeMinute + "分钟");
            mAppointMethodImage.setBackgroundResource(appointment.mode == 2 ? R.drawable.ic_appoint_to_the_door
                : R.drawable.ic_appoint_to_the_store);
        }
    }
}
