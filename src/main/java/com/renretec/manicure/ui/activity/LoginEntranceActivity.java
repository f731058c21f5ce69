/*
 * Shows the entry screen with a login button and a create-account button, fading in the button
 * panel when the screen opens. A click on either button starts the matching login or
 * phone-registration screen through ActivityLauncher. The activity registers itself with the
 * shared EventDispatcher in onCreate and unregisters in onDestroy, so while it exists an index
 * change of 8 sent by any screen closes it.
 */
package com.renretec.manicure.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.EventDispatcher;

/**
 * 登录、注册菜单类
 *
 */
public class LoginEntranceActivity extends BaseActivity implements
        View.OnClickListener, EventDispatcher.IndexListener {
    private LinearLayout mlinearDialog;
    private Button mbtnLogin, mbtnRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_entrance);
        // Paired with removeIndexListener in onDestroy, so the listener stays registered only
        // while this activity exists.
        EventDispatcher.getInstance().addIndexListener(this);
        initViews();

    }

    @Override
    protected void initViews() {
        mlinearDialog = (LinearLayout) findViewById(R.id.linear_dialog);
        // The fade comes from R.anim.in_alpha, but its timing is overridden here. It starts 200 ms
        // after the call and runs for 800 ms. The overshoot tension of 1.2 makes it swing slightly
        // past its end value before settling.
        Animation alpha = AnimationUtils.loadAnimation(this, R.anim.in_alpha);
        alpha.setDuration(800);
        alpha.setStartOffset(200);
        alpha.setInterpolator(new OvershootInterpolator(1.2f));
        mlinearDialog.startAnimation(alpha);
        mbtnLogin = (Button) findViewById(R.id.btn_login);
        mbtnRegister = (Button) findViewById(R.id.btn_create_account);
        mbtnLogin.setOnClickListener(this);
        mbtnRegister.setOnClickListener(this);
    }

    
    @Override
    public String getPageName() {
        return LoginEntranceActivity.class.getSimpleName();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.btn_login://登录
            ActivityLauncher.startActivity(this, LoginActivity.class);
            break;
        case R.id.btn_create_account:
            ActivityLauncher.startActivity(this, RegisterByPhoneActivity.class);
            break;
        }
    }

    @Override
    public void onIndexChanged(int index) {
        // Only index 8 closes this screen; any other index has no effect here.
        if (index == 8) {
            finish();
        }
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventDispatcher.getInstance().removeIndexListener(this);
    }

}
