/*
 * Background request that posts the app id and signature values held by ApkUpdateUtil to its
 * update URL, then reports the HTTP status and response body through the owner's callback. It
 * reads signBase, signCode, appId and callback from the owner, so the callback must be set, as
 * checkUpdate does, before run. Any exception leads to onResult(-1, "").
 */
package com.renretec.manicure.update;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * version request task
 * 
 * 具体步骤：
 * 1.创建连接对象；2.设置连接相关属性；3.建立连接；
 * 4.拼接签名参数等；5.发送请求；6.获取响应结果
 *
 */

class VersionRequestTask implements Runnable {
	  private static final String TAG = "ApkUpdateUtil";

	  final ApkUpdateUtil owner;

	  VersionRequestTask(ApkUpdateUtil owner) {
		    this.owner = owner;
		  }

	  public void run() {
		Log.i(TAG, "sign_base>>>>>>"+owner.signBase);
		Log.i(TAG, "sign_code>>>>>>"+owner.signCode);
		try {
			HttpURLConnection httpURLConnection;
			URL url = new URL(ApkUpdateUtil.UPDATE_URL);
			httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setRequestMethod("POST"); //请求方式
			httpURLConnection.setRequestProperty("Accept-Charset", "utf-8");  //设置编码
	    	// Output must be enabled before getOutputStream can carry the form body.
	    	httpURLConnection.setDoOutput(true);
	    	httpURLConnection.setDoInput(true);
		    // Connecting and reading each time out after 5 seconds, which ends in the catch
		    // branch.
		    httpURLConnection.setConnectTimeout(5 * 1000); //连接超时时间5s
		    httpURLConnection.setReadTimeout(5 * 1000);
      		httpURLConnection.connect();//建立连接
      		
      		Map<String, String> params = new HashMap<String, String>();
  	    	params.put("_of", "json"); //返回json格式数据
      		params.put(ApkUpdateUtil.APP_ID_KEY, owner.appId + ""); //产品线标识
      		params.put(ApkUpdateUtil.SIGN_BASE_KEY, owner.signBase);//预签字符串 app_id + mac
      		params.put(ApkUpdateUtil.SIGN_CODE_KEY, owner.signCode);//签名字符串
      		StringBuffer tempParams = new StringBuffer();
      	    // Builds key=value pairs joined by "&"; HashMap iteration order is unspecified, so the
      	    // field order can vary between runs.
      	    for (Map.Entry<String, String> param : params.entrySet()) {
      	      tempParams.append(param.getKey());
      	      tempParams.append("=");
      	      tempParams.append(param.getValue());
      	      tempParams.append("&");
      	    }
      	    tempParams.substring(0, tempParams.length() - 1);
      		// The body is written as UTF-8 and the stream is closed before the response code is
      		// read.
      		OutputStreamWriter osw=new OutputStreamWriter(httpURLConnection.getOutputStream(), "UTF-8");
      		osw.write(tempParams.toString());
      		osw.flush();
      		osw.close();
      		String retSrc = null;
      		int rspCode = httpURLConnection.getResponseCode(); //响应码
      		// Only status 200 reads the body; any other code reaches the callback with a null
      		// result.
      		if (rspCode == HttpURLConnection.HTTP_OK) {
      			BufferedReader bufReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));  //响应结果
      			Log.i(TAG, " ============================= ");
      			Log.i(TAG, "ontents of get request " + httpURLConnection.getResponseCode());
      			Log.i(TAG, "============================= ");
      			StringBuilder sb = new StringBuilder();
      			String line;
      			// readLine drops line breaks, so a body of several lines arrives joined into one
      			// string.
      			while ((line = bufReader.readLine()) != null) {
      				sb.append(line);
      			}
      			retSrc = sb.toString();
      			Log.i(TAG, retSrc);
      			bufReader.close();
      			httpURLConnection.disconnect();
      		} 
      		// Called on this background thread, so a callback that touches views has to hand off
      		// to the UI thread.
      		owner.callback.onResult(rspCode, retSrc);
		} catch (Exception e) {
			owner.callback.onResult(-1,"");
			e.printStackTrace();
		}
	  }
}
