/*
 * Parses a JSON array of comments into PostComment objects, or a single comment through
 * PostComment's own string constructor. Both routes end in parse, which copies each non-null key
 * into the matching field and builds a UserInfoEntity from the nested "user" object.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostCommentEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Left null when the inherited jsonContent is empty or does not parse as an array.
	 */
	public ArrayList<PostComment> postCommentList;
	
	public class PostComment extends BaseEntity implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		public long postUserId;

	    public long discussUserId;
	    
	    public long postId;
	    
	    public long userId;
	    
	    public int commentType;
	    
	    public long id;
	    
	    public String updateTime;
	    
	    public String content;
	    
	    public long discussCommentId;
	    
	    public UserInfoEntity userInfo;
	    
	    public PostComment() {
	    	
		}
	    
	    public PostComment(JSONObject jsonObject){
			parse(jsonObject);
		}
	    
	    /**
	     * Both constructors use this method. A null object leaves every field at its default, so a
	     * PostComment can be built from a missing element without failing.
	     */
	    private void parse(JSONObject jsonObject){
			if(jsonObject == null)return;
			if(!jsonObject.isNull("post_user_id")){
				this.postUserId = jsonObject.optLong("post_user_id");
			}
			if(!jsonObject.isNull("discuss_user_id")){
				this.discussUserId = jsonObject.optLong("discuss_user_id");
			}
			if(!jsonObject.isNull("post_id")){
				this.postId = jsonObject.optLong("post_id");
			}
			if(!jsonObject.isNull("user_id")){
				this.userId = jsonObject.optLong("user_id");
			}
			if(!jsonObject.isNull("comment_type")){
				this.commentType = jsonObject.optInt("comment_type");
			}
			if(!jsonObject.isNull("id")){
				this.id = jsonObject.optLong("id");
			}
			if(!jsonObject.isNull("update_time")){
				this.updateTime = jsonObject.optString("update_time");
			}
			// The JSON key is "comment_content", while the field is named content.
			if(!jsonObject.isNull("comment_content")){
				this.content = jsonObject.optString("comment_content");
			}
			if(!jsonObject.isNull("discuss_comment_id")){
				this.discussCommentId = jsonObject.optLong("discuss_comment_id");
			}
			// Built only when "user" is present and not JSON null, so userInfo can be null.
			if(!jsonObject.isNull("user")){
				this.userInfo = new UserInfoEntity(jsonObject.optJSONObject("user"));
			}
		}
	    
	    /**
	     * Parses the inherited jsonContent as a single object rather than an array. A
	     * JSONException is logged and the fields keep their defaults.
	     */
	    public PostComment(String jsonContent) {
			super(jsonContent);
			
			try {
				JSONObject jsonObject = new JSONObject(this.jsonContent);
				parse(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	    
	}
	
	public PostCommentEntity() {
		
	}
	
	public PostCommentEntity(String jsonContent) {
		super(jsonContent);
		
		try {
			if(TextUtils.isEmpty(this.jsonContent))return;
			
			JSONArray jsonArray = new JSONArray(this.jsonContent);
			if(jsonArray != null){
				postCommentList = new ArrayList<PostComment>();
				for (int i = 0; i < jsonArray.length(); i++) {
				
					// optJSONObject yields null for a non-object element, and parse turns that
					// into a PostComment with default fields, so the list keeps one entry per
					// array element.
					postCommentList.add(new PostComment(jsonArray.optJSONObject(i)));
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
 	
	

}
