/*
 * Draws the 24 hourly cells of AppointmentSchedualFragment's grid. Each cell's label and
 * background depend on the item's hourIndex and orderId, and also on the owning fragment's
 * dayIndex, service hours and selectedHours. Because of that, the grid has to be redrawn after any
 * of those owner fields change.
 */
package com.renretec.manicure.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renretec.manicure.entity.AppointmentScheduleEntity;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseListAdapter;

import java.util.Calendar;

/**
 * 一天 24 个小时的预约格子：营业时间外（及今天已过去的小时）为不可操作样式，
 * 锁定的小时（orderId 为 "0"）为灰色，其余为白色，已预约的小时显示"已预约"。
 */
class AppointmentScheduleAdapter extends BaseListAdapter<AppointmentScheduleEntity.AppointmentSchedule> {

    final AppointmentSchedualFragment owner;

    AppointmentScheduleAdapter(AppointmentSchedualFragment owner) {
        super(owner.getActivity());
        this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled views are reused as they are, so every branch below has to set the text,
            // the marker visibility and the background again.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_appointment_schedule, null);
        }
        AppointmentScheduleEntity.AppointmentSchedule schedule =
                (AppointmentScheduleEntity.AppointmentSchedule) getItem(position);
        TextView hourText = (TextView) convertView.findViewById(R.id.tv_hour_index);
        View bookedView = convertView.findViewById(R.id.view_hour_index);

        // The hour is padded to two digits: hourIndex 9 gives "09:00" and hourIndex 14 gives
        // "14:00".
        String hour = (schedule.hourIndex < 10 ? "0" + schedule.hourIndex : "" + schedule.hourIndex) + ":00";
        // An hour counts as booked only when orderId is non-empty and not "0". A null or empty
        // orderId is free, and "0" means locked.
        boolean booked = schedule.orderId != null && schedule.orderId.length() > 0 && !schedule.orderId.equals("0");
        hourText.setText(booked ? hour + "\n已预约" : hour);
        bookedView.setVisibility(booked ? View.VISIBLE : View.INVISIBLE);

        int curHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The non-operating check comes first and overrides locked or selected states. Both bounds
        // are inclusive, and only earlier hours count as past. For example, today at 15:xx, hour
        // 14 is non-operating while hour 15 stays operable.
        if (schedule.hourIndex < owner.scheduleEntity.serviceTimeBegin
                || schedule.hourIndex > owner.scheduleEntity.serviceTimeEnd
                || (owner.dayIndex == 0 && curHour > schedule.hourIndex)) {
            convertView.setBackgroundResource(R.drawable.bg_appointment_schedual_nonoperating);
        } else if ("0".equals(schedule.orderId) || owner.selectedHours.contains(schedule.hourIndex)) {
            owner.applyGrayStyle(convertView);
        } else {
            owner.applyWhiteStyle(convertView);
        }
        return convertView;
    }
}
