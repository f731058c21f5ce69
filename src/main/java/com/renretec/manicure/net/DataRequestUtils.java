/*
 * Posts a user id as host_id to the home endpoint under request code 30002 and passes the parsed
 * user info to a listener. The listener gets the entity only when its code field is 1; any other
 * code, or a failed request, delivers null instead.
 */
package com.renretec.manicure.net;

import android.content.Context;
import android.text.TextUtils;

import com.renretec.manicure.entity.UserInfoEntity;
import com.renretec.manicure.utils.LogUtils;
import com.renretec.manicure.utils.ParserUtils;

import java.util.HashMap;
import java.util.Map;

public class DataRequestUtils{

	private static final String TAG = "DataRequestUtils";
	
	public interface IUserInfoListener {
		public void onRespUserInfo(UserInfoEntity entity);
	}
	
	/**
	 * A null or empty userId sends nothing and never calls the listener, so a caller must not wait
	 * on a reply in that case.
	 */
	public static void requestUserInfo(Context c, String userId, final IUserInfoListener l) {
		if (!TextUtils.isEmpty(userId)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("host_id", userId);
			DataRequest.create(c).setUrl("http://mapp.app-host.example/mapi/home").setParameters(params).setMethod("post").setRequestCode(30002).setCallback(new DataRequest.DataRequestListener() {
				
				@Override
				public void responseSuccess(int statusCode, int requestCode, String resp, String url, Object obj) {
					LogUtils.info(TAG, "status:" + statusCode + ", requestCode:" + requestCode + ", result:" + resp);
					UserInfoEntity entity = (UserInfoEntity) ParserUtils.parserEntity(resp, 4);
					if (entity.code != 1) {
						if (l != null) {
							l.onRespUserInfo(null);
						}
					} else {
						if (l != null) {
							l.onRespUserInfo(entity);
						}
					}
				}
				
				@Override
				public void responseFail(int statusCode, int requestCode, String resp) {
					// Failures are logged the same way as successes and then reported to the
					// listener as null.
					LogUtils.info(TAG, "status:" + statusCode + ", requestCode:" + requestCode + ", result:" + resp);
					if (l != null) {
						l.onRespUserInfo(null);
					}
				}
			}).execute();
		}
	}
	
}
