/*
 * Holds the current search tag set. It is first parsed from the bundled asset
 * search/search_tag.json and may then be replaced by a newer set from the server. init parses the
 * asset on a worker thread, then posts checkUpdate to the Handler's thread; checkUpdate sends the
 * known version and keeps the reply only when it reports code 1. copyFile resets the stored tag
 * version to 0, reparses the asset and writes it to an internal file.
 */
package com.renretec.manicure.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.renretec.manicure.dao.ConstantsPrefs;
import com.renretec.manicure.entity.SearchTagEntity;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SearchTagManager {
	
	
	private static SearchTagManager instance;
	private Context mContext;
	
	private SearchTagEntity mSearchTagEntity;
	
	/**
	 * Built with the constructing thread's Looper, so the first getInstance call must run on a
	 * thread that has one, or Handler creation throws; checkUpdate runs on that thread.
	 */
	private Handler mHandler = new Handler();

	private SearchTagManager(Context context){
		mContext = context;
	}
	
	public static SearchTagManager getInstance(Context context){
		if (instance == null){
			instance = new SearchTagManager(context);
		}
		return instance;
	}
	
	/**
	 * checkUpdate reads mSearchTagEntity.version, so it is posted only after the asset has been
	 * parsed on the worker thread.
	 */
	public void init(Context context){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String content = AssetsUtils.getFromAssets(mContext, "search/search_tag.json");
				mSearchTagEntity = new SearchTagEntity(content);
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						checkUpdate(mContext);
					}
				});
			}
		}).start();
		
		
	}
	
	private void checkUpdate(Context context){
		Map<String, String> params = new HashMap<String, String>();
		// The version is sent as text, e.g. version 3 becomes "3"; need_old is always "0".
		params.put("version", mSearchTagEntity.version + "");
		params.put("need_old", "0");
		
		HttpRequest.getInstance(mContext)
		.setMethod("post")
		.setUrl("http://mapp.nailapp.example/mapi/check_tag_update")
		.addParams(params)
		.setListener(new HttpRequest.ResponseListener() {
			
			@Override
			public void onSuccess(int status, int requestCode, String result,
					String cacheUrl, Object objects) {
				LogUtils.info("SearchTools", "status:"+ status +", requestCode:" + requestCode + ", result:" + result);
				SearchTagEntity entity = new SearchTagEntity(result);
				// Any other code keeps the current tag set.
				if ( entity.code == 1 ){
					mSearchTagEntity = entity;
				}
			}
			
			@Override
			public void onFailure(int status, int requestCode, String result) {
				LogUtils.info("SearchTools", "status:"+ status +", requestCode:" + requestCode + ", result:" + result);
			}
		}).execute();
	}
	
	public void copyFile(Context context){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Resets the stored version to 0 before replacing the data with the bundled copy.
				ConstantsPrefs.putInt2(mContext, ConstantsPrefs.searchTagVersionKey, 0);
				
				String content = AssetsUtils.getFromAssets(mContext, "search/search_tag.json");
				mSearchTagEntity = new SearchTagEntity(content);
				// Written under the name from getFileName, here "search_tag.json".
				FileUtils.writeInternalFile(context, getFileName("search/search_tag.json"), content);
			}
		}).start();
	}
	
	/**
	 * Returns null until init or copyFile has parsed the asset on its background thread.
	 */
	public SearchTagEntity getSearchTagEntity(){
		return mSearchTagEntity;
	}
	
	
	/**
	 * Does nothing for empty content or path. Otherwise it creates the file if absent and
	 * overwrites it with the bytes of content in the platform default charset; errors are only
	 * printed, so callers get no failure signal.
	 */
	public void saveStringToFile(String content, String filePath) { 
		if(TextUtils.isEmpty(content) || TextUtils.isEmpty(filePath)) {
			return;
		}       
		BufferedOutputStream bos = null;      
		FileOutputStream fos = null;     
		File file = null;        
		
		try {           
			file = new File(filePath);           
			if (!file.exists()){                 
				file.createNewFile();         
				}            
			fos = new FileOutputStream(file);           
			bos = new BufferedOutputStream(fos);         
			byte[] bytes = content.getBytes();            
			bos.write(bytes);         
			bos.flush();   
		} catch (Exception e) {            
			e.printStackTrace();    
		} finally {           
			// Closing the buffered stream also closes the FileOutputStream under it.
			if (bos != null) {            
				try {                
					bos.close();          
				} catch (IOException e) {               
					e.printStackTrace();              
				}           
			}     
		} 
	}
	
	/**
	 * Returns the second path segment, e.g. "search/search_tag.json" gives "search_tag.json" and
	 * "a/b/c" gives "b"; a path with no slash is returned unchanged.
	 */
	private String getFileName(String srcFilePath){
		String fileName = "";
		if (srcFilePath.contains("/")){
			 String[] srcs = srcFilePath.split("/");
			 fileName = srcs[1];
		}else{
			fileName = srcFilePath;
		}
		return fileName;
		
	}
	
}
