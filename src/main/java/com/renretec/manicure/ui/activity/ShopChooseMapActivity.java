/*
 * Shows a map with a place-search list so the user can pick a shop location and send it back to
 * the caller. The starting province, city, district and coordinates come from the launching
 * intent. The MapController singleton drives the map, geocoding and place search, and initViews
 * registers this activity's listeners and callbacks with it. A city chosen through request 202
 * points the map search at that city. Submit checks the location fields and finishes with
 * RESULT_OK and an intent carrying them.
 */
package com.renretec.manicure.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.services.core.PoiItem;
import com.renretec.manicure.location.LocationPrefs;
import com.renretec.manicure.location.MapController;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.BaseListAdapter;
import com.renretec.manicure.ui.view.DefaultTitleView;
import com.renretec.manicure.ui.view.listview.RefreshListView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.CityRepository;
import com.renretec.manicure.util.KeyboardHelper;

/**
 * Location fields start from the intent extras and are read back on submit.
 */
public class ShopChooseMapActivity extends BaseActivity implements View.OnClickListener,
		RefreshListView.RefreshListener {

	RefreshListView listView;
	EditText searchEdit;
	PoiAdapter adapter;
	private DefaultTitleView titleView;

	String keyword;
	int page;
	String province;
	String detailAddress;
	String cityName;
	String district;
	String latitude;
	String longitude;
	private String specialCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_choose_map);

		province = getIntent().getStringExtra("province");
		cityName = getIntent().getStringExtra("city_name");
		district = getIntent().getStringExtra("district");
		latitude = getIntent().getStringExtra("latitude");
		longitude = getIntent().getStringExtra("longitude");

		MapView mapView = (MapView) findViewById(R.id.mapView);
		// An AMap MapView must be given the saved state in onCreate before it is used.
		mapView.onCreate(savedInstanceState);

		// Coordinates are handed to the controller before init is called with the map view.
		MapController.getInstance().setCoordinates(latitude, longitude);
		MapController.getInstance().init(this, mapView);

		initViews();
	}

	@Override
	protected void initViews() {
		titleView = (DefaultTitleView) findViewById(R.id.title);
		searchEdit = (EditText) findViewById(R.id.edit_search);
		listView = (RefreshListView) findViewById(R.id.listView);

		titleView
				.getRightTextView()
				.setCompoundDrawablesWithIntrinsicBounds(
						getResources().getDrawable(
								R.drawable.ic_shop_title_arrow), null, null,
						null);
		// Concatenating with an empty string shows the text "null" if no city is stored.
		titleView.setRightText(LocationPrefs.getInstance(this).getCity() + "");
		adapter = new PoiAdapter(this);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setAdapter(adapter);
		listView.setRefreshListener(this);
		titleView.setTitle(R.string.map_label);

		searchEdit.setOnEditorActionListener(new PoiEditorActionListener(this));
		searchEdit.addTextChangedListener(new PoiSearchTextWatcher(this));

		MapController.getInstance().setLocationService(
				new PoiResultCallback(this));
		MapController.getInstance().setCallback(new ShopLocationCallback(this));

		listView.setOnItemClickListener(new PoiItemClickListener(this));
		titleView.setOnTitleClickListener(new ShopChooseTitleListener(this));

		findViewById(R.id.tv_search).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			searchPlace(v);
			break;

		case R.id.btn_submit:
			// All five location fields must be non-empty; detailAddress is not checked and may be
			// sent as null.
			if (TextUtils.isEmpty(province) || TextUtils.isEmpty(cityName)
					|| TextUtils.isEmpty(district)
					|| TextUtils.isEmpty(latitude)
					|| TextUtils.isEmpty(longitude)) {
				ActivityLauncher.showToast((Context) this, "请先长按选择地址哦~");
				return;
			}

			Intent intent = new Intent();
			intent.putExtra("province", province);
			intent.putExtra("city_name", cityName);
			intent.putExtra("district", district);
			intent.putExtra("latitude", latitude);
			intent.putExtra("longitude", longitude);
			intent.putExtra("detail_address", detailAddress);
			// geo_id is looked up from the city name at submit time.
			intent.putExtra("geo_id",
					CityRepository.getInstance().getCityKeyCode(cityName));
			// special_city is always present in the result and is an empty string when no special
			// region was chosen.
			if (!TextUtils.isEmpty(specialCity)) {
				intent.putExtra("special_city", specialCity);
			} else {
				intent.putExtra("special_city", "");
			}
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 202:
			if (resultCode == RESULT_OK) {// 选择完城市
				String provinceId = data.getStringExtra("city_name");
				String cityZoneId = data.getStringExtra("district");
				// The city extra is held in provinceId; nothing happens unless it is non-null and
				// the district is non-empty.
				if (null != provinceId && !TextUtils.isEmpty(cityZoneId)) {
					// For names with one of these three prefixes, the district is kept as
					// specialCity for the submit result.
					if (provinceId.startsWith("澳门")
							|| provinceId.startsWith("香港")
							|| provinceId.startsWith("台湾")) {
						specialCity = cityZoneId;
					}
					// The traditional character is replaced by the simplified one and the suffix
					// is dropped for this one name, e.g. "塘沽區" becomes "塘沽区" and then "塘沽".
					String showText = cityZoneId.replace("區", "区").replace("塘沽区", "塘沽");
					titleView.setRightText(showText);
					String cityName = provinceId;
					// Only this exact name searches by provinceId; every other case searches by
					// the cleaned district text.
					if (provinceId.equals("台湾省")) {
						cityName = provinceId;
					} else {
						cityName = showText;
					}
					MapController.getInstance().setCityAndSearch(provinceId,
							cityName);
				}
			}
			break;
		default:
			break;
		}
	}

	void searchPlace(View v) {
		String query = searchEdit.getText().toString().trim();
		// A blank or whitespace-only query shows a tip and sends no request.
		if (TextUtils.isEmpty(query)) {
			ActivityLauncher.showToast(this, R.string.map_search_no_input_tips);
			return;
		}
		MapController.getInstance().geocodeAddress(query);
		// The box is cleared and the list hidden once the query has been sent for geocoding.
		searchEdit.setText("");
		listView.setVisibility(View.GONE);
		KeyboardHelper.getInstance(this).hideKeyboard(v);
	}

	@Override
	public String getPageName() {
		return ShopChooseMapActivity.class.getSimpleName();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// page starts at 0, so the first load-more asks for page 1 with the current keyword.
		page = page + 1;
		MapController.getInstance().searchPoi(keyword, page);
	}

	@Override
	public void onPullStart() {
		
	}

	/**
	 * Each row shows the title of the PoiItem at that position.
	 */
	public class PoiAdapter extends BaseListAdapter<PoiItem> {

		public PoiAdapter(Context context) {
			super(context);
		}

		@Override
		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated only when there is no recycled view; otherwise the holder
			// saved in its tag is reused, which avoids repeated findViewById calls.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_poi_search, null);
				holder = new ViewHolder();
				holder.placeName = (TextView) convertView
						.findViewById(R.id.tv_place_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A null title is shown as the text "null" because of the string concatenation.
			holder.placeName.setText(items.get(position).getTitle() + "");
			return convertView;
		}
	}

	/**
	 * Holds the row's TextView so a recycled row does not need another lookup.
	 */
	static class ViewHolder {
		TextView placeName;
	}
}
