/*
 * Parses the inherited jsonContent, a JSON array, into Notification entries that each hold an
 * unread count plus type, id, title, read flag, content and creation time. Each field is set only
 * when its key is present and not JSON null.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationTypeEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;
	public ArrayList<Notification> notiList;

	public NotificationTypeEntity() {
	}

	public NotificationTypeEntity(String json) {
		super(json);
		try {
			if (!TextUtils.isEmpty(jsonContent)) {
				JSONArray jsonArray = new JSONArray(jsonContent);
				// An empty array returns before the list exists, leaving notiList null rather than
				// empty.
				if (jsonArray == null || jsonArray.length() == 0) {
					return;
				}
				notiList = new ArrayList<Notification>();
				for (int i = 0; i < jsonArray.length(); i++) {
					// A non-object element makes getJSONObject throw; the catch ends the loop,
					// keeping earlier entries.
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					notiList.add(new Notification(jsonObject));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class Notification implements Serializable {

		private static final long serialVersionUID = 1L;
		public int unread;
		public int notiType;
		public String notiId;
		public String notiTitle;
		/**
		 * Boxed so an absent has_readed stays null instead of false.
		 */
		public Boolean hasReaded;
		public String notiContent;
		public String createTime;

		public Notification() {
		}

		public Notification(JSONObject json) {
			if (json != null) {
				if (!json.isNull("unread")) {
					unread = json.optInt("unread");
				}
				if (!json.isNull("noti_type")) {
					notiType = json.optInt("noti_type");
				}
				if (!json.isNull("noti_id")) {
					notiId = json.optString("noti_id");
				}
				if (!json.isNull("noti_title")) {
					notiTitle = json.optString("noti_title");
				}
				if (!json.isNull("has_readed")) {
					hasReaded = json.optBoolean("has_readed");
				}
				if (!json.isNull("noti_content")) {
					notiContent = json.optString("noti_content");
				}
				if (!json.isNull("create_time")) {
					createTime = json.optString("create_time");
				}
			}
		}

	}
}
