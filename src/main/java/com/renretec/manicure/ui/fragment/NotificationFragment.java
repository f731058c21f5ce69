/*
 * Shows the latest notification of each of three types in three fixed rows, with pull-to-refresh,
 * and opens the full list for a row's type on tap. initViews binds the rows and requests the
 * latest notifications, onRefresh repeats that request, and onSuccess fills the rows from the
 * reply. Rows and types mirror each other: row 0 shows and opens type 2, row 1 type 1, and row 2
 * type 0. Without a stored user id no request is sent, and the login screen opens instead.
 */
package com.renretec.manicure.ui.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.dao.RefreshTimeUtil;
import com.renretec.manicure.entity.NotificationTypeEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.image.HttpRequest.ResponseListener;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.activity.BaseNotificationActivity;
import com.renretec.manicure.ui.activity.LoginActivity;
import com.renretec.manicure.ui.view.PullToRefreshView;
import com.renretec.manicure.ui.view.PullToRefreshView.OnRefreshListener;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.DateUtils;
import com.renretec.manicure.util.Logger;
import com.renretec.manicure.util.UserManager;

public class NotificationFragment extends Fragment implements OnClickListener, ResponseListener, OnRefreshListener {
	/**
	 * Holds MessageFragment's simple name; it is both the log tag and the key under which the
	 * refresh time is stored and read.
	 */
	private static final String TAG = MessageFragment.class.getSimpleName();
	private View rootView;
	private PullToRefreshView refreshView;
	private ProgressDialog loadingDialog;
	
	private TextView notiTitle0;
	private TextView notiTitle1;
	private TextView notiTitle2;
	private TextView notiTime0;
	private TextView notiTime1;
	private TextView notiTime2;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setMessage(getString(R.string.loading));
        loadingDialog.setCanceledOnTouchOutside(false);
    }
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_notification, null);
		initViews();
		return rootView;
	}
	
	protected void initViews() {
		refreshView = (PullToRefreshView) rootView.findViewById(R.id.pull_refresh_view);
        // Only pull-down refresh is used, which is why onLoadMore is empty.
        refreshView.disablePullLoad();
        refreshView.enablePullRefresh();
        refreshView.setRefreshListener(this);
        refreshView.setPullRefreshEnable(true);
        
        notiTitle0 = (TextView) rootView.findViewById(R.id.tv_noti_title0);
        notiTitle1 = (TextView) rootView.findViewById(R.id.tv_noti_title1);
        notiTitle2 = (TextView) rootView.findViewById(R.id.tv_noti_title2);
        notiTime0 = (TextView) rootView.findViewById(R.id.tv_msg_time0);
        notiTime1 = (TextView) rootView.findViewById(R.id.tv_msg_time1);
        notiTime2 = (TextView) rootView.findViewById(R.id.tv_msg_time2);
        
        rootView.findViewById(R.id.rl_noti0).setOnClickListener(this);
        rootView.findViewById(R.id.rl_noti1).setOnClickListener(this);
        rootView.findViewById(R.id.rl_noti2).setOnClickListener(this);
        // For userType 1 the row for type 2 is hidden, though onSuccess still fills its text if
        // such a notification arrives.
        if (UserManager.getInstance().getUserInfo().userType == 1) { // 美甲师
        	rootView.findViewById(R.id.rl_noti0).setVisibility(View.GONE);
        }
        requestLatestNotifications();
	}
	
	@Override
	public void onClick(View v) {
		Bundle args = new Bundle();
		switch (v.getId()) {
		case R.id.rl_noti0:
			args.putInt("notification_type", 2);
			// The launch goes through the parent fragment's activity, so this fragment must be
			// hosted as a child fragment, as it is inside MessageFragment.
			ActivityLauncher.startActivity(getParentFragment().getActivity(), BaseNotificationActivity.class, args);
			break;
			
		case R.id.rl_noti1:
			args.putInt("notification_type", 1);
			ActivityLauncher.startActivity(getParentFragment().getActivity(), BaseNotificationActivity.class, args);
			break;
			
		case R.id.rl_noti2:
			args.putInt("notification_type", 0);
			ActivityLauncher.startActivity(getParentFragment().getActivity(), BaseNotificationActivity.class, args);
			break;
		}
    }

	public void requestLatestNotifications() {
		if (TextUtils.isEmpty(AccountPreferences.getInstance(getActivity()).getUserId())) {
			// No request is made in this branch; the login screen is started for a result instead.
			ActivityLauncher.startActivityForResult(getActivity(), LoginActivity.class, 102);
        } else {
            // setMode sets the request code matched in onSuccess.
            HttpRequest.getInstance(getActivity()).setUrl("http://mapp.nailshop.example/sapi/notification/latest").setMethod(
                    "post").setMode(1300000)
                    .setListener(this).execute();
        }
	}

	@Override
	public void onSuccess(int retCode, int reqCode, String msg, String hashCode, Object extras) {
		Logger.info(TAG, "status:" + retCode + ", requestCode:" + reqCode + ", result:" + msg);
		loadingDialog.dismiss();
		switch(reqCode) {
			case 1300000:
				NotificationTypeEntity notiList = new NotificationTypeEntity(msg);
				// The header closes on any answer. Fields are updated and the refresh time stamped
				// only when ErrorHandler accepts the code.
				refreshView.finishHeaderRefresh();
				if (ErrorHandler.handleResponseCode(getActivity(), notiList.code, notiList.msg)) {
					RefreshTimeUtil.markRefreshTime(getActivity(), TAG);
					// A null or empty list leaves the rows as they were.
					if (notiList.notiList != null && notiList.notiList.size()!=0) {
                        // Entries are taken in order and each one writes over the row for its
                        // type, so when two entries share a type the later one wins; types outside
                        // 0 to 2 are ignored.
                        for (int i=0;i<notiList.notiList.size();i++) {
                        	final NotificationTypeEntity.Notification notification = notiList.notiList.get(i);
                            // An entry without an id is skipped and leaves its row unchanged.
                            if (TextUtils.isEmpty(notification.notiId)) {
                                continue;
                            }
                            if (notification.notiType == 0) {
                            	this.notiTitle2.setText(notification.notiContent);
                            	// createTime is parsed as UTC and shown as month-day hour:minute.
                            	notiTime2.setText(DateUtils.formatMillisWithPattern(DateUtils.parseUtc(notification.createTime).getTime(), "MM-dd HH:mm"));
                            	
                            } else if (notification.notiType == 1) {
                            	notiTitle1.setText(notification.notiContent);
                            	notiTime1.setText(DateUtils.formatMillisWithPattern(DateUtils.parseUtc(notification.createTime).getTime(), "MM-dd HH:mm"));
                            	
                            } else if (notification.notiType == 2) {
                            	notiTitle0.setText(notification.notiContent);
                            	notiTime0.setText(DateUtils.formatMillisWithPattern(DateUtils.parseUtc(notification.createTime).getTime(), "MM-dd HH:mm"));
                            	
                            } 
                        }
                    }
				}
				break;
		}
	}

	@Override
	public void onFailure(int retCode, int reqCode, String msg) {
		Logger.info(TAG, "status:" + retCode + ", requestCode:" + reqCode + ", result:" + msg);
		loadingDialog.dismiss();
		// The header is closed on failure too, so a pull does not stay stuck in its refreshing
		// state.
		refreshView.finishHeaderRefresh();

        ActivityLauncher.showToast(getActivity(), R.string.net_error);
	}

	public String getFragmentName() {
		return NotificationFragment.class.getSimpleName();
	}

	@Override
	public void onRefresh() {
		// Pull-down repeats the same request, so it also opens the login screen when no user id is
		// stored.
		requestLatestNotifications();
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onTouchDown() {
		// On touch, the header's refresh-time text is set from the time stored under TAG at the
		// last accepted reply.
		refreshView.setRefreshTime(RefreshTimeUtil.getRelativeTimeText(getActivity(), TAG));
	}
	
	
}
