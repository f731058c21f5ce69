/*
 * Shows a drop-down popup under an anchor view that lists the strings of the crop_proport array
 * and reports the chosen row through OnProportionSelectedListener. show builds a new PopupWindow
 * on each call, fills its ListView through ProportionAdapter, and hands the popup and listener to
 * ProportionItemClickListener, which dismisses the popup before calling back. The singleton keeps
 * no state between calls.
 */
package com.renretec.manicure.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProportionPopup {

	private static ProportionPopup instance;

	private ProportionPopup() {
	}

	/**
	 * Synchronized, so concurrent first calls create only one instance.
	 */
	public static synchronized ProportionPopup getInstance() {
		if (instance == null) {
			instance = new ProportionPopup();
		}
		return instance;
	}

	public void show(Context context, View parent, OnProportionSelectedListener listener) {
		View view = LayoutInflater.from(context).inflate(R.layout.pop_proport, null);
		PopupWindow popupWindow = new PopupWindow(context);
		// Fixed width of 150 dp converted to pixels; the height follows the content.
		popupWindow.setWidth(CommonUtils.dpToPx(context, 150.0F));
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Outside touches and focus let a tap outside the popup or the back key close it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(view);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		 // A background must be set for outside touches to dismiss the popup; 0x0000 has alpha
		 // zero, so nothing is drawn.
		 ColorDrawable dw = new ColorDrawable(0x0000);
		 popupWindow.setBackgroundDrawable(dw);
		 // Example: screen width 1080 and anchor width 200 give offsetX 440, used in pixels.
		 int offsetX = BaseActivity.SCREEN_WIDTH/2 - parent.getWidth()/2;
		 // showAsDropDown already places the popup below the anchor, so this adds 200 px plus the
		 // anchor height, e.g. an anchor 100 px tall puts the popup 300 px below its bottom edge.
		 int offsetY = 200 + parent.getHeight();
		// The negative x moves the popup left of the anchor's left edge by offsetX.
		popupWindow.showAsDropDown(parent, -offsetX, offsetY);

		ListView proportionList = (ListView) view.findViewById(R.id.lv_proport);
		// The same transparent drawable hides the row dividers and the press highlight.
		proportionList.setDivider(dw);
		proportionList.setSelector(dw);
		String[] proportions = context.getResources().getStringArray(R.array.crop_proport);
		List<String> items = new ArrayList<String>();
		// Copied into a List because the adapter takes a List, keeping the array order so
		// positions match array indexes.
		for (String proportion : proportions) {
			items.add(proportion);
		}
		ProportionAdapter proportionAdapter = new ProportionAdapter(context);
		proportionAdapter.setItems(items);
		proportionList.setAdapter(proportionAdapter);

		proportionList.setOnItemClickListener(new ProportionItemClickListener(listener,popupWindow));

	}

	/**
	 * items and context come from BaseListAdapter; each row shows the string at its position.
	 */
	private class ProportionAdapter extends BaseListAdapter<String> {

		public ProportionAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled: a new view and holder are made only when convertView is null,
			// otherwise the holder kept in its tag is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_proport, null);
				holder.textView = (TextView) convertView.findViewById(R.id.txt_proport);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String proport = items.get(position);
			holder.textView.setText(proport);
			return convertView;
		}
		class ViewHolder {

			TextView textView;
		}

	}

	/**
	 * which is the zero-based row position, matching the index in the crop_proport array.
	 */
	public interface OnProportionSelectedListener {
		public void onProportionSelected(int which);
	}
}
