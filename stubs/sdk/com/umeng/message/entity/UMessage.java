// Stand-in for the umeng push SDK (com.umeng.message.entity); not the real library.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

/** One push message. */
public class UMessage {
	public static final String DISPLAY_TYPE_NOTIFICATION = "notification";
	public static final String DISPLAY_TYPE_CUSTOM = "custom";

	/** "notification" (shown) or "custom" (handed to the app's handler only). */
	public String display_type = DISPLAY_TYPE_NOTIFICATION;
	public int builder_id;
	public String title;
	public String text;
	public String custom;
	public Map<String, String> extra = new HashMap<String, String>();
}
