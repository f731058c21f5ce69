/*
 * Sends the tapped district back to the caller as a RESULT_OK intent, together with the city and
 * province names the activity already holds, and closes the district picker.
 */
package com.renretec.manicure.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class DistrictItemClickListener implements AdapterView.OnItemClickListener {

	final ShopRegisterDistrictActivity     activity;

	DistrictItemClickListener(ShopRegisterDistrictActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent();
		// The adapter index is position minus one, because the clicked position counts one row
		// before the first district.
		i.putExtra("district", (String) activity.adapter.getItems().get(position - 1));
		i.putExtra("city_name", activity.cityName);
		i.putExtra("province", activity.provinceName);
		activity.setResult(Activity.RESULT_OK, i);
		activity.finish();
	}

}
