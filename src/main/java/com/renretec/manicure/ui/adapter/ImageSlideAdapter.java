/*
 * Shows a course as a list of slides; each row displays a scaled image, a video cover with a play
 * badge, or a text section. setDataList collects the slides that have images into a separate list
 * and a position map, and an image click hands both to UpdatePostEnvent. The image width is
 * learned from the first cover laid out and cached in mImgW for every later row. Images load as a
 * sized copy and then a larger one, and the larger-image and video-cover callbacks draw only while
 * the view's tag still holds their URL.
 */
package com.renretec.manicure.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.renretec.manicure.entity.ImageInfo;
import com.renretec.manicure.entity.SlideDetailEntity.Slide;
import com.renretec.manicure.entity.SlideDetailEntity.SlideSection;
import com.renretec.manicure.entity.SlideDetailEntity.SlideVideo;
import com.renretec.manicure.image.ImageLoader;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.SupBaseAdapter;
import com.renretec.manicure.util.ImageUtil;
import com.renretec.manicure.utils.SortUtils;
import com.renretec.manicure.utils.UpdatePostEnvent;
import com.renretec.manicure.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 美甲课程图片或视频列表适配类
public class ImageSlideAdapter extends SupBaseAdapter<Slide>{
	
	/**
	 * Row width in pixels, shared by all image rows; it stays 0 until the first cover has been
	 * laid out.
	 */
	private int mImgW;
	
	private List<ImageInfo> mImageInfoList = new ArrayList<ImageInfo>();
	/**
	 * Maps a slide position to the index of its image in mImageInfoList; slides without an image
	 * have no entry.
	 */
	private Map<Integer, Integer> mImagePosMaps = new HashMap<Integer, Integer>();
	
	public ImageSlideAdapter(Context context) {
		super(context);
	}

	@Override
	public void setDataList(List<Slide> list) {
		super.setDataList(list);
		
		// For example, slides of kinds image, text, image give mImageInfoList two entries and a
		// map of 0 to 0 and 2 to 1. A null list leaves both collections as they were.
		if(list != null){
			mImageInfoList.clear();
			mImagePosMaps.clear();
			for(int i = 0; i < list.size(); i ++){
				ImageInfo imageInfo = list.get(i).slideImage;
				if(imageInfo != null){
					mImagePosMaps.put(i, mImageInfoList.size());
					mImageInfoList.add(imageInfo);
				}
			}
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_nail_course, null);
			holder = new ViewHolder();
			holder.coverImage = (ImageView)convertView.findViewById(R.id.img_cover);
			holder.contentText = (TextView)convertView.findViewById(R.id.tv_content);
			holder.playImage = (ImageView)convertView.findViewById(R.id.img_video_play);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		Slide slideEntity = mDataList.get(position);
		final ImageInfo slideImage = slideEntity.slideImage;
		SlideSection slideSection = slideEntity.slideSection;
		SlideVideo slideVideo = slideEntity.slideVideo;
		
		// All three child views are hidden first and then only those for this slide's kind are
		// shown, because a recycled row may have held a different kind.
		holder.coverImage.setVisibility(View.GONE);
		holder.contentText.setVisibility(View.GONE);
		holder.playImage.setVisibility(View.GONE);
		// Slides whose image has width 0 fall through to the video or text branch; this check also
		// keeps the height division below from dividing by zero.
		if(slideImage != null && slideImage.width > 0){
			holder.coverImage.setVisibility(View.VISIBLE);
			holder.coverImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_bg));
			if(mImgW > 0){
				// The height keeps the image's aspect ratio at the row width; for example, an 800
				// by 600 image in a 400 px row gets 600 * 400 / 800 = 300.
				int h = slideImage.height * mImgW / slideImage.width;
				LayoutParams lps = new  LayoutParams(mImgW, h);
				holder.coverImage.setLayoutParams(lps);
				showImage(holder.coverImage, slideImage.imageId, mImgW, h, R.drawable.default_bg, 0); 
				showBigImage(holder.coverImage, slideImage.imageId, slideImage.originalWidth, slideImage.originalHeight);
			}else{
				// Until a width is known, this callback reads the view's laid-out width and stores
				// it for later rows, then sizes and loads the image the same way.
				CommonUtils.addOnLayoutListener(holder.coverImage, new CommonUtils.OnLayoutCallback() {
					
					@Override
					public void onLayout(View v) {
						mImgW = v.getWidth();
						if(v instanceof ImageView){
							int h = slideImage.height * mImgW / slideImage.width;
							LayoutParams lps = new  LayoutParams(mImgW, h);
							v.setLayoutParams(lps);
							showImage((ImageView)v, slideImage.imageId, mImgW, h, R.drawable.default_bg, 0);
							showBigImage((ImageView)v, slideImage.imageId, slideImage.originalWidth, slideImage.originalHeight);
						}
					}
				});
			}
			
			// Copied into a final local for the listener; a click passes this slide's index in the
			// image-only list, not its row position.
			final int index = position;
			holder.coverImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					UpdatePostEnvent.getInstance().fireOnItemClick(v,mImagePosMaps.get(index), mImageInfoList);
				}
			});
		}else{
			if(slideVideo != null){
				holder.coverImage.setVisibility(View.VISIBLE);
				holder.playImage.setVisibility(View.VISIBLE);
				// A video cover takes no clicks, so any listener left by an earlier image row is
				// removed.
				holder.coverImage.setOnClickListener(null);
				
				// The cover box is the screen width less 10 dp on each side, at a 5:3 shape; if
				// that width comes to 1000 px, h = 1000 * 3 / 5 = 600.
				int w = CommonUtils.getScreenWidth(mContext) - CommonUtils.dpToPx(mContext, 10) * 2;
				int h = w * 3 / 5;
				holder.coverImage.setLayoutParams(new LayoutParams(w, h));
				if(slideVideo.videoInfo != null && slideVideo.videoInfo.mediaInfo != null && slideVideo.videoInfo.mediaInfo.coverList != null
						&& slideVideo.videoInfo.mediaInfo.coverList.size() > 0){
					// The URL is stored in the tag so that the callback can check the view still
					// wants this cover.
					holder.coverImage.setTag(slideVideo.videoInfo.mediaInfo.coverList.get(0));
					mImagePool.displayFetch(holder.coverImage, slideVideo.videoInfo.mediaInfo.coverList.get(0), new ImageLoader.ImageLoadCallback() {
				        @Override
				        public void onImageLoaded(Drawable imageDrawable, String url, ImageView imageView) {
				        	if(imageDrawable != null){
				            	String curentUrl = (String)imageView.getTag();
				        		// Once loaded, the height is recomputed from the bitmap's own
				        		// ratio at the same width, with 3/5 of the width used when the
				        		// bitmap width is 0; the tag is then cleared.
				        		if (curentUrl.equals(url)) {
			        				Bitmap bmp = ImageUtil.toBitmap(imageDrawable);
									int w = CommonUtils.getScreenWidth(mContext) - CommonUtils.dpToPx(mContext, 10) * 2;
									int h = bmp.getWidth() > 0 ? bmp.getHeight() * w / bmp.getWidth() : w* 3/ 5 ;
			        				imageView.setLayoutParams(new LayoutParams(w, h));
			        				imageView.setImageDrawable(imageDrawable);
			        				imageView.setTag("");
			        			}
				        	}
				        }
				    });
				}
				if(slideVideo.videoInfo != null && slideVideo.videoInfo.mediaInfo != null && slideVideo.videoInfo.mediaInfo.urlList != null
						&& slideVideo.videoInfo.mediaInfo.urlList.size() > 0){
					holder.playImage.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
						}
					});
				}
			}else{
				holder.contentText.setVisibility(View.VISIBLE);
				if(slideSection != null && !TextUtils.isEmpty(slideSection.content)){
					holder.contentText.setText(slideSection.content);
				}
			}
		}
		return convertView;
	}
	
	/**
	 * Loads a larger copy of the image into the view after the sized one. The id is passed through
	 * SortUtils.filterSpecialChars and trimmed, and a blank key or "0" means nothing is requested.
	 * The original size is requested when both sides are positive, and 600 by 600 otherwise.
	 */
	public void showBigImage(final ImageView imageView, String imageId, int w, int h){
		String imageKey = SortUtils.filterSpecialChars(imageId).trim();
        if(imageKey != null && !TextUtils.isEmpty(imageKey.trim()) && !imageKey.equals("0")) {
            int reqW = w > 0 && h > 0 ? w : 600;
            int reqH = w > 0 && h > 0 ? h : 600;
            String imageUrl = mImagePool.buildUrl(imageKey, reqW, reqH);
            // Tagging the view with this URL ties it to this request; if a later bind re-tags the
            // view, the callback drops this result.
            imageView.setTag(imageUrl);
            mImagePool.displaySized(imageView, imageUrl, reqW, reqH, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onImageLoaded(Drawable imageDrawable, String url, ImageView imgView) {
                    if (imageDrawable != null) {
                        String curentUrl = (String) imageView.getTag();
                        if (curentUrl.equals(url)) {
                        	imageView.setImageDrawable(imageDrawable);
                            imageView.setTag("");
                        }
                    }
                }
            }, 0);
        }
    }
	
	private static class ViewHolder{
		ImageView coverImage;
		TextView contentText;
		ImageView playImage;
	}
}
