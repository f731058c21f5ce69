/*
 * Binds one recommended banner to a card with a title, like and comment counts, a relative publish
 * time and a single cover taken from the banner's first image. Views are looked up in
 * onFinishInflate, so setBanner needs an instance inflated from XML. loadCover cleans the image
 * id, builds a sized URL through the shared ImageLoader and shows a placeholder until the loader's
 * callback handles the result.
 */
package com.renretec.manicure.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.manicure.entity.BannerEntity;
import com.renretec.manicure.entity.ImageInfo;
import com.renretec.manicure.image.ImageLoader;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.DateUtils;
import com.renretec.manicure.util.StringUtils2;

public class HotRecommendLayout1 extends RelativeLayout {
	
	private TextView titleText;
	
	private ImageView coverImage;
	
	private TextView timeText;
	
	private TextView leaveMsgNumText;
	
	private TextView likeNumText;
	
	private BannerEntity.Banner banner;
	
	private ImageLoader imageLoader;
	
	private View videoLayout;

	public HotRecommendLayout1(Context context, AttributeSet attrs,	int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public HotRecommendLayout1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public HotRecommendLayout1(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		titleText = (TextView) findViewById(R.id.tv_title);
		coverImage = (ImageView) findViewById(R.id.img_cover);
		leaveMsgNumText = (TextView) findViewById(R.id.tv_leave_msg_num);
		likeNumText = (TextView) findViewById(R.id.tv_like_num);
		timeText = (TextView) findViewById(R.id.tv_time);
		videoLayout = findViewById(R.id.relative_video);
		
		imageLoader = ImageLoader.getInstance(getContext());
	}
	
	public void setBanner(BannerEntity.Banner banner) {
		// Hidden first so that a reused card does not keep the video marker from a previous
		// banner; a banner with no images returns here, and the card keeps whatever text it showed
		// before.
		videoLayout.setVisibility(View.GONE);
		if(banner == null || banner.imageList == null || banner.imageList.size() == 0) {
			return;
		}
		
		if("slide_4".equals(banner.bannerType)) {
			videoLayout.setVisibility(View.VISIBLE);
		}
		
		this.banner = banner;
		titleText.setText(this.banner.title);
		likeNumText.setText(this.banner.belikeNum + "");
		leaveMsgNumText.setText(this.banner.commentNum + "");
		
		if(!TextUtils.isEmpty(this.banner.createTime) && DateUtils.parseUtc(this.banner.createTime) != null) {
			// The parsed date is turned into seconds for getRelativeTime, and a fixed suffix is
			// appended; an empty or unparsable time leaves the old text in place.
			long createTime = DateUtils.parseUtc(this.banner.createTime).getTime() / 1000;
			timeText.setText(DateUtils.getRelativeTime(getContext(), createTime) + "发布");
		}
		
		ImageInfo info = banner.imageList.get(0);
		
		coverImage.setImageDrawable(getResources().getDrawable(R.drawable.default_bg));
		// Before layout the cover reports a width and height of 0, and loadCover then uses 300 by
		// 300 instead.
		loadCover(coverImage, info.imageId, coverImage.getWidth(), coverImage.getHeight());
	}

	protected void loadCover(ImageView cover, String imageId, int width, int height) {
    	imageId = StringUtils2.removeControlChars(imageId).trim();
    	
		// An id that is blank or "0" after stripping control characters loads nothing and leaves
		// the placeholder set by the caller.
		if (imageId == null || TextUtils.isEmpty(imageId.trim()) || imageId.equals("0")) {
			return;
		}
		
		if (width <= 0 || height <= 0) {
			width = 300;
			height = 300;
		}
		
		String url = imageLoader.buildUrl(imageId, width, height);
		cover.setImageDrawable(getResources().getDrawable(R.drawable.default_bg));
		cover.setTag(url);
		
		imageLoader.displayWithScale(cover, url, width, height, new HotRecommendImageCallback1(this, cover), 0);
	}
	
}
