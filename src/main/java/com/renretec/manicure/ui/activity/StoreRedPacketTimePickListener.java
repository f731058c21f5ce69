/*
 * Checks a date picked in the time dialog and stores it as the start or end date of the red
 * packet, as chosen by the activity's timeType. Dates are kept as "yyyy.MM.dd" strings. A date
 * before today, a start after the end, or an end before the start shows a toast and leaves the
 * dialog open.
 */
package com.renretec.manicure.ui.activity;

import android.content.Context;
import android.text.TextUtils;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.view.TimepickerRedPacketMethodView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.DateUtils;

import java.util.Calendar;

class StoreRedPacketTimePickListener implements TimepickerRedPacketMethodView.OnTimeChangedListener{
	
	final StoreRedPacketEditPublishActivity activity;
	
	StoreRedPacketTimePickListener(StoreRedPacketEditPublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onConfirm(int year, int month, int day) {
		// Month and day are zero-padded so the string fits "yyyy.MM.dd"; for example, month 3 and
		// day 7 become "03" and "07".
		String mon = month < 10? "0"+month : month + "";
		String dayStr = day < 10? "0" + day : day + "";
		final String date = year+"."+mon+"."+dayStr;
		// The date is compared with the start of today, so picking today itself passes.
		if (DateUtils.parseWithPattern(date, "yyyy.MM.dd").before(
				DateUtils.startOfDay(Calendar.getInstance()))) {
			ActivityLauncher.showToast((Context) activity, R.string.store_active_red_packet_edit_starttime_before_today);
		} else {
			// A timeType of 0 edits the start date, and any other value edits the end date.
			if(activity.timeType == 0) {
				// An empty end date sets no upper bound, so any start that is not before today is
				// accepted.
				if(!TextUtils.isEmpty(activity.endDate) && DateUtils.parseWithPattern(date, "yyyy.MM.dd").after(
						DateUtils.parseWithPattern(activity.endDate, "yyyy.MM.dd"))) {
					ActivityLauncher.showToast((Context) activity, R.string.store_active_red_packet_edit_starttime_after_endtime);
					return;
				}
				activity.startDate = date;
				activity.startTimeView.setText(activity.startDate);
			} else {
				if(!TextUtils.isEmpty(activity.startDate) && DateUtils.parseWithPattern(date, "yyyy.MM.dd").before(
						DateUtils.parseWithPattern(activity.startDate, "yyyy.MM.dd"))) {
					ActivityLauncher.showToast((Context) activity, R.string.store_active_red_packet_edit_endtime_before_starttime);
					return;
				}
				activity.endDate = date;
				activity.endTimeView.setText(activity.endDate);
			}
			// This runs only after a date was accepted, because each rejected pick either returns
			// or toasts without closing the dialog.
			activity.timeDialog.dismiss();
		}
	}

	@Override
	public void onCancel() {
		activity.timeDialog.dismiss();
	}
}
