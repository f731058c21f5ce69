/*
 * Reads login data from the inherited jsonContent after the base constructor runs, filling user
 * id, name, last login time, session id and token; a parse error is printed and leaves the fields
 * at their defaults.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginEntity extends BaseEntity  implements Serializable {

	private static final long serialVersionUID = 1L;
	public int userId;
	public String userName;
	public String lastLoginTime;
	public String sessionId;
	public String token;
	
	public LoginEntity(String json) {
		super(json);
		try {
			if(!TextUtils.isEmpty(jsonContent)){
				JSONObject jsonObject = new JSONObject(jsonContent);
				if(jsonObject != null){
					// userId is 0 when user_id is missing or not numeric.
					userId = jsonObject.optInt("user_id", 0);
					// The isNull checks skip absent or JSON-null values, so userName and
					// lastLoginTime then stay null rather than holding text.
					if(!jsonObject.isNull("user_name")){
						userName = jsonObject.optString("user_name", "");
					}
					if(!jsonObject.isNull("last_login")){
						lastLoginTime = jsonObject.optString("last_login", "");
					}
					sessionId = jsonObject.optString("session_id", "");
					token = jsonObject.optString("token");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
