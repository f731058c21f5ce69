/*
 * Plain data holder for one version record from the update server, with public string fields that
 * callers fill in; toString writes most of them to the info log under tag ApkEntity.
 */
package com.renretec.manicure.update;

import android.util.Log;

import java.io.Serializable;

/**
 * 手机A端更新 请求服务端，返回信息封装实体类
 */
public class ApkEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	//发布记录的主键
	public String id;
	//相关app_id区分
	public String appId;
	//版本号
	public String version;
	//最小版本号
	public String minVersion;
	//服务端最新版本apk下载地址
	public String downloadUrl;
	//升级描述
	public String releaseNote;
	public String description;
	@Override
	public String toString() {
		Log.i("ApkEntity", "id : " + id);
		Log.i("ApkEntity", "app_id : " + appId);
		Log.i("ApkEntity", "version :ase_note : " + releaseNote);
		Log.i("ApkEntity", "version: " + version);
		Log.i("ApkEntity", "releownload_url : " + downloadUrl);
		Log.i("ApkEntity", "miniversion : " + minVersion);
		// The returned text is Object's default string, not the field values.
		return super.toString();
	}

}
