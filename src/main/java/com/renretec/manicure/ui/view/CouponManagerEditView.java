/*
 * Action panel for one coupon that wires its child views as clickable actions. Each click goes to
 * a listener together with the coupon last given to setCurrentCoupons. The children are looked up
 * in onFinishInflate, so the panel is meant to be inflated from XML that contains them, and the
 * constructors inflate nothing.
 */
package com.renretec.manicure.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.renretec.manicure.entity.CouponsEntity;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.EventTracker;

public class CouponManagerEditView extends LinearLayout implements View.OnClickListener {

    private OnCouponManagerClickListener listener;
    private CouponsEntity.Coupons coupons;
    private CheckBox checkBox;

    @SuppressLint("NewApi")
    public CouponManagerEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CouponManagerEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CouponManagerEditView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        // Child views exist only once inflation has finished, which is why the click wiring
        // happens here and not in the constructors.
        super.onFinishInflate();
        this.findViewById(R.id.tv_to_share).setOnClickListener(this);
        this.findViewById(R.id.tv_style_edit).setOnClickListener(this);
        this.findViewById(R.id.tv_copy_link).setOnClickListener(this);
        this.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no listener is set.
        if (listener == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_to_share:
                // Share and style edit log a tracking event before the callback, while copy link
                // and cancel do not.
                EventTracker.logEvent(getContext(), "groupShareClick");
                // The coupon passed is whatever setCurrentCoupons stored, or null if it was never
                // called.
                listener.onShare(coupons);
                break;
            case R.id.tv_copy_link:
                listener.onCopyLink(coupons);
                break;
            case R.id.tv_style_edit:
                EventTracker.logEvent(getContext(), "previewGroup");
                listener.onStyleEdit(coupons);
                break;
            case R.id.btn_cancel:
                listener.onCancel();
                break;
            default:
                break;
        }
    }

    public void setOnCouponManagerClickListener(OnCouponManagerClickListener listener) {
        this.listener = listener;
    }

    public CouponsEntity.Coupons getCurrentCoupons() {
        return coupons;
    }

    /**
     * Sets the coupon that later clicks report.
     */
    public void setCurrentCoupons(CouponsEntity.Coupons coupons) {
        this.coupons = coupons;
    }

    public interface OnCouponManagerClickListener {
        public void onShare(CouponsEntity.Coupons coupons);
        public void onCopyLink(CouponsEntity.Coupons coupons);
        public void onStyleEdit(CouponsEntity.Coupons coupons);
        public void onCouponUpdate(CouponsEntity.Coupons coupons, boolean checked);
        public void onCancel();
    }
}
