/*
 * Shows a fixed set of filter choices, each row pairing an icon with a name from the filter_names
 * string array. One chosen row is marked by making its frame image visible. The row count comes
 * from the string array, and the icons come from a parallel array indexed by the same position.
 * selectedIndex is set through setSelected and compared with each position while rows are bound.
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
import com.renretec.manicure.ui.BaseListAdapter;
import com.renretec.manicure.ui.view.RoundedImageView;

import java.lang.ref.WeakReference;

@SuppressLint("InflateParams")
public class FilterAdapter extends BaseListAdapter<WeakReference<Bitmap>> {
	
	private String[] filterNames;
	private int[] filterIcons;
	/**
	 * Defaults to 0, so the first row shows its frame until setSelected is called.
	 */
	private int selectedIndex;

	public FilterAdapter(Context context) {
		super(context);
		filterNames = context.getResources().getStringArray(R.array.filter_names);
		// The icons are in the same order as filter_names. getView indexes both arrays by
		// position, so this array must be at least as long as the name array.
		filterIcons = new int[] {
				R.drawable.ic_filter_yt,
				R.drawable.ic_filter_zrmf,
				R.drawable.ic_filter_gfmf,
				R.drawable.ic_filter_qdmb,
				R.drawable.ic_filter_sdmb,
				R.drawable.ic_filter_nnyg,
				R.drawable.ic_filter_tmkr,
				R.drawable.ic_filter_rxtm,
				R.drawable.ic_filter_rxwm,
				R.drawable.ic_filter_xgzq,
				R.drawable.ic_filter_mh};
	}

	@Override
	public int getCount() {
		return filterNames == null ? 0 : filterNames.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        if (convertView==null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_filter_image_small, null);
			holder.filterImage = (RoundedImageView) convertView.findViewById(R.id.img_filter);
			holder.frameImage = (ImageView) convertView.findViewById(R.id.img_frame);
			holder.filterName = (TextView) convertView.findViewById(R.id.tv_filter);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.filterImage.setImageResource(filterIcons[position]);
		holder.filterName.setText(filterNames[position]);
		// Only the row whose position equals selectedIndex shows the frame. Setting GONE on every
		// other row also clears a frame left over on a reused row.
		holder.frameImage.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
		return convertView;
	}
	
	public void setSelected(int index, boolean notifyImmed) {
		selectedIndex = index;
		// When notifyImmed is false, the index is stored but frames stay where they are until the
		// list is next notified or rebound.
		if(notifyImmed) notifyDataSetChanged();
	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	static class ViewHolder {
		RoundedImageView filterImage;
		ImageView frameImage;
        TextView filterName;
	 }

}
