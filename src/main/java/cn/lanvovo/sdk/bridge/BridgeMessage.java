/*
 * One message crossing the JavaScript bridge. It is either a request that names a handler, with
 * data and an optional callbackId, or a response that carries responseId and responseData. toJson
 * writes the five fields under fixed keys, and fromJson and fromJsonArray read them back, leaving
 * absent keys null. Parse errors are printed and swallowed, so callers get a partly filled message
 * or a short list instead of an exception.
 */
package cn.lanvovo.sdk.bridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BridgeMessage {

	/**
	 * These key names are used both for writing and for reading, so changing one changes the wire
	 * format in both directions.
	 */
	private static final String KEY_CALLBACK_ID = "callbackId";
	private static final String KEY_RESPONSE_ID = "responseId";
	private static final String KEY_RESPONSE_DATA = "responseData";
	private static final String KEY_DATA = "data";
	private static final String KEY_HANDLER_NAME = "handlerName";

	/**
	 * Handler 名称
	 */
	private String handlerName;

	/**
	 * 回调的 Callback Id
	 */
	private String callbackId;
	
	/**
	 * 响应的 Response ID
	 */
	private String responseId;
	
	/**
	 * 返回的数据
	 */
	private String responseData;

	/**
	 * 获取响应的 Response ID
	 * 
	 * @return
	 */
	public String getResponseId() {
		return responseId;
	}

	/**
	 * 设置响应的 Response ID
	 * 
	 * @param responseId
	 */
	public void setResponseId(String responseId) {
		this.responseId = responseId;
	}

	/**
	 * 获取响应后的数据
	 * 
	 * @return
	 */
	public String getResponseData() {
		return responseData;
	}

	/**
	 * 设置响应后的数据
	 * 
	 * @param responseData
	 */
	public void setResponseData(String responseData) {
		this.responseData = responseData;
	}

	/**
	 * 获取回调的 Callback ID
	 * 
	 * @return
	 */
	public String getCallbackId() {
		return callbackId;
	}

	/**
	 * 设置回调的 Callback ID
	 * 
	 * @param callbackId
	 */
	public void setCallbackId(String callbackId) {
		this.callbackId = callbackId;
	}

	/**
	 * 消息数据
	 */
	private String data;

	/**
	 * 获取消息数据
	 * 
	 * @return
	 */
	public String getData() {
		return data;
	}

	/**
	 * 设置消息数据
	 * 
	 * @param data
	 */
	public void setData(String data) {
		this.data = data;
	}

	/**
	 * 获取Handler名称
	 * 
	 * @return
	 */
	public String getHandlerName() {
		return handlerName;
	}

	/**
	 * 设置Handler名称
	 * 
	 * @param handlerName
	 */
	public void setHandlerName(String handlerName) {
		this.handlerName = handlerName;
	}

	/**
	 * 获取JSON格式的消息数据
	 * 
	 * @return
	 */
	public String toJson() {
		String jsonMsg = null;
		JSONObject obj = new JSONObject();
		try {
			// JSONObject.put with a null value removes the key, so unset fields are left out of
			// the output instead of being written as null.
			obj.put(KEY_CALLBACK_ID, getCallbackId());
			obj.put(KEY_DATA, getData());
			obj.put(KEY_HANDLER_NAME, getHandlerName());
			obj.put(KEY_RESPONSE_DATA, getResponseData());
			obj.put(KEY_RESPONSE_ID, getResponseId());
			jsonMsg = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Null only when a JSONException was caught above.
		return jsonMsg;
	}

	/**
	 * 从 JSON 数据构造消息对象
	 * 
	 * @param json JSON 字符串
	 * @return
	 */
	public static BridgeMessage fromJson(String json) {
		BridgeMessage msg = new BridgeMessage();
		try {
			// Malformed JSON throws here, so the message is returned with every field null.
			JSONObject obj = new JSONObject(json);
			// getString turns non-string values into text, e.g. a numeric callbackId 5 becomes
			// "5".
			msg.setHandlerName(obj.has(KEY_HANDLER_NAME) ? obj.getString(KEY_HANDLER_NAME) : null);
			msg.setCallbackId(obj.has(KEY_CALLBACK_ID) ? obj.getString(KEY_CALLBACK_ID) : null);
			msg.setResponseData(obj.has(KEY_RESPONSE_DATA) ? obj.getString(KEY_RESPONSE_DATA) : null);
			msg.setResponseId(obj.has(KEY_RESPONSE_ID) ? obj.getString(KEY_RESPONSE_ID) : null);
			msg.setData(obj.has(KEY_DATA) ? obj.getString(KEY_DATA) : null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * 从 JSON 数组中解析消息列表
	 * 
	 * @param json JSONArray 字符串转换成BridgeMessage列表
	 * @return
	 */
	public static List<BridgeMessage> fromJsonArray(String json) {
		List<BridgeMessage> list = new ArrayList<BridgeMessage>();
		try {
			// Each slash directly before a double quote becomes a backslash before parsing, so /"
			// turns into \".
			json = json.replaceAll("/\"", "\\\\\"");
			JSONArray obj = new JSONArray(json);
			for (int i = 0; i < obj.length(); i++) {
				BridgeMessage msg = new BridgeMessage();
				// A non-object element throws and ends the loop; messages already added stay in
				// the returned list.
				JSONObject item = obj.getJSONObject(i);
				msg.setHandlerName(item.has(KEY_HANDLER_NAME) ? item.getString(KEY_HANDLER_NAME) : null);
				msg.setCallbackId(item.has(KEY_CALLBACK_ID) ? item.getString(KEY_CALLBACK_ID) : null);
				msg.setResponseData(item.has(KEY_RESPONSE_DATA) ? item.getString(KEY_RESPONSE_DATA) : null);
				msg.setResponseId(item.has(KEY_RESPONSE_ID) ? item.getString(KEY_RESPONSE_ID) : null);
				msg.setData(item.has(KEY_DATA) ? item.getString(KEY_DATA) : null);
				list.add(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

}
