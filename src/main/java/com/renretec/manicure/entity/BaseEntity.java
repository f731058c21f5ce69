/*
 * Parses the envelope shared by every reply. Status fields are read from the top-level object, and
 * the content string is put into jsonContent only when code is 1; the subclasses then parse
 * jsonContent.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public boolean anthenticated;
	public String result;
	public int code;
	public int total;
	public String msg;
	public String jsonContent;
	public String originJson;

	public int existCode;                //检测文件是否存在，0表示存在，1表示不存在
	public int isLogin;
	public String mobilePhone;
	public int isPassword;               //密码为空,0表示非空，1表示密码为空
	public int isThird;					//是否为第三方注册用户,0表示否，1是

	public BaseEntity() {
		super();
	}

	/**
	 * A null or empty json leaves every field at its default, with jsonContent null. Malformed
	 * JSON fails at the JSONObject constructor, so only originJson is set.
	 */
	public BaseEntity(String json) {
		try {
			if (!TextUtils.isEmpty(json)) {
				originJson = json;
				JSONObject jsonObject = new JSONObject(json);
				anthenticated = jsonObject.optBoolean("authenticated", false);
				result = jsonObject.optString("result", "");
				code = jsonObject.optInt("code", -1);

				// Any code other than 1, including the -1 used when code is missing, stores
				// message in msg and sets jsonContent to "".
				if (code == 1) {
					jsonContent = jsonObject.optString("content", "");
				} else {
					msg = jsonObject.optString("message", "");
					jsonContent = "";
				}

				existCode =jsonObject.optInt("exist_code", -1);
				// total stays 0 when the key is absent or JSON null.
				if(!jsonObject.isNull("total")){
					total = jsonObject.optInt("total");
				}
				isLogin = jsonObject.optInt("is_login", 0);

		        mobilePhone = jsonObject.optString("mobile_phone");
				isPassword = jsonObject.optInt("is_password",0);
				isThird = jsonObject.optInt("is_third",0);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
