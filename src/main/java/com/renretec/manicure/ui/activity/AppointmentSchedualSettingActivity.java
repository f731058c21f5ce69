/*
 * A menu screen whose two entries both open AppointmentSchedualActivity. One passes the true
 * boolean that puts it in lock mode, and the other passes the one for unlock mode.
 */
package com.renretec.manicure.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.util.ActivityLauncher;

/**
 * 预约管理
 */
public class AppointmentSchedualSettingActivity extends BaseActivity implements  View.OnClickListener{

    private static final String TAG = AppointmentSchedualSettingActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_schedual_setting);
        initViews();
    }

    @Override
    protected void initViews() {
        //锁定预约
        this.findViewById(R.id.tv_locking).setOnClickListener(this);
        //解锁预约
        this.findViewById(R.id.tv_unlock).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A fresh Bundle per click means only one of the two mode flags is ever set for a launch.
        Bundle params = new Bundle();
        switch (v.getId()){
            //锁定预约
            case R.id.tv_locking:
                params.putBoolean("locking_appointment_schedual", true);
                ActivityLauncher.startActivity(this, AppointmentSchedualActivity.class, params);
                break;
            //解锁预约
            case R.id.tv_unlock:
                params.putBoolean("unlock_appointment_schedual", true);
                ActivityLauncher.startActivity(this, AppointmentSchedualActivity.class, params);
                break;
            // Only the two views registered in initViews reach this listener, so other ids do
            // nothing.
            default:
                break;
        }
    }
    @Override
    public String getPageName() {
        // Uses the runtime class, so a subclass would report its own name.
        return getClass().getSimpleName();
    }
}
