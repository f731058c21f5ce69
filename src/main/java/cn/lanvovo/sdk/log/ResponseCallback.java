package cn.lanvovo.sdk.log;

/**
 * In the pay paths the argument is a numeric status string, such as "9000".
 */
public interface ResponseCallback {
    
    /**
     * 异步操作完成的时候返回数据给 WebView 端
     * @param responseData 返回给 WebView 的数据
     */
	public void onResult(String responseData);
}
