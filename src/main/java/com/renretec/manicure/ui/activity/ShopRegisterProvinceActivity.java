/*
 * Shows the first level of the shop-registration location picker as a sticky-header list. The
 * located city comes first, then the municipalities, then the remaining provinces, sorted and
 * grouped by the first letter of their pinyin name. initViews wires up the list, the letter side
 * bar and the title, then starts a background thread with a ProvinceRefreshRunnable. loadProvinces
 * builds the rows, header letters and section positions, and passes them to the UI thread through
 * runOnUiThread. Tapping the first row opens the district page with request code 200; any other
 * row opens the city page with 201. When either page returns RESULT_OK, its data goes back to this
 * page's caller and the page closes.
 */
package com.renretec.manicure.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.renretec.manicure.entity.CountryEntity;
import com.renretec.manicure.entity.CountryEntity.Province;
import com.renretec.manicure.location.LocationPrefs;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.BaseListAdapter;
import com.renretec.manicure.ui.view.DefaultTitleView;
import com.renretec.manicure.ui.view.LetterView;
import com.renretec.manicure.ui.view.stikylistview.StickyListHeadersAdapter;
import com.renretec.manicure.ui.view.stikylistview.StickyListHeadersListView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.CityRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopRegisterProvinceActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        StickyListHeadersListView.OnHeaderClickListener {

    private DefaultTitleView titleView;
    StickyListHeadersListView listView;
    private LetterView letterView;

    ProvinceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_register_province);
        initViews();
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void initViews() {
        titleView = (DefaultTitleView) findViewById(R.id.title);
        listView = (StickyListHeadersListView) findViewById(R.id.listView);
        letterView = (LetterView) findViewById(R.id.letterview);

        listView.setOnItemClickListener(this);
        listView.setOnHeaderClickListener(ShopRegisterProvinceActivity.this);
        listView.setEmptyView(findViewById(R.id.empty));
        listView.setDrawingListUnderStickyHeader(true);
        listView.setAreHeadersSticky(true);

        adapter = new ProvinceAdapter(this);
        listView.setAdapter(adapter);
        titleView.setTitle(R.string.select_city);
        titleView.setOnTitleClickListener(new ProvinceTitleListener(this));

        letterView.setOnTouchingLetterChangedListener(new ProvinceLetterListener(this));

        // The adapter starts empty, so the view set with setEmptyView shows until rows are handed
        // to it.
        new Thread(new ProvinceRefreshRunnable(this)).start();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 200:
            // Both child pickers share one exit: on RESULT_OK the chosen data goes to this page's
            // caller unchanged and the page finishes, while any other result leaves the picker
            // open.
            case 201:
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                break;
        }
    }

    /**
     * Maps each first pinyin letter to a list position; it is rebuilt from scratch on every
     * loadProvinces call.
     */
    Map<String, Integer> letterIndex;


    /**
     * Builds the province list and its section indexes, then hands them to the UI thread.
     */
    final void loadProvinces() {
        letterIndex = new HashMap<String, Integer>();

        List<Province> provinces;
        List<Province> result = new ArrayList<Province>();
        // Row 0 is a synthetic Province whose only content is the located city name. It needs its
        // own Alternatenames because every row's text is read from alternatenames.locale.
        Province province = new CountryEntity().new Province();
        province.alternatenames = new CountryEntity().new Alternatenames();
        // the located city at index 0.
        String cityName = LocationPrefs.getInstance(this).getCity();
        province.alternatenames.locale = cityName;
        result.add(province);
        // municipalities.
        result.addAll(CityRepository.getInstance().getMunicipalities());

        provinces = CityRepository.getInstance().getProvinces();

        // Sorting must happen before the letter scan, because the scan only notices a new letter
        // where it differs from the previous province's letter.
        Collections.sort(provinces, new ProvinceComparator(this));
        result.addAll(provinces);
        ArrayList<Integer> locationList = new ArrayList<Integer>();
        // Requires at least one province with a non-empty pingYin, since the first letter is read
        // from index 0 without a check.
        char curLetter = provinces.get(0).alternatenames.pingYin.charAt(0);

        // Record the index number of the first time such as the A, B, C and so
        locationList.add(0);

        // Records each index where the first letter changes; for provinces whose pinyin starts
        // with A, A, B, C, C the list becomes 0, 2, 3. These indexes count only within the sorted
        // provinces, not within result, which also holds the located city and the municipalities
        // ahead of them.
        for (int i = 1; i < provinces.size(); i++) {
            if (provinces.get(i).alternatenames.pingYin.charAt(0) != curLetter) {
                curLetter = provinces.get(i).alternatenames.pingYin.charAt(0);
                locationList.add(i);
            }
        }

        int[] sectionPositions = new int[locationList.size()];
        for (int i = 0; i < locationList.size(); i++) {
            sectionPositions[i] = locationList.get(i);
        }
        List<String> headerLetters = new ArrayList<String>();
        for (int i = 0; i < sectionPositions.length; i++) {
            headerLetters.add(provinces.get(sectionPositions[i]).alternatenames.pingYin.charAt(0) + "");
            letterIndex.put(provinces.get(sectionPositions[i]).alternatenames.pingYin.charAt(0) + "", sectionPositions[i] + 5);
        }

        // Adapter updates must run on the UI thread, so the finished lists are posted there rather
        // than applied from the thread running this method.
        runOnUiThread(new ProvinceListUpdateRunnable(this, result, headerLetters, sectionPositions));
    }

    @Override
    public String getPageName() {
        return ShopRegisterProvinceActivity.class.getSimpleName();
    }

    class ProvinceAdapter extends BaseListAdapter<Province> implements
            SectionIndexer, StickyListHeadersAdapter {
        private int[] sectionPositions;
        private List<String> headerLetters = new ArrayList<String>();

        public ProvinceAdapter(Context context) {
            super(context);
        }


        /**
         * Null or empty input is ignored, so an earlier letter list stays in place.
         */
        public void setHeaderLetters(List<String> letters) {
            if(letters == null || letters.size() == 0) return;
            headerLetters.clear();
            headerLetters.addAll(letters);
            notifyDataSetChanged();
        }

        public void setSectionPositions(int[] sectionPositions) {
            // An empty array is ignored and the previous positions are kept; the array is stored
            // by reference, not copied.
            if(sectionPositions.length == 0) return;
            this.sectionPositions = sectionPositions;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProvinceViewHolder provinceViewHolder;
            if (convertView == null) {
                provinceViewHolder = new ProvinceViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_province, parent,
                        false);
                provinceViewHolder.nameView = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(provinceViewHolder);
            } else {
                provinceViewHolder = (ProvinceViewHolder) convertView.getTag();
            }
            provinceViewHolder.nameView.setText(items.get(position).alternatenames.locale);
            return convertView;
        }

        @Override
        public Object[] getSections() {
            // Only the array length matters here: there is one slot per header letter, and the
            // elements are left null.
            return new Object[headerLetters.size()];
        }

        @Override
        public int getPositionForSection(int section) {
            // Out-of-range sections are clamped: with positions {0, 2, 3}, section 7 gives
            // position 3 and section -1 gives 0.
            if (section >= sectionPositions.length) {
                section = sectionPositions.length - 1;
            } else if (section < 0) {
                section = 0;
            }
            return sectionPositions[section];
        }

        @Override
        public int getSectionForPosition(int position) {
            // Returns the last section whose start is not after position. With positions {0, 2,
            // 3}, position 2 stops at i = 2 (2 < 3) and returns 1, and any position of 3 or more
            // falls through to the last section, 2.
            for (int i = 0; i < sectionPositions.length; i++) {
                if (position < sectionPositions[i]) {
                    return i - 1;
                }
            }
            return sectionPositions.length - 1;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderHolder headerHolder;
            if (convertView == null) {
                headerHolder = new HeaderHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_province_header,
                        parent,
                        false);
                headerHolder.headerText = (TextView) convertView.findViewById(R.id.textView);
                convertView.setTag(headerHolder);
            } else {
                headerHolder = (HeaderHolder) convertView.getTag();
            }
            // Position 0 is always the located-city row and position 1 starts the municipality
            // group, so these two headers get fixed labels; every other header shows its row's
            // first pinyin letter in upper case.
            if (position == 0) {
                headerHolder.headerText.setText("定位城市");
            } else if (position == 1) {
                headerHolder.headerText.setText("直辖市");
            } else {
                headerHolder.headerText.setText((items.get(position).alternatenames.pingYin.charAt(0) + "").toUpperCase());
            }
            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            // Rows that share an id share one sticky header. Row 0 alone gets 0, rows 1 to 4 all
            // get 1, and later rows use the char code of their first pinyin letter. So a province
            // starting with 'g' gets 103 and groups with every other 'g' province.
            if (position == 0) {
                return 0;
            }
            if (position <= 4) {
                return 1;
            }
            return items.get(position).alternatenames.pingYin.charAt(0);
        }
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
                              boolean currentlySticky) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position 0 is the located-city row, so it goes straight to the district page with the
        // city name under both keys; every other row passes the whole Province on to the city
        // page.
        Province province = adapter.getItems().get(position);
        Bundle bundle = new Bundle();
        if (position == 0) {
            bundle.putString("city_name", province.alternatenames.locale);
            bundle.putString("province", province.alternatenames.locale);
            ActivityLauncher.startActivityForResult(this, ShopRegisterDistrictActivity.class, 200, bundle);
        } else {
            bundle.putSerializable("province", province);
            ActivityLauncher.startActivityForResult(this, ShopRegisterCityActivity.class, 201, bundle);
        }
    }

    class ProvinceViewHolder {
        TextView nameView;
    }

    class HeaderHolder {
        TextView headerText;
    }

}
