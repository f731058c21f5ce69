/*
 * Tabbed list of a store's red packets: five BaseStoreRedPacketFragment pages, each given a
 * "red_packet_status" argument, sit in a ViewPager whose tabs are titled from
 * R.array.red_packet_type. The publish button opens StoreRedPacketEditPublishActivity with no
 * extra, so it starts in create mode. On every onResume the attached pages are reloaded, so a
 * packet saved in the editor shows up when this screen returns.
 */
package com.renretec.manicure.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseFragmentActivity;
import com.renretec.manicure.ui.adapter.CustomPagerAdapter;
import com.renretec.manicure.ui.fragment.BaseStoreRedPacketFragment;
import com.renretec.manicure.ui.view.PagerSlidingTabStrip;
import com.renretec.manicure.util.ActivityLauncher;

import java.util.ArrayList;

/**
 * 我的红包列表
 *
 */
public class StoreRedPacketManagerActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Holds only BaseStoreRedPacketFragment instances built in initViews; their order in the list
     * is the tab order.
     */
    private ArrayList<Fragment> fragments;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
	private final String logTag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet);
        initViews();
    }

    @Override
    protected void initViews() {
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        fragments = new ArrayList<Fragment>();
        
        // fragment0 gets an empty status while the others get "4", "0", "2" and "1"; each fragment
        // receives its status through the Bundle set before it is added.
        BaseStoreRedPacketFragment fragment0 = new BaseStoreRedPacketFragment();
		Bundle bundle0 = new Bundle();
		bundle0.putString("red_packet_status", "");
		fragment0.setArguments(bundle0);//设置bundle给fragment
        
        BaseStoreRedPacketFragment fragment1 = new BaseStoreRedPacketFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putString("red_packet_status", "4");
		fragment1.setArguments(bundle1);//设置bundle给fragment

		BaseStoreRedPacketFragment fragment2 = new BaseStoreRedPacketFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putString("red_packet_status", "0");
		fragment2.setArguments(bundle2);//设置bundle给fragment

		BaseStoreRedPacketFragment fragment3 = new BaseStoreRedPacketFragment();
		Bundle bundle3 = new Bundle();
		bundle3.putString("red_packet_status", "2");
		fragment3.setArguments(bundle3);//设置bundle给fragment

		BaseStoreRedPacketFragment fragment4 = new BaseStoreRedPacketFragment();
		Bundle bundle4 = new Bundle();
		bundle4.putString("red_packet_status", "1");
		fragment4.setArguments(bundle4);//设置bundle给fragment

        fragments.add(fragment0);
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        fragments.add(fragment4);
        // The title array is passed along with the list, so it needs one entry per fragment in the
        // same order.
        CustomPagerAdapter adapter = new CustomPagerAdapter(getSupportFragmentManager(), fragments, getResources().getStringArray(R.array.red_packet_type));
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        findViewById(R.id.btn_publish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_publish:
                ActivityLauncher.startActivity(this, StoreRedPacketEditPublishActivity.class);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume as well as on each return from another screen.
        refreshFragments();
    }

    public void refreshFragments() {
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                // Only fragments that are added and have an activity are reloaded; the cast holds
                // because initViews puts only BaseStoreRedPacketFragment objects in the list.
                if (fragment != null && fragment.isAdded() && fragment.getActivity() != null) ((BaseStoreRedPacketFragment) fragment).reload();
            }
        }
    }

    @Override
    public String getPageName() {
        return StoreRedPacketManagerActivity.class.getSimpleName();
    }
}
