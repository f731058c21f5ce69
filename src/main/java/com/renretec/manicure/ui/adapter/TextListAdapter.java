/*
 * Shows a list of strings as centred TextViews built in code, giving the row at selectedPosition
 * its own background and text colours. setItems swaps the list and refreshes at once.
 * setSelectedPosition only records the index, so the caller must trigger a refresh for the
 * highlight to move.
 */
package com.renretec.manicure.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class TextListAdapter extends BaseAdapter {

    private Context context;

    private List<String> items;
    /**
     * Defaults to 0, so the first row is highlighted until another position is set.
     */
    private int selectedPosition;

    public TextListAdapter(List<String> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // items must be non-null; a null list from the constructor or setItems fails here.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so click handlers must take the string from their own
        // copy of the list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        if (convertView == null) {
            tv = new TextView(context);
            // Padding is applied only when a view is created; reused views already carry it.
            tv.setPadding(0, 50, 0, 50);
        } else {
            tv = (TextView) convertView;
        }
        // item选中
        if (position == selectedPosition) {
            tv.setBackgroundColor(Color.parseColor("#7dbce5"));
            tv.setTextColor(Color.parseColor("#ffffff"));
        } else {
            tv.setBackgroundColor(Color.parseColor("#f2f2f2"));
            tv.setTextColor(Color.parseColor("#666666"));
        }
        tv.setText(items.get(position));
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.requestLayout();
        return tv;
    }

}
