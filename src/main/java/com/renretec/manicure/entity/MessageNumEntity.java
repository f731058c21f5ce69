/*
 * Reads unread-message counts per category from the inherited jsonContent object; each count is 0
 * when its key is missing or not convertible to a number.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import org.json.JSONObject;

public class MessageNumEntity extends BaseEntity {

    private static final long serialVersionUID = -2124683124488849663L;
    public int refund; //退款提醒未读消息数
    public int coupons; //优惠券提醒未读消息数
    public int subscribe; //预约提醒未读消息数
    public int post; //美甲分享提醒未读消息数
    public int manicurist; //审核提醒未读消息数
    public int settle; //结算提醒未读消息数
    public int recharge; //充值提醒未读消息数

    public MessageNumEntity(String json) {
        super(json);
        if(!TextUtils.isEmpty(jsonContent)){
            try {
                // A parse failure throws before any count is assigned, so after the printed error
                // all counts stay 0.
                JSONObject jsonObject = new JSONObject(jsonContent);
                refund = jsonObject.optInt("refund");
                coupons = jsonObject.optInt("coupons");
                subscribe = jsonObject.optInt("subscribe");
                post = jsonObject.optInt("post");
                manicurist = jsonObject.optInt("manicurist");
                settle = jsonObject.optInt("settle");
                recharge = jsonObject.optInt("recharge");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
