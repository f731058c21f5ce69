/*
 * Fills store review rows with title, a price prefixed by ￥, the reviewer's nickname, the update
 * time, a star view for averageGrade, four numeric sub-grades and the review text. Null title,
 * nickname and content are shown as empty text, so a recycled row never keeps old strings in those
 * fields.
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
import com.renretec.manicure.ui.SupBaseAdapter;
import com.renretec.manicure.ui.view.StartGradeView;
import com.renretec.manicure.util.DateUtils;

import java.util.Date;

public class StoreCommentAdapter extends SupBaseAdapter<StoreCommentEntity.StoreComment> {

	public StoreCommentAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_store_comment, null);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
			holder.userNameText = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.startGradeView = (StartGradeView) convertView.findViewById(R.id.start_grade_view);
			holder.imageGradeText = (TextView) convertView.findViewById(R.id.tv_image_grade);
			holder.serverGradeText = (TextView) convertView.findViewById(R.id.tv_server_grade);
			holder.effectGradeText = (TextView) convertView.findViewById(R.id.tv_effect_grade);
			holder.punctualGradeText = (TextView) convertView.findViewById(R.id.tv_punctual_grade);
			holder.envaluateContentText = (TextView) convertView.findViewById(R.id.tv_envaluate_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		StoreCommentEntity.StoreComment stc = mDataList.get(position);
		holder.titleText.setText(stc.title == null ? "" : stc.title);

		// String concatenation adds the currency sign before the price's text form, so a price of
		// 58 shows as ￥58.
		holder.priceText.setText("￥" + stc.price);
		holder.userNameText.setText(stc.userNick == null ? "" : stc.userNick);
		// The time is written only when updateTime is non-empty and parseUtc returns a date;
		// otherwise the view is left as it is.
		if (!TextUtils.isEmpty(stc.updateTime)) {
			Date date = DateUtils.parseUtc(stc.updateTime);
			if (date != null) {
				// The parsed date's millis are formatted as year-month-day followed by hours and
				// minutes.
				holder.timeText.setText(DateUtils.formatMillisWithPattern(date.getTime(), "yyyy-MM-dd HH:mm"));
			}
		}
		holder.startGradeView.showGrade(stc.averageGrade);
		// Each grade is appended into a StringBuilder so setText receives text, never a number it
		// could read as a resource id; a grade of 4 shows as "4".
		holder.imageGradeText.setText(new StringBuilder().append(stc.imageGrade).toString());
		holder.serverGradeText.setText(new StringBuilder().append(stc.serverGrade).toString());
		holder.effectGradeText.setText(new StringBuilder().append(stc.effectGrade).toString());
		holder.punctualGradeText.setText(new StringBuilder().append(stc.punctualGrade).toString());
		holder.envaluateContentText.setText(stc.evaluationContent == null ? "" : stc.evaluationContent);

		return convertView;
	}

	/**
	 * Each row's tag holds the views looked up once when the row is first inflated.
	 */
	private class ViewHolder {
		TextView titleText;
		TextView priceText;
		TextView userNameText;
		TextView timeText;
		StartGradeView startGradeView;
		TextView imageGradeText;
		TextView serverGradeText;
		TextView effectGradeText;
		TextView punctualGradeText;
		TextView envaluateContentText;
	}
}
