/*
 * Shows the cities of one province in a plain list so the user can pick one during shop
 * registration. onCreate reads the Province passed under the "province" extra and finishes at once
 * if it is absent. Otherwise initViews fills the adapter with the cities that CityRepository
 * returns for that province's locale name. Row clicks and title clicks go to separate listener
 * objects that receive this activity. A result that comes back with request code 200 and RESULT_OK
 * is handed straight to this activity's own caller before it closes, so a choice made further down
 * the chain travels back up.
 */
package com.renretec.manicure.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renretec.manicure.entity.CountryEntity.City;
import com.renretec.manicure.entity.CountryEntity.Province;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.BaseListAdapter;
import com.renretec.manicure.ui.view.DefaultTitleView;
import com.renretec.manicure.ui.view.listview.RefreshListView;
import com.renretec.manicure.util.CityRepository;

import java.util.List;

/**
 * 地市页面
 */
public class ShopRegisterCityActivity extends BaseActivity {
    private DefaultTitleView titleView;
    private RefreshListView listView;

    Province province;
    CityAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_register_city);
        if (getIntent() == null) {
            finish();
        } else {
            // The extra must be a serialized Province; without one, province stays null and the
            // page finishes without building any views.
            province = (Province) getIntent().getSerializableExtra("province");
            if (province == null)
                finish();
            else
                initViews();
        }
    }

    @Override
    protected void initViews() {
        titleView = (DefaultTitleView) findViewById(R.id.title);
        listView = (RefreshListView) findViewById(R.id.refresh_listview);
        titleView.setTitle(R.string.select_city);
        // The list is static: pull-to-load and pull-to-refresh are both off, and the items are set
        // only once below.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);

        adapter = new CityAdapter(this);
        listView.setAdapter(adapter);
        titleView.setOnTitleClickListener(new RegisterCityTitleListener(this));


        // Cities are looked up by the province's locale name, which is the same string the
        // province list shows on that row.
        List<City> cities = CityRepository.getInstance().getCitiesOf(province.alternatenames.locale);
        adapter.setItems(cities);

        listView.setOnItemClickListener(new CityItemClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 200:
                if (resultCode == Activity.RESULT_OK) {
                    // data is passed on unchanged, so whatever extras the child page set reach the
                    // caller of this page.
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                break;
        }
    }

    @Override
    public String getPageName() {
        return ShopRegisterCityActivity.class.getSimpleName();
    }

    /**
     * Recycled rows are reused through a CityViewHolder kept in the row's tag, so findViewById
     * runs only when a row is first inflated.
     */
    class CityAdapter extends BaseListAdapter<City> {
        public CityAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CityViewHolder cityViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_city, null);
                cityViewHolder = new CityViewHolder();
                cityViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(cityViewHolder);
            } else {
                cityViewHolder = (CityViewHolder) convertView.getTag();
            }
            // Concatenating with an empty string shows a null locale as the text "null" instead of
            // throwing.
            cityViewHolder.nameView.setText("" + items.get(position).alternatenames.locale);

            return convertView;
        }
    }

    private static class CityViewHolder {
        TextView nameView;
    }
}
