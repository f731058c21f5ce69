/*
 * Shows store posts as cards with title, like and comment counts, a relative creation time and a
 * cover. The cover is sized to the screen width minus 7dp on each side and keeps the first image's
 * aspect ratio.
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
import com.renretec.manicure.ui.SupBaseAdapter;
import com.renretec.manicure.util.DateUtils;
import com.renretec.manicure.util.CommonUtils;

public class StoreBooksAdapter extends SupBaseAdapter<BannerEntity.Banner> {

	public StoreBooksAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_store_book, null);
			holder = new ViewHolder();
			holder.coverImage = (ImageView) convertView.findViewById(R.id.img_cover);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
			holder.likeNumText = (TextView) convertView.findViewById(R.id.tv_like_num);
			holder.commentNumText = (TextView) convertView.findViewById(R.id.tv_comment_num);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BannerEntity.Banner banner = mDataList.get(position);
		holder.titleText.setText(banner.title);
		holder.likeNumText.setText(new StringBuilder().append(banner.belikeNum).toString());
		holder.commentNumText.setText(new StringBuilder().append(banner.commentNum).toString());
		// The time is set only when createTime is non-empty and parses. Dividing the millis by
		// 1000 gives seconds for getRelativeTime.
		if (!TextUtils.isEmpty(banner.createTime) && DateUtils.parseUtc(banner.createTime)!=null) {
			long convertTime = DateUtils.parseUtc(banner.createTime).getTime() / 1000;
			holder.timeText.setText(DateUtils.getRelativeTime(mContext, convertTime));
		}

		holder.coverImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_bg));
		// Each banner is expected to have at least one entry in imageList; the first entry becomes
		// the cover.
		ImageInfo info = banner.imageList.get(0);
		// A positive originalWidth guards the division below. Without it, the cover keeps
		// default_bg and its current layout size.
		if (info != null && info.originalWidth > 0) {
			int w = CommonUtils.getScreenWidth(mContext) - CommonUtils.dpToPx(mContext, 7) * 2;
			// For example, a 1080px screen at 3x density loses 2×21px, giving w = 1038. An 800×600
			// image then gives h = 600×1038/800 = 778.
			int h = (int) (info.originalHeight * w / info.originalWidth);

			RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) holder.coverImage.getLayoutParams();
			lps.width = w;
			lps.height = h;
			holder.coverImage.setLayoutParams(lps);
			showImage(holder.coverImage, info.imageId, info.originalWidth, info.originalHeight, R.drawable.default_bg, 0);
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView coverImage;
		TextView titleText;
		TextView likeNumText;
		TextView commentNumText;
		TextView timeText;
	}
}
