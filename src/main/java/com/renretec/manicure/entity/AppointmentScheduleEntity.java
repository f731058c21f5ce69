/*
 * Turns a reply into a 24-slot day plan. The JSON constructor reads service_time into halved begin
 * and end values and fills one empty AppointmentSchedule for each index from 0 to 23. It then
 * overwrites the slots named by each day_busy_plan pair. BaseEntity's constructor must run first,
 * because only the jsonContent it sets is parsed here.
 */
package com.renretec.manicure.entity;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentScheduleEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * One slot of the day plan. Slots built by the no-arg constructor get an empty orderId from
     * the outer loop; slots parsed from day_busy_plan carry the order id.
     */
    public class AppointmentSchedule implements Serializable {

        private static final long serialVersionUID = 1L;

        public int                hourIndex;      // 时间

        public String             orderId;        // 订单ID

        public AppointmentSchedule() {
        }

        /**
         * Expects a two-element array of raw index and order id. A null array or null elements
         * leave the defaults (index 0, null id), and a JSON error is printed and swallowed.
         */
        public AppointmentSchedule(JSONArray jsonArray) {
            try {
                if (jsonArray != null) {
                    if (!jsonArray.isNull(0)) {
                        // The raw value is halved with integer division, so 18 and 19 both land in
                        // slot 9.
                        hourIndex = jsonArray.getInt(0) / 2;
                    }

                    if (!jsonArray.isNull(1)) {
                        orderId = jsonArray.getString(1);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public int                        serviceTimeBegin;
    public int                        serviceTimeEnd;
    public ArrayList<AppointmentSchedule> appointmentScheduleList;

    public void setServiceTimeBegin(int serviceTimeBegin) {
        this.serviceTimeBegin = serviceTimeBegin;
    }

    public void setServiceTimeEnd(int serviceTimeEnd) {
        this.serviceTimeEnd = serviceTimeEnd;
    }

    public AppointmentScheduleEntity() {
        appointmentScheduleList = new ArrayList<AppointmentScheduleEntity.AppointmentSchedule>();
    }

    @SuppressLint("NewApi")
    public AppointmentScheduleEntity(String json) {
        super(json);
        appointmentScheduleList = new ArrayList<AppointmentScheduleEntity.AppointmentSchedule>();
        try {
            if (!TextUtils.isEmpty(jsonContent)) {
                JSONObject jsonAll = new JSONObject(jsonContent);
                JSONArray jsonTime = jsonAll.optJSONArray("service_time");

                serviceTimeBegin = jsonTime.getInt(0) / 2;
                // For service_time [18, 40] this gives serviceTimeBegin 9 and serviceTimeEnd
                // 40/2-1 = 19. If service_time is missing, jsonTime is null, the outer catch fires
                // and the list stays empty.
                serviceTimeEnd = jsonTime.getInt(1) / 2 - 1;

                // Pre-filling all 24 indices lets set() below replace a slot by its index. A busy
                // entry whose halved index falls outside 0 to 23 throws, and the catch then ends
                // the loop, so later entries are not applied.
                for (int i = 0; i < 24; i++) {
                    AppointmentSchedule appointmentSchedule = new AppointmentSchedule();
                    appointmentSchedule.hourIndex = i;
                    appointmentSchedule.orderId = "";
                    appointmentScheduleList.add(appointmentSchedule);
                }

                JSONArray jsonAppointmentScheduleArray = jsonAll.optJSONArray("day_busy_plan");

                for (int i = 0; i < jsonAppointmentScheduleArray.length(); i++) {
                    JSONArray jsonArray = jsonAppointmentScheduleArray.getJSONArray(i);
                    AppointmentSchedule appointmentSchedule = new AppointmentSchedule(jsonArray);
                    appointmentScheduleList.set(appointmentSchedule.hourIndex, appointmentSchedule);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
