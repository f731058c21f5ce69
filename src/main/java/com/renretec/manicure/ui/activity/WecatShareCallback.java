/*
 * Writes the result string it receives to the info log under WecatActivity.TAG, after a fixed
 * prefix, and does nothing else with it.
 */
package com.renretec.manicure.ui.activity;

import android.util.Log;

import cn.lanvovo.sdk.log.ResponseCallback;

class WecatShareCallback implements ResponseCallback {

    final WecatActivity activity;

    WecatShareCallback(WecatActivity wecatActivity) {
        activity = wecatActivity;
    }

    @Override
    public void onResult(String s) {
        Log.i(WecatActivity.TAG, (new StringBuilder("\u83B7\u53D6\u5FAE\u732B\u5546\u57CE\u9875\u9762\u7684\u5206\u4EAB\u6570\u636E ")).append(s).toString());
    }
}
