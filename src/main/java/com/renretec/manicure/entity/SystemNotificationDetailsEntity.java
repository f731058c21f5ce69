/*
 * Turns the JSON object text of one system notification into public fields. The constructor passes
 * the raw text to the base constructor, then reads the inherited jsonContent and copies each key
 * that is present and not null.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 系统消息详情
 */
public class SystemNotificationDetailsEntity extends BaseEntity {

    public SystemNotificationDetailsEntity() {}

    public SystemNotificationDetailsEntity(String content) {
        super(content);
        try {
            // With empty content nothing is parsed, so the strings and isRead stay null and the
            // int fields stay 0.
            if(!TextUtils.isEmpty(jsonContent)) {
                JSONObject jsonObj = new JSONObject(jsonContent);
                if(jsonObj != null) {
                    // isNull is true both for a missing key and for an explicit JSON null, so in
                    // either case the field keeps its default; {"noti_id":null} leaves notiId at
                    // 0.
                    if(!jsonObj.isNull("create_time")) {
                        createTime = jsonObj.optString("create_time");
                    }
                    if(!jsonObj.isNull("has_readed")) {
                        isRead = jsonObj.optBoolean("has_readed");
                    }
                    if(!jsonObj.isNull("noti_content")) {
                        notiContent = jsonObj.optString("noti_content");
                    }
                    if(!jsonObj.isNull("noti_id")) {
                        // optInt turns a numeric string such as "12" into 12 and gives 0 for a
                        // value it cannot convert.
                        notiId = jsonObj.optInt("noti_id");
                    }
                    if(!jsonObj.isNull("noti_status")) {
                        notiStatus = jsonObj.optInt("noti_status");
                    }
                    if(!jsonObj.isNull("noti_title")) {
                        notiTitle = jsonObj.optString("noti_title");
                    }
                    if(!jsonObj.isNull("noti_type")) {
                        notiType = jsonObj.optInt("noti_type");
                    }
                    if(!jsonObj.isNull("user_id")) {
                        userId = jsonObj.optInt("user_id");
                    }
                }
            }
        } catch(Exception e) {
            // Text that is not a JSON object throws before any field is assigned, so every field
            // stays at its default.
            e.printStackTrace();
        }
    }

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
}
