/*
 * Renders slide rows of three kinds, checked in this order: an image with positive width, else a
 * video cover with a play icon, else a text block. setItems also builds a flat list of the slide
 * images and a map from each row position to that image's index in the list. Image rows are sized
 * to viewWidth, which is learned from a laid-out cover through SlideSizeCallback. Each image is
 * loaded twice, once scaled to the row and once at its original size.
 */
package com.renretec.manicure.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.manicure.entity.ImageInfo;
import com.renretec.manicure.entity.SlideDetailEntity;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseListAdapter;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 幻灯片列表适配器
 *
 * */
public class SlideAdapter extends BaseListAdapter<SlideDetailEntity.Slide> {
    public SlideAdapter(Context context) {
        super(context);
    }

	/**
	 * The slide images in row order, with slides that have no image skipped.
	 */
	List<ImageInfo> images = new ArrayList<ImageInfo>();
	/**
	 * Maps a row position to that row's index in images. Rows without an image have no entry, and
	 * SlideClickListener reads this map.
	 */
	Map<Integer, Integer> imagePositions = new HashMap<Integer, Integer>();
	/**
	 * Stays 0 until a SlideSizeCallback stores a measured width. While it is 0, getView hands
	 * sizing and loading to a layout callback.
	 */
	int viewWidth;
	
	@Override
	public void setItems(List<SlideDetailEntity.Slide> items) {
		super.setItems(items);
		// A null list leaves the previous images and map untouched.
		if(items == null) return;
		images.clear();
		imagePositions.clear();
		for(int i=0; i<items.size(); i++) {
			ImageInfo image = items.get(i).slideImage;
			if(image == null) continue;
			// Example: images at rows 0 and 2 and none at row 1 give the map {0=0, 2=1} and a
			// two-item images list.
			imagePositions.put(i, images.size());
			images.add(image);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_nail_course, null);
			holder = new ViewHolder();
			holder.coverImage = (ImageView) convertView
					.findViewById(R.id.img_cover);				
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
			holder.videoPlayIcon = (ImageView) convertView.findViewById(R.id.img_video_play);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		SlideDetailEntity.Slide slide = items.get(position);
		ImageInfo image = slide.slideImage;
		SlideDetailEntity.SlideSection content = slide.slideSection;
		SlideDetailEntity.SlideVideo video = slide.slideVideo;

		// All three parts are hidden and the click listener is cleared first, so a reused row
		// shows only what the chosen kind turns back on.
		holder.coverImage.setVisibility(View.GONE);
		holder.contentText.setVisibility(View.GONE);
		holder.videoPlayIcon.setVisibility(View.GONE);
		holder.coverImage.setOnClickListener(null);
		if (image != null && image.width > 0) {
			holder.coverImage.setVisibility(View.VISIBLE);
			holder.coverImage.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.default_bg));

			if (viewWidth > 0) {
				// The height keeps the image's aspect ratio at the row width, truncated by integer
				// division. For example, a 1080-wide row and a 400 by 300 image give 1080*300/400
				// = 810.
				int height = viewWidth * image.height / image.width;
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						viewWidth, height);
				holder.coverImage.setLayoutParams(params);
				loadImage(holder.coverImage, image.imageId, viewWidth, height,
						R.drawable.default_bg, 0);
				// The second load goes through this class's four-argument overload at the image's
				// original size and writes into the same view.
				loadImage(holder.coverImage, image.imageId,
						image.originalWidth, image.originalHeight);
			} else {
				CommonUtils.addOnLayoutListener(holder.coverImage,
						new SlideSizeCallback(this, image));
			}
			holder.coverImage.setOnClickListener(new SlideClickListener(this, position));
		} else if (video != null) {
			holder.coverImage.setVisibility(View.VISIBLE);
			holder.videoPlayIcon.setVisibility(View.VISIBLE);
			// 10 dp水平方向内边距
			int width = CommonUtils.getScreenWidth(context) - CommonUtils.dpToPx(context, 10.0F)*2;
			int height = width * 3 / 5;	// 3:5 视频比例
			holder.coverImage.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

			// set cover
			if (video.videoInfo != null && video.videoInfo.mediaInfo != null 
					&& video.videoInfo.mediaInfo.coverList != null && video.videoInfo.mediaInfo.coverList.size() > 0) {
				// The cover URL is stored as the tag so SlideCoverLoadCallback can drop a result
				// that arrives after the row has been rebound.
				holder.coverImage.setTag(video.videoInfo.mediaInfo.coverList.get(0));
				imageLoader.displayFetch(holder.coverImage,
						video.videoInfo.mediaInfo.coverList.get(0), new SlideCoverLoadCallback(this));
			}

			// set click listener
			if (video.videoInfo != null && video.videoInfo.mediaInfo != null 
			         && video.videoInfo.mediaInfo.urlList != null && video.videoInfo.mediaInfo.urlList.size() > 0) {				
				// The play icon gets a listener only when at least one video URL exists, and that
				// listener does nothing when clicked.
				holder.videoPlayIcon.setOnClickListener(new NoopClickListener(this));
			}
		} else {
        // The text view is shown even when content is null or empty. Its text is set only when
        // content holds non-empty text.
        holder.contentText.setVisibility(View.VISIBLE); 
        if (content != null && !TextUtils.isEmpty(content.content)) {
            holder.contentText.setText(content.content);
        }
    }
		
		return convertView;
	}

	private static class ViewHolder {
		ImageView coverImage;
		TextView contentText;
		ImageView videoPlayIcon;
	}

	public void loadImage(ImageView imageView, String imageId, final int width, final int height) {
		// Control characters are stripped and the id is trimmed before the checks. An empty id or
		// "0" means there is no image, and the method returns without touching the view.
		imageId = StringUtils2.removeControlChars(imageId).trim();
		if (imageId == null || TextUtils.isEmpty(imageId.trim()) || imageId.equals("0")) return;

		// fall back to 600x600 when no usable size is known
		int w = width > 0 && height > 0 ? width : 600;
		// Both sizes fall back together: if either one is not positive, the request becomes 600 by
		// 600. For example, 1200 by 0 becomes 600 by 600.
		int h = width > 0 && height > 0 ? height : 600;
		String url = imageLoader.buildUrl(imageId, w, h);
		// The tag holds the URL, so SlideImageLoadCallback applies only a result whose URL still
		// matches. A later call on the same view replaces the tag.
		imageView.setTag(url);
		imageLoader.displayWithScale(imageView, url, w, h,
				new SlideImageLoadCallback(this, imageView), 0);
	}

}
