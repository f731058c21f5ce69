/*
 * Decodes a URL-encoded JSON string passed from a web page and copies its known keys into public
 * string fields.
 */
package com.renretec.manicure.entity;

import java.net.URLDecoder;

import org.json.JSONObject;

public class JsBaseEntity {

    public String cut;
    public String callback;
    public String store_id;
    public String order_id;
    public String goods_id;
    public String user_id;
    public String title;
    public String user_name;
    public String user_img;
    public String store_name;
    public String storeLogo;
    public String type;
    public String subscribe_id;
    public String consume_secret;
    public String entity;

    public JsBaseEntity(String json){
        try {
            // Decoding runs before parsing, so the caller passes the encoded text; a null argument
            // or bad JSON throws here, the empty catch swallows it, and every field stays null
            // because none has been assigned yet.
            json = URLDecoder.decode(json, "utf-8");
            JSONObject jsonObject = new JSONObject(json);
            // optString gives an empty string for a missing key, so after a successful parse no
            // field is null.
            cut = jsonObject.optString("cut");
            callback = jsonObject.optString("callback");
            store_id = jsonObject.optString("store_id");
            order_id = jsonObject.optString("order_id");
            goods_id = jsonObject.optString("goods_id");
            user_id = jsonObject.optString("user_id");
            title = jsonObject.optString("title");
            user_name = jsonObject.optString("user_name");
            user_img = jsonObject.optString("user_img");
            store_name = jsonObject.optString("store_name");
            storeLogo = jsonObject.optString("storeLogo");
            type = jsonObject.optString("type");
            subscribe_id = jsonObject.optString("subscribe_id");
            consume_secret = jsonObject.optString("consume_secret");
            entity = jsonObject.optString("entity");
        }catch (Exception e){
        }
    }
}
