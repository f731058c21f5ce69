/*
 * Lays a flat list of strings out three per row in a list and forwards taps on a cell to a
 * SelectableGridAdapter.OnItemClickListener. getCount rounds the item count up to whole rows.
 * getView fills each row's three slots from consecutive items and hides the slots past the end of
 * the list. onClick hands the tapped cell's TextView to the listener set through setListener.
 */
package com.renretec.manicure.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretec.manicure.seller.R;

import java.util.List;

public class ListAdapterRows extends BaseAdapter implements
		View.OnClickListener {

	private List<String> items;
	private Context context;

	private SelectableGridAdapter.OnItemClickListener listener;

	public ListAdapterRows(List<String> items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		// This is ceiling division by three: 7 items give (7 + 2) / 3 = 3 rows, 6 give 2, and 0
		// give 0.
		return (items.size() + 2) / 3;
	}

	@Override
	public Object getItem(int i) {
		// A row has no single backing item, so getItem returns null and getItemId returns 0.
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ItemHolder holder;
		if (view == null) {
			holder = new ItemHolder();
			view = View.inflate(context, R.layout.item_lv_selected_circle, null);
		
			holder.textViews[0] = (TextView) view.findViewById(R.id.tv1);
			holder.textViews[1] = (TextView) view.findViewById(R.id.tv2);
			holder.textViews[2] = (TextView) view.findViewById(R.id.tv3);
			holder.layouts[0] = (LinearLayout) view.findViewById(R.id.ll1);
			holder.layouts[1] = (LinearLayout) view.findViewById(R.id.ll2);
			holder.layouts[2] = (LinearLayout) view.findViewById(R.id.ll3);
			
			view.setTag(holder);
		}else{
			holder = (ItemHolder) view.getTag();	
		}
		// The adapter itself handles clicks on all three cell layouts; because only these
		// LinearLayouts get this listener, the cast in onClick holds.
		holder.layouts[0].setOnClickListener(this);
		holder.layouts[1].setOnClickListener(this);
		holder.layouts[2].setOnClickListener(this);

		// each row shows up to three consecutive items
		holder.textViews[0].setText(items.get(position * 3));

		// Slots are made visible again here because a recycled row may have had them hidden. With
		// 7 items, row 2 starts at index 6; 7 < 7 fails, so slots 1 and 2 are hidden.
		if (position * 3 + 1 < items.size()) {
			holder.textViews[1].setVisibility(View.VISIBLE);
			holder.layouts[1].setVisibility(View.VISIBLE);
			holder.textViews[1].setText(items.get(position * 3 + 1));
			

			if (position * 3 + 2 < items.size()) {
				holder.textViews[2].setVisibility(View.VISIBLE);
				holder.layouts[2].setVisibility(View.VISIBLE);
				holder.textViews[2].setText(items.get(position * 3 + 2));
			} else {
				holder.layouts[2].setVisibility(View.INVISIBLE);
				holder.textViews[2].setVisibility(View.INVISIBLE);
			}
		}else{
			holder.textViews[2].setVisibility(View.INVISIBLE);
			holder.textViews[1].setVisibility(View.INVISIBLE);
			holder.layouts[2].setVisibility(View.INVISIBLE);
			holder.layouts[1].setVisibility(View.INVISIBLE);
		}

		return view;
	}
	
	
	public void setListener(SelectableGridAdapter.OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		// Every TextView child of the tapped cell is passed to the listener, so the callback
		// receives the label view, not an index.
		for(int i = 0;i<((LinearLayout)view).getChildCount();i++){
			
			if( ((LinearLayout)view).getChildAt(i) instanceof TextView){
				listener.onItemClick( ((LinearLayout)view).getChildAt(i));
			}
		}
	}

	public static class ItemHolder {
		TextView[] textViews = new TextView[3];

		LinearLayout[] layouts = new LinearLayout[3];
	}
}
