/*
 * Shows all appointments in one list, using four row layouts chosen by appointment status.
 * getItemViewType maps the status to a type, and getView inflates the matching layout for a new
 * row and casts it to AppointmentLayout. On every bind, getView pushes the appointment and the
 * shared click listener into the row. getViewTypeCount reports four types, so the list reuses a
 * recycled row only for a row of the same layout.
 */
package com.renretec.manicure.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renretec.manicure.entity.AppointmentEntity.Appointment;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.view.AppointmentLayout;

public class AppointmentAllAdapter extends AppoinmentAdapter{

	private static final int APPOINTMENT_NO_CONFIRM = 0; 		// 未确认
	private static final int APPOINTMENT_CONFIRM 	= 1; 		// 已确认
	private static final int APPOINTMENT_PROGRESS   = 2; 		// 服务中
	private static final int APPOINTMENT_COMPLETE   = 3; 		// 已完成

	/**
	 * Must stay equal to the number of type constants, since the list expects every value from
	 * getItemViewType to lie between 0 and this count minus one.
	 */
	private int APPOINT_COUNT = 4;
	
	public AppointmentAllAdapter(Context context) {
		super(context);
	}
	
	@Override
	public int getViewTypeCount() {
		return APPOINT_COUNT;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Status 1 maps to confirmed, 5 to in service and 4 to completed; any other value, for
		// example 0 or 3, falls back to the unconfirmed layout.
		int type = APPOINTMENT_NO_CONFIRM;
		Appointment aEntity = mDataList.get(position);
		switch (aEntity.status) {
		case 1:
			type = APPOINTMENT_CONFIRM;
			break;
		case 5:
			type = APPOINTMENT_PROGRESS;
			break;
		case 4:
			type = APPOINTMENT_COMPLETE;
			break;
		default:
			break;
		}

		return type;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			switch (type) {
			case APPOINTMENT_NO_CONFIRM:
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_appointment_no_confirm, null);		
				break;
			case APPOINTMENT_CONFIRM:
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_appointment_confirm, null);	
				break;
			case APPOINTMENT_PROGRESS:
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_appointment_progress, null);	
				break;
			case APPOINTMENT_COMPLETE:
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_appointment_complete, null);	
				break;
			default:
				break;
			}
			// Each inflated root is cast to AppointmentLayout, so the root of every item layout
			// must be that view.
			holder.appointmentLayout = (AppointmentLayout)convertView;
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Data and listener are rebound on every call because a recycled row still carries the
		// appointment of its previous position.
		holder.appointmentLayout.setAppointment(mDataList.get(position));
		holder.appointmentLayout.setOnAppointmentClickListener(mClickListener);
		
		return convertView;
	}
	
    private static class ViewHolder{	 
    	AppointmentLayout appointmentLayout;
    }
}
