/*
 * Shows five order lists as swipeable pages under a gradient tab strip and reloads them whenever
 * the screen resumes. onCreate runs initViews, which builds the fragment list, wraps it in a
 * CustomPagerAdapter titled from the order_status string array and hands the pager to the tab
 * strip. Because onResume follows onCreate, the list already exists when refreshFragments walks
 * it. For users whose userStoreType is 1, the title bar also gets a right icon that opens
 * AppointmentSchedualActivity.
 */
package com.renretec.manicure.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseFragmentActivity;
import com.renretec.manicure.ui.adapter.CustomPagerAdapter;
import com.renretec.manicure.ui.fragment.BaseOrderFragment;
import com.renretec.manicure.ui.fragment.OrderCompleteFragment;
import com.renretec.manicure.ui.fragment.OrderConfirmedFragment;
import com.renretec.manicure.ui.fragment.OrderRefundFragment;
import com.renretec.manicure.ui.fragment.OrderWaitingConfirmFragment;
import com.renretec.manicure.ui.fragment.OrderWaitingPaymentFragment;
import com.renretec.manicure.ui.view.TitleWithBackView;
import com.renretec.manicure.ui.view.gradienttabstrip.GradientTabStrip;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.UserManager;

import java.util.ArrayList;

public class OrderManagerActivity extends BaseFragmentActivity implements View.OnClickListener {

    private GradientTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Holds the five pages in tab order; refreshFragments reads it, and it stays null until
     * initViews runs.
     */
    private ArrayList<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manager);
        initViews();
    }

    @Override
    protected void initViews() {
        // Only a userStoreType of 1 gets the right icon and click listener, so onClick can only be
        // reached through tv_right for those users.
        if(UserManager.getInstance().getUserInfo().userStoreType==1) {
            TitleWithBackView titleView =(TitleWithBackView) findViewById(R.id.title);
            titleView.setRightIcon(R.drawable.btn_appointment_schedule_selector);
            titleView.setOnRightClickListener(this);
        }
        tabStrip = (GradientTabStrip) findViewById(R.id.pager_tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        fragments = new ArrayList<Fragment>();
        fragments.add(OrderWaitingPaymentFragment.getInstance());
        fragments.add(OrderWaitingConfirmFragment.getInstance());
        fragments.add(OrderConfirmedFragment.getInstance());
        fragments.add(OrderCompleteFragment.getInstance());
        fragments.add(OrderRefundFragment.getInstance());
        // Page titles come from R.array.order_status by position, so that array should list its
        // entries in the same order as the fragments added above.
        CustomPagerAdapter adapter = new CustomPagerAdapter(getSupportFragmentManager(),
                fragments, getResources().getStringArray(R.array.order_status));
        viewPager.setAdapter(adapter);

        // The tab strip is linked only after the adapter is set, so it can read the page count and
        // titles.
        tabStrip.setViewPager(viewPager);
    }

    @Override
    public String getPageName() {
        return OrderManagerActivity.class.getSimpleName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_right:
                ActivityLauncher.startActivity(this, AppointmentSchedualActivity.class);
                break;
            default:break;
        }
    }

    /**
     * 刷新所有页面的数据
     */
    public void refreshFragments(){
        // The list is null if this is reached before initViews, and the method then does nothing.
        if((fragments != null)){
            Fragment fragment = null;
            for(int i = 0;i<fragments.size();i++){
                fragment = fragments.get(i);
                // Fragments that are not yet attached are skipped, since reload would have no
                // activity to work with; each remaining one is cast to BaseOrderFragment.
                if((fragment !=null) && (fragment.isAdded()) && (fragment.getActivity() !=null)) {
                    ((BaseOrderFragment)fragment).reload();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshFragments();
    }
}
