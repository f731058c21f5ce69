/*
 * Shows a seven-day schedule as tabbed pages, one AppointmentSchedualFragment per day starting
 * today, and lets the user lock or unlock a time range on one day. Intent booleans pick the mode,
 * and the title gains a save button only in lock or unlock mode. selectDay records one day and
 * hour range in selectedDay, selectedStart and selectedEnd. submitTimePlan posts a day and range
 * to the lock or unlock endpoint, and a response accepted by ErrorHandler closes the screen. Each
 * onResume asks every attached fragment to reload its schedule.
 */
package com.renretec.manicure.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.renretec.manicure.entity.BaseEntity;
import com.renretec.manicure.entity.OrderEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseFragmentActivity;
import com.renretec.manicure.ui.adapter.CustomPagerAdapter;
import com.renretec.manicure.ui.fragment.AppointmentSchedualFragment;
import com.renretec.manicure.ui.view.PagerSlidingTabStrip;
import com.renretec.manicure.ui.view.TitleWithBackView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.DateUtils;
import com.renretec.manicure.util.Logger;
import com.renretec.manicure.util.UserManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 预约
 */
public class AppointmentSchedualActivity extends BaseFragmentActivity implements HttpRequest.ResponseListener {

    private String TAG = AppointmentSchedualActivity.class.getSimpleName();
    private OrderEntity.Order order;//订单实体
    private String subscribeId;//预约ID
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    /**
     * Boxed Boolean, so these flags must never be set to null: initViews and submitTimePlan unbox
     * them with || and if.
     */
    private Boolean locking;//锁住

    private Boolean unlocking; //解锁
    private boolean editServiceTime;//修改服务时间

    /** 选中的要锁定时间段的开始和结束 */
    int selectedStart = -1;
    int selectedEnd = -1;
    /** 选中的是锁定日期 */
    int selectedDay = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_schedule);
        //锁住
        locking = getIntent().getBooleanExtra("locking_appointment_schedual", false);
        //解锁
        unlocking = getIntent().getBooleanExtra("unlock_appointment_schedual", false);
        //修改服务时间
        editServiceTime = getIntent().getBooleanExtra("edit_service_time", false);

        order = (OrderEntity.Order) getIntent().getSerializableExtra("order_entity");

        subscribeId = getIntent().getStringExtra("order_subscribe_id");
        // initViews reads locking and unlocking, so the intent extras must be read before it runs.
        initViews();
    }

    @Override
    protected void initViews() {
        // When neither flag is set, for example when the screen is opened only with
        // edit_service_time, no save button is shown.
        if(locking || unlocking){
            TitleWithBackView title = (TitleWithBackView) findViewById(R.id.title);
            title.setRightText(R.string.appointment_schedual_setting_save);
            title.setOnRightClickListener(new SaveClickListener(this));
        }
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        fragments = new ArrayList<Fragment>();

        // day_index is the page's offset from today, 0 to 6, matching its position in fragments
        // and in the dates array below.
        AppointmentSchedualFragment f1 = new AppointmentSchedualFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("day_index", 0);
        f1.setArguments(bundle);

        AppointmentSchedualFragment f2 = new AppointmentSchedualFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("day_index", 1);
        f2.setArguments(bundle1);

        AppointmentSchedualFragment f3 = new AppointmentSchedualFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("day_index", 2);
        f3.setArguments(bundle2);

        AppointmentSchedualFragment f4 = new AppointmentSchedualFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("day_index", 3);
        f4.setArguments(bundle3);

        AppointmentSchedualFragment f5 = new AppointmentSchedualFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putInt("day_index", 4);
        f5.setArguments(bundle4);

        AppointmentSchedualFragment f6 = new AppointmentSchedualFragment();
        Bundle bundle5 = new Bundle();
        bundle5.putInt("day_index", 5);
        f6.setArguments(bundle5);

        AppointmentSchedualFragment f7 = new AppointmentSchedualFragment();
        Bundle bundle6 = new Bundle();
        bundle6.putInt("day_index", 6);
        f7.setArguments(bundle6);


        fragments.add(f1);
        fragments.add(f2);
        fragments.add(f3);
        fragments.add(f4);
        fragments.add(f5);
        fragments.add(f6);
        fragments.add(f7);

        // Indexed by DAY_OF_WEEK - 1, because Calendar numbers SUNDAY as 1 through SATURDAY as 7,
        // so Sunday maps to index 0.
        String [] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar calendar = Calendar.getInstance();
        String[] dates = new String[7];
        // The first tab says today instead of a weekday. For example, if today is Friday, the tabs
        // read 今天, 周六, 周日, 周一, and so on, each followed by MM/dd.
        for(int i = 0; i < dates.length; i++){
            if(i == 0){
                dates[i] = "今天" + "\n" + DateUtils.format2(calendar.getTime(), "MM/dd");
            }else{
                dates[i] = weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1] + "\n" + DateUtils.format2(calendar.getTime(), "MM/dd");
            }
            // Advancing after each label makes entry i fall on today plus i days, the same offset
            // as day_index.
            calendar.add(Calendar.DATE,  1);
        }

        // Fragments and titles are passed in the same order, so tab i titles page i.
        CustomPagerAdapter adapter = new CustomPagerAdapter(getSupportFragmentManager(), fragments, dates);

        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including the first, so attached pages reload their
        // schedules.
        refreshFragments();
    }

    public void refreshFragments(){
        /** 添加数据 */
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                // Skips fragments not yet added to the activity, since loadSchedule is called only
                // on attached pages.
                if (fragment != null && fragment.isAdded() && fragment.getActivity() != null) {
                    ((AppointmentSchedualFragment) fragment).loadSchedule();
                }
            }
        }
    }

    void submitTimePlan(int day, int from, int to){
        // Returns silently, with no request and no message, when the user has no store id.
        if(TextUtils.isEmpty(UserManager.getInstance().getUserInfo().userStoreId))
            return;
        Calendar calendar = Calendar.getInstance();
        // day is an offset from today like day_index; for example, day 2 sends the date two days
        // ahead as yyyy-MM-dd.
        calendar.add(Calendar.DATE, day);
        Map<String, String> params = new HashMap<String, String>();
        params.put("store_id", UserManager.getInstance().getUserInfo().userStoreId); //店铺ID
        params.put("service_day", DateUtils.format2(calendar.getTime(), "yyyy-MM-dd"));//服务日期
        // Both bounds are doubled before sending; for example, from 3 and to 5 are sent as 6 and
        // 10.
        params.put("service_start", from * 2 + ""); //服务开始时间
        params.put("service_stop", to * 2 + "");//服务结束时间

        String url = "";
        //锁住预约
        if(locking){
            url = "http://app.example/mapi/timeplan/lock";
        }
        //解锁预约
       else if(unlocking){
            url = "http://app.example/mapi/timeplan/unlock";
        }
        // Both endpoints share mode 1400000, so onSuccess treats lock and unlock replies the same
        // way. No response class is set, so the reply is parsed from the raw result string.
        HttpRequest.getInstance(AppointmentSchedualActivity.this)
                .setUrl(url)
                .addParams(params)
                .setMethod("post")
                .setMode(1400000)
                .setListener(AppointmentSchedualActivity.this).execute();

    }

    /**
     * 请求成功
     *
     * @param status  状态码
     * @param mode    请求码
     * @param result  返回的字符串
     * @param data    网络加载的数据
     */
    @Override
    public void onSuccess(int status, int mode, String result, String cookie, Object data) {
        // The screen closes only when handleResponseCode() accepts the response code. Otherwise it
        // stays open.
        Logger.info(TAG, "status:" + status + ", requestCode:" + mode + ", result:" + result);
        //处理请求码
        switch (mode) {
            /**预约锁定/解锁*/
            case 1400000:
                //解析返回结果
                BaseEntity baseEntity = new BaseEntity(result);
                //处理返回值
                if (ErrorHandler.handleResponseCode(AppointmentSchedualActivity.this, baseEntity.code, baseEntity.msg)) {
                    //关闭当前界面
                    finish();
                }
                break;
        }
    }

    /**
     * 请求失败
     *
     * @param status  状态码
     * @param mode    请求码
     * @param result  返回的字符串
     */
    @Override
    public void onFailure(int status, int mode, String result) {
        // On failure the screen stays open and the selected day and range are kept, so the user
        // can save again.
        Logger.info(TAG, "status:" + status + ", requestCode:" + mode + ", result:" + result);
        ActivityLauncher.showToast(AppointmentSchedualActivity.this, R.string.net_error);
    }

    @Override
    public String getPageName() {
        return AppointmentSchedualActivity.class.getSimpleName();
    }

    public boolean getEditServiceTime() {
        return editServiceTime;
    }

    public void setEditServiceTime(boolean editServiceTime) {
        this.editServiceTime = editServiceTime;
    }

    public OrderEntity.Order getOrder() {
        return order;
    }

    public void setOrder(OrderEntity.Order order) {
        this.order = order;
    }

    public String getSubscribeId() {
        return subscribeId;
    }

    public void setSubscribeId(String subscribeId) {
        this.subscribeId = subscribeId;
    }

    public Boolean getLocking() {
        return locking;
    }

    public void setLocking(Boolean locking) {
        this.locking = locking;
    }

    public Boolean getUnlocking() {
        return unlocking;
    }

    public void setUnlocking(Boolean unlocking) {
        this.unlocking = unlocking;
    }

    /**
     * Returns -1 when no day is selected.
     */
    public int getSelectedDay() {
        return selectedDay;
    }

    public void setSelectedDay(int selectedDay) {
        this.selectedDay = selectedDay;
    }

    /** 选择日期 */
    public void selectDay(int day, ArrayList<Integer> selectedHours) {
        // A day is accepted only when none is selected yet or the same day is sent again. A
        // different day while one is held is refused, keeping any range within a single day.
        if (selectedDay == -1 || day == selectedDay) {
            selectedDay = day;
            // An empty hour list clears the day too, which frees the user to pick another day.
            if (selectedHours.isEmpty()) {
                // 设置为不锁定
                selectedStart = -1;
                selectedEnd = -1;
                selectedDay = -1;

            } else {
                // 否则设置成用户选择时间
                selectedStart = selectedHours.get(0);
                selectedEnd = selectedHours.get(selectedHours.size() - 1);

            }
        } else {
            //切换到当前日期
            viewPager.setCurrentItem(selectedDay);
            //提示用户只能同时选择同一天
            ActivityLauncher.showToast(this, R.string.appointment_schedual_setting_same_day);
        }
    }
}
