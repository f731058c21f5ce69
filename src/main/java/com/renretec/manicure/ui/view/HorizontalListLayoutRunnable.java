/*
 * Asks the horizontal list for a new layout pass each time it runs, so the request can be posted
 * for later.
 */
package com.renretec.manicure.ui.view;

class HorizontalListLayoutRunnable implements Runnable {

    final HorizontalListView listView1;

    HorizontalListLayoutRunnable(HorizontalListView listView) {
        listView1 = listView;
    }

    @Override
    public void run() {
        listView1.requestLayout();
    }
}
