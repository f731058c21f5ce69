/*
 * Resets the horizontal list when its adapter data changes, then asks for a redraw and a fresh
 * layout pass.
 */
package com.renretec.manicure.ui.view;

import android.database.DataSetObserver;

class HorizontalListDataObserver extends DataSetObserver {

	final HorizontalListView listView1;

    HorizontalListDataObserver(HorizontalListView listView) {
        listView1 = listView;
    }

    @Override
    public void onChanged() {
        // A change flags the data as changed before the reset.
        listView1.dataChanged = true;
        listView1.ignoreLayout = false;
        listView1.reset();
        listView1.invalidate();
        listView1.requestLayout();
    }

    @Override
    public void onInvalidated() {
        listView1.ignoreLayout = false;
        listView1.reset();
        listView1.clear();
        listView1.invalidate();
        listView1.requestLayout();
    }
}
