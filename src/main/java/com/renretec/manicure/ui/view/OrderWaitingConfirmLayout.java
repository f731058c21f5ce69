/*
 * Binds one order that is waiting for the seller's decision into a list item. It shows the same
 * details as the other order items, plus accept and reject areas that can carry a countdown.
 * onFinishInflate finds the child views and makes both areas clickable through this view's
 * onClick, which forwards the stored order to the inherited listener. setOrder fills the details,
 * shows the areas according to buttonList, and formats lastConfirmTime as HH:mm:ss. The countdown
 * text goes under accept or reject depending on lastConfirmType. The countdown is computed once
 * per setOrder call; nothing here updates it over time.
 */
package com.renretec.manicure.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.manicure.entity.OrderEntity;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.DateUtils;
import com.renretec.manicure.util.ImageUtil;
import com.renretec.manicure.seller.R;

public class OrderWaitingConfirmLayout extends OrderItemView implements View.OnClickListener {

    private TextView orderNumView; // 订单号
    private TextView orderTypeView; // 订单类型（到店预约或上门预约）
    private ImageView coverImage; // 封面
    private TextView goodsTitleView; //商品标题
    private TextView orderTimeView; // 服务时间
    private TextView priceView; // 价格
    private LinearLayout addressLayout; //地址显示布局
    private TextView visitAddressView; // 上门服务地址
    /**
     * The whole area, not just its label, is the tap target for accepting.
     */
    private RelativeLayout acceptLayout; // 接受布局
    private RelativeLayout rejectLayout; // 拒绝布局
    private TextView acceptTimeView; // 接受倒计时
    private TextView rejectTimeView; // 拒绝倒计时

    public OrderWaitingConfirmLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OrderWaitingConfirmLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderWaitingConfirmLayout(Context context) {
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
        acceptLayout = (RelativeLayout)findViewById(R.id.rl_accept_order);
        acceptTimeView = (TextView)findViewById(R.id.tv_remain_time_accept);
        rejectLayout = (RelativeLayout)findViewById(R.id.rl_reject_order);
        rejectTimeView = (TextView)findViewById(R.id.tv_remain_time_reject);

        // The accept and reject areas, rather than buttons, receive the clicks, and onClick
        // matches them by their layout ids.
        acceptLayout.setOnClickListener(this);
        rejectLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The order passed on is the one last stored by setOrder; without a listener the tap does
        // nothing.
        switch(v.getId()) {
            case R.id.rl_accept_order:
                if (orderClickListener != null) {
                    orderClickListener.onAcceptOrder(order);
                }

                break;

            case R.id.rl_reject_order:
                if (orderClickListener != null) {
                    orderClickListener.onRejectOrder(order);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void setOrder(OrderEntity.Order order) {
        // Passing null keeps the previous content and the previously stored order.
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
            // Mode 3 gets the add-item label from resources, mode 2 the visit label, and any other
            // mode the in-store label.
            orderTypeView.setText(R.string.add_item_title);
        } else if (order.mode == 2) { // 上门
            orderTypeView.setText("预约上门");
        } else { // 到店
            orderTypeView.setText("预约到店");
        }

        // 封面
        coverImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.default_bg));
        // After the cover is reset to the default background, a non-empty image URL is loaded at
        // 60dp by 60dp with that default as its fallback.
        if (!TextUtils.isEmpty(order.goodsImage)) {
            ImageUtil.loadImageIntoView(getContext(), coverImage, order.goodsImage, CommonUtils.dpToPx(getContext(), 60.0F), CommonUtils.dpToPx(getContext(), 60.0F), R.drawable.default_bg);
        }
        // Add-item orders finally set the fixed add-item picture.
        if (order.mode == 3) { // 加项
            coverImage.setImageDrawable(getResources().getDrawable(R.drawable.bg_add_item_pic));
        }

        // 标题
        goodsTitleView.setText(order.goodsTitle == null ? "" : order.goodsTitle);

        //预约时间
        if (!TextUtils.isEmpty(order.subscribeTime)) {
            // The UTC appointment string is converted to milliseconds and shown to the minute; an
            // empty string leaves the old text.
            long createTime = DateUtils.parseUtc(order.subscribeTime).getTime();
            orderTimeView.setText("预约时间：" + DateUtils.formatMillisWithPattern(createTime, "yyyy-MM-dd HH:mm"));
        }
        priceView.setText("¥" + order.goodsPrice);

        // The address row is visible only for visit bookings (mode 2) and collapsed with GONE for
        // all other modes.
        if (order.mode != 2) {
            //非上门服务
            addressLayout.setVisibility(View.GONE);
        } else {
            // 预约上门，显示地址
            addressLayout.setVisibility(View.VISIBLE);

            visitAddressView.setText(order.subscribeAddress == null ? "" : order.subscribeAddress);
        }

        if (order.buttonList.contains("confirm_subscribe") || order.buttonList.contains("refuse_subscribe")) {
            // The handling bar appears if either confirm_subscribe or refuse_subscribe is in
            // buttonList, which must be non-null.
            findViewById(R.id.ll_handle_order).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_handle_order).setVisibility(View.GONE);
        }

        if (order.buttonList.contains("confirm_subscribe") || order.buttonList.contains("refuse_subscribe")) {
            findViewById(R.id.ll_handle_order).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_handle_order).setVisibility(View.GONE);
        }

        // Each area is shown only when its own code is present, so one side can appear without the
        // other.
        if (order.buttonList.contains("confirm_subscribe")) {
            acceptLayout.setVisibility(View.VISIBLE);
        } else {
            acceptLayout.setVisibility(4);
        }

        if (order.buttonList.contains("refuse_subscribe")) {
            rejectLayout.setVisibility(View.VISIBLE);
        } else {
            rejectLayout.setVisibility(4);
        }


        // 剩余时间，格式 HH:mm:ss
        String remainTime = "";
        // lastConfirmTime is a count of seconds. Zero or a negative value leaves remainTime empty,
        // which blanks the countdown on whichever side is chosen.
        if (order.lastConfirmTime > 0) {
            // Example: 3725 seconds gives 3725/3600 = 1 hour, 3725%3600 = 125, then 125/60 = 2
            // minutes and 125%60 = 5 seconds, shown as "01:02:05".
            int hours = order.lastConfirmTime / 3600;
            int minutes = order.lastConfirmTime % 3600 / 60;
            int seconds = order.lastConfirmTime % 3600 % 60;

            // Each part is zero-padded only below 10, so 100 or more hours prints all its digits,
            // for example "100:00:00".
            remainTime = (hours < 10 ? "0" + hours : hours)
                    + ":"
                    + (minutes < 10 ? "0" + minutes : minutes)
                    + ":"
                    + (seconds < 10 ? "0" + seconds : seconds);
        }

        // The type is matched case-insensitively. "refuse" puts the countdown under reject,
        // "confirm" puts it under accept, and any other value clears both. lastConfirmType must be
        // non-null because equalsIgnoreCase is called on it.
        if (order.lastConfirmType.equalsIgnoreCase("refuse")) {
            rejectTimeView.setText(remainTime);
            acceptTimeView.setText("");
        } else if (order.lastConfirmType.equalsIgnoreCase("confirm")) {
            rejectTimeView.setText("");
            acceptTimeView.setText(remainTime);
        } else {
            rejectTimeView.setText("");
            acceptTimeView.setText("");
        }
    }
}
