/*
 * Binds AppoinmentAdapter's mDataList to refund-application rows. A recycled row is reused only
 * when it already is a RefundApplayLayout; otherwise item_refund_applay is inflated. Every bind
 * sets the adapter's click listener first and then the appointment.
 */
package com.renretec.manicure.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.view.RefundApplayLayout;

/**
 * Refund list whose rows are RefundApplayLayout (layout item_refund_applay).
 */
public class RefundApplayAdapter extends AppoinmentAdapter {

	public RefundApplayAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RefundApplayLayout row;
		// Other row types are not reused.
		if (convertView instanceof RefundApplayLayout) {
			row = (RefundApplayLayout) convertView;
		} else {
			// Not attached to the parent here; the cast needs the layout's root to be a
			// RefundApplayLayout.
			row = (RefundApplayLayout) LayoutInflater.from(mContext).inflate(R.layout.item_refund_applay, parent, false);
		}
		// The listener goes to the row before the appointment is bound.
		row.setOnAppointmentClickListener(mClickListener);
		row.setAppointment(mDataList.get(position));
		return row;
	}
}
