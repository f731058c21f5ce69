/*
 * Handles taps on hourly slots of an appointment schedule in one of three modes set on the owning
 * fragment. In gray or white selection mode it toggles up to two chosen hours in
 * owner.selectedHours, restyles the tapped cells and reports the selection to the hosting
 * AppointmentSchedualActivity. In edit mode it turns dayIndex and the slot hour into a date,
 * stores it on the owner and finishes the activity with RESULT_OK. Otherwise it opens order
 * details for a slot that holds a real order id.
 */
package com.renretec.manicure.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.renretec.manicure.entity.AppointmentScheduleEntity;
import com.renretec.manicure.ui.activity.AppointmentSchedualActivity;
import com.renretec.manicure.ui.activity.OrderDetailsActivity;
import com.renretec.manicure.util.ActivityLauncher;

import java.util.Calendar;

/**
 * 预约时间item的点击事件
 *
 */
class AppointmentItemClickListener implements AdapterView.OnItemClickListener {

    final AppointmentSchedualFragment owner;

    AppointmentItemClickListener(AppointmentSchedualFragment owner) {
        this.owner = owner;
    }

    @SuppressLint("UseValueOf")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppointmentScheduleEntity.AppointmentSchedule schedule =
                (AppointmentScheduleEntity.AppointmentSchedule) owner.scheduleAdapter.getItem(position);
		//选择时间段，最多保留两个
        if (owner.isGray || owner.isWhite) {
			int curHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // Slots outside the service hours, or hours already passed today (dayIndex 0), are
            // ignored; e.g. at 14:30 curHour is 14, so tapping hour 13 returns while hour 14 is
            // still accepted.
            if (schedule.hourIndex < owner.scheduleEntity.serviceTimeBegin || schedule.hourIndex > owner.scheduleEntity.serviceTimeEnd||
					(owner.dayIndex == 0 && curHour > schedule.hourIndex)) {
                return;
            }
            // In gray mode only empty slots can be picked; in white mode only slots whose orderId
            // is exactly "0".
            if (owner.isGray && !TextUtils.isEmpty(schedule.orderId)) {
                return;
            }

            if (owner.isWhite) {
				if (TextUtils.isEmpty(schedule.orderId) || !schedule.orderId.equals("0")){
					return;
				}
            }


            // The selection holds at most two hours: a selected hour toggles off, a second one is
            // added, and a third replaces the entry at index 1.
            if (owner.selectedHours.isEmpty()) {
                owner.applyGrayStyle(view);
                owner.selectedHours.add(schedule.hourIndex);
            } else if (owner.selectedHours.contains(schedule.hourIndex)) {
                owner.applyWhiteStyle(view);
                // Wrapping in Integer makes remove() drop this value instead of treating hourIndex
                // as a list position.
                owner.selectedHours.remove(new Integer(schedule.hourIndex));
            } else if (owner.selectedHours.size() == 1) {
                owner.applyGrayStyle(view);
                owner.selectedHours.add(schedule.hourIndex);
            } else {
                // The stored hour value is used as the child position to find the cell to restyle;
                // get(1) returns an Integer, so the remove below is by value.
                owner.applyWhiteStyle(parent.getChildAt(owner.selectedHours.get(1)));
                owner.selectedHours.remove(owner.selectedHours.get(1));
                owner.selectedHours.add(schedule.hourIndex);
                owner.applyGrayStyle(view);
            }

            ((AppointmentSchedualActivity) owner.getActivity()).selectDay(owner.dayIndex, owner.selectedHours);

        } else if (owner.canEdit) {
			// Edit mode accepts only empty slots inside service hours; the chosen time is today
			// plus dayIndex days, at the slot hour with minutes and seconds zeroed.
			if (TextUtils.isEmpty(schedule.orderId) && schedule.hourIndex >= owner.scheduleEntity.serviceTimeBegin
					&& schedule.hourIndex <= owner.scheduleEntity.serviceTimeEnd){

				int curHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
				Calendar calendar = Calendar.getInstance();
				calendar.add(Calendar.DATE,owner.dayIndex);
				calendar.set(Calendar.HOUR_OF_DAY, schedule.hourIndex);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				// This test uses >=, so today the current hour is rejected too: at 14:30, tapping
				// hour 14 shows the toast.
				if (owner.dayIndex == 0 && curHour >= schedule.hourIndex) {
					ActivityLauncher.showToast((Activity)owner.getActivity(), (CharSequence) "该时间段不能被预约");
					return;
				}

				owner.setSubscribeTime(calendar.getTime());
				owner.getActivity().setResult(Activity.RESULT_OK);
				owner.getActivity().finish();
			} else {
				ActivityLauncher.showToast((Activity)owner.getActivity(), (CharSequence) "该时间段不能被预约");
			}

        } else if (!TextUtils.isEmpty(schedule.orderId) && !schedule.orderId.equals("0")) {
            // Only slots with a non-empty orderId other than "0" reach here; the slot's order id
            // is always passed, and the owner's order only when present.
            Bundle bundle = new Bundle();

            if (owner.order != null) {
                bundle.putSerializable("order_entity", owner.order);
            }

            bundle.putString("order_subscribe_id", schedule.orderId);
            ActivityLauncher.startActivity(owner.getActivity(), OrderDetailsActivity.class, bundle);
        }
    }

}
