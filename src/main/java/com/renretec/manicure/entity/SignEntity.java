/*
 * Parses the inherited jsonContent and keeps its "sign" value, which is empty when the key is
 * absent; a parse failure is printed and leaves sign null.
 */
package com.renretec.manicure.entity;

import org.json.JSONObject;

public class SignEntity extends BaseEntity {
		public String sign;
	
		/** serialVersionUID */
		private static final long serialVersionUID = -4715827063972448660L;

		public SignEntity(String jsonStr) {
			super(jsonStr);
			try {
				JSONObject object = new JSONObject(jsonContent);
				sign = object.optString("sign");
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
}
