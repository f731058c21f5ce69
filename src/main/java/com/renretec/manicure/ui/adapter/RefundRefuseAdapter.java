/*
 * Binds AppoinmentAdapter's mDataList to refused-refund rows. A recycled row is reused only when
 * it already is a RefundRefuseLayout; otherwise item_refund_refuse is inflated. Every bind sets
 * the adapter's click listener first and then the appointment.
 */
package com.renretec.manicure.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.view.RefundRefuseLayout;

/**
 * Refund list whose rows are RefundRefuseLayout (layout item_refund_refuse).
 */
public class RefundRefuseAdapter extends AppoinmentAdapter {

	public RefundRefuseAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RefundRefuseLayout row;
		// Other row types are not reused.
		if (convertView instanceof RefundRefuseLayout) {
			row = (RefundRefuseLayout) convertView;
		} else {
			// Not attached to the parent here; the cast needs the layout's root to be a
			// RefundRefuseLayout.
			row = (RefundRefuseLayout) LayoutInflater.from(mContext).inflate(R.layout.item_refund_refuse, parent, false);
		}
		// The listener goes to the row before the appointment is bound.
		row.setOnAppointmentClickListener(mClickListener);
		row.setAppointment(mDataList.get(position));
		return row;
	}
}
