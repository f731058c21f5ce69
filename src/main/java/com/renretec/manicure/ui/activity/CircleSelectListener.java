package com.renretec.manicure.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.renretec.manicure.ui.adapter.SelectableGridAdapter;

class CircleSelectListener implements SelectableGridAdapter.OnItemClickListener {

    final AppointCircleActivity activity;

    CircleSelectListener(AppointCircleActivity appointCircleActivity) {
        activity = appointCircleActivity;
    }

    @Override
    public void onItemClick(View view) {
        String s = ((TextView)view).getText().toString().trim();
        if (activity.selectedCircles.contains(s))
            activity.selectedCircles.remove(s);
        else
        if (!activity.selectedCircles.contains("\u5168\u57CE"))
        {
            if (s.equals("\u5168\u57CE"))
                activity.selectedCircles.clear();
            activity.selectedCircles.add(s);
        } else
        {
            return;
        }
        activity.circleAdapter.notifyDataSetChanged();
        activity.selectedAdapter.notifyDataSetChanged();
        // Asks for the largest possible position so the selected list moves to its end.
        activity.selectedList.setSelection(0x7fffffff);
    }
}
