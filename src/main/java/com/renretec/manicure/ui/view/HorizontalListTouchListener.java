/*
 * Passes every touch event on the attached view to the horizontal list's gesture detector. The
 * detector's result decides whether the event counts as consumed.
 */
package com.renretec.manicure.ui.view;

import android.view.MotionEvent;
import android.view.View;

class HorizontalListTouchListener implements View.OnTouchListener {

	final HorizontalListView listView1;

    HorizontalListTouchListener(HorizontalListView listView) {
        listView1 = listView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return listView1.gestureDetector.onTouchEvent(event);
    }
}
