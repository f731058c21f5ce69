/*
 * Turns the inherited jsonContent, a JSON array, into Order summaries holding goods data, confirm
 * type and time, mode, order id, appointment address and time, and button labels. The outer
 * constructor catches only JSONException, which covers parsing the array; each Order catches every
 * exception itself, so one malformed order keeps its partly read fields and the loop goes on to
 * the next.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderEntity extends BaseEntity {

    private static final long serialVersionUID = 6842532596978196390L;
    public List<Order> orderList;

    public OrderEntity() {
    }

    public OrderEntity(String json) {
        super(json);
        try {
            if (!TextUtils.isEmpty(jsonContent)) {
                JSONArray jsonArray = new JSONArray(jsonContent);
                if (jsonArray != null) {
                    // Created only after the array parses, so a parse failure leaves orderList
                    // null while an empty array gives an empty list.
                    orderList = new ArrayList<Order>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A non-object element gives null here; Order then keeps every field at
                        // its default and the list still gets an entry.
                        Order order = new Order(jsonArray.optJSONObject(i));
                        orderList.add(order);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public class Order implements Serializable {

        private static final long serialVersionUID = -3254240934028448059L;

        public String goodsImage;
        public double goodsPrice;
        public String goodsTitle;
        public int id;
        public String lastConfirmType;
        public int lastConfirmTime;
        public int mode;
        public String orderId;
        public String subscribeAddress;
        public String subscribeTime;
        public ArrayList<String> buttonList;

        public Order() {
        }

        public Order(JSONObject json) {
            if (json != null) {
                try {
                    goodsImage = json.optString("goods_image");
                    // A primitive double, so a missing or non-numeric goods_price becomes NaN
                    // rather than 0.
                    goodsPrice = json.optDouble("goods_price");
                    goodsTitle = json.optString("goods_title");
                    id = json.optInt("id");
                    lastConfirmType = json.optString("last_confirm_type");
                    lastConfirmTime = json.optInt("last_confirm_time");
                    mode = json.optInt("mode");
                    orderId = json.optString("order_id");
                    subscribeAddress = json.optString("subscribe_address");
                    subscribeTime = json.optString("subscribe_time");
                    // buttonList stays null without a button_list array; an exception while
                    // reading an element is caught below and leaves the list partly filled.
                    JSONArray jsonArray = json.optJSONArray("button_list");
                    if (jsonArray != null) {
                        buttonList = new ArrayList<String>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            buttonList.add(jsonArray.getString(i));
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        public void setLastConfirmTime(int lastConfirmTime) {
            this.lastConfirmTime = lastConfirmTime;
        }
    }
}
