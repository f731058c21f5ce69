/*
 * Binds notification entities to rows of item_base_notification, reusing inflated rows through a
 * holder kept in each view's tag. getView picks the type icon and label from notiType, then fills
 * the text and time. For order notifications only, it then draws a read or unread marker over the
 * icon. Items come from the inherited list through getItems, and the context field it reads is
 * also inherited from BaseListAdapter.
 */
package com.renretec.manicure.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.manicure.entity.NotificationEntity.Notification;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseListAdapter;
import com.renretec.manicure.util.DateUtils;

public class NotificationAdapter extends BaseListAdapter<Notification> {

    /**
     * Created once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater inflater;

    public NotificationAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    /**
     * NewApi is suppressed because View.setBackground needs API level 16, and InflateParams
     * because rows are inflated without a parent.
     */
    @SuppressLint({"InflateParams", "NewApi"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotificationViewHolder holder = null;
        // The holder is built only on first inflation, and recycled views return it from their
        // tag, so the findViewById lookups run once per row view rather than once per bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_base_notification, null);
            holder = new NotificationViewHolder();
            holder.headerView = (ImageView) convertView.findViewById(R.id.img_header);
            holder.typeText = (TextView) convertView.findViewById(R.id.tv_msg_type);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_msg_title);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_msg_time);
            convertView.setTag(holder);
        } else {
            holder = (NotificationViewHolder) convertView.getTag();
        }
        Notification notificationEntity = getItems().get(position);
        // A null entry skips all binding, so a recycled row keeps showing whatever it last
        // displayed.
        if (notificationEntity != null) {
            // notiType 0, 1 and 2 select the system, appointment and order icon and label; any
            // other value leaves the icon and label from the row's previous binding in place.
            if (notificationEntity.notiType == 0) {
                holder.headerView.setBackground(context.getResources().getDrawable(R.drawable.icon_notification_system));
                holder.typeText.setText(context.getResources().getString(R.string.message_system_notification));
            } else if (notificationEntity.notiType == 1) {
                holder.headerView.setBackground(context.getResources().getDrawable(R.drawable.icon_notification_appointment));
                holder.typeText.setText(context.getResources().getString(R.string.message_appointment_notification));
            } else if (notificationEntity.notiType == 2) {
                holder.headerView.setBackground(context.getResources().getDrawable(R.drawable.icon_notification_order));
                holder.typeText.setText(context.getResources().getString(R.string.message_order_notification));
            }
            // The row text is taken from notiContent, but only when notiTitle is non-empty; an
            // empty notiTitle clears the text.
            if (!TextUtils.isEmpty(notificationEntity.notiTitle)) {
                holder.titleText.setText(notificationEntity.notiContent);
            } else {
                holder.titleText.setText("");
            }
            if (!TextUtils.isEmpty(notificationEntity.createTime)) {
                // createTime is parsed as UTC into epoch millis, then shown as month-day and
                // hour-minute.
                long millis = DateUtils.parseUtc(notificationEntity.createTime).getTime();
                holder.timeText.setText(DateUtils.formatMillisWithPattern(millis, "MM-dd HH:mm"));
            }
            // 根据是否已读显示不同的图标
            if (notificationEntity.notiType == 2) {
                holder.headerView.setImageDrawable(context.getResources().getDrawable(
                        (notificationEntity.hasReaded) ? R.drawable.icon_notification_order_read : R.drawable.icon_notification_order_unread));
            } else {
                holder.headerView.setImageDrawable(null);
            }
        }
        return convertView;
    }

    /**
     * Caches the four child views of one row so binding skips findViewById on reuse.
     */
    public class NotificationViewHolder {

        private ImageView headerView;
        private TextView typeText;
        private TextView titleText;
        private TextView timeText;
    }

}
