/*
 * Stand-in for the AMap services SDK (com.amap.api.services.poisearch.PoiSearch).
 * Searches the small places file (see com.amap.api.services.core.Places) instead of the AMap
 * service: the places in the query's city (or the whole country when the city is empty or
 * unknown) whose name or full address contains the keyword, in file order, cut into pages
 * (page numbers start at 0; a page size of 0 or less means the SDK default of 20). The result
 * reaches the listener later on the main thread, with code 0.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;

public class PoiSearch {

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	public static class Query {
		final String keyword;
		final String city;
		int pageNum;
		int pageSize = 20;

		/**
		 * The type is dropped, so every place matching the keyword is found, while the SDK limits
		 * the search to POIs of that type.
		 */
		public Query(String keyword, String type, String city) {
			this.keyword = keyword;
			this.city = city;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}
	}

	private final Query query;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String key = query.keyword == null ? "" : query.keyword.trim();
				ArrayList<PoiItem> matches = new ArrayList<PoiItem>();
				if (key.length() > 0) {
					for (Places.Place p : Places.inCity(query.city)) {
						if (p.name.contains(key) || p.formatAddress().contains(key)) {
							matches.add(p.toPoiItem());
						}
					}
				}
				int size = query.pageSize > 0 ? query.pageSize : 20;
				int from = Math.min(Math.max(query.pageNum, 0) * size, matches.size());
				ArrayList<PoiItem> page = new ArrayList<PoiItem>(matches.subList(from, Math.min(from + size, matches.size())));
				if (listener != null) {
					listener.onPoiSearched(new PoiResult(query, page), 0);
				}
			}
		});
	}
}
