/*
 * List adapter that also maps each row position to a header id and a header view.
 */
package com.renretec.manicure.ui.view.stikylistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {
	long getHeaderId(int position);
	View getHeaderView(int position, View convertView, ViewGroup parent);
}
