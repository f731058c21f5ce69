/*
 * Holds a list of style goods parsed from JSON array text. The entity constructor passes its text
 * to the base class, reads the inherited jsonContent and parses it as a JSONArray. It then hands
 * an empty mDataList, the array and the StyleGoods class to BeanJsonConverter.fillList. StyleGoods
 * nests one GoodsInfo, which holds lists of ImageInfo records and string lists. All three nested
 * classes are static Serializable holders whose public fields mirror JSON key names; the
 * StyleGoods and GoodsInfo constructors give many of those fields non-null defaults.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import com.renretec.manicure.util.BeanJsonConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class StyleGoodsEntity extends BaseEntity {

	private static final long serialVersionUID = -4495779492052694772L;
	
	/**
	 * Static nested holder, so it can be built without an enclosing entity, as a converter given
	 * only StyleGoods.class would need. Fields are public, so the getters and setters are not the
	 * only way in.
	 */
	public static class StyleGoods implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		/**
		 * Not touched by the constructor, so it stays null until something assigns it.
		 */
		public String category;
		public String cost_time;

		/**
		 * Unlike cost_time, the hour and minute strings get no default and start as null.
		 */
		public String cost_time_hour;
		public String cost_time_minute;
		public String create_time;
		public String discount_price;

		public GoodsInfo goods_info;
		public int goods_red_status;
		/**
		 * Defaults to -1, which lets callers tell an id that was never assigned from a real one,
		 * provided real ids are never -1.
		 */
		public long id;
		public int is_subscribe;

		public String keep_time;
		public String original_price;
		
		public int status;
		public int sales_num;
		
		public String store_id;
		public String title;
		

		/**
		 * Gives cost_time, discount_price, keep_time and original_price an empty string rather
		 * than null, and sets the numeric fields to 0. category, cost_time_hour, cost_time_minute,
		 * create_time, store_id and title stay null.
		 */
		public StyleGoods() {
			cost_time = "";
			discount_price = "";
			goods_red_status = 0;
			id = -1;
			keep_time = "";
			original_price = "";
			status = 0;
			sales_num = 0;
			// A fresh GoodsInfo means goods_info is non-null after construction, until
			// setGoods_info or a direct field write replaces it.
			goods_info = new GoodsInfo();
		}
		
		public String getCost_time() {
			return cost_time;
		}

		public void setCost_time(String cost_time) {
			this.cost_time = cost_time;
		}

		public String getCost_time_hour() {
			return cost_time_hour;
		}

		public void setCost_time_hour(String cost_time_hour) {
			this.cost_time_hour = cost_time_hour;
		}

		public String getCost_time_minute() {
			return cost_time_minute;
		}

		public void setCost_time_minute(String cost_time_minute) {
			this.cost_time_minute = cost_time_minute;
		}

		public String getCreate_time() {
			return create_time;
		}

		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}

		public String getDiscount_price() {
			return discount_price;
		}

		public void setDiscount_price(String discount_price) {
			this.discount_price = discount_price;
		}

		public int getGoods_red_status() {
			return goods_red_status;
		}

		public void setGoods_red_status(int goods_red_status) {
			this.goods_red_status = goods_red_status;
		}

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}

		public String getKeep_time() {
			return keep_time;
		}

		public void setKeep_time(String keep_time) {
			this.keep_time = keep_time;
		}

		public String getOriginal_price() {
			return original_price;
		}

		public void setOriginal_price(String original_price) {
			this.original_price = original_price;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public int getSales_num() {
			return sales_num;
		}

		public void setSales_num(int sales_num) {
			this.sales_num = sales_num;
		}

		public String getStore_id() {
			return store_id;
		}

		public void setStore_id(String store_id) {
			this.store_id = store_id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getIs_subscribe() {
			return is_subscribe;
		}

		public void setIs_subscribe(int is_subscribe) {
			this.is_subscribe = is_subscribe;
		}
		
		public GoodsInfo getGoods_info() {
			return goods_info;
		}

		public void setGoods_info(GoodsInfo goods_info) {
			this.goods_info = goods_info;
		}

		public String getCategory() {
			return category;
		}

		public void setCategory(String category) {
			this.category = category;
		}
	}
	
	/**
	 * Static holder nested inside StyleGoods.goods_info. Its goods_red_status is a separate field
	 * from the one on StyleGoods.
	 */
	public static class GoodsInfo implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		/**
		 * All four lists start empty and non-null, so callers can iterate them without a null
		 * check unless a setter later assigns null.
		 */
		public GoodsInfo() {
			goods_image_list_with_meta = new ArrayList<ImageInfo>();
			image_info_list = new ArrayList<ImageInfo>();
			image_list = new ArrayList<String>();
			sort_list = new ArrayList<String>();
			cost_min = 0;
			keep_day = 0;
		}
		
		public int keep_day;
		public int cost_min;
		public String description;
		public int goods_red_status;
		public List<ImageInfo> goods_image_list_with_meta;
		public List<ImageInfo> image_info_list;
		public List<String> image_list;
		public List<String> sort_list;
		
		/**
		 * Returns keep_day; its setter is setKeep_day.
		 */
		public int getKeep_kay() {
			return keep_day;
		}

		public void setKeep_day(int keep_day) {
			this.keep_day = keep_day;
		}

		public int getCost_min() {
			return cost_min;
		}

		public void setCost_min(int cost_min) {
			this.cost_min = cost_min;
		}

		public int getGoods_red_status() {
			return goods_red_status;
		}

		public void setGoods_red_status(int goods_red_status) {
			this.goods_red_status = goods_red_status;
		}

		public List<ImageInfo> getGoods_image_list_with_meta() {
			return goods_image_list_with_meta;
		}

		public void setGoods_image_list_with_meta(
				List<ImageInfo> goods_image_list_with_meta) {
			this.goods_image_list_with_meta = goods_image_list_with_meta;
		}

		public List<ImageInfo> getImage_info_list() {
			return image_info_list;
		}

		public void setImage_info_list(List<ImageInfo> image_info_list) {
			this.image_info_list = image_info_list;
		}

		public List<String> getImage_list() {
			return image_list;
		}

		public void setImage_list(List<String> image_list) {
			this.image_list = image_list;
		}

		public List<String> getSort_list() {
			return sort_list;
		}

		public void setSort_list(List<String> sort_list) {
			this.sort_list = sort_list;
		}
		
		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}
		
	}
	
	/**
	 * Has no explicit constructor, so its strings start null and its width and height start at 0.
	 */
	public static class ImageInfo implements Serializable {

		private static final long serialVersionUID = 1L;
		
		public String filename;
		public int height;
		public String imageid;
		public String mime;
		public int width;

		public String getFilename() {
			return filename;
		}

		public void setFilename(String filename) {
			this.filename = filename;
		}

		public int getHeight() {
			return height;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public String getImageid() {
			return imageid;
		}

		public void setImageid(String imageid) {
			this.imageid = imageid;
		}

		public String getMime() {
			return mime;
		}

		public void setMime(String mime) {
			this.mime = mime;
		}
		
		
	}
	
	/**
	 * Null unless the inherited jsonContent is non-empty and parses as a JSON array.
	 */
	public List<StyleGoods> mDataList;
	
	public StyleGoodsEntity(String content) {
		super(content);
		try {
			if (TextUtils.isEmpty(jsonContent) == false) {
				JSONArray jsonArray = new JSONArray(jsonContent);
				mDataList = new ArrayList<StyleGoods>();
				// The list is created empty just before this call, so mDataList holds only what
				// fillList adds to it.
				BeanJsonConverter.fillList(mDataList, jsonArray, StyleGoods.class);
			}
		} catch (JSONException jsonExcep) {
			// If the array parse throws, mDataList stays null. If fillList throws, mDataList is
			// already non-null and keeps whatever was added before the failure.
			jsonExcep.printStackTrace();
		}
	}

}
