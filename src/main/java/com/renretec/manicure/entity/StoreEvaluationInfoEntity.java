/*
 * Parses a store's rating summary into two parts: average grades per category in TotalStoreGrade,
 * and counts of bad, positive, neutral and all evaluations in EvaluationCount. The constructor
 * reads the inherited jsonContent and passes total_store_grade and evaluation_count to those
 * nested constructors, which accept null input. If jsonContent is empty, both parts stay null;
 * otherwise both are created even when their keys are missing.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreEvaluationInfoEntity extends BaseEntity {
	//评分总和
	public TotalStoreGrade storeGrade;
	//评价数总和
	public EvaluationCount evaluationCount;
	
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	
	public StoreEvaluationInfoEntity(String jsonStr) {
		super(jsonStr);
		try {
			if (!TextUtils.isEmpty(jsonContent)) {
				JSONObject jsonObject = new JSONObject(jsonContent);
				// A JSON parse failure is caught below and leaves both parts null.
				storeGrade = new TotalStoreGrade(jsonObject.optJSONObject("total_store_grade"));
				evaluationCount = new EvaluationCount(jsonObject.optJSONObject("evaluation_count"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

	public class TotalStoreGrade  implements Serializable{
		public String averageStoreGrade;
		public String averageImageGrade;
		public String averageServerGrade;
		public String averageEffectGrade;
		public String averagePunctualGrade;
		
		/** serialVersionUID */
		private static final long serialVersionUID = 1L;
		
		
		/**
		 * Grades are kept as strings; average_grade fills averageStoreGrade, and a missing or null
		 * key leaves its field null.
		 */
		public TotalStoreGrade(JSONObject jsonObject){
			if(jsonObject != null){
				if (!jsonObject.isNull("average_grade")) {
					averageStoreGrade = jsonObject.optString("average_grade");
				}
				if (!jsonObject.isNull("average_image_grade")) {
					averageImageGrade = jsonObject.optString("average_image_grade");
				}
				if (!jsonObject.isNull("average_server_grade")) {
					averageServerGrade = jsonObject.optString("average_server_grade");
				}
				if (!jsonObject.isNull("average_effect_grade")) {
					averageEffectGrade = jsonObject.optString("average_effect_grade");
				}
				if (!jsonObject.isNull("average_punctual_grade")) {
					averagePunctualGrade = jsonObject.optString("average_punctual_grade");
				}
			}
		}
	}
	
	public class EvaluationCount  implements Serializable{
		public long badCount;
		public long positiveCount;
		public long allCount;
		public long neutralCount;
		
		/** serialVersionUID */
		private static final long serialVersionUID = -1700157050086281085L;
		
		public EvaluationCount() {
		}

		/**
		 * optLong returns 0 for a missing key and coerces numeric strings, so "12" becomes 12.
		 */
		public EvaluationCount(JSONObject jsonObject) {
			if(jsonObject != null){
				badCount = jsonObject.optLong("bad_count");
				positiveCount = jsonObject.optLong("positive_count");
				allCount = jsonObject.optLong("all_count");
				neutralCount = jsonObject.optLong("neutral_count");
			}
		}
		
	}
	
}
