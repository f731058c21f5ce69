/*
 * Stores a confirmed time range from the appointment time picker on the owning ShopInfoActivity,
 * in the home-service fields when isHome is true and in the in-store fields otherwise, then
 * refreshes the shown times and closes the dialog; cancelling only closes the dialog.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.ui.view.TimepickerAppointmentMethodView;

class AppointmentTimeListener implements TimepickerAppointmentMethodView.TimeChangeListener {

	final ShopInfoActivity    activity;

	AppointmentTimeListener(ShopInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onConfirm(int startHour, int startMinute, int endHour, int endMinute) {
		if (activity.isHome) {
			activity.homeStartHour = startHour;
			activity.homeStartMinute = startMinute;
			activity.homeEndHour = endHour;
			activity.homeEndMinute = endMinute;
		} else {
			activity.storeStartHour = startHour;
			activity.storeStartMinute = startMinute;
			activity.storeEndHour = endHour;
			activity.storeEndMinute = endMinute;
		}
		// The refresh comes after all four fields are set, so the texts show the whole new range
		// at once.
		activity.refreshTimeTexts();
		activity.appointmentDialog.dismiss();
	}

	@Override
	public void onCancel() {
		activity.appointmentDialog.dismiss();
	}

}
