/*
 * Lists the districts of one city so the user can pick one during shop registration. onCreate
 * reads the province and city names from the "province" and "city_name" extras. initViews asks
 * CityRepository for the districts of that city name and shows them as plain strings. The page
 * reuses the city page's layout and title, and hands title clicks and row clicks to listener
 * objects that receive this activity.
 */
package com.renretec.manicure.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.BaseListAdapter;
import com.renretec.manicure.ui.view.DefaultTitleView;
import com.renretec.manicure.ui.view.listview.RefreshListView;
import com.renretec.manicure.util.CityRepository;

/**
 * 区
 */
public class ShopRegisterDistrictActivity extends BaseActivity {
    private DefaultTitleView titleView;
    private RefreshListView listView;

    DistrictAdapter adapter;

    String cityName;
    String provinceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_register_city);

        if (getIntent() == null) {
            finish();
        } else {
            // Both extras are plain strings; when its first row is chosen, the province picker
            // sends the located city name under both keys.
            provinceName = getIntent().getStringExtra("province");
            cityName = getIntent().getStringExtra("city_name");
            if (TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(provinceName)) {
                finish();
            } else {
                initViews();
            }
        }
    }

    @Override
    protected void initViews() {
        titleView = (DefaultTitleView) findViewById(R.id.title);
        listView = (RefreshListView) findViewById(R.id.refresh_listview);
        titleView.setTitle(R.string.select_city);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);

        adapter = new DistrictAdapter(this);
        listView.setAdapter(adapter);

        titleView.setOnTitleClickListener(new DistrictTitleListener(this));

        // Districts are looked up by the city name only.
        adapter.setItems(CityRepository.getInstance().getDistrictsOf(cityName));
        listView.setOnItemClickListener(new DistrictItemClickListener(this));

    }

    @Override
    public String getPageName() {
        return ShopRegisterDistrictActivity.class.getSimpleName();
    }

    /**
     * Items are raw district names, and rows are recycled through a DistrictViewHolder kept in
     * each row's tag.
     */
    class DistrictAdapter extends BaseListAdapter<String> {
        public DistrictAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DistrictViewHolder districtViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_city, null);
                districtViewHolder = new DistrictViewHolder();
                districtViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(districtViewHolder);
            } else {
                districtViewHolder = (DistrictViewHolder) convertView.getTag();
            }
            // The empty-string prefix turns a null entry into the text "null" instead of throwing.
            districtViewHolder.nameView.setText("" + items.get(position));

            return convertView;
        }
    }

    private static class DistrictViewHolder {
        TextView nameView;
    }
}
