/*
 * Binds manicurist entries to rows that show an avatar, nickname, post count and fan count. Each
 * row's child views are cached in a holder stored in the row's tag, so recycled rows skip the
 * lookups.
 */
package com.renretec.manicure.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renretec.manicure.entity.ManicurEntity.Manicur;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.SupBaseAdapter;
import com.renretec.manicure.ui.view.CircleImageView;
import com.renretec.manicure.util.ImageUtil;

/**
 * 美甲师适配器
 */
public class ManicuristAdapter extends SupBaseAdapter<Manicur>{

	public ManicuristAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_manicur, null);
			holder.userImage = (CircleImageView)convertView.findViewById(R.id.img_header);
			holder.userNickText = (TextView)convertView.findViewById(R.id.tv_name);
			holder.postNumText = (TextView)convertView.findViewById(R.id.tv_post_num);
			holder.fansNumText = (TextView)convertView.findViewById(R.id.tv_fans_num);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		Manicur manicur = mDataList.get(position);
		
		// The avatar is loaded through ImageUtil from this entry's userImage, passing 120 by 120
		// and the default head drawable.
		ImageUtil.loadImageIntoView(mContext, holder.userImage, manicur.userImage, 120, 120, R.drawable.ic_head_men);
		// A null nickname shows as an empty string, so the row does not keep the previous entry's
		// name.
		holder.userNickText.setText(manicur.userNick == null ? "" : manicur.userNick);
		// Appending "" turns the counts into strings, so setText shows the number instead of
		// treating it as a string resource id.
		holder.postNumText.setText(manicur.postNum + "");
		holder.fansNumText.setText(manicur.fansNum + "");
		return convertView;
	}

    private static class ViewHolder{
    	CircleImageView userImage;
    	TextView userNickText;
    	TextView postNumText;
    	TextView fansNumText;
    }
}
