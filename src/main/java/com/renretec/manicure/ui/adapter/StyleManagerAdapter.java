/*
 * Lists style goods with the title, discount price, sales count, listing date and the first image
 * as the cover. The divider and red-bag views are hidden on every row.
 */
package com.renretec.manicure.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.manicure.entity.StyleGoodsEntity;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.SupBaseAdapter;

public class StyleManagerAdapter extends SupBaseAdapter<StyleGoodsEntity.StyleGoods> {

	private int mType;

	public StyleManagerAdapter(Context context, int type) {
		super(context);
		mType = type;
	}

	@Override
	public int getCount() {
		// Returns 0 while no list is set, so the list view can ask for a count before data
		// arrives.
		return mDataList != null ? mDataList.size() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_style_manager, null);
			holder = new ViewHolder();
			holder.coverImage = (ImageView) convertView.findViewById(R.id.img_cover);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
			holder.saleNumText = (TextView) convertView.findViewById(R.id.tv_sale_num);
			holder.onlineTimeText = (TextView) convertView.findViewById(R.id.tv_online_time);
			holder.supportRedBagView = convertView.findViewById(R.id.relative_support_red_bag);
			holder.supportRedBagImage = (ImageView) convertView.findViewById(R.id.img_support_red_bag);
			holder.dividerView = convertView.findViewById(R.id.view_divider0);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// These views are hidden on every bind, so no row ever shows them.
		holder.dividerView.setVisibility(View.GONE);
		holder.supportRedBagView.setVisibility(View.GONE);

		StyleGoodsEntity.StyleGoods styleGoods = mDataList.get(position);
		holder.titleText.setText(styleGoods.title);
		holder.priceText.setText("￥" + styleGoods.discount_price);
		holder.saleNumText.setText("销量:" + styleGoods.sales_num);
		// substring(0, 10) keeps the first ten characters, the yyyy-MM-dd part of the timestamp.
		// create_time must be non-null and at least ten characters long, or this line throws.
		holder.onlineTimeText.setText("上架:" + styleGoods.create_time.substring(0, 10));

		StyleGoodsEntity.GoodsInfo goodInfo = styleGoods.goods_info;

		// A cover is requested only when goods_info has a non-empty image_list; otherwise the row
		// shows the empty-data drawable.
		if (goodInfo != null && goodInfo.image_list != null && goodInfo.image_list.size() > 0) {

			holder.coverImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_empty_data));
			// The first image_list entry is passed as the image id and requested at 200×200, with
			// the empty-data drawable as the fallback.
			showImage(holder.coverImage, goodInfo.image_list.get(0), 200, 200, R.drawable.ic_empty_data, 0);

		} else {
			holder.coverImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_empty_data));
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView coverImage;
		TextView titleText;
		TextView priceText;
		TextView saleNumText;
		TextView onlineTimeText;
		View supportRedBagView;
		ImageView supportRedBagImage;
		View dividerView;
	}
}
