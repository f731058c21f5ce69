/*
 * Reads four fields from jsonContent, which the BaseEntity constructor has set by then. Missing
 * keys give empty strings and 0. A parse failure is printed and leaves the fields null and 0.
 */
package com.renretec.manicure.entity;

import org.json.JSONObject;

/**
 * 图片上传(mapi/postimage)的返回：文件id、元数据id、图片尺寸
 */
public class ImgResponseEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	public String fileId;
	public String metaId;
	public int width;
	public int height;

	public ImgResponseEntity(String jsonStr) {
		super(jsonStr);
		try {
			JSONObject object = new JSONObject(jsonContent);
			fileId = object.optString("file_id");
			metaId = object.optString("meta_id");
			width = object.optInt("width");
			height = object.optInt("height");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
