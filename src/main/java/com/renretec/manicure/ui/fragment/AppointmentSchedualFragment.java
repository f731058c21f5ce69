/*
 * Shows one day of the appointment grid and lets the user change an order's service time. onCreate
 * copies its mode flags, order and subscribe id from the host AppointmentSchedualActivity, and
 * onCreateView builds the grid and requests that day's schedule. Both requests use this fragment
 * as listener, and onSuccess tells them apart by mode: 1400001 fills the grid, 1400002 reports a
 * time change. AppointmentScheduleAdapter and the item click listener read dayIndex,
 * scheduleEntity and selectedHours directly from this fragment.
 */
package com.renretec.manicure.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.renretec.manicure.entity.AppointmentScheduleEntity;
import com.renretec.manicure.entity.BaseEntity;
import com.renretec.manicure.entity.OrderEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.activity.AppointmentSchedualActivity;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.DateUtils;
import com.renretec.manicure.util.Logger;
import com.renretec.manicure.util.UserManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 预约表中的一天（参数 "day_index"：0 为今天，最大 6），按小时显示可约、锁定和已预约的时间。
 * 锁定模式（isGray）和解锁模式（isWhite）下可以选择小时，修改服务时间模式（canEdit）下选择新的预约时间。
 */
public class AppointmentSchedualFragment extends Fragment implements HttpRequest.ResponseListener {

    /**
     * Replaced in onCreate with the class name plus dayIndex, so log lines from the day pages can
     * be told apart.
     */
    private String TAG = AppointmentSchedualFragment.class.getSimpleName();

    /** 距今天的天数 */
    int dayIndex;
    /** 锁定时间段 */
    boolean isGray;
    /** 解锁时间段 */
    boolean isWhite;
    /** 修改订单的服务时间 */
    boolean canEdit;
    OrderEntity.Order order;
    private String subscribeId;

    /** 选中的小时，最多两个 */
    ArrayList<Integer> selectedHours = new ArrayList<Integer>();

    /**
     * Starts as an empty entity so the adapter can read serviceTimeBegin and serviceTimeEnd before
     * the first response arrives; a successful load replaces it.
     */
    AppointmentScheduleEntity scheduleEntity = new AppointmentScheduleEntity();
    AppointmentScheduleAdapter scheduleAdapter;
    private Context appContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here; a missing "day_index" key reads as 0, which means
        // today.
        dayIndex = getArguments().getInt("day_index");
        // The cast throws ClassCastException if the host is any other activity, so this fragment
        // only works inside AppointmentSchedualActivity.
        AppointmentSchedualActivity activity = (AppointmentSchedualActivity) getActivity();
        isGray = activity.getLocking();
        isWhite = activity.getUnlocking();
        canEdit = activity.getEditServiceTime();
        order = activity.getOrder();
        subscribeId = activity.getSubscribeId();
        // The application context outlives the activity, so the result toasts below can still be
        // shown after the page has closed.
        appContext = activity.getApplicationContext();
        TAG = AppointmentSchedualFragment.class.getSimpleName() + dayIndex;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_schedual, null);
        GridView gridView = (GridView) rootView.findViewById(R.id.gv_appointment_schedule);
        scheduleAdapter = new AppointmentScheduleAdapter(this);
        gridView.setAdapter(scheduleAdapter);
        gridView.setOnItemClickListener(new AppointmentItemClickListener(this));
        // The schedule is requested again every time the view is created, so a rebuilt page always
        // reloads from the server.
        loadSchedule();
        return rootView;
    }

    /**
     * 加载这一天的预约情况
     */
    public void loadSchedule() {
        String storeId = UserManager.getInstance().getUserInfo().userStoreId;
        // Without a store id no request is sent and the grid stays empty.
        if (TextUtils.isEmpty(storeId)) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // Shifts the current date by dayIndex days; for example, dayIndex 2 gives the date two
        // days from today, sent as "yyyy-MM-dd".
        calendar.add(Calendar.DATE, dayIndex);
        Map<String, String> params = new HashMap<String, String>();
        params.put("store_id", storeId);
        params.put("service_day", DateUtils.format2(calendar.getTime(), "yyyy-MM-dd"));
        HttpRequest.getInstance(getActivity())
                .setUrl("http://app.example/mapi/timeplan/day")
                .addParams(params)
                .setMethod("post")
                .setMode(1400001)
                .setListener(this)
                .execute();
    }

    /**
     * 把订单的服务时间改为 date
     */
    void setSubscribeTime(Date date) {
        Map<String, String> params = new HashMap<String, String>();
        // The subscribe id from the activity takes priority over the order's id. If both are
        // missing, the request goes out without "subscribe_id".
        if (!TextUtils.isEmpty(subscribeId)) {
            params.put("subscribe_id", subscribeId);
        } else if (order != null) {
            params.put("subscribe_id", order.id + "");
        }
        // The local time is formatted without a zone, and the "+0800" offset is appended as
        // literal text.
        params.put("subscribe_time", DateUtils.format2(date, "yyyy-MM-dd HH:mm:ss") + "+0800");
        HttpRequest.getInstance(getActivity())
                .setUrl("http://app.example/mapi/set_subscribe_time")
                .addParams(params)
                .setMethod("post")
                .setMode(1400002)
                .setListener(this)
                .execute();
    }

    /** 选中（锁定）的样式 */
    void applyGrayStyle(View view) {
        if (view != null) {
            view.setBackgroundResource(R.drawable.bg_appointment_schedual_locked_black);
        }
    }

    /** 未选中（可约）的样式 */
    void applyWhiteStyle(View view) {
        if (view != null) {
            view.setBackgroundResource(R.drawable.bg_appointment_schedual_locked_white);
        }
    }

    @Override
    public void onSuccess(int status, int mode, String result, String cookie, Object data) {
        Logger.info(TAG, "status:" + status + ", requestCode:" + mode + ", result:" + result);
        switch (mode) {
            case 1400001:
                AppointmentScheduleEntity entity = new AppointmentScheduleEntity(result);
                // The activity check skips a response that arrives after the fragment has
                // detached. The grid is updated only when handleResponseCode returns true for the
                // response code.
                if (getActivity() != null && ErrorHandler.handleResponseCode(getActivity(), entity.code, entity.msg)) {
                    // scheduleEntity is replaced before setItems, so the redraw that setItems
                    // triggers already sees the new service hours.
                    scheduleEntity = entity;
                    scheduleAdapter.setItems(entity.appointmentScheduleList);
                }
                break;
            case 1400002:
                // 页面已关闭，只提示结果
                BaseEntity baseEntity = new BaseEntity(result);
                if (ErrorHandler.handleResponseCode(appContext, baseEntity.code, baseEntity.msg)) {
                    ActivityLauncher.showToast(appContext, R.string.edit_order_success);
                }
                break;
        }
    }

    @Override
    public void onFailure(int status, int mode, String result) {
        Logger.info(TAG, "status:" + status + ", requestCode:" + mode + ", result:" + result);
        // Both request modes end here on failure, and both show the same network-error toast.
        ActivityLauncher.showToast(appContext, R.string.net_error);
    }
}
