/*
 * Binds store review entries to list rows showing title, price, reviewer nickname, update time, an
 * overall star rating, four sub-grades and the review text. Each row view is inflated once and its
 * child views are cached in a CommentViewHolder kept in the view tag. Every getView call rewrites
 * all fields from the item at that position.
 */
package com.renretec.manicure.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renretec.manicure.entity.StoreCommentEntity;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseListAdapter;
import com.renretec.manicure.ui.view.StartGradeView;
import com.renretec.manicure.util.DateUtils;

import java.util.Date;

/**
 * 点评列表Adapter
 */
public class CommentAdapter extends BaseListAdapter<StoreCommentEntity.StoreComment> {

	public CommentAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder = null;
		// A null convertView means there is no row to reuse, so the layout is inflated and its
		// views looked up once; otherwise the cached holder is read back from the tag.
		if (convertView == null) {
			holder = new CommentViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_store_comment, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
			holder.userNameView = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.gradeView = (StartGradeView) convertView.findViewById(R.id.start_grade_view);
			holder.imageGradeView = (TextView) convertView.findViewById(R.id.tv_image_grade);
			holder.serverGradeView = (TextView) convertView.findViewById(R.id.tv_server_grade);
			holder.effectGradeView = (TextView) convertView.findViewById(R.id.tv_effect_grade);
			holder.punctualGradeView = (TextView) convertView.findViewById(R.id.tv_punctual_grade);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_envaluate_content);
			convertView.setTag(holder);
		}else{
			holder = (CommentViewHolder) convertView.getTag();
		}
		
		StoreCommentEntity.StoreComment storeComment = items.get(position);
		// Null strings become "", so a recycled row is cleared instead of keeping text from its
		// previous item.
		holder.titleView.setText(storeComment.title == null ? "" : storeComment.title);
		// The price is appended after the yuan sign in its plain string form, so 88 becomes "￥88".
		holder.priceView.setText("￥" + storeComment.price);
		holder.userNameView.setText(storeComment.userNick == null ? "" : storeComment.userNick);
		// The time is set only when updateTime is non-empty and parses as UTC; its millisecond
		// value is then formatted as "yyyy-MM-dd HH:mm".
		if (!TextUtils.isEmpty(storeComment.updateTime)) {
			Date date = DateUtils.parseUtc(storeComment.updateTime);
			if (date != null) {
				holder.timeView.setText(DateUtils.formatMillisWithPattern(date.getTime(), "yyyy-MM-dd HH:mm"));
			}
		}
		// averageGrade is passed to the custom star view, which draws it.
		holder.gradeView.showGrade(storeComment.averageGrade);
		// Appending "" turns each numeric grade into a String, so the text overload of setText is
		// used instead of the int overload, which expects a resource id.
		holder.imageGradeView.setText(storeComment.imageGrade + "");
		holder.serverGradeView.setText(storeComment.serverGrade + "");
		holder.effectGradeView.setText(storeComment.effectGrade + "");
		holder.punctualGradeView.setText(storeComment.punctualGrade + "");
		holder.contentView.setText(storeComment.evaluationContent == null ? "" : storeComment.evaluationContent);
		return convertView;
	}
	
	/**
	 * This is a non-static inner class, so each holder also keeps a reference to its adapter.
	 */
	private class CommentViewHolder {
		TextView titleView;
		TextView priceView;
		TextView userNameView;
		TextView timeView;
		StartGradeView gradeView;
		TextView imageGradeView;
		TextView serverGradeView;
		TextView effectGradeView;
		TextView punctualGradeView;
		TextView contentView;
	}

}
