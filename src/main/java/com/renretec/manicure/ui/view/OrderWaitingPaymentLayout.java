/*
 * Binds one order that is waiting for payment into a list item showing its number, booking type,
 * cover, title, appointment time, price and, for visit bookings, the address. It has no buttons
 * and no click handling. Views are looked up in onFinishInflate, so setOrder must run after
 * inflation, and setOrder also stores the order in the inherited field.
 */
package com.renretec.manicure.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretec.manicure.entity.OrderEntity;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.DateUtils;
import com.renretec.manicure.util.ImageUtil;
import com.renretec.manicure.seller.R;

public class OrderWaitingPaymentLayout extends OrderItemView {

    private TextView orderNumView; // 订单号
    private TextView orderTypeView; // 订单类型（到店预约或上门预约）
    private ImageView coverImage; // 封面
    private TextView goodsTitleView; //商品标题
    private TextView orderTimeView; // 服务时间
    private TextView priceView; // 价格
    private LinearLayout addressLayout; //地址显示布局
    private TextView visitAddressView; // 上门服务地址

    public OrderWaitingPaymentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OrderWaitingPaymentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderWaitingPaymentLayout(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These lookups cache the child views; setOrder relies on them being non-null.
        orderNumView = (TextView)findViewById(R.id.tv_order_num);
        orderTypeView = (TextView)findViewById(R.id.tv_order_type);
        coverImage = (ImageView)findViewById(R.id.img_corver);
        goodsTitleView = (TextView)findViewById(R.id.tv_goods_title);
        orderTimeView = (TextView)findViewById(R.id.tv_order_time);
        priceView = (TextView)findViewById(R.id.tv_order_price);
        addressLayout = (LinearLayout)findViewById(R.id.ll_address);
        visitAddressView = (TextView)findViewById(R.id.tv_visit_address);
    }

    @Override
    public void setOrder(OrderEntity.Order order) {
        // A null order is ignored, and the item keeps its previous content.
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
            // Mode 3 is the add-item label from resources, mode 2 the visit label, and any other
            // value the in-store label.
            orderTypeView.setText(R.string.add_item_title);
        } else if (order.mode == 2) { // 上门
            orderTypeView.setText("预约上门");
        } else { // 到店
            orderTypeView.setText("预约到店");
        }

        // 封面
        coverImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.default_bg));
        // The cover was reset to the default background first, so an empty URL shows the default.
        // Otherwise the image loads at 60dp square with the default as fallback.
        if (!TextUtils.isEmpty(order.goodsImage)) {
            ImageUtil.loadImageIntoView(getContext(), coverImage, order.goodsImage, CommonUtils.dpToPx(getContext(), 60.0F), CommonUtils.dpToPx(getContext(), 60.0F), R.drawable.default_bg);
        }
        // For add-item orders the fixed add-item picture is set last.
        if (order.mode == 3) { // 加项
            coverImage.setImageDrawable(getResources().getDrawable(R.drawable.bg_add_item_pic));
        }

        // 标题
        goodsTitleView.setText(order.goodsTitle == null ? "" : order.goodsTitle);

        //预约时间
        if (!TextUtils.isEmpty(order.subscribeTime)) {
            // The UTC time string is turned into milliseconds and shown as year-month-day
            // hour:minute; an empty value leaves the text view unchanged.
            long createTime = DateUtils.parseUtc(order.subscribeTime).getTime();
            orderTimeView.setText("预约时间：" + DateUtils.formatMillisWithPattern(createTime, "yyyy-MM-dd HH:mm"));
        }
        // The price goes after the yuan sign exactly as stored, without formatting.
        priceView.setText("¥" + order.goodsPrice);

        // The address row shows only for mode 2 and is collapsed with GONE otherwise. A null
        // address is shown as empty text.
        if (order.mode != 2) {
            //非上门服务
            addressLayout.setVisibility(View.GONE);
        } else {
            // 预约上门，显示地址
            addressLayout.setVisibility(View.VISIBLE);

            visitAddressView.setText(order.subscribeAddress == null ? "" : order.subscribeAddress);
        }
    }
}
