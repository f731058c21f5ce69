/*
 * Shows the details of one notification passed as the Serializable extra "notification": a title
 * chosen by notiType, the content and the creation time. For order notifications (type 2) it also
 * reveals an order-details button, and a click on it opens OrderDetailsActivity for the
 * notification's subscribe id. The notification must be read before initViews, which dereferences
 * it.
 */
package com.renretec.manicure.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renretec.manicure.entity.NotificationEntity;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.view.TitleWithBackView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.DateUtils;

/**
 * The activity shows notification details.
 * 
 */
public class BaseNotificationDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String logTag = BaseNotificationDetailsActivity.class
			.getSimpleName();

	private NotificationEntity.Notification notification;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_base_notification_details);
		// Read after setContentView and before initViews; initViews uses this object without a
		// null check.
		notification = (NotificationEntity.Notification) getIntent()
				.getSerializableExtra("notification");
		initViews();
	}

	@Override
	protected void initViews() {
		TitleWithBackView titleView = (TitleWithBackView) findViewById(R.id.title);
		// Only type 2 makes the order-details button visible here; other types leave it as the
		// layout sets it.
		if (this.notification.notiType == 0) {
			titleView.setTitle(R.string.message_system_notification);
		} else if (this.notification.notiType == 1) {
			titleView.setTitle(R.string.message_appointment_notification);
		} else if (this.notification.notiType == 2) {
			titleView.setTitle(R.string.message_order_notification);
			findViewById(R.id.btn_order_details).setVisibility(View.VISIBLE);
		}
		// content
		TextView msgContent = (TextView) findViewById(R.id.tv_msg_content);
		// time
		TextView msgTime = (TextView) findViewById(R.id.tv_msg_time);
		msgContent.setText(this.notification.notiContent);
		// createTime is parsed as a UTC string into a Date, and its millis are formatted as
		// month-day and hour:minute.
		msgTime.setText(DateUtils.formatMillisWithPattern(
				DateUtils.parseUtc(this.notification.createTime).getTime(),
				"MM-dd HH:mm"));
		// The listener is attached for every type; onClick makes its own checks before acting.
		findViewById(R.id.btn_order_details).setOnClickListener(this);
	}

	@Override
	public String getPageName() {
		return BaseNotificationDetailsActivity.class.getSimpleName();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_order_details:
			// A missing notification, a missing payload or an empty subscribeId makes the click do
			// nothing.
			if (this.notification != null && this.notification.notiPayload != null && !TextUtils.isEmpty(this.notification.notiPayload.subscribeId)){
				Bundle data = new Bundle();
				data.putString("order_subscribe_id", this.notification.notiPayload.subscribeId);
				ActivityLauncher.startActivity(this, OrderDetailsActivity.class, data);
			}
			break;
		default:
			break;
		}
	}
}
