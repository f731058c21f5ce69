package com.renretec.manicure.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.renretec.manicure.ui.adapter.SelectableGridAdapter;

class SelectedCircleClickListener implements SelectableGridAdapter.OnItemClickListener {

    final AppointCircleActivity activity;

    SelectedCircleClickListener(AppointCircleActivity appointCircleActivity) {
        activity = appointCircleActivity;
    }

    /**
     * Removes the tapped circle and refreshes both adapters so the two lists stay consistent.
     */
    @Override
    public void onItemClick(View view) {
        String s = ((TextView)view).getText().toString().trim();
        activity.selectedCircles.remove(s);
        activity.circleAdapter.notifyDataSetChanged();
        activity.selectedAdapter.notifyDataSetChanged();
    }
}
