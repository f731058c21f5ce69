/*
 * Binds stores to list rows showing logo, name, address and an apply entry. Each row's views are
 * cached in a StoreViewHolder on the view tag. The apply view is tagged with the store id and,
 * when the context is a ShopListActivity, that activity becomes its click listener and can read
 * which store was tapped from the tag.
 */
package com.renretec.manicure.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.manicure.entity.StoreInfo;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseListAdapter;
import com.renretec.manicure.ui.activity.ShopListActivity;

/**
 * 店铺列表Adapter
 */
public class ShopListAdapter extends BaseListAdapter<StoreInfo> {
	
	/**
	 * Callback that receives the tapped text view and the id of its store.
	 */
	public interface ApplyClickListener {
		void onApplyClick(TextView txtv, long storeId);
	}

	public ShopListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
		StoreViewHolder holder = null;
		// The item is fetched before the holder is set up; it is only used once the views are
		// ready.
		StoreInfo store = items.get(position);
		if (convertView == null) {
			holder = new StoreViewHolder();
			convertView = View.inflate(context, R.layout.item_shop_info, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_store_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_store_name);
			holder.addressView = (TextView) convertView.findViewById(R.id.tv_store_address);
			holder.applyView = (TextView) convertView.findViewById(R.id.tv_apply_entry);
			convertView.setTag(holder);
		}else{
			holder = (StoreViewHolder) convertView.getTag();
		}
		 
		if (store != null) {
			// An empty logo, or the value "0", falls back to the default store image instead of a
			// load.
			if (!TextUtils.isEmpty(store.storeLogo) && !store.storeLogo.equals("0")) {
				loadImageSized(holder.iconView, store.storeLogo, 0, 0, R.drawable.bg_default_store);
			}else{
				holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_default_store));
			}
			// Storing the store id on the view lets the shared click handler tell rows apart
			// without an index.
			holder.applyView.setTag(store.storeId);
			// With any other kind of context, no click listener is set here.
			if (context instanceof ShopListActivity) {
				holder.applyView.setOnClickListener((ShopListActivity)context);
			}
			
			holder.nameView.setText(store.storeName);
			holder.addressView.setText(store.storeAddress);
		}
		return convertView;
	}
	
	/**
	 * This is a non-static inner class, so each holder also keeps a reference to its adapter.
	 */
	class StoreViewHolder {
		ImageView iconView;
		TextView nameView;
		TextView addressView;
		TextView applyView;
	}
}
