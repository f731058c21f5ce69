/*
 * Parses a three-level tag tree in which top-level facets hold child facets and child facets hold
 * tags. parser reads the version, the icon base and the "facets" array, building one SearchTag per
 * element. Each SearchTag builds SearchTag2 entries from "childFacets", and each SearchTag2 builds
 * SearchTag3 entries from "tags". Strings are read with plain optString, so missing keys give ""
 * rather than null. Each list stays null when its array key is absent.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索标签接口实体
 */
public class SearchTagEntity extends BaseEntity{
	
	private static final long serialVersionUID = -2446400904566504742L;
	
	/**
	 * Null when there is no "facets" array, and empty when that array is empty.
	 */
	public List<SearchTag> tagList;
	
	public String iconBase;
	
	/**
	 * 0 when the key is missing or not a number, because optInt falls back to 0.
	 */
	public int version;

	public class SearchTag implements Serializable{

		private static final long serialVersionUID = -6122952585212741647L;
		
		public String facetName;
		
		public String facetId;
		
		public String facetIcon;
		
		public List<SearchTag2> tag2List;
		
		public SearchTag() {
		}
		
		public SearchTag(JSONObject jsonObject){
			if(jsonObject == null)return;
			
			facetName = jsonObject.optString("facet_name");
			facetId = jsonObject.optString("facet_id");
			facetIcon = jsonObject.optString("facet_icon");
			
			JSONArray jsonArray = jsonObject.optJSONArray("childFacets");
			// Without "childFacets", tag2List stays null, but the name, id and icon above are
			// already set.
			if(jsonArray == null)return;
			
			tag2List = new ArrayList<SearchTag2>();
			SearchTag2 searchTag2;
			for (int i = 0; i < jsonArray.length(); i++) {
				// optJSONObject returns null for a non-object element, which yields a SearchTag2
				// with all fields null instead of skipping the entry.
				searchTag2 = new SearchTag2(jsonArray.optJSONObject(i));
				tag2List.add(searchTag2);
			}
		}
	}
	
	public class SearchTag2 implements Serializable{

		private static final long serialVersionUID = -1925594916060486251L;
		
		public String facetName;
		
		public String facetId;
		
		public List<SearchTag3> tag3List;
		
		public SearchTag2(JSONObject jsonObject){
			if(jsonObject == null)return;
			
			facetName = jsonObject.optString("facet_name");
			facetId = jsonObject.optString("facet_id");
			
			JSONArray jsonArray = jsonObject.optJSONArray("tags");
			if(jsonArray == null)return;
			
			tag3List = new ArrayList<SearchTag3>();
			SearchTag3 searchTag3;
			for (int i = 0; i < jsonArray.length(); i++) {
				searchTag3 = new SearchTag3(jsonArray.optJSONObject(i));
				tag3List.add(searchTag3);
			}
		}
	}
	
	public class SearchTag3 implements Serializable{

		private static final long serialVersionUID = 6263818159433275278L;
		
		public String tagId;
		
		public String tagIcon;
		
		public String tagName;
		
		public SearchTag3(JSONObject jsonObject){
			if(jsonObject == null)return;
			
			tagId = jsonObject.optString("tag_id");
			tagIcon = jsonObject.optString("tag_icon");
			tagName = jsonObject.optString("tag_name");
		}
	}

	public SearchTagEntity() {
		
	}
	
	public SearchTagEntity(String jsonContent) {
		super(jsonContent);
		
		try {
			// When the inherited jsonContent is empty, the constructor argument is parsed instead,
			// so the tree is still filled if only the argument carries text.
			if(TextUtils.isEmpty(this.jsonContent)){
				parser(jsonContent);
			}else{
				parser(this.jsonContent);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Throws JSONException when the text is not a JSON object. The constructor catches it, and
	 * every field stays at its default.
	 */
	private void parser(String jsonContent) throws JSONException{
		if(TextUtils.isEmpty(jsonContent))return;
		
		JSONObject jsonObject = new JSONObject(jsonContent);
		if(jsonObject == null)return;
		
		version = jsonObject.optInt("version");
		iconBase = jsonObject.optString("icon_base");
		
		JSONArray jsonArray = jsonObject.optJSONArray("facets");
		if(jsonArray == null)return;
		
		tagList = new ArrayList<SearchTag>();
		SearchTag searchTag;
		for (int i = 0; i < jsonArray.length(); i++) {
			searchTag = new SearchTag(jsonArray.optJSONObject(i));
			tagList.add(searchTag);
		}
	}
	
}
