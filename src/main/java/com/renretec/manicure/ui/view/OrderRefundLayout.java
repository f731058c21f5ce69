/*
 * Binds one order in the refund stage into a list item with the same order details as the other
 * order items, plus agree and reject refund buttons. onFinishInflate looks up the child views and
 * wires both buttons to this view's onClick, so setOrder must only be called after inflation.
 * setOrder keeps the order in the inherited field, and onClick passes it to the inherited
 * listener's refund callbacks. The action codes in buttonList decide whether the button bar and
 * each button show.
 */
package com.renretec.manicure.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretec.manicure.entity.OrderEntity;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.DateUtils;
import com.renretec.manicure.util.ImageUtil;
import com.renretec.manicure.seller.R;

public class OrderRefundLayout extends OrderItemView implements View.OnClickListener {

    private TextView orderNumView; // 订单号
    private TextView orderTypeView; // 订单类型（到店预约或上门预约）
    private ImageView coverImage; // 封面
    private TextView goodsTitleView; //商品标题
    private TextView orderTimeView; // 服务时间
    private TextView priceView; // 价格
    private LinearLayout addressLayout; //地址显示布局
    private TextView visitAddressView; // 上门服务地址
    private Button agreeRefundButton; // 同意退款
    private Button rejectRefundButton; // 拒绝退款

    public OrderRefundLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OrderRefundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderRefundLayout(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        orderNumView = (TextView)findViewById(R.id.tv_order_num);
        orderTypeView = (TextView)findViewById(R.id.tv_order_type);
        coverImage = (ImageView)findViewById(R.id.img_corver);
        goodsTitleView = (TextView)findViewById(R.id.tv_goods_title);
        orderTimeView = (TextView)findViewById(R.id.tv_order_time);
        priceView = (TextView)findViewById(R.id.tv_order_price);
        addressLayout = (LinearLayout)findViewById(R.id.ll_address);
        visitAddressView = (TextView)findViewById(R.id.tv_visit_address);
        agreeRefundButton = (Button)findViewById(R.id.btn_agree_refund);
        rejectRefundButton = (Button)findViewById(R.id.btn_reject_refund);

        // Both buttons share this view's onClick, which dispatches on the clicked view's id.
        agreeRefundButton.setOnClickListener(this);
        rejectRefundButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The callback receives the order last given to setOrder and is skipped when no listener
        // is set.
        switch (v.getId()) {
            case R.id.btn_agree_refund:
                if (orderClickListener != null) {
                    orderClickListener.onAgreeRefund(order);
                }
                break;
            case R.id.btn_reject_refund:
                if (orderClickListener != null) {
                    orderClickListener.onRejectRefund(order);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setOrder(OrderEntity.Order order) {
        // A null order is ignored: the views keep showing whatever was bound before.
        if (order == null) {
            return;
        }

        this.order = order;

        // 订单号
        if (!TextUtils.isEmpty(order.orderId)) {
            orderNumView.setText(order.orderId);
        }

        // 订单类型
        if (order.mode == 3) { // 加项
            // Mode 3 (add item) is tested before mode 2 (visit); every other mode value gets the
            // in-store label.
            orderTypeView.setText(R.string.add_item_title);
        } else if (order.mode == 2) { // 上门
            orderTypeView.setText("预约上门");
        } else { // 到店
            orderTypeView.setText("预约到店");
        }

        // 封面
        coverImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.default_bg));
        // The cover was already reset to the default background, so an empty URL leaves that
        // default. A non-empty URL loads at 60dp square with the default as fallback.
        if (!TextUtils.isEmpty(order.goodsImage)) {
            ImageUtil.loadImageIntoView(getContext(), coverImage, order.goodsImage, CommonUtils.dpToPx(getContext(), 60.0F), CommonUtils.dpToPx(getContext(), 60.0F), R.drawable.default_bg);
        }
        // Add-item orders then set the fixed add-item picture on the cover.
        if (order.mode == 3) { // 加项
            coverImage.setImageDrawable(getResources().getDrawable(R.drawable.bg_add_item_pic));
        }

        // 标题
        goodsTitleView.setText(order.goodsTitle == null ? "" : order.goodsTitle);

        //预约时间
        if (!TextUtils.isEmpty(order.subscribeTime)) {
            // The UTC appointment string becomes epoch milliseconds and is shown as year-month-day
            // hour:minute. An empty value leaves the previous text untouched.
            long createTime = DateUtils.parseUtc(order.subscribeTime).getTime();
            orderTimeView.setText("预约时间：" + DateUtils.formatMillisWithPattern(createTime, "yyyy-MM-dd HH:mm"));
        }

        priceView.setText("¥" + order.goodsPrice);

        // Only mode 2 shows the address row; a null address shows as an empty string rather than
        // being hidden.
        if (order.mode != 2) {
            // 非上门服务，隐藏地址View
            addressLayout.setVisibility(View.GONE);
        } else {
            // 预约上门,显示地址View
            addressLayout.setVisibility(View.VISIBLE);

            visitAddressView.setText(order.subscribeAddress == null ? "" : order.subscribeAddress);
        }

        // 根据操作显示同意退款，拒绝退款按钮
        if (order.buttonList.contains("agree_refund") || order.buttonList.contains("apply_arbitration")) {
            // The refund bar is shown if either agree_refund or apply_arbitration is present.
            // buttonList is dereferenced directly and must not be null.
            findViewById(R.id.ll_refund_order).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_refund_order).setVisibility(View.GONE);
        }

        // 同意按钮
        if (order.buttonList.contains("agree_refund")) {
            agreeRefundButton.setVisibility(View.VISIBLE);
        } else {
            agreeRefundButton.setVisibility(4);
        }

        // 拒绝按钮
        if (order.buttonList.contains("apply_arbitration")) {
            // The reject button is driven by the apply_arbitration code, not by a separate reject
            // code.
            rejectRefundButton.setVisibility(View.VISIBLE);
        } else {
            rejectRefundButton.setVisibility(4);
        }


    }
}
