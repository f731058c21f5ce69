// Stand-in for the umeng social share SDK (com.umeng.socialize.controller); not the real library.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

/**
 * Share service stand-in. There is no share platform here: openShare opens no panel and nothing
 * is shared (the caller passes no listener to tell).
 */
public class UMSocialService {
	private SocializeConfig config = new SocializeConfig();

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setConfig(SocializeConfig config) {
		this.config = config;
	}

	public void setShareMedia(BaseShareContent content) {
	}

	public void openShare(Activity activity, boolean forceLogin) {
	}
}
