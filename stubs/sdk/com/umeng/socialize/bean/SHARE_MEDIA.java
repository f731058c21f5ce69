// Stand-in for the umeng social share SDK (com.umeng.socialize.bean); not the real library.
package com.umeng.socialize.bean;

/** Share platforms. */
public enum SHARE_MEDIA {
	WEIXIN,
	WEIXIN_CIRCLE
}
