/*
 * Parses JSON array text into a list of style templates. The constructor reads the inherited
 * jsonContent and builds one StyleTemplate per element. Each StyleTemplate copies only the keys
 * that are present and non-null. An empty text or an empty array leaves styleTemplateList null.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StyleTemplateEntity extends BaseEntity {

	private static final long serialVersionUID = 6988848769849934569L;
	
	public StyleTemplateEntity() {}
	
	public ArrayList<StyleTemplate> styleTemplateList;
	
	/**
	 * Inner (non-static) class, so each instance holds a reference to an enclosing
	 * StyleTemplateEntity and can only be created through one.
	 */
	public class StyleTemplate implements Serializable {

		private static final long serialVersionUID = -2525254576539039312L;
		public String content;
		public String createTime;
		public int status;
		public String templateId;
		public String updateTime;
		public String userId;
		public String storeId;
		
		public StyleTemplate() {}
		
		/**
		 * isNull is true for both absent keys and JSON nulls, so in either case the field keeps
		 * its default: null for strings, 0 for status.
		 */
		public StyleTemplate(JSONObject jsonObj) {
			if (jsonObj != null) {
				if (jsonObj.isNull("template_id") == false) {
					templateId = jsonObj.optString("template_id");
				}
				if (jsonObj.isNull("store_id") == false) {
					storeId = jsonObj.optString("store_id");
				}
				if (jsonObj.isNull("user_id") == false) {
					userId = jsonObj.optString("user_id");
				}
				if (jsonObj.isNull("content") == false) {
					content = jsonObj.optString("content");
				}
				if (jsonObj.isNull("status") == false) {
					status = jsonObj.optInt("status");
				}
				if (jsonObj.isNull("create_time") == false) {
					createTime = jsonObj.optString("create_time");
				}
				if (jsonObj.isNull("update_time") == false) {
					updateTime = jsonObj.optString("update_time");
				}
			}
		}
	}
	
	public StyleTemplateEntity(String content) {
		super(content);
		try {
			if (TextUtils.isEmpty(jsonContent) == false) {
				JSONArray jsonArray = new JSONArray(jsonContent);
				// Only a non-empty array creates the list. For example, "[]" leaves
				// styleTemplateList null rather than empty.
				if (jsonArray != null && jsonArray.length() != 0) {
					styleTemplateList = new ArrayList<StyleTemplate>();
					for (int i = 0; i < jsonArray.length(); ++i) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						StyleTemplate page = new StyleTemplate(jsonObj);
						styleTemplateList.add(page);
					}
				}
			}
		} catch (Exception excep) {
			// Any exception is caught here, including getJSONObject failing on an element that is
			// not an object. Templates added before that element stay in the list.
			excep.printStackTrace();
		}
	}

}
