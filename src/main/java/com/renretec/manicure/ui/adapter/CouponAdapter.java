/*
 * Binds coupon records to list rows. getView inflates item_coupon_manager only for a row that is
 * not being recycled and keeps its child views in a ViewHolder stored as the row's tag. It then
 * fills the row from the item at that position. The status text and colour depend on
 * coupons_status. The cover is reset to a placeholder before it is handed to the inherited
 * loadImage. Each validity date is parsed as UTC and shown as yyyy-MM-dd.
 */
package com.renretec.manicure.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.manicure.entity.CouponsEntity;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseListAdapter;
import com.renretec.manicure.util.DateUtils;

/**
 * 优惠券列表适配器
 *
 */
public class CouponAdapter extends BaseListAdapter<CouponsEntity.Coupons> {
    private int type;

    public CouponAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null item list counts as empty, so the list shows no rows until items are set.
        return items != null ? items.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        // A null convertView means no row is being reused, so the layout is inflated and its views
        // are looked up once. A reused row gets its holder back from the tag and skips
        // findViewById.
        if (convertView == null) {
        	convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_manager, null);
            holder = new ViewHolder();
            holder.coverImage = (ImageView)convertView.findViewById(R.id.img_cover);
            holder.statusText = (TextView)convertView.findViewById(R.id.tv_status);
			holder.titleText = (TextView)convertView.findViewById(R.id.tv_title);
			holder.priceText = (TextView)convertView.findViewById(R.id.tv_price);
			holder.useNumText = (TextView)convertView.findViewById(R.id.tv_use_num);
			holder.validityText = (TextView)convertView.findViewById(R.id.tv_period_validity);
			holder.supportBagLayout = convertView.findViewById(R.id.relative_support_red_bag);
			holder.supportBagImage = (ImageView)convertView.findViewById(R.id.img_support_red_bag);
			holder.statusLayout = convertView.findViewById(R.id.relative_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        CouponsEntity.Coupons coupons = items.get(position);
        
        int status = coupons.coupons_status;
        // The text is cleared first, so a reused row whose status matches none of the cases below
        // shows no leftover status text.
        holder.statusText.setText("");
        switch (status) {
		case 0:
			holder.statusText.setText(context.getString(R.string.check_wait));
			holder.statusText.setTextColor(context.getResources().getColor(R.color.color_333333));
			break;
		case 1: // 不通过
            // A null or empty reject reason is shown as the literal "无". For example, a rejected
            // coupon with reason "" reads as the check_not_pass string followed by " 原因:无".
            String reason = TextUtils.isEmpty(coupons.extinfo.reject_reason) ? "无" : coupons.extinfo.reject_reason;
			holder.statusText.setText(context.getString(R.string.check_not_pass)+" 原因:"+reason);
			holder.statusText.setTextColor(context.getResources().getColor(R.color.color_ff3333));
			break;
		case 2:
			holder.statusText.setText(context.getString(R.string.setup_wait));
			holder.statusText.setTextColor(context.getResources().getColor(R.color.color_333333));
			break;
		case 4:
			holder.statusText.setText(context.getString(R.string.check_pass));
			holder.statusText.setTextColor(context.getResources().getColor(R.color.color_339933));
			break;
		case 6:
			holder.statusText.setText(context.getString(R.string.sell_finish));
			holder.statusText.setTextColor(context.getResources().getColor(R.color.color_333333));
			break;
		case 8:
			holder.statusText.setText(context.getString(R.string.time_out));
			holder.statusText.setTextColor(context.getResources().getColor(R.color.color_333333));
			break;
		}
        holder.titleText.setText(coupons.coupons_name);
        // The placeholder goes in before the load starts, so a reused row does not keep the
        // previous coupon's cover while the new one loads.
        holder.coverImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_empty_data));
        loadImage(holder.coverImage, coupons.extinfo.coupons_cover, 200, 200,
    			R.drawable.ic_empty_data, 0);
        holder.priceText.setText("￥"+coupons.real_price);
        // The empty check runs before parseUtc, and a null parse result also gives "". A missing
        // or unparseable begin date therefore leaves the validity text starting with " 至 ". For
        // example, two unparseable dates show just " 至 ".
        String begin = TextUtils.isEmpty(coupons.valid_period_begin) || DateUtils.parseUtc(coupons.valid_period_begin) == null ? "" : DateUtils.formatMillisWithPattern(DateUtils.parseUtc(coupons.valid_period_begin).getTime(), "yyyy-MM-dd");
        String end = TextUtils.isEmpty(coupons.valid_period_end) || DateUtils.parseUtc(coupons.valid_period_end) == null ? "" : DateUtils.formatMillisWithPattern(DateUtils.parseUtc(coupons.valid_period_end).getTime(), "yyyy-MM-dd");
        holder.validityText.setText(begin+" 至 "+end);
        holder.useNumText.setText("已使用："+coupons.buy_instance_amount);
        
        return convertView;
    }

    private static class ViewHolder {
    	ImageView coverImage;
		TextView statusText;
		TextView titleText;
		TextView priceText;
		TextView useNumText;
		TextView validityText;
		View supportBagLayout;
		ImageView supportBagImage;
		View statusLayout;
    }

}
