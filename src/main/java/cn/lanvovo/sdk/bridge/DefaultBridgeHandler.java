/*
 * Fallback bridge handler. It logs the page's data at debug level and, when a callback is given,
 * replies with a fixed default string.
 */
package cn.lanvovo.sdk.bridge;

import cn.lanvovo.sdk.log.Logger;
import cn.lanvovo.sdk.log.ResponseCallback;

public class DefaultBridgeHandler implements HandlerCallback {
    private String TAG = "ShopJSBridge";

    @Override
    public void handle(String data, ResponseCallback callback) {
        Logger.debug(TAG, "获取Web端数据：" + data);
        if (callback != null) {
            callback.onResult("返回Native端默认数据");
        }
    }

}
