/*
 * Parses a post's detail JSON into flat fields plus lists of themes and slides, where each slide
 * holds at most one of an image, a text section or a video, chosen by its type key. Video slides
 * nest further: SlideVideo builds VideoInfo from video_info, which builds MediaInfo from
 * mediainfo, which builds VideoTag objects from tags. Only the outer constructor catches
 * exceptions, and once one is thrown every field assigned after that point keeps its default.
 * Nested constructors that receive null return at once, leaving an object whose fields are all
 * null or zero.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SlideDetailEntity extends BaseEntity {

	/** serialVersionUID */
	private static final long serialVersionUID = -7267327943746756026L;
	
	public boolean hasCollected;
	
	/**
	 * Built only when theme_info.themes is a non-empty array; otherwise null.
	 */
	public ArrayList<ThemeEntity.Theme> themeList;
	/**
	 * Null unless post_content.slide is a non-empty array; its order matches the JSON array.
	 */
	public ArrayList<Slide> slideList;
	
	public UserInfoEntity userInfo;//用户信息
	public String postImage;//图片ID
	public String postId;//帖子ID
	public String postImageMeta;//post_image_meta	string	帖子封面
	public ImageInfo imageInfo;//下载图片信息
	public String placeId;//地点id
	public String userId;//用户id
	public String id;
	public int likeNum;//点赞数
	public boolean isLiked;//是否已喜欢
	public String createTime;//创建时间
	public String title;//标题
	public String abstractTitle;//摘要
	public long commentNum;//评论数
	
	public SlideDetailEntity(String jsonStr) {
		super(jsonStr);
		try {
			if (!TextUtils.isEmpty(jsonContent)) {
				JSONObject jsonObject = new JSONObject(jsonContent);
				hasCollected = jsonObject.optBoolean("has_collected", false);
				postImage = jsonObject.optString("post_image", "");
				postId = jsonObject.optString("post_id", "");
				postImageMeta = jsonObject.optString("post_image_meta", "");
				// Constructed even when image_info is absent, in which case ImageInfo receives
				// null.
				imageInfo = new ImageInfo(jsonObject.optJSONObject("image_info"));
				JSONObject theme_json = jsonObject.optJSONObject("theme_info");
				if (theme_json != null) {
					JSONArray theme_json_jsonarray = theme_json.optJSONArray("themes");
					if (theme_json_jsonarray != null && theme_json_jsonarray.length() > 0) {
						themeList = new ArrayList<ThemeEntity.Theme>();
						for (int i = 0; i < theme_json_jsonarray.length(); i++) {
							// Theme is an inner class of ThemeEntity, so a fresh ThemeEntity is
							// created for each theme only to serve as its enclosing instance.
							ThemeEntity.Theme theme = (new ThemeEntity()).new Theme(theme_json_jsonarray.optJSONObject(i));
							themeList.add(theme);
						}
					}
				}
				// Defaults to "0" when missing, unlike the other ids here, which default to an
				// empty string.
				placeId = jsonObject.optString("place_id", "0");
				userId = jsonObject.optString("user_id", "");
				id = jsonObject.optString("id", "");
				likeNum = jsonObject.optInt("like_num", 0);
				userInfo = new UserInfoEntity(jsonObject.optJSONObject("user_info"));  
				// Reads the camel-case key isLiked; false when absent.
				isLiked = jsonObject.optBoolean("isLiked");
				createTime = jsonObject.optString("create_time","");
				
				// Guarded so a missing or null comment_num leaves commentNum at 0.
				if (!jsonObject.isNull("comment_num")) {
					commentNum = jsonObject.optLong("comment_num");
				}
				
				JSONObject post_content_json = jsonObject.optJSONObject("post_content");
				if (post_content_json != null) {
					title = post_content_json.optString("title", "");
					abstractTitle = post_content_json.optString("abstract", "");
					JSONArray slide_json_jsonarray = post_content_json.optJSONArray("slide");
					if (slide_json_jsonarray != null && slide_json_jsonarray.length() > 0) {
						slideList = new ArrayList<SlideDetailEntity.Slide>();
						for (int i = 0; i < slide_json_jsonarray.length(); i++) {
							// optJSONObject(i) gives null for a non-object element; the resulting
							// Slide has all three fields null but is still added.
							Slide slide = new Slide(slide_json_jsonarray.optJSONObject(i));
							slideList.add(slide);
						}
					}
				}
				
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	
	}
		
	public class Slide implements Serializable{
		
		private static final long serialVersionUID = 2979892645010874560L;
		
		public ImageInfo slideImage;// 幻灯片图片
		public SlideSection slideSection;// 幻灯片功能区
		public SlideVideo slideVideo;// 幻灯片视频
		
		public Slide() {
			
		}
		
		/**
		 * Type "image" passes the whole slide object to ImageInfo, "text" to SlideSection and
		 * "video" to SlideVideo; any other or missing type leaves all three fields null, so
		 * callers must check which one is set.
		 */
		public Slide(JSONObject jsonObject) {
			if(jsonObject == null){
				return;
			}
			String slideType = jsonObject.optString("type","");
			if(slideType.equals("image")){
				slideImage = new ImageInfo(jsonObject);
			}
			if(slideType.equals("text")){
				slideSection = new SlideSection(jsonObject);
			}
			
			if(slideType.equals("video")){
				slideVideo = new SlideVideo(jsonObject);
			}
		}
	}
	
	// 文案
	public class SlideSection implements Serializable{
		
		private static final long serialVersionUID = -8542582197232580783L;
		public String type;//文案类型
		public String title;//标题
		public String content;//内容
		
		public SlideSection() {
		}
		
		/**
		 * When reached through Slide, type holds "text"; the body comes from the description key,
		 * and title is not set by this constructor.
		 */
		public SlideSection(JSONObject jsonObject) {
			if(jsonObject == null){
				return;
			}
			type = jsonObject.optString("type","");
			content = jsonObject.optString("description","");
		}
		
	}
	
	// 视频功能区
	public class SlideVideo implements Serializable{
		
		private static final long serialVersionUID = 4911537376091748071L;
		
		public String videoId;//媒体ID
		public String type;//功能区标签
		public VideoInfo videoInfo;// 视频信息
		
		public SlideVideo() {
		}
		
		public SlideVideo(JSONObject jsonObject) {
			if(jsonObject == null){
				return;
			}
			// optString without a default returns an empty string for a missing key, so type and
			// videoId are non-null once this line runs.
			type = jsonObject.optString("type");
			videoId = jsonObject.optString("video_id");
			// videoInfo is created unconditionally; if video_info is absent, VideoInfo returns
			// early and all its fields stay null.
			videoInfo = new VideoInfo(jsonObject.optJSONObject("video_info"));
		}
		
	}
	
	// 视频信息
	public class VideoInfo implements Serializable{
		
		private static final long serialVersionUID = 8709099765592302073L;
		
		public String inputPath;// 上传路径
		public String id;// id
		public String vid;//vid
		public MediaInfo mediaInfo;// 媒体信息
		public String status;// 上传信息
		public String createTime;// 创建时间
		public String versionList;// 版本列表
		public String title;// 标题
		
		public VideoInfo() {}
		
		public VideoInfo(JSONObject jsonObject) {
			if(jsonObject == null){
				return;
			}
			status = jsonObject.optString("status");
			inputPath = jsonObject.optString("input_path", "");
			id= jsonObject.optString("id", "");
			vid = jsonObject.optString("vid", "");
			title = jsonObject.optString("title", "");
			createTime = jsonObject.optString("create_time", "");
			versionList = jsonObject.optString("version_list", "");
			// Reads the lower-case key mediainfo; when it is absent mediaInfo is still a non-null
			// object with null fields.
			mediaInfo = new MediaInfo(jsonObject.optJSONObject("mediainfo"));
		}
		
	}
	
	// 媒体信息
	public class MediaInfo implements Serializable{
		
		private static final long serialVersionUID = -4352452170468236372L;
		
		public String modifiedTime;
		public String status;
		public String title;
		public String url;
		public String preview;
		public String duration;
		public String site;
		public String hd;
		public List<String> coverList;
		public List<String> urlList;//视频轮播url
		public String processStatus;
		public String selectedPreview;
		public String type;
		public String partnerId;
		public String partnerUrl;
		public String partnerDesc;
		public String partnerName;
		public String id;
		public String wid;
		public String from;
		public String thumbKeyframe;
		public String uploadTime;
		public String createTime;
		public String desc;
		public List<VideoTag> videoTagList;
		
		public MediaInfo() {}
		
		/**
		 * Keys here are camel-case, unlike the snake-case keys of the outer reply. Every string
		 * lookup has an empty-string default, so only the list fields and the partner fields can
		 * remain null.
		 */
		public MediaInfo(JSONObject jsonObject) {
			if(jsonObject == null){
				return;
			}
			modifiedTime = jsonObject.optString("modifiedTime", "");
			status = jsonObject.optString("status", "");
			title = jsonObject.optString("title", "");
			url = jsonObject.optString("url", "");
			preview = jsonObject.optString("preview", "");
			duration = jsonObject.optString("duration", "");
			site = jsonObject.optString("site","");
			hd = jsonObject.optString("hd","");
			JSONArray keyFrames_json = jsonObject.optJSONArray("keyFrames");
			// A present but empty keyFrames array yields an empty coverList, whereas an absent one
			// leaves it null; urlList and videoTagList follow the same rule.
			if(keyFrames_json != null){
				coverList = new ArrayList<String>();
				for(int i = 0; i < keyFrames_json.length(); i++){
					coverList.add(keyFrames_json.optString(i));
				}
			}
			JSONArray urlList_json = jsonObject.optJSONArray("urlList");
			if(urlList_json != null){
				urlList = new ArrayList<String>();
				for(int i = 0; i < urlList_json.length(); i++){
					urlList.add(urlList_json.optString(i));
				}
			}
			processStatus = jsonObject.optString("processStatus","");
			selectedPreview = jsonObject.optString("selectedPreview","");
			type = jsonObject.optString("type","");
			JSONObject partner_json = jsonObject.optJSONObject("partner");
			// partner is flattened into four fields, which stay null when partner is missing or
			// not an object.
			if(partner_json!= null){
				partnerId = partner_json.optString("id","");
				partnerUrl = partner_json.optString("url","");
				partnerDesc = partner_json.optString("desc","");
				partnerName = partner_json.optString("name","");
			}
			
			id = jsonObject.optString("id","");
			wid = jsonObject.optString("wid","");
			from = jsonObject.optString("from","");
			thumbKeyframe = jsonObject.optString("thumbKeyframe","");
			uploadTime = jsonObject.optString("uploadTime","");
			createTime = jsonObject.optString("createTime","");
			desc = jsonObject.optString("desc","");
			JSONArray tag_json = jsonObject.optJSONArray("tags"); 
			if(tag_json !=null){
				videoTagList = new ArrayList<SlideDetailEntity.VideoTag>();
				for(int i = 0; i < tag_json.length(); i++){
					// A non-object tag element gives a VideoTag whose fields are all null.
					videoTagList.add(new VideoTag(tag_json.optJSONObject(i)));
				}
			}
			
		}
	}
	
	// 视频标签
	public class VideoTag implements Serializable{

		private static final long serialVersionUID = 345611190926166305L;
		public String name;
		public String id;
		public String partnerId;
		public String partnerUrl;
		public String partnerDesc;
		public String partnerName;
		
		public VideoTag() {}
		/**
		 * The nested partner object is flattened the same way as in MediaInfo.
		 */
		public VideoTag(JSONObject jsonObject) {
			if(jsonObject == null){
				return;
			}
			name = jsonObject.optString("name", "");
			id = jsonObject.optString("id", "");
			JSONObject partner_json = jsonObject.optJSONObject("partner");
			if(partner_json!= null){
				partnerId = partner_json.optString("id","");
				partnerUrl = partner_json.optString("url","");
				partnerDesc = partner_json.optString("desc","");
				partnerName = partner_json.optString("name","");
			}
			
		}
	}
}
