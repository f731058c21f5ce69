/*
 * Parses a JSON array of system notifications into notificationList, building one
 * SystemNotification for each array element, in array order. The inner class's JSONObject
 * constructor reads each element, copying the same keys the details entity reads and skipping
 * missing or null ones. notificationList is null when the content is empty, and it is an empty
 * list when the array has no elements.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 系统消息
 */
public class SystemNotificationEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /** 列表 */
    public ArrayList<SystemNotification> notificationList;

    public SystemNotificationEntity() {
    }

    /**
     * 构造方法
     * 
     * @param content
     *            文本内容
     */
    public SystemNotificationEntity(String content) {
        super(content);
        try {
            JSONObject jsonObj;
            if (!TextUtils.isEmpty(jsonContent)) {
                // The list is created before the array is parsed, so non-empty text that is not a
                // valid array gives an empty list rather than null.
                notificationList = new ArrayList<SystemNotification>();
                JSONArray jsonArray = new JSONArray(jsonContent);
                if (jsonArray != null && 0 != jsonArray.length()) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SystemNotification notification;
                        // getJSONObject throws when an element is not an object, which ends the
                        // loop; items already added stay, so [{...},{...},5] keeps two items.
                        jsonObj = jsonArray.getJSONObject(i);
                        notification = new SystemNotification(jsonObj);
                        notificationList.add(notification);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 系统消息类
     */
    public class SystemNotification implements Serializable {
        /**
         * As a non-static inner class, each item holds a reference to the SystemNotificationEntity
         * instance that created it.
         */
        private static final long serialVersionUID = 1L;
        /** 创建时间 */
        public String createTime;
        /** 是否阅读 */
        public Boolean isRead;
        /** 消息内容 */
        public String notiContent;
        /** 消息Id */
        public int notiId;
        /** 消息状态 */
        public int notiStatus;
        /** 消息标题 */
        public String notiTitle;
        /** 消息类型 */
        public int notiType;
        /** 用户Id */
        public int userId;

        /**
         * 构造方法
         */
        public SystemNotification() {
        }

        /**
         * 构造方法
         * 
         * @param jsonObj
         */
        public SystemNotification(JSONObject jsonObj) {
            // A null object leaves every field at its default: null for the strings and isRead, 0
            // for the ints.
            if (jsonObj != null) {
                if (!jsonObj.isNull("create_time")) {
                    createTime = jsonObj.optString("create_time");
                }
                if (!jsonObj.isNull("has_readed")) {
                    isRead = jsonObj.optBoolean("has_readed");
                }
                if (!jsonObj.isNull("noti_content")) {
                    notiContent = jsonObj.optString("noti_content");
                }
                if (!jsonObj.isNull("noti_id")) {
                    notiId = jsonObj.optInt("noti_id");
                }
                if (!jsonObj.isNull("noti_status")) {
                    notiStatus = jsonObj.optInt("noti_status");
                }
                if (!jsonObj.isNull("noti_title")) {
                    notiTitle = jsonObj.optString("noti_title");
                }
                if (!jsonObj.isNull("noti_type")) {
                    notiType = jsonObj.optInt("noti_type");
                }
                if (!jsonObj.isNull("user_id")) {
                    userId = jsonObj.optInt("user_id");
                }
            }
        }
    }
}
