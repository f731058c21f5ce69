/*
 * Builds a fixed panel of seven fan slots, each a container plus a circular header image, together
 * with a like-count text, a more-fans area and an empty-state text, all inflated from one layout
 * in every constructor. The header images start invisible, and the getters hand out the arrays
 * themselves, so callers fill and reveal slots directly. setEmptyState switches between the empty
 * text and the like count so that exactly one of the two shows.
 */
package com.renretec.manicure.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.manicure.seller.R;

public class FansLayout extends RelativeLayout {
	
	private TextView likeNumText;
	
	private View[] fansLayouts;

	private CircleImageView[] headerImages;

	private View moreFansLayout;
	
	private View moreFansImage;
	
	private TextView emptyText;
	
	public FansLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initViews(context);
	}
	
	public FansLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initViews(context);
	}
	
	public FansLayout(Context context) {
		super(context);
		
		initViews(context);
	}

	private void initViews(Context context) {
		// Both arrays are sized to the seven slot ids looked up below, so adding a slot to the
		// layout needs a larger array and another lookup.
		fansLayouts = new View[7];
		headerImages = new CircleImageView[7];

		// Attaching to this view makes the inflated children descendants of this layout, which is
		// what lets the findViewById calls below resolve them.
		LayoutInflater.from(context).inflate(R.layout.layout_fans, this, true);
		likeNumText = (TextView) findViewById(R.id.tv_like_num);
		
		fansLayouts[0] = findViewById(R.id.relative_0);
		fansLayouts[1] = findViewById(R.id.relative_1);
		fansLayouts[2] = findViewById(R.id.relative_2);
		fansLayouts[3] = findViewById(R.id.relative_3);
		fansLayouts[4] = findViewById(R.id.relative_4);
		fansLayouts[5] = findViewById(R.id.relative_5);
		fansLayouts[6] = findViewById(R.id.relative_6);
		
		headerImages[0] = (CircleImageView) findViewById(R.id.img_header_0);
		headerImages[1] = (CircleImageView) findViewById(R.id.img_header_1);
		headerImages[2] = (CircleImageView) findViewById(R.id.img_header_2);
		headerImages[3] = (CircleImageView) findViewById(R.id.img_header_3);
		headerImages[4] = (CircleImageView) findViewById(R.id.img_header_4);
		headerImages[5] = (CircleImageView) findViewById(R.id.img_header_5);
		headerImages[6] = (CircleImageView) findViewById(R.id.img_header_6);
		
		moreFansLayout = findViewById(R.id.linear_fans);
		moreFansImage = findViewById(R.id.img_more_fans);
		emptyText = (TextView) findViewById(R.id.tv_fans_empty);
		
		// INVISIBLE rather than GONE keeps each slot's space, so the row layout stays the same
		// while no image has been set yet.
		for(int i = 0; i < headerImages.length; i++) {
			headerImages[i].setVisibility(View.INVISIBLE);
		}
	}
	
	public void setLikeNum(String likeNum) {
		likeNumText.setText(likeNum);
	}
	
	public ImageView[] getImageViews() {
		return headerImages;
	}
	
	public View[] getViews() {
		return fansLayouts;
	}
	
	public View getMoreFansView() {
		return moreFansImage;
	}

	public TextView getEmptyText() {
		return emptyText;
	}

	public TextView getLikeText() {
		return likeNumText;
	}
	
	public View getMoreFansLayout() {
		return moreFansLayout;
	}
	
	public void setEmptyState(boolean isEmpty) {
		if(isEmpty) {
			emptyText.setVisibility(View.VISIBLE);
			likeNumText.setVisibility(View.GONE);
		} else {
			emptyText.setVisibility(View.GONE);
			likeNumText.setVisibility(View.VISIBLE);
		}
	}

}
