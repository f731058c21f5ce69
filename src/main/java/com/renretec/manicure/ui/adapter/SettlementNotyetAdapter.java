/*
 * Binds not-yet-settled orders to list rows showing order number, order type, goods cover and
 * title, arrival and consume times, price, consume code and customer name, plus message and phone
 * icons. getView inflates the row once, caches its views in a NotyetViewHolder on the view tag,
 * and refills them for the item at each position. The two icons get a ChatClickListener and a
 * CallClickListener bound to the current settlement. Those listeners reach the adapter's context
 * through the adapter reference passed to them here.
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

import com.renretec.manicure.entity.SettlementNotyetEntity;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseListAdapter;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.DateUtils;
import com.renretec.manicure.util.ImageUtil;

import java.util.Date;

public class SettlementNotyetAdapter extends BaseListAdapter<SettlementNotyetEntity.Settlement> {
	
	/**
	 * Created once in the constructor from the context and reused for every row.
	 */
	private LayoutInflater inflater;
	
	public SettlementNotyetAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Rows are inflated with a null parent, which lint warns about; this annotation silences that
	 * warning.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
		NotyetViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_settlement_notyet , null);
			holder = new NotyetViewHolder();
			holder.orderNumView = (TextView) convertView.findViewById(R.id.tv_order_num);
			holder.orderTypeView = (TextView) convertView.findViewById(R.id.tv_order_type);
			holder.coverView = (ImageView) convertView.findViewById(R.id.img_corver);
			holder.goodsTitleView = (TextView) convertView.findViewById(R.id.tv_goods_title);
			holder.orderTimeView = (TextView) convertView.findViewById(R.id.tv_order_time);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_order_price);
			holder.consumeCodeView = (TextView) convertView.findViewById(R.id.tv_consume_code);
			holder.consumeTimeView = (TextView) convertView.findViewById(R.id.tv_consume_time);
			holder.userNameView = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.messageView = (ImageView) convertView.findViewById(R.id.img_appointment_msg);
			holder.phoneView = (ImageView) convertView.findViewById(R.id.img_appointment_phone);
			
			convertView.setTag(holder);
		}else {
			holder = (NotyetViewHolder) convertView.getTag();
		}
		
		SettlementNotyetEntity.Settlement settement = getItems().get(position);
		// A null item leaves the reused row's content as it was, and the row is returned
		// unchanged.
		if (settement != null) {
			if (!TextUtils.isEmpty(settement.orderId)) {
				holder.orderNumView.setText(settement.orderId);
			}
			
			// consumeType 1 selects the appointment label and 2 the coupon label; any other value
			// sets no type text.
			if (settement.consumeType == 1) {
				holder.orderTypeView.setText(R.string.settlement_order_type_appointment);
			}else if (settement.consumeType == 2 ) {
				holder.orderTypeView.setText(R.string.settlement_order_type_coupon);
			}
			
			// The placeholder is set before the load so a recycled row does not show another
			// order's cover; when imageId is empty, the placeholder stays.
			holder.coverView.setImageDrawable(context.getResources().getDrawable(R.drawable.default_bg));
			if (!TextUtils.isEmpty(settement.itemInfo.imageId)) {
				// The image is requested at a 60 dp square converted to pixels, for example
				// 120×120 at density 2.
				ImageUtil.loadImageIntoView(context, holder.coverView, settement.itemInfo.imageId, CommonUtils.dpToPx(context, 60.0F)
						, CommonUtils.dpToPx(context, 60.0F), R.drawable.default_bg);
			}
			
			if (!TextUtils.isEmpty(settement.itemInfo.goodsName)) {
				holder.goodsTitleView.setText(settement.itemInfo.goodsName);
			}
			
			if (!TextUtils.isEmpty(settement.itemInfo.arrivalTime)) {
				// arrivalTime is parsed as UTC and shown through format3 in "yyyy-MM-dd HH:mm"
				// form.
				Date orderDate = DateUtils.parseUtc(settement.itemInfo.arrivalTime);
				holder.orderTimeView.setText(DateUtils.format3(orderDate, "yyyy-MM-dd HH:mm"));
			}
			
			if (!TextUtils.isEmpty(String.valueOf(settement.paymentInfo.total))) {
				holder.priceView.setText("¥"+settement.paymentInfo.total);
			}
			
			if (!TextUtils.isEmpty(String.valueOf(settement.consumePassword))) {
				holder.consumeCodeView.setText(settement.consumePassword);
			}
			
			if (!TextUtils.isEmpty(settement.consumeTime)) {
				Date consumeTime = DateUtils.parseUtc(settement.consumeTime);
				holder.consumeTimeView.setText(DateUtils.format3(consumeTime, "yyyy-MM-dd HH:mm"));
			}
			
			if (!TextUtils.isEmpty(settement.userInfo.userName)) {
				holder.userNameView.setText(settement.userInfo.userName);
			}
			
			// New listeners are attached on every bind, so a recycled row's icons act on the
			// settlement it now shows, not the one it first displayed.
			holder.messageView.setOnClickListener(new ChatClickListener(this,settement));
			holder.phoneView.setOnClickListener(new CallClickListener(this,settement));
		}	
		return convertView;
	}
	
	/**
	 * This is a non-static inner class, so each holder also references its adapter; its private
	 * fields are still reachable from the enclosing adapter.
	 */
	public class NotyetViewHolder{
		private TextView orderNumView;
		private TextView orderTypeView;
		private ImageView coverView;
		private TextView goodsTitleView;
		private TextView orderTimeView;
		private TextView priceView;
		private TextView consumeCodeView;
		private TextView consumeTimeView;
		private TextView userNameView;
		private ImageView messageView;
		private ImageView phoneView;
	}

}
