package cn.lanvovo.sdk.bridge;

import cn.lanvovo.sdk.log.ResponseCallback;

/**
 * callback may be null; DefaultBridgeHandler checks for this before replying.
 */
public interface HandlerCallback {
    
    /**
     * 处理来自网页端的请求
     * 
     * @param data
     * @param callback 用于 JS 异步回调
     */
	public void handle(String data, ResponseCallback callback);
}
