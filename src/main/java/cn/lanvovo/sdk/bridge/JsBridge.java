package cn.lanvovo.sdk.bridge;

import cn.lanvovo.sdk.log.ResponseCallback;

/**
 * send carries no callback; use sendWithCallback when the web side must answer.
 */
public interface JsBridge {

    /**
     * 发送数据到 Web 端
     * @param data 发送到 Web 端的数据
     */
    public void send(String data);
    
    /**
     * 发送数据到Web端，并携带回调对象
     * 
     * @param data             消息数据
     * @param responseCallback 回调对象
     */
    void sendWithCallback(String data, ResponseCallback responseCallback);
}
