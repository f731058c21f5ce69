/*
 * Binds one recommended banner to a card that shows up to three cover images side by side, with a
 * title, like and comment counts and a relative publish time. onFinishInflate looks up the views
 * and sizes the image row once from the screen width. setBanner then fills in the text and loads
 * each available image at that fixed size through the shared ImageLoader.
 */
package com.renretec.manicure.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.manicure.entity.BannerEntity;
import com.renretec.manicure.entity.ImageInfo;
import com.renretec.manicure.image.ImageLoader;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.DateUtils;
import com.renretec.manicure.util.StringUtils2;

public class HotRecommendLayout2 extends RelativeLayout {
	
	private TextView titleText;
	
	private LinearLayout imageContainer;
	
	private ImageView[] coverImages;
	
	private TextView timeText;
	
	private TextView leaveMsgNumText;
	
	private TextView likeNumText;
	
	private BannerEntity.Banner banner;
	
	private int coverWidth;
	private int coverHeight;
	
	private ImageLoader imageLoader;
	
	public HotRecommendLayout2(Context context, AttributeSet attrs,	int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public HotRecommendLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public HotRecommendLayout2(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		titleText = (TextView) findViewById(R.id.tv_title);
		imageContainer = (LinearLayout) findViewById(R.id.linear_img);
		coverImages = new ImageView[3];
		coverImages[0] = (ImageView) findViewById(R.id.img_cover);
		coverImages[1] = (ImageView) findViewById(R.id.img_cover1);
        coverImages[2] = (ImageView) findViewById(R.id.img_cover2);
        timeText = (TextView) findViewById(R.id.tv_time);
        leaveMsgNumText = (TextView) findViewById(R.id.tv_leave_msg_num);
        likeNumText = (TextView) findViewById(R.id.tv_like_num);
        
        // Example: a 1080 px screen at density 3 gives a width of 1080 - 2 × 30 = 1020 px and a
        // height of 1020 × 4 / 15 = 272 px, using integer division.
        coverWidth = CommonUtils.getScreenWidth(getContext()) - 2 * CommonUtils.dpToPx(getContext(), 10.0F);
	    coverHeight = coverWidth * 4 / 15;
	    
	    LayoutParams params = (LayoutParams) imageContainer.getLayoutParams();
	    // The row spans the full screen width, while its height follows the computed cover height.
	    params.width = CommonUtils.getScreenWidth(getContext());
	    params.height = coverHeight;
	    imageContainer.setLayoutParams(params);
	    
	    imageLoader = ImageLoader.getInstance(getContext());
	}
	
	public void setBanner(BannerEntity.Banner banner) {
		if(banner == null) {
			return;
		}
		
		this.banner = banner;
		titleText.setText(this.banner.title);
		likeNumText.setText(this.banner.belikeNum + "");
		leaveMsgNumText.setText(this.banner.commentNum + "");
		
		if(!TextUtils.isEmpty(this.banner.createTime) && DateUtils.parseUtc(this.banner.createTime) != null) {
			long createTime = DateUtils.parseUtc(this.banner.createTime).getTime() / 1000;
			timeText.setText(DateUtils.getRelativeTime(getContext(), createTime) + "发布");
		}
		
		// Each slot is hidden first and shown only if the banner has an image at that index. With
		// two images, slots 0 and 1 load and slot 2 stays INVISIBLE, which keeps its space.
		// imageList must be non-null here.
		for(int i = 0; i < coverImages.length; i++) {
			coverImages[i].setVisibility(View.INVISIBLE);
			
			if(i < banner.imageList.size()) {
				coverImages[i].setVisibility(View.VISIBLE);
				ImageInfo imageInfo = banner.imageList.get(i);
				
				coverImages[i].setImageDrawable(getResources().getDrawable(R.drawable.default_bg));
				loadCover(coverImages[i], imageInfo.imageId, coverWidth, coverHeight);
			}
		}
	}
	
	protected void loadCover(ImageView cover, String imageId, int width, int height) {
    	imageId = StringUtils2.removeControlChars(imageId).trim();
    	
		if (imageId == null || TextUtils.isEmpty(imageId.trim()) || imageId.equals("0")) {
			return;
		}
		
		// The computed cover size is normally positive, so 300 by 300 applies only when the screen
		// width yields a size of 0 or less.
		if (width <= 0 || height <= 0) {
			width = 300;
			height = 300;
		}
		
		// The URL is built for the requested size and stored as the view's tag before the
		// asynchronous load starts, with a placeholder shown in the meantime.
		String url = imageLoader.buildUrl(imageId, width, height);
		cover.setImageDrawable(getResources().getDrawable(R.drawable.default_bg));
		cover.setTag(url);
		imageLoader.displayWithScale(cover, url, width, height, new HotRecommendImageCallback2(this, cover), 0);
		
	}

}
