/*
 * Applies a radius chosen in the service radius view to VirtualShopAppointmentSettingActivity. It
 * stores the radius, shows it in radiusText and closes radiusDialog when there is one.
 */
package com.renretec.manicure.ui.activity;

import android.widget.TextView;

import com.renretec.manicure.ui.view.VirtualShopServiceRadiusView;

class RadiusSelectListener implements VirtualShopServiceRadiusView.OnRadiusSelectListener {

    final VirtualShopAppointmentSettingActivity activity;

    RadiusSelectListener(VirtualShopAppointmentSettingActivity virtualShopAppointmentSettingActivity) {
        activity = virtualShopAppointmentSettingActivity;
    }

    @Override
    public void onRadiusSelected(String s) {
        activity.serviceRadius = s;
        TextView textView = activity.radiusText;
        String text;
        if (activity.serviceRadius.equals("0"))
            text = "\u5168\u57CE";
        else
            text = (new StringBuilder(String.valueOf(activity.serviceRadius))).append("\u516C\u91CC").toString();
        textView.setText(text);
        if (activity.radiusDialog != null)
            activity.radiusDialog.dismiss();
    }
}
