/*
 * Sends analytics events by id through Umeng's MobclickAgent, as the upload tasks do for upload
 * success and failure. Also exposes a public array of filter name strings.
 */
package com.renretec.manicure.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class EventTracker {
    public static String[] FILTER_NAMES = { "BTFilter_Type_Original", "filter_zi_ran_mei_fu",
            "filter_guang_hua_mei_fu", "filter_qing_du_mei_bai", "filter_shen_du_mei_bai",
            "filter_nuan_nuan_yang_guang", "filter_tian_mei_ke_ren", "filter_tian_mei",
            "filter_wei_mei", "filter_fan_zhuan_pian", "filter_meng_huan_xiao_guo",
            "BTFilter_Type_ChrismasEve", "BTFilter_Type_Sunshine" };

    public static void logEvent(Context ctx, String eventId) {
        MobclickAgent.onEvent(ctx, eventId);
    }
}
