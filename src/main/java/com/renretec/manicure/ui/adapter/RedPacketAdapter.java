/*
 * Shows a store's red packets in item_store_red_packet rows and turns each row's two operation
 * buttons and details link into listener calls. getView fills price, name, number, order minimum
 * and validity. It then uses redStatus to choose colours, a type icon, and which buttons show with
 * what labels. Each bind attaches fresh status, edit and details click listeners holding this
 * adapter and the row's packet. Those classes read the listener field at click time, so a listener
 * set after binding still receives clicks.
 */
package com.renretec.manicure.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.manicure.entity.StoreRedPacketEntity.StoreRedPacket;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseListAdapter;
import com.renretec.manicure.util.DateUtils;

public class RedPacketAdapter extends BaseListAdapter<StoreRedPacket> {

    private LayoutInflater inflater;
    /**
     * Protected so the click listener classes in this package can read it; null until setListener
     * is called.
     */
    protected OnRedPacketActionListener listener;

    public RedPacketAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RedPacketViewHolder holder = null;
        // Holder lookups run only when a row view is first inflated, and recycled views carry the
        // holder in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_store_red_packet, null);
            holder = new RedPacketViewHolder();
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_red_type);
            holder.markView = convertView.findViewById(R.id.view_red_mark);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_packet_title);
            holder.numText = (TextView) convertView.findViewById(R.id.tv_packet_num);
            holder.limitText = (TextView) convertView.findViewById(R.id.tv_packet_limit);
            holder.validityText = (TextView) convertView.findViewById(R.id.tv_packet_validity_period);
            holder.operationLayout0 = (RelativeLayout) convertView.findViewById(R.id.rl_operation0);
            holder.operationText0 = (TextView) convertView.findViewById(R.id.tv_operation0);
            holder.operationLayout1 = (RelativeLayout) convertView.findViewById(R.id.rl_operation1);
            holder.operationText1 = (TextView) convertView.findViewById(R.id.tv_operation1);
            holder.detailsText = (TextView) convertView.findViewById(R.id.tv_details);
            convertView.setTag(holder);
        } else {
            holder = (RedPacketViewHolder) convertView.getTag();
        }
        StoreRedPacket item = getItems().get(position);
        if (item != null) {
            // Price, name, number and validity are written only when their source is non-empty, so
            // an empty field keeps the text from the row's previous binding.
            if (!TextUtils.isEmpty(item.redValue)) {
                holder.priceText.setText("¥" + item.redValue);
            }
            if (!TextUtils.isEmpty(item.redName)) {
                holder.titleText.setText(item.redName);
            }
            if (!TextUtils.isEmpty(item.redId)) {
                holder.numText.setText("编号:" + item.redId);
            }
            // Reads extra.redMinOrderVal with no null check, so every packet needs a non-null
            // extra; a minimum of 100 shows as 满100元可用.
            holder.limitText.setText("满" + item.extra.redMinOrderVal + "元可用");
            // Both ends must be present; each UTC timestamp is reduced to year.month.day and the
            // two are joined with a hyphen.
            if (!TextUtils.isEmpty(item.redStartTime) && !TextUtils.isEmpty(item.redEndTime)) {
                long beginTiem = DateUtils.parseUtc(item.redStartTime).getTime();
                long endTiem = DateUtils.parseUtc(item.redEndTime).getTime();
                String beginTiemStr = DateUtils.formatMillisWithPattern(beginTiem, "yyyy.MM.dd");
                String endTiemStr = DateUtils.formatMillisWithPattern(endTiem, "yyyy.MM.dd");
                holder.validityText.setText("有效期:" + beginTiemStr + "-" + endTiemStr);
            }
            // 还原布局
            holder.operationLayout0.setVisibility(View.VISIBLE);
            // Both buttons are made visible on every bind because the status branches below only
            // ever hide them, and a recycled row may arrive with either one hidden.
            holder.operationLayout1.setVisibility(View.VISIBLE);
            // 根据活动状态切换图标
            if (item.redStatus == 0
                    || item.redStatus == 4) {
                // Statuses 0 and 4 get the red line with red price and validity text; every other
                // status, unknown ones included, gets the black line and gray text.
                holder.markView.setBackgroundResource(R.drawable.corners_store_red_packet_item_img_redline);
                holder.priceText.setTextColor(context.getResources().getColor(R.color.color_ff2626));
                holder.validityText.setTextColor(context.getResources().getColor(R.color.color_ff2626));
            } else {
                holder.markView.setBackgroundResource(R.drawable.corners_store_red_packet_item_img_blackline);
                holder.priceText.setTextColor(context.getResources().getColor(R.color.gray));
                holder.validityText.setTextColor(context.getResources().getColor(R.color.gray));
            }
            // Status 0 shows only the first button labelled pause, 2 only the first labelled
            // continue, and 4 both, labelled edit and delete; 1 and 3 show neither. Each known
            // status also sets its own type icon. Any other value keeps both buttons visible, with
            // the icon and labels left from the previous binding.
            if (item.redStatus == 0) {
                holder.typeIcon.setBackgroundResource(R.drawable.icon_red_packet_type_0);
                holder.operationLayout1.setVisibility(View.GONE);
                holder.operationText0.setText(context.getResources().getString(R.string.store_active_red_packet_pause));
            } else if (item.redStatus == 2) {
                holder.typeIcon.setBackgroundResource(R.drawable.icon_red_packet_type_2);
                holder.operationLayout1.setVisibility(View.GONE);
                holder.operationText0.setText(context.getResources().getString(R.string.store_active_red_packet_continue));
            } else if (item.redStatus == 1) {
                holder.typeIcon.setBackgroundResource(R.drawable.icon_red_packet_type_1);
                holder.operationLayout0.setVisibility(View.GONE);
                holder.operationLayout1.setVisibility(View.GONE);
            } else if (item.redStatus == 4) {
                holder.typeIcon.setBackgroundResource(R.drawable.icon_red_packet_type_4);
                holder.operationText0.setText(context.getResources().getString(R.string.store_active_red_packet_edit));
                holder.operationText1.setText(context.getResources().getString(R.string.store_active_red_packet_del));
            } else if (item.redStatus == 3) {
                holder.typeIcon.setBackgroundResource(R.drawable.icon_red_packet_type_3);
                holder.operationLayout0.setVisibility(View.GONE);
                holder.operationLayout1.setVisibility(View.GONE);
            }
            // Listeners are replaced on every bind, so a recycled row reports the packet now at
            // its position, not the one it first showed.
            holder.operationLayout0.setOnClickListener(new RedPacketStatusClickListener(this, item));
            holder.operationLayout1.setOnClickListener(new RedPacketEditClickListener(this, item));
            holder.detailsText.setOnClickListener(new RedPacketDetailsClickListener(this, item));
        }
        return convertView;
    }

    public void setListener(OnRedPacketActionListener listener) {
        this.listener = listener;
    }

    /**
     * Actions a screen handles: the first button sends onPause2, onContinue or onEdit depending on
     * status, the second sends onDelete for status 4, and the details text sends onDetails.
     */
    public interface OnRedPacketActionListener {
        void onPause2(StoreRedPacket entity);

        void onContinue(StoreRedPacket entity);

        void onEdit(StoreRedPacket entity);

        void onDelete(StoreRedPacket entity);

        void onDetails(StoreRedPacket entity);

    }

    /**
     * Holds the twelve child views of one row, looked up once per inflated view.
     */
    public class RedPacketViewHolder {

        private ImageView typeIcon;
        private View markView;
        private TextView priceText;
        private TextView titleText;
        private TextView numText;
        private TextView limitText;
        private TextView validityText;
        private RelativeLayout operationLayout0;
        private TextView operationText0;
        private RelativeLayout operationLayout1;
        private TextView operationText1;
        private TextView detailsText;
    }

}
