/*
 * Reads post_id and post_image from jsonContent once BaseEntity has set it. A missing or
 * non-numeric post_id gives 0. A parse failure is printed and leaves 0 and null.
 */
package com.renretec.manicure.entity;

import org.json.JSONObject;

/**
 * 发帖(带图片上传)的返回：帖子id和帖子图片
 */
public class PublishPostsEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	public int id;
	public String postImage;

	public PublishPostsEntity(String jsonStr) {
		super(jsonStr);
		try {
			JSONObject object = new JSONObject(jsonContent);
			id = object.optInt("post_id");
			postImage = object.optString("post_image");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
