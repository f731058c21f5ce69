/*
 * Turns one red packet's JSON object, read from the inherited jsonContent, into public fields,
 * with an optional nested Extra for the extended counters and settings. Each field is set only
 * when its key is present and not JSON null, and otherwise keeps its Java default of null or 0.
 * Parse failures are printed and swallowed, so a caller can receive an object that is partly or
 * wholly unfilled.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class StoreOneRedPacket extends BaseEntity{

	private static final long serialVersionUID = 1L;
	
	public String redId;//red_id
    public String redStoreId;//red_store_id
    public String redName;//red_name
    public int redTotalNum;//red_total_num
    public int redScopeType;//red_scope_type
    public int remainDownloadNum;//remain_download_num
    public int redType;//red_type
    public int redValueType;//red_value_type
    public String redValue;//red_value
    public int redStatus;//red_status
    public String redStartTime;//red_start_time
    public String redEndTime;//red_end_time
    public String createTime;
    public Extra extra;
    
    // 扩展字段 
    public class Extra implements Serializable{

		private static final long serialVersionUID = 1L;
		public int redUsedNum;//red_used_num
        public int redRemainNum;//red_remain_num
        public int redUseDelay;//red_use_delay
        public String redMinOrderVal;//red_min_order_val
        public String operatorId;//operator_id
        public String redUpdateTime;//red_update_time
        public int redMaxGetNum;//red_max_get_num
        public int redChannel;//red_channel
        public int redDuration;//red_duration
        public int redObtainedNum;//red_obtained_num
        public String redStatement;//red_statement
    	
    	public Extra(){
    		
    	}
    	
    	/**
    	 * A null object leaves all counters at 0 and all strings null. Numeric fields go through
    	 * optInt, which converts numeric text, so "3" becomes 3 and non-numeric text becomes 0.
    	 * redMinOrderVal is kept as text.
    	 */
    	public Extra(JSONObject jsonobject){
    		if(jsonobject != null){
    			try{
    				if(!jsonobject.isNull("red_used_num")){
    					redUsedNum = jsonobject.optInt("red_used_num");
    				}
    				if(!jsonobject.isNull("red_remain_num")){
    					redRemainNum = jsonobject.optInt("red_remain_num");
    				}
    				if(!jsonobject.isNull("red_use_delay")){
    					redUseDelay = jsonobject.optInt("red_use_delay");
    				}
    				if(!jsonobject.isNull("red_min_order_val")){
    					redMinOrderVal = jsonobject.optString("red_min_order_val");
    				}
    				if(!jsonobject.isNull("operator_id")){
    					operatorId = jsonobject.optString("operator_id");
    				}
    				if(!jsonobject.isNull("red_update_time")){
    					redUpdateTime = jsonobject.optString("red_update_time");
    				}
    				if(!jsonobject.isNull("red_max_get_num")){
    					redMaxGetNum = jsonobject.optInt("red_max_get_num");
    				}
    				if(!jsonobject.isNull("red_channel")){
    					redChannel = jsonobject.optInt("red_channel");
    				}
    				if(!jsonobject.isNull("red_duration")){
    					redDuration = jsonobject.optInt("red_duration");
    				}
    				if(!jsonobject.isNull("red_obtained_num")){
    					redObtainedNum = jsonobject.optInt("red_obtained_num");
    				}
    				if(!jsonobject.isNull("red_statement")){
    					redStatement = jsonobject.optString("red_statement");
    				}
    			}catch(Exception e){
    				e.printStackTrace();
    			}
    		}
    	}
    	
    }
    
    public StoreOneRedPacket(){
    	
    }
    
    /**
     * Only the object form is accepted: an array body makes new JSONObject throw, and the
     * exception lands in the catch. Compared with StoreRedPacketEntity.StoreRedPacket, this
     * constructor also reads remain_download_num, and its Extra also reads operator_id,
     * red_update_time and red_statement.
     */
    public StoreOneRedPacket(String jsonstring_result){
    	
    	super(jsonstring_result);
    	
    	// Empty or null text skips the try entirely, so no stack trace is printed in that case.
    	if(!TextUtils.isEmpty(jsonContent)){
    		try{
    			JSONObject jsonobject = new JSONObject(jsonContent);
    			
    			if(!jsonobject.isNull("red_type")){
    				redType = jsonobject.optInt("red_type");
    			}
    			if(!jsonobject.isNull("remain_download_num")){
    				remainDownloadNum = jsonobject.optInt("remain_download_num");
    			}
    			if(!jsonobject.isNull("red_status")){
    				redStatus = jsonobject.optInt("red_status");
    			}
    			if(!jsonobject.isNull("red_value")){
    				redValue = jsonobject.optString("red_value");
    			}
    			if(!jsonobject.isNull("red_store_id")){
    				redStoreId = jsonobject.optString("red_store_id");
    			}
    			if(!jsonobject.isNull("red_name")){
    				redName = jsonobject.optString("red_name");
    			}
    			if(!jsonobject.isNull("red_value_type")){
    				redValueType = jsonobject.optInt("red_value_type");
    			}
    			if(!jsonobject.isNull("red_start_time")){
    				redStartTime = jsonobject.optString("red_start_time");
    			}
    			if(!jsonobject.isNull("red_total_num")){
    				redTotalNum = jsonobject.optInt("red_total_num");
    			}
    			if(!jsonobject.isNull("red_scope_type")){
    				redScopeType = jsonobject.optInt("red_scope_type");
    			}
    			if(!jsonobject.isNull("red_id")){
    				redId = jsonobject.optString("red_id");
    			}
    			if(!jsonobject.isNull("create_time")){
    				createTime = jsonobject.optString("create_time");
    			}
    			if(!jsonobject.isNull("red_end_time")){
    				redEndTime = jsonobject.optString("red_end_time");
    			}
                // If extra is present but not an object, optJSONObject yields null and Extra falls
                // back to all defaults instead of failing.
                if(!jsonobject.isNull("extra")){
                    extra = new Extra(jsonobject.optJSONObject("extra"));
                }
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    	}
    	
    }

}
