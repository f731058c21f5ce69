/*
 * Parses the inherited jsonContent, a JSON array, into Notification objects, each optionally
 * carrying a NotiPayload with a subscribe id. Every field is set only when its key is present and
 * not JSON null, so absent values stay at null or 0. Errors are printed and swallowed, keeping
 * whatever was built before them.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;
	public ArrayList<Notification> notiList;

	public NotificationEntity() {
	}

	public NotificationEntity(String json) {
		super(json);
		try {
			if (!TextUtils.isEmpty(jsonContent)) {
				JSONArray jsonArray = new JSONArray(jsonContent);
				// An empty array returns before the list is created, so notiList is null rather
				// than empty.
				if (jsonArray == null || jsonArray.length() == 0) {
					return;
				}
				notiList = new ArrayList<Notification>();
				for (int i = 0; i < jsonArray.length(); i++) {
					// getJSONObject throws for a non-object element; the catch below then ends the
					// loop and keeps the notifications already added.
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
		public int notiType;
		public String notiId;
		public String notiTitle;
		/**
		 * Boxed so that null marks an absent has_readed, distinct from false.
		 */
		public Boolean hasReaded;
		public String notiContent;
		public String createTime;
		public NotiPayload notiPayload;

		public Notification() {
		}

		public Notification(JSONObject json) {
			if (json != null) {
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
				// A noti_payload that is present but not an object gives a NotiPayload whose
				// subscribeId stays null.
				if (!json.isNull("noti_payload")) {
					notiPayload = new NotiPayload(json.optJSONObject("noti_payload"));
				}
			}
		}

		public class NotiPayload implements Serializable {

			private static final long serialVersionUID = 1L;
			public String subscribeId;

			public NotiPayload() {

			}

			public NotiPayload(JSONObject json) {
				if (json != null) {
					try {
						if (!json.isNull("subscribe_id")) {
							subscribeId = json.optString("subscribe_id");
						}
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}
		}
	}
}
