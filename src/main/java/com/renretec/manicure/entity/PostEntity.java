/*
 * Parses a JSON array of posts into Post objects; SearchNailCourseEntity reuses the same Post
 * type. Each Post copies its scalar fields and splits the content into text and price. It also
 * builds nested ImageInfo, UserInfoEntity, StoreInfo and ThemeEntity.Theme objects from their
 * sub-objects. The outer constructor keeps only elements that are objects with a non-empty
 * "post_id".
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说说
 */
public class PostEntity extends BaseEntity{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Null when the inherited jsonContent is empty or holds an empty array. Otherwise it holds
	 * only the elements that passed the post_id filter.
	 */
	public ArrayList<Post> postList;
	
	public class Post implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		public ImageInfo imageInfo;
		
		public String postId;
		
		public String postContent;
		
		/**
		 * 作品详情 价格
		 */
		public String price;
		
		public String createTime;
		
		public UserInfoEntity userInfo;
		
		public String postType;
		
		public long likeNum;
	    
	    /**
	     * 图片image_id
	     */
	    public String postImage;
	    
	    public String postImageMeta;
	    
	    
	    public ArrayList<ThemeEntity.Theme> themeList;
	    
	    public String userId;
	    
	    /**
	     * 商店信息
	     */
	    public StoreInfo storeInfo;
	    
	    public int commentNum;
	    
	    /**
	     * isEdit, isCurrentTimezone and drawableColor are not read from JSON, so a parsed Post
	     * starts with false, false and 0.
	     */
	    public boolean isEdit;
	    
	    public boolean isCurrentTimezone;
	    public int drawableColor;
	    
		public Post() {
			
		}
		
		public Post(JSONObject jsonObject){
			if(jsonObject == null)return;
			
			if(!jsonObject.isNull("post_id")){
				this.postId = jsonObject.optString("post_id", "");
			}
			
			// Built whether or not "image_info" is present, so imageInfo is non-null once the null
			// check above passes.
			this.imageInfo = new ImageInfo(jsonObject.optJSONObject("image_info"));
			
			if(!jsonObject.isNull("post_content")){
				String zz = jsonObject.optString("post_content");
				int i;
				if(!TextUtils.isEmpty(zz)){
					// 内容与价格以 $ 分隔
					if(zz.contains("$")){
						// split drops trailing empty strings, so results vary with where the
						// separators fall. "Gel set$88" gives ["Gel set","88"], and "a$b$88" keeps
						// "a" and "88" but discards "b". "Gel set$" gives ["Gel set"], so content
						// and price are both "Gel set". A lone "$" gives an empty array and leaves
						// both unset.
						String[] s = jsonObject.optString("post_content").split("\\$");
						if(s.length > 0){
							postContent = s[0];
							i = s.length;
							price = s[i-1];
						}
					}else
						postContent = zz;
				}
			}
			
			if(!jsonObject.isNull("create_time")){
				this.createTime = jsonObject.optString("create_time");
			}
			
			if(!jsonObject.isNull("like_num")){
				this.likeNum = jsonObject.optLong("like_num");
			}
			
			if(!jsonObject.isNull("post_type")){
				this.postType = jsonObject.optString("post_type");
			}
			
			if(!jsonObject.isNull("user_info")){
				JSONObject user_info = jsonObject.optJSONObject("user_info");
				this.userInfo = new UserInfoEntity(user_info);
			}
			
			if(!jsonObject.isNull("post_image")){
				this.postImage = jsonObject.optString("post_image");
			}
			
			if(!jsonObject.isNull("post_image_meta")){
				this.postImageMeta = jsonObject.optString("post_image_meta");
			}
			
			if(!jsonObject.isNull("theme_info")){
				JSONObject theme_info = jsonObject.optJSONObject("theme_info");
				if(theme_info != null){
					JSONArray theme_array = theme_info.optJSONArray("themes");
					// themeList stays null when "themes" is missing or empty; it is never an empty
					// list.
					if(theme_array != null && theme_array.length() > 0){
						themeList = new ArrayList<ThemeEntity.Theme>();
						for (int i = 0; i < theme_array.length(); i++) {
							// Theme is an inner class of ThemeEntity, so a throwaway ThemeEntity
							// is created to serve as its enclosing instance.
							themeList.add((new ThemeEntity()).new Theme(theme_array.optJSONObject(i)));
						}
					}
				}
			}
			
			if(!jsonObject.isNull("user_id")){
				this.userId = jsonObject.optString("user_id");
			}
			
			if(!jsonObject.isNull("store_info")){
				this.storeInfo = new StoreInfo(jsonObject.optJSONObject("store_info"));
			}
			
			if(!jsonObject.isNull("comment_num")){
				this.commentNum = jsonObject.optInt("comment_num");
			}
			
		}
		
	}
	
	public PostEntity() {
		
	}
	
	public PostEntity(String jsonContent) {
		super(jsonContent);
		
		try {
			if(TextUtils.isEmpty(this.jsonContent))return;
			
			JSONArray jsonArray = new JSONArray(this.jsonContent);
			if(jsonArray == null || jsonArray.length() == 0)return;
			
			postList = new ArrayList<Post>();

			JSONObject jsonObject;
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.optJSONObject(i);
				// Non-object elements and posts whose "post_id" is missing or empty are skipped,
				// so the list can be shorter than the array.
				if(jsonObject != null && !TextUtils.isEmpty(jsonObject.optString("post_id"))){
					postList.add(new Post(jsonObject));
				}
			}
			
		} catch (JSONException e) {
			// Malformed array text ends parsing here with only a logged trace, and postList then
			// stays null.
			e.printStackTrace();
		}
		
	}

}
