/*
 * Hosts two tabs in a ViewPager, the io.rong imkit conversation list and NotificationFragment,
 * with titles taken from the message_type string array. It also keeps an unread-count badge on the
 * second tab. Each onResume posts a request for the unread notification count. onSuccess matches
 * the request code set there, reads total from the reply and passes it to setUnreadCount, while
 * onFailure only logs.
 */
package com.renretec.manicure.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renretec.manicure.entity.BaseEntity;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.image.HttpRequest.ResponseListener;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.adapter.CustomPagerAdapter;
import com.renretec.manicure.ui.view.PagerSlidingTabStrip;
import com.renretec.manicure.util.ApiUrls;
import com.renretec.manicure.util.Logger;

import io.rong.imkit.fragment.ConversationListFragment;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends Fragment implements ResponseListener {
    private static final String TAG = MessageFragment.class.getSimpleName();
    private View rootView;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    @SuppressLint("InflateParams")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message, null);
        initViews();
        return rootView;
    }

    @SuppressWarnings("deprecation")
	protected void initViews() {
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.pager_tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new ConversationListFragment());
        fragments.add(new NotificationFragment());
        // The child fragment manager holds the pages because they live inside this fragment; the
        // order they are added in fixes the tab order, which setUnreadCount relies on.
        CustomPagerAdapter pagerAdapter = new CustomPagerAdapter(getChildFragmentManager(), fragments, getResources().getStringArray(R.array.message_type));
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new TabPageChangeListener(this));
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the badge is refreshed each time the fragment comes back;
        // setMode sets the code that onSuccess matches.
        HttpRequest.getInstance(getActivity()).setUrl(ApiUrls.UNREAD_NOTIFICATION_COUNT_URL).setMethod("post").setMode(60001).setListener(this).execute();
    }

    @Override
    public void onSuccess(int retCode, int reqCode, String msg, String hashCode, Object extras) {
        Logger.info(TAG, "status:" + retCode + ", requestCode:" + reqCode + ", result:" + msg);
        if (reqCode == 60001) {
            setUnreadCount(new BaseEntity(msg).total);
        }
    }

    @Override
    public void onFailure(int retCode, int reqCode, String msg) {
        Logger.info(TAG, "status:" + retCode + ", requestCode:" + reqCode + ", result:" + msg);
    }

    public String getFragmentName() {
        return MessageFragment.class.getSimpleName();
    }

    public void setUnreadCount(int unreadCount) {
        // Index 1 is NotificationFragment, the second page added in initViews; tabStrip is
        // assigned only in initViews, so this needs the view to have been created.
        tabStrip.setTabBadge(1, unreadCount);
    }

}
