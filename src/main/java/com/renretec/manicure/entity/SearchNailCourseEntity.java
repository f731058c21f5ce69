/*
 * Reads the "sqs" array from a JSON object and parses each element as a PostEntity.Post.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchNailCourseEntity extends BaseEntity{

	private static final long serialVersionUID = 1L;
	
	public ArrayList<PostEntity.Post> postList;
    
    public SearchNailCourseEntity(String jsonContent) {
		super(jsonContent);
		
		if(TextUtils.isEmpty(this.jsonContent))return;
		
		try {
			JSONObject jsonObject = new JSONObject(this.jsonContent);
			JSONArray jsonArray = jsonObject.optJSONArray("sqs");
			if(jsonArray != null){
				postList = new ArrayList<PostEntity.Post>();
				for (int i = 0; i < jsonArray.length(); i++) {
					// getJSONObject throws on a non-object element, which ends the loop with the
					// posts added so far.
					jsonObject = jsonArray.getJSONObject(i);
					// Post is an inner class of PostEntity, so a throwaway PostEntity serves as
					// its enclosing instance. Unlike PostEntity's own loop, posts without a
					// post_id are kept.
					postList.add((new PostEntity()).new Post(jsonObject));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

}
