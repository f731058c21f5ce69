/*
 * Parses the JSON object returned by a coupon consume check into the coupon's id, validity period,
 * name, price and status. Text fields stay null when their key is missing or JSON null, and status
 * falls back to 0. A body that is not a JSON object is logged, and every field keeps its default.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponsConsumeCheckEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;
    public String id;
    public String validPeriodBegin;
    public String validPeriodEnd;
    public String couponsName;
    /**
     * Kept as the raw text of real_price, so a numeric value such as 9.9 arrives as "9.9" and must
     * be parsed by the caller.
     */
    public String realPrice;
    public int status;

    public CouponsConsumeCheckEntity(String jsonContent) {
        super(jsonContent);
        try {
            if (!TextUtils.isEmpty(this.jsonContent)) {
                JSONObject jsonObj = new JSONObject(this.jsonContent);
                if (jsonObj != null) {
                    if (!jsonObj.isNull("id")) {
                        this.id = jsonObj.optString("id");
                    }
                    if (!jsonObj.isNull("valid_period_begin")) {
                        this.validPeriodBegin = jsonObj.optString("valid_period_begin");
                    }
                    if (!jsonObj.isNull("valid_period_end")) {
                        this.validPeriodEnd = jsonObj.optString("valid_period_end");
                    }
                    if (!jsonObj.isNull("coupons_name")) {
                        this.couponsName = jsonObj.optString("coupons_name");
                    }
                    if (!jsonObj.isNull("real_price")) {
                        this.realPrice = jsonObj.optString("real_price");
                    }
                    // Also 0 when status is present but not numeric.
                    this.status = jsonObj.optInt("status", 0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
