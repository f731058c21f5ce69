/*
 * Reads post_id as text from jsonContent, so a missing key gives an empty string. A parse failure
 * is printed and leaves postId null.
 */
package com.renretec.manicure.entity;

import org.json.JSONObject;

/**
 * 发送帖子的返回：新帖子的id
 */
public class SendPostResponseEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	public String postId;

	public SendPostResponseEntity(String jsonStr) {
		super(jsonStr);
		try {
			JSONObject object = new JSONObject(jsonContent);
			postId = object.optString("post_id");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
