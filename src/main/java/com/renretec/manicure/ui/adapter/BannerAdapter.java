/*
 * Binds each banner entry in the base adapter's list to a recycled card row showing title, like
 * and comment counts, a relative post time and a cover image. getView inflates the row once,
 * caches its child views in a BannerViewHolder stored as the view tag, and on every call rewrites
 * the fields from the item at that position. Before the image load is requested, the cover is
 * sized to the screen width minus a margin on each side, keeping the first image's aspect ratio.
 */
package com.renretec.manicure.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.manicure.entity.BannerEntity;
import com.renretec.manicure.entity.ImageInfo;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseListAdapter;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.DateUtils;

public class BannerAdapter extends BaseListAdapter<BannerEntity.Banner> {
	public BannerAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
		// The holder is created on first inflation and read back from the tag on reuse, so
		// findViewById runs only once per row view.
		BannerViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_store_book, null);
			holder = new BannerViewHolder();
			holder.coverView = (ImageView) convertView.findViewById(R.id.img_cover);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.likeCountView = (TextView) convertView.findViewById(R.id.tv_like_num);
			holder.commentCountView = (TextView) convertView.findViewById(R.id.tv_comment_num);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);

			convertView.setTag(holder);
		}else {
			holder = (BannerViewHolder) convertView.getTag();
		}
		
		BannerEntity.Banner banner = items.get(position);
		holder.titleView.setText(banner.title);
		holder.likeCountView.setText(banner.belikeNum + "");
		holder.commentCountView.setText(banner.commentNum + "");
		if (!TextUtils.isEmpty(banner.createTime) && DateUtils.parseUtc(banner.createTime)!=null) {
			// getTime gives milliseconds, and dividing by 1000 hands seconds to getRelativeTime.
			long createTime = DateUtils.parseUtc(banner.createTime).getTime() / 1000;
			String timeMsg = DateUtils.getRelativeTime(context, createTime);
			holder.timeView.setText(timeMsg);
		}
		
		// The cover is reset to the placeholder first, so a recycled row does not keep the
		// previous banner's image while the new one is requested.
		holder.coverView.setImageDrawable(context.getResources().getDrawable(R.drawable.default_bg));
		ImageInfo imageInfo = banner.imageList.get(0);
		// A zero width would divide by zero below, so sizing and loading only happen when the
		// original width is positive.
		if (imageInfo != null && imageInfo.originalWidth > 0) {
			// Example: on a 1080 px screen where 7 dp is 21 px, the width is 1080 - 42 = 1038.
			int imageWith = CommonUtils.getScreenWidth(context) - CommonUtils.dpToPx(context, 7.0F) * 2;
			// The height keeps the source aspect ratio, and multiplying before dividing preserves
			// integer precision; 1038 px wide with an 800×600 source gives 1038*600/800 = 778.
			int imageHeight = imageWith * imageInfo.originalHeight / imageInfo.originalWidth;

			RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) holder.coverView.getLayoutParams();
			ivParams.width = imageWith;
			ivParams.height = imageHeight;
			holder.coverView.setLayoutParams(ivParams);
			
			loadImage(holder.coverView, imageInfo.imageId, imageInfo.originalWidth, imageInfo.originalHeight, R.drawable.default_bg,0);
		}
		
		return convertView;
	}
	
	private static class BannerViewHolder{
		ImageView coverView;
		TextView titleView;
		TextView likeCountView;
		TextView commentCountView;
		TextView timeView;
	}

}
