/*
 * Copies each top-level key of the api_ver.json asset into the owning UserManager's apiVersions
 * map as a string. It is meant to run off the main thread, and any read or parse failure only
 * prints a stack trace.
 */
package com.renretec.manicure.util;

import com.renretec.manicure.seller.LehoApplication;

import java.util.Iterator;

import org.json.JSONObject;

class ApiVersionLoader implements Runnable {

	final UserManager owner;

	ApiVersionLoader(UserManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			String text = AssetUtils.readAssetText(LehoApplication.getInstance(), "api_ver.json");
			JSONObject root = new JSONObject(text);
			Iterator<String> it = root.keys();
			while(it.hasNext()){
				String k = it.next();
				owner.apiVersions.put(k, root.optString(k));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
