/*
 * Turns jsonContent into a list with one StoreInfo per array element. Empty content skips parsing
 * and leaves storeList null.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Reply of the store search (mapi/search_store): the content is an array of stores.
 */
public class ShopEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	public List<StoreInfo> storeList;

	public ShopEntity(String json) {
		super(json);
		try {
			if (!TextUtils.isEmpty(jsonContent)) {
				// An object or malformed text is caught and leaves storeList null, while an empty
				// array gives an empty list.
				JSONArray jsonArray = new JSONArray(jsonContent);
				// The list is created before the loop, so if a StoreInfo constructor throws, the
				// stores already added stay in the list.
				storeList = new ArrayList<StoreInfo>();
				for (int i = 0; i < jsonArray.length(); i++) {
					// optJSONObject gives null for an element that is not an object, and that null
					// is passed on to StoreInfo.
					storeList.add(new StoreInfo(jsonArray.optJSONObject(i)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
