/*
 * Binds settled payout records to list rows showing the order count, the formatted amount, the
 * serial number and the creation time. The row layout is inflated through an inflater created in
 * the constructor, and its views are cached in an AlreadyViewHolder on the view tag. getView
 * refills those views from the item at each position.
 */
package com.renretec.manicure.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renretec.manicure.entity.SettlementAlreadyEntity;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseListAdapter;
import com.renretec.manicure.util.DateUtils;

import java.text.DecimalFormat;

public class SettlementAlreadyAdapter extends BaseListAdapter<SettlementAlreadyEntity.Settlement> {
	
	private LayoutInflater inflater;
	
	public SettlementAlreadyAdapter(Context context) {
		super(context);
		// One inflater is built from the context up front and reused for every row.
		inflater = LayoutInflater.from(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlreadyViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_settlement_already_record , null);
			holder = new AlreadyViewHolder();
			holder.amountView = (TextView) convertView.findViewById(R.id.tv_settlement_amount);
			holder.recordCodeView = (TextView) convertView.findViewById(R.id.tv_settlement_record_code);
			holder.recordDateView = (TextView) convertView.findViewById(R.id.tv_settlement_record_date);
			holder.orderCountView = (TextView) convertView.findViewById(R.id.tv_order_count);
			
			convertView.setTag(holder);
		}else {
			holder = (AlreadyViewHolder) convertView.getTag();
		}
		
		SettlementAlreadyEntity.Settlement settement = getItems().get(position);
		if (settement != null) {
			// The count is shown with the 单 suffix, so 3 becomes "3单".
			holder.orderCountView.setText(new StringBuilder(String.valueOf(settement.count)).append("单").toString());
			
			if (!TextUtils.isEmpty(settement.amount)) {
				// The amount string is parsed as a double and formatted with grouping and two
				// decimals; in a comma-grouping locale, "12345.6" becomes "12,345.60", followed by
				// 元.
				DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
				holder.amountView.setText(new StringBuilder(String.valueOf(decimalFormat.format(Double.parseDouble(settement.amount)))).append("元").toString());
			}
			
			if (!TextUtils.isEmpty(settement.serialNumber)) {
				holder.recordCodeView.setText(String.valueOf(settement.serialNumber));
			}
			
			if (!TextUtils.isEmpty(settement.createTime)) {
				// Unlike the banner list, the parsed time's milliseconds are passed straight to
				// formatMillisWithPattern here.
				long createTime = DateUtils.parseUtc(settement.createTime).getTime();
				holder.recordDateView.setText(DateUtils.formatMillisWithPattern(createTime, "yyyy-MM-dd HH:mm"));
			}
		}	
		return convertView;
	}
	
	public class AlreadyViewHolder{
		private TextView amountView;
		private TextView recordCodeView;
		private TextView recordDateView;
		private TextView orderCountView;
	}

}
