/*
 * Runnable that EventDispatcher.startJumpTask runs on a new thread for a banner. run passes the
 * banner's bannerType and jumpId, plus the source label, to the dispatcher's synchronized
 * validateJump.
 */
package com.renretec.manicure.util;

import com.renretec.manicure.entity.BannerEntity;
import com.renretec.manicure.ui.BaseListAdapter;

class BannerJumpTask implements Runnable {
    final EventDispatcher host;
    private final BaseListAdapter activity;
    private final BannerEntity.Banner banner;
    private final String source;

    BannerJumpTask(EventDispatcher host, BaseListAdapter activity, BannerEntity.Banner banner,
            String source) {
        super();
        this.host = host;
        this.activity = activity;
        this.banner = banner;
        this.source = source;
    }

    @Override
    public void run() {
        host.validateJump(activity, banner.bannerType, banner.jumpId, source);
    }
}
