/*
 * Lists the photo filters by name and sample icon and frames the filter that is currently
 * selected. The row count comes from the filter_names string array, and each position indexes both
 * that array and the icon table, so the two must stay in the same order. The selected index lives
 * in the adapter: setCurrentPosition changes it and can refresh the rows, and each row redraws its
 * frame from that index.
 */
package com.renretec.manicure.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.SupBaseAdapter;
import com.renretec.manicure.ui.view.RoundedImageView;

import java.lang.ref.WeakReference;

@SuppressLint("InflateParams")
public class FilterImageSmallAdapter extends SupBaseAdapter<WeakReference<Bitmap>>{
	
	private String[] mFilterNames;
	private int[] mFilterRes;
	/**
	 * Starts at 0, so the first filter is framed until a selection is set.
	 */
	private int mCurPosition; // 当前选择的位置
	
	public FilterImageSmallAdapter(Context context) {
		super(context);
		mFilterNames = context.getResources().getStringArray(R.array.filter_names);
		mFilterRes = new int[]{R.drawable.ic_filter_yt, R.drawable.ic_filter_zrmf, R.drawable.ic_filter_gfmf, 
				R.drawable.ic_filter_qdmb, R.drawable.ic_filter_sdmb, R.drawable.ic_filter_nnyg, R.drawable.ic_filter_tmkr,
				R.drawable.ic_filter_rxtm, R.drawable.ic_filter_rxwm, R.drawable.ic_filter_xgzq, R.drawable.ic_filter_mh};
	}
	
	@Override
	public int getCount() {
		// Only the names array sets the row count; without it the list is empty whatever data list
		// the base class holds.
		return mFilterNames == null ? 0 : mFilterNames.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_filter_image_small, null);
			holder.filterImage = (RoundedImageView)convertView.findViewById(R.id.img_filter);
			holder.frameImage = (ImageView)convertView.findViewById(R.id.img_frame);
			holder.filterText = (TextView)convertView.findViewById(R.id.tv_filter);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		holder.filterImage.setImageResource(mFilterRes[position]);
		holder.filterText.setText(mFilterNames[position]);
		// The frame is shown or hidden on every bind, so a recycled row never keeps the frame of
		// another position.
		holder.frameImage.setVisibility(position == mCurPosition ? View.VISIBLE : View.GONE);

		return convertView;
	}
		
	/**
	 * With isNotify false only the index changes, and visible rows keep their old frame until the
	 * caller refreshes the list.
	 */
	public void setCurrentPosition(int pos, boolean isNotify) {
		mCurPosition = pos;
		if(isNotify){
			notifyDataSetChanged();
		}
	}
	
	public int getCurrentPosition() {
		return mCurPosition;
	}
	
	static class ViewHolder{
		RoundedImageView filterImage;
		ImageView frameImage;
		TextView filterText;
	}

}
