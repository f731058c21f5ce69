/*
 * Tile for the work platform grid: once it is inflated from a layout, it inflates
 * work_platform_item into itself, sizes that child to a third of the screen width, and hides the
 * message count. setItem fills the icon and name, and setMsgNumText shows the count, capped at
 * "99+".
 */
package com.renretec.manicure.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.CommonUtils;

/**
 * the job item view.
 */
public class WorkPlatformItemView extends RelativeLayout {
    /**
     * icon view
     */
    private ImageView iconView;

    /**
     * name view
     */
    private TextView nameView;

    /**
     * the message count view
     */
    private TextView msgNumView;

    public WorkPlatformItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public WorkPlatformItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public WorkPlatformItemView(Context context) {
        super(context);

    }

    @SuppressLint("InflateParams")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflated without a parent, then added; addView gives it default RelativeLayout params,
        // which makes the cast below valid.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.work_platform_item, null);

        addView(view);

        RelativeLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
        // One third of the screen width, e.g. 1080 px gives 360 px per tile.
        params.width = CommonUtils.getScreenWidth(getContext()) / 3;
        params.height = LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(params);

        iconView = (ImageView) view.findViewById(R.id.img_tag);
        nameView = (TextView) view.findViewById(R.id.tv_tag_name);
        msgNumView = (TextView) view.findViewById(R.id.tv_msg_num);

        // Stays hidden until setMsgNumText receives a positive count.
        msgNumView.setVisibility(View.GONE);
    }

    /**
     * Needs onFinishInflate to have run first, since the child views are looked up there.
     */
    public void setItem(int iconId, String name){
        iconView.setBackgroundResource(iconId);
        nameView.setText(name);
    }

    public void setMsgNumText(int num){
        // e.g. 5 shows "5", 150 shows "99+", and 0 or a negative count hides the badge.
        msgNumView.setText(num > 99 ? "99+" : String.valueOf(num));
        msgNumView.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
    }
}
