/*
 * Lays out a list of strings two per row. Strings contained in selectedItems get a blue oval and
 * blue text, and clicks on either cell are passed to a registered listener. Row p shows items 2p
 * and 2p+1, and the second cell is hidden when 2p+1 runs past the list. setData swaps both lists
 * and redraws. The adapter itself is the click listener for every cell and forwards the tapped
 * view unchanged.
 */
package com.renretec.manicure.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renretec.manicure.seller.R;

import java.util.List;

public class SelectableGridAdapter extends BaseAdapter implements OnClickListener {
    
    private Context context;
    List<String> items;
    private List<String> selectedItems;
    private OnItemClickListener clickListener;
    
    public SelectableGridAdapter(List<String> items, List<String> selectedItems, Context context) {
        this.items = items;
        this.selectedItems = selectedItems;
        this.context = context;
    }
    
    public void setData(List<String> items, List<String> selectedItems){
    	this.items = items;
        this.selectedItems = selectedItems;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        // Rounds up so that an odd count gets a final half row: 5 items give (5+1)/2 = 3 rows, and
        // 4 items give 2.
        return (items.size() + 1) / 2;
    }

    @Override
    public Object getItem(int position) {
        // Every position returns null here and id 0 below, so rows have no item object of their
        // own. The strings are read directly from items.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder = null;
        if (convertView == null) {
            holder = new GridViewHolder();
            convertView = View.inflate(context, R.layout.item_lv_circle, null);
            holder.views[0]=(TextView)convertView.findViewById(R.id.tv1);
            holder.views[1]=(TextView)convertView.findViewById(R.id.tv2);
            // Listeners are attached once, when the row is inflated. Reused rows keep them because
            // the same adapter listens for every cell.
            holder.views[0].setOnClickListener(this);
            holder.views[1].setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        
        holder.views[0].setText(items.get(position * 2));
        if(selectedItems.contains(items.get(position * 2))){
    	    holder.views[0].setBackgroundResource(R.drawable.shape_oval_empty_center_blue);  
    	    holder.views[0].setTextColor(Color.parseColor("#7dbce5"));
    	}else{
	    	holder.views[0].setBackgroundResource(R.drawable.shape_oval_empty_center);
	    	holder.views[0].setTextColor(Color.parseColor("#666666"));
    	}
        // Example: with 5 items, row 2 shows item 4 and index 5 is out of range. The second cell
        // is made INVISIBLE, which hides it but still keeps its space in the layout.
        if (position * 2 + 1 < items.size()) {
            holder.views[1].setVisibility(View.VISIBLE);
            if(selectedItems.contains(items.get(position * 2+1))){
            	holder.views[1].setBackgroundResource(R.drawable.shape_oval_empty_center_blue);
        	    holder.views[1].setTextColor(Color.parseColor("#7dbce5"));
            }else{
            	holder.views[1].setBackgroundResource(R.drawable.shape_oval_empty_center);
            	holder.views[1].setTextColor(Color.parseColor("#666666"));
            }
        	holder.views[1].setText(items.get(position * 2+1));
        } else {
            holder.views[1].setVisibility(View.INVISIBLE);
        }
        
        // setPadding takes pixels, so this is 40 px above and below. It is reapplied on every
        // bind, after the background has been set.
        holder.views[0].setPadding(0, 40, 0, 40);
        holder.views[1].setPadding(0, 40, 0, 40);
        
        return convertView;
    }

    @Override
    public void onClick(View view) {
    	// setOnItemClickListener must have been called before any cell is tapped. The view passed
    	// on is the TextView that was tapped.
    	clickListener.onItemClick(view);
    }

    private static class GridViewHolder {
        TextView[] views=new TextView[2];
    }
    
    // -----------------------------------------
    // The callback for onclick 设置监听事件
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    	clickListener = onItemClickListener;
    }
    
    public interface OnItemClickListener {
        public void onItemClick(View v);
    }
    
}
