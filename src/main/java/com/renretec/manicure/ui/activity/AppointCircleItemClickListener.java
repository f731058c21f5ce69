/*
 * Handles a tap in the area list: marks that row as selected in the area adapter, redraws the
 * list, then fills the circle adapter with the circles of the tapped area.
 */
package com.renretec.manicure.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class AppointCircleItemClickListener implements AdapterView.OnItemClickListener {
	
	final AppointCircleActivity activity;
	
	AppointCircleItemClickListener(AppointCircleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.areaAdapter.setSelectedPosition(position);
		activity.areaAdapter.notifyDataSetChanged();
		// The area name at the same position is the key into the circle map; the activity's
		// selected circles are passed in with that list.
		activity.circleAdapter.setData(activity.circleEntity.mCircleMap.get(activity.areaNames.get(position)), activity.selectedCircles);
	}
}
