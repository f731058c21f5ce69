/*
 * Binds coupon review entries to rows of a single layout, and keeps each row's view lookups in a
 * holder stored in its tag. Each bind fills in the status text and colour from coupons_status,
 * then the title, cover image, price, validity days and used count.
 */
package com.renretec.manicure.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.manicure.entity.CouponsEntity.Coupons;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.SupBaseAdapter;
import com.renretec.manicure.util.DateUtils;

/**
 * 优惠券审核适配类
 */
public class CouponManagerAdapter extends SupBaseAdapter<Coupons>{

	private int mType;

	public CouponManagerAdapter(Context context, int type) {
		super(context);
		mType = type;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows until data is set.
		return mDataList != null ? mDataList.size() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupon_manager, null);
			holder = new ViewHolder();
			holder.coverImage = (ImageView)convertView.findViewById(R.id.img_cover);
			holder.statusText = (TextView)convertView.findViewById(R.id.tv_status);
			holder.titleText = (TextView)convertView.findViewById(R.id.tv_title);
			holder.priceText = (TextView)convertView.findViewById(R.id.tv_price);
			holder.useNumText = (TextView)convertView.findViewById(R.id.tv_use_num);
			holder.periodValidityText = (TextView)convertView.findViewById(R.id.tv_period_validity);
			holder.supportRedBagView = convertView.findViewById(R.id.relative_support_red_bag);
			holder.supportRedBagImage = (ImageView)convertView.findViewById(R.id.img_support_red_bag);
			holder.statusView = convertView.findViewById(R.id.relative_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		Coupons cEntity = mDataList.get(position);
		
		// 优惠券状态
		int status = cEntity.coupons_status;
		// Cleared first so that a status code with no case, such as 3, shows no text instead of
		// the status left by the row's previous coupon.
		holder.statusText.setText("");
		switch (status) {
		case 0:
			holder.statusText.setText(mContext.getString(R.string.check_wait));
			holder.statusText.setTextColor(mContext.getResources().getColor(R.color.color_333333));
			break;
		case 1:
			// A rejected coupon shows its reason after the not-passed label, and "无" is used when
			// extinfo carries no reason.
			String reject_reason = "无";
			if (!TextUtils.isEmpty(cEntity.extinfo.reject_reason)) {
				reject_reason = cEntity.extinfo.reject_reason;
			}
			holder.statusText.setText(mContext.getString(R.string.check_not_pass) + " 原因:" + reject_reason);
			holder.statusText.setTextColor(mContext.getResources().getColor(R.color.color_ff3333));
			break;
		case 2:
			holder.statusText.setText(mContext.getString(R.string.setup_wait));
			holder.statusText.setTextColor(mContext.getResources().getColor(R.color.color_333333));
			break;
		case 4:
			holder.statusText.setText(mContext.getString(R.string.check_pass));
			holder.statusText.setTextColor(mContext.getResources().getColor(R.color.color_339933));
			break;
		case 6:
			holder.statusText.setText(mContext.getString(R.string.sell_finish));
			holder.statusText.setTextColor(mContext.getResources().getColor(R.color.color_333333));
			break;
		case 8:
			holder.statusText.setText(mContext.getString(R.string.time_out));
			holder.statusText.setTextColor(mContext.getResources().getColor(R.color.color_333333));
			break;
		default:
			break;
		}
		
		// 标题
		holder.titleText.setText(cEntity.coupons_name);
	
		// 封面 
		holder.coverImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_empty_data));
		// The placeholder is set just before this call, so a recycled row does not show the
		// previous coupon's cover while this one loads; the request passes 200 by 200 along with
		// that same placeholder.
		showImage(holder.coverImage, cEntity.extinfo.coupons_cover, 200, 200, R.drawable.ic_empty_data, 0);
		
		// real_price is appended after the yuan sign as it stands, with no rounding or formatting.
		holder.priceText.setText("￥" + cEntity.real_price);
		
		// 日期
		String beginTime = TextUtils.isEmpty(cEntity.valid_period_begin) || DateUtils.parseUtc(cEntity.valid_period_begin) == null ? "" : DateUtils.formatMillisWithPattern(DateUtils.parseUtc(cEntity.valid_period_begin).getTime(), "yyyy-MM-dd");
		// Like beginTime, each end of the period becomes an empty string when it is blank or fails
		// parseUtc; otherwise its UTC time is reformatted as yyyy-MM-dd. A start without an end
		// therefore shows the start day followed by " 至 " and nothing else.
		String endTime = TextUtils.isEmpty(cEntity.valid_period_end) || DateUtils.parseUtc(cEntity.valid_period_end) == null ? "" : DateUtils.formatMillisWithPattern(DateUtils.parseUtc(cEntity.valid_period_end).getTime(), "yyyy-MM-dd");
		holder.periodValidityText.setText(beginTime + " 至 " +endTime);

		// 使用人数
		holder.useNumText.setText("已使用：" + cEntity.buy_instance_amount);
		
		return convertView;
	}

	/**
	 * Holds the child views found once per inflated row; the red-bag and status views are looked
	 * up here too.
	 */
	private static class ViewHolder{
		ImageView coverImage;
		TextView statusText;
		TextView titleText;
		TextView priceText;
		TextView useNumText;
		TextView periodValidityText;
		View supportRedBagView;
		ImageView supportRedBagImage;
		View statusView;
	}
}
