/*
 * Binds person records to list rows that show an avatar, a name and two counts. getView inflates
 * item_manicur only for a row that is not being recycled and keeps its views in a ViewHolder tag.
 * It then fills them from the item at that position. The avatar is loaded through ImageUtil at 120
 * by 120, with ic_head_men as the placeholder.
 */
package com.renretec.manicure.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renretec.manicure.entity.ManicurEntity;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseListAdapter;
import com.renretec.manicure.ui.view.CircleImageView;
import com.renretec.manicure.util.ImageUtil;

public class ManicurAdapter extends BaseListAdapter<ManicurEntity.Manicur> {
    
	public ManicurAdapter(Context context) {
        super(context);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_manicur, null);
            holder.avatarImage = (CircleImageView)convertView.findViewById(R.id.img_header);
            holder.nameText = (TextView)convertView.findViewById(R.id.tv_name);
            holder.postNumText = (TextView)convertView.findViewById(R.id.tv_post_num);
            holder.fansNumText = (TextView)convertView.findViewById(R.id.tv_fans_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ManicurEntity.Manicur manicur = items.get(position);
        ImageUtil.loadImageIntoView(context, holder.avatarImage,
        		manicur.userImage, 120, 120, R.drawable.ic_head_men);
        // A null realName is shown as an empty string, so a reused row never keeps the previous
        // person's name.
        holder.nameText.setText(manicur.realName == null ? "" : manicur.realName);
        // Concatenating with "" passes a String to setText, so each count is shown as text
        // whatever its numeric type.
        holder.postNumText.setText(manicur.postNum+"");
        holder.fansNumText.setText(manicur.fansNum+"");
        
        return convertView;
    }
    
    private static class ViewHolder {
        CircleImageView avatarImage;
        TextView nameText;
        TextView postNumText;
        TextView fansNumText;
    }

    
}
