// Stand-in for the umeng social share SDK (com.umeng.socialize.bean); not the real library.
package com.umeng.socialize.bean;

/** Share panel settings: the platforms it offers. */
public class SocializeConfig {
	private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];

	public void setPlatforms(SHARE_MEDIA... platforms) {
		this.platforms = platforms;
	}
}
