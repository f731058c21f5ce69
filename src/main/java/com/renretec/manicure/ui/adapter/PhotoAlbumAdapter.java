/*
 * Fills photo album rows with the album name, its count and a 70dp square thumbnail loaded from
 * local storage. The first row can fall back to its first file when it has no imagePath.
 */
package com.renretec.manicure.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.manicure.entity.PhotoAlbum;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.SupBaseAdapter;
import com.renretec.manicure.util.CommonUtils;

public class PhotoAlbumAdapter extends SupBaseAdapter<PhotoAlbum> {

	/**
	 * Computed once per adapter. Field initializers run after the super constructor, so this
	 * relies on mContext being set there.
	 */
	private int imageSize = CommonUtils.dpToPx(mContext, 70);

	public PhotoAlbumAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo_album, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.img_logo);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.countText = (TextView) convertView.findViewById(R.id.tv_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PhotoAlbum pa = getDataList().get(position);
		holder.nameText.setText(pa.buchetName);
		holder.countText.setText(new StringBuilder().append(pa.count).toString());

		// The white drawable clears a recycled row before any thumbnail is requested.
		holder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.white));
		// Only albums with an imagePath, or row 0, request a thumbnail; other rows stay white. If
		// row 0 has no imagePath and an empty or null fileList, filePath stays null when passed
		// on.
		if (!TextUtils.isEmpty(pa.imagePath) || position == 0) {
			String filePath = null;
			if (!TextUtils.isEmpty(pa.imagePath)) {
				filePath = pa.imagePath;
			} else if (position == 0 && pa.fileList != null && pa.fileList.size() > 0) {
				filePath = pa.fileList.get(0).file.getAbsolutePath();
			}
			showSDcardImage(holder.imageView, filePath, imageSize, imageSize, R.drawable.default_bg, 0);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView imageView;
		TextView nameText;
		TextView countText;
	}
}
