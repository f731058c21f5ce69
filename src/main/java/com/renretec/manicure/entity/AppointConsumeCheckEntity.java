/*
 * Parses the JSON object returned by an appointment consume check into public fields for the
 * order, goods and prices. Text fields are set only when their key is present and not JSON null,
 * so absent keys leave them null. Numbers fall back to 0. A body that is not a JSON object is
 * logged, and every field keeps its default.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointConsumeCheckEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;
    public String secretType;
    public double payedPrice;
    public String goodsTitle;
    public String subscribeTime;
    public double totalPrice;
    public double totalPay;
    public String orderId;
    public String consumeSecret;
    public double payingPrice;
    public double savePay;
    public double redPrice;
    public int checkResult;
    public int orderStatus;

    public AppointConsumeCheckEntity(String jsonContent) {
        super(jsonContent);

        try {
            // Null or empty content skips parsing, leaving all fields null or 0.
            if (!TextUtils.isEmpty(this.jsonContent)) {
                JSONObject jsonObj = new JSONObject(this.jsonContent);
                if (jsonObj != null) {
                    // The isNull guard stops a missing or JSON-null key from becoming the
                    // placeholder text that optString would return, so callers can test these
                    // fields against null.
                    if (!jsonObj.isNull("secret_type")) {
                        this.secretType = jsonObj.optString("secret_type");
                    }
                    this.payedPrice = jsonObj.optDouble("payed_price", 0);
                    if (!jsonObj.isNull("goods_title")) {
                        this.goodsTitle = jsonObj.optString("goods_title");
                    }
                    if (!jsonObj.isNull("subscribe_time")) {
                        this.subscribeTime = jsonObj.optString("subscribe_time");
                    }
                    this.totalPrice = jsonObj.optDouble("total_price", 0);
                    // Unlike the other amounts, this call has no fallback, so a missing or
                    // non-numeric total_pay gives NaN rather than 0.
                    this.totalPay = jsonObj.optDouble("total_pay");
                    if (!jsonObj.isNull("order_id")) {
                        this.orderId = jsonObj.optString("order_id");
                    }
                    if (!jsonObj.isNull("consume_secret")) {
                        this.consumeSecret = jsonObj.optString("consume_secret");
                    }
                    this.payingPrice = jsonObj.optDouble("paying_price", 0);
                    this.savePay = jsonObj.optDouble("save_pay", 0);
                    this.redPrice = jsonObj.optDouble("red_price", 0);
                    this.checkResult = jsonObj.optInt("check_result", 0);
                    this.orderStatus = jsonObj.optInt("order_status", 0);

                }
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, so a parse failure leaves every
            // field unset.
            e.printStackTrace();
        }
    }
}
