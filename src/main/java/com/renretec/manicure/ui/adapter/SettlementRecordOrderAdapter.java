/*
 * Binds the orders inside one settlement record to list rows showing order number, type, cover and
 * name, subscribe and consume times, settled amount, consume code, the user name and, when
 * present, a guest name. getView inflates the row once, caches its views in a
 * RecordOrderViewHolder on the view tag, and refills them for the item at each position. The guest
 * block is shown or hidden per item, so a reused row matches the order it now displays.
 */
package com.renretec.manicure.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.manicure.entity.SettlementRecordDetailsEntity;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseListAdapter;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.DateUtils;
import com.renretec.manicure.util.ImageUtil;

import java.util.Date;

/**
 * 结算订单列表adapter
 */
public class SettlementRecordOrderAdapter extends BaseListAdapter<SettlementRecordDetailsEntity.SettlementOrder> {
	/**
	 * Built once from the context in the constructor and reused for every row.
	 */
	private LayoutInflater inflater;
	
	public SettlementRecordOrderAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
		RecordOrderViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_settlement_record_order_details , null);
			holder = new RecordOrderViewHolder();
			holder.orderNumView = (TextView) convertView.findViewById(R.id.tv_order_num);
			holder.orderTypeView = (TextView) convertView.findViewById(R.id.tv_order_type);
			holder.coverView = (ImageView) convertView.findViewById(R.id.img_corver);
			holder.goodsTitleView = (TextView) convertView.findViewById(R.id.tv_goods_title);
			holder.orderTimeView = (TextView) convertView.findViewById(R.id.tv_order_time);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_order_price);
			holder.consumeCodeView = (TextView) convertView.findViewById(R.id.tv_consume_code);
			holder.consumeTimeView = (TextView) convertView.findViewById(R.id.tv_consume_time);
			holder.userNameView = (TextView) convertView.findViewById(R.id.tv_domainicure_name);
			holder.guestNameView = (TextView) convertView.findViewById(R.id.tv_guester_name);
			
			convertView.setTag(holder);
		}else {
			holder = (RecordOrderViewHolder) convertView.getTag();
		}
		
		SettlementRecordDetailsEntity.SettlementOrder settement = getItems().get(position);
		if (settement != null) {
			if (!TextUtils.isEmpty(settement.orderId)) {
				holder.orderNumView.setText(settement.orderId);
			}
			
			// consumeType 1 shows the appointment label and 2 the coupon label; any other value
			// sets no type text.
			if (settement.consumeType == 1) {
				holder.orderTypeView.setText(R.string.settlement_order_type_appointment);
			}else if (settement.consumeType == 2 ) {
				holder.orderTypeView.setText(R.string.settlement_order_type_coupon);
			}
			
			// The default cover is set first, so a reused row does not keep another order's image.
			holder.coverView.setImageDrawable(context.getResources().getDrawable(R.drawable.default_bg));
			// An imageId of "-1" is treated like an empty one: no load is started and the
			// placeholder stays.
			if (!TextUtils.isEmpty(settement.imageId) && !settement.imageId.equals("-1")) {
				// The image is loaded at a 60 dp square target in pixels, for example 180×180 at
				// density 3.
				ImageUtil.loadImageIntoView(context, holder.coverView, settement.imageId, CommonUtils.dpToPx(context, 60.0F)
						, CommonUtils.dpToPx(context, 60.0F), R.drawable.default_bg);
			}
			
			if (!TextUtils.isEmpty(settement.name)) {
				holder.goodsTitleView.setText(settement.name);
			}
			
			if (!TextUtils.isEmpty(settement.subscribeTime)) {
				// subscribeTime is parsed as UTC and rendered through format3 as "yyyy-MM-dd
				// HH:mm".
				Date orderDate = DateUtils.parseUtc(settement.subscribeTime);
				holder.orderTimeView.setText(DateUtils.format3(orderDate, "yyyy-MM-dd HH:mm"));
			}
			
			if (!TextUtils.isEmpty(String.valueOf(settement.settleAmount))) {
				holder.priceView.setText("¥"+settement.settleAmount);
			}
			
			if (!TextUtils.isEmpty(String.valueOf(settement.consumeSecret))) {
				holder.consumeCodeView.setText(settement.consumeSecret);
			}
			
			if (!TextUtils.isEmpty(settement.consumeTime)) {
				Date consumeTime = DateUtils.parseUtc(settement.consumeTime);
				holder.consumeTimeView.setText(DateUtils.format3(consumeTime, "yyyy-MM-dd HH:mm"));
			}
			
			// An empty guestUsername hides the guest block; in both branches the user name is
			// filled when present.
			if (TextUtils.isEmpty(settement.guestUsername)) {
				// The guest container is not cached in the holder, so it is looked up again on
				// each bind.
				convertView.findViewById(R.id.ll_guester).setVisibility(View.GONE);
				if (!TextUtils.isEmpty(settement.username)) {
					holder.userNameView.setText(settement.username);
				}
			}else {
				// The block is made visible again because a reused row may have had it hidden for
				// a previous order.
				convertView.findViewById(R.id.ll_guester).setVisibility(View.VISIBLE);
				
				if (!TextUtils.isEmpty(settement.username)) {
					holder.userNameView.setText(settement.username);
				}
				
				if (!TextUtils.isEmpty(settement.guestUsername)) {
					holder.guestNameView.setText(settement.guestUsername);
				}
			}
		}	
		return convertView;
	}
	
	/**
	 * This is a non-static inner class; its private fields are still reachable from the enclosing
	 * adapter.
	 */
	public class RecordOrderViewHolder{
		private TextView orderNumView;
		private TextView orderTypeView;
		private ImageView coverView;
		private TextView goodsTitleView;
		private TextView orderTimeView;
		private TextView priceView;
		private TextView consumeCodeView;
		private TextView consumeTimeView;
		private TextView userNameView;
		private TextView guestNameView;
	}

}
