/*
 * Parses a JSON array of appointment records into a list of Appointment objects, each with its own
 * flat fields plus nested extinfo, goods_info and order_info data. The outer constructor walks the
 * array and passes each element to Appointment(JSONObject), which builds Extinfo, GoodsInfo,
 * OrderInfo and the two image lists from the sub-objects. Lookups use opt* methods throughout, so
 * missing keys give empty strings, 0 or null lists instead of errors. Only a body that is not a
 * JSON array stops parsing, and then the list stays null.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentEntity extends BaseEntity {
    private static final long serialVersionUID = 6842532596978196390L;
    /**
     * Null after the no-argument constructor or a failed parse. Otherwise it holds one entry per
     * array element in array order, and is empty for an empty array.
     */
    public List<Appointment> appointmengList;

    /**
     * A non-static inner class, so it can only be created through an AppointmentEntity instance,
     * and serializing it also writes that enclosing entity.
     */
    public class Appointment implements Serializable {
        private static final long serialVersionUID = -5467281517784321491L;
        public int consumeStatus;
        /**
         * Built from goods_image_list_with_meta; null rather than empty when that key is missing
         * or not an array.
         */
        public List<ImageInfo> goodsImageList;
        public int status;
        public String subscribeTime;
        public String subscribeTimeLeave;
        public String userId;
        public String createTime;
        public Extinfo extinfo;
        public GoodsInfo goodsInfo;
        public String manicuristId;
        public String costTimeMinute;
        public String storeId;
        public String costTimeHour;
        /**
         * Plain strings from goods_image_list; like goodsImageList, it stays null when the key is
         * absent.
         */
        public List<String> goodsImageList2;
        public String orderId;
        public String costTime;
        public String id;
        public String callStatus;
        public String goodsTitle;
        public String consumeSecret;
        public String goodsPrice;
        public String goodsId;
        public int mode;
        public String refundStatus;
        public OrderInfo orderInfo;
        
        public String refundPrice;
        public String refundReason;
        
        

        /**
         * Leaves every field at its default, including null extinfo, goodsInfo and orderInfo,
         * whereas the JSON constructor always creates those.
         */
        public Appointment() {
            super();
        }

        public Appointment(JSONObject jsonObj) {
            // A null object, which AppointmentEntity passes for a non-object array element, yields
            // an Appointment with every field at its default.
            if (jsonObj != null) {

                this.consumeStatus = jsonObj.optInt("consume_status");
                JSONArray imgArray = jsonObj.optJSONArray("goods_image_list_with_meta");
                if (imgArray != null) {
                    this.goodsImageList = new ArrayList<ImageInfo>();
                    for (int i = 0; i < imgArray.length(); i++) {
                        // optJSONObject returns null for an element that is not an object, and in
                        // that case ImageInfo receives null.
                        this.goodsImageList.add(new ImageInfo(imgArray.optJSONObject(i)));
                    }
                }

                this.status = jsonObj.optInt("status");
                // optString without a fallback returns an empty string for an absent key, so these
                // string fields are never null once this branch runs.
                this.subscribeTime = jsonObj.optString("subscribe_time");
                this.subscribeTimeLeave = jsonObj.optString("subscribe_time_leave");
                this.userId = jsonObj.optString("user_id");
                this.createTime = jsonObj.optString("create_time");
                // The nested objects are always built, even when their key is missing, so callers
                // get an Extinfo, GoodsInfo and OrderInfo with empty fields rather than null.
                this.extinfo = new Extinfo(jsonObj.optJSONObject("extinfo"));
                this.goodsInfo = new GoodsInfo(jsonObj.optJSONObject("goods_info"));
                this.manicuristId = jsonObj.optString("manicurist_id");
                this.costTimeMinute = jsonObj.optString("cost_time_minute");
                this.storeId = jsonObj.optString("store_id");
                this.costTimeHour = jsonObj.optString("cost_time_hour");
                JSONArray imgArray2 = jsonObj.optJSONArray("goods_image_list");
                if (imgArray2 != null) {
                    this.goodsImageList2 = new ArrayList<String>();
                    for (int i = 0; i < imgArray2.length(); i++) {
                        this.goodsImageList2.add(imgArray2.optString(i));
                    }
                }
                this.orderId = jsonObj.optString("order_id");
                this.costTime = jsonObj.optString("cost_time");
                this.id = jsonObj.optString("id");
                this.callStatus = jsonObj.optString("call_status");
                this.goodsTitle = jsonObj.optString("goods_title");
                this.consumeSecret = jsonObj.optString("consume_secret");
                this.goodsPrice = jsonObj.optString("goods_price");
                this.goodsId = jsonObj.optString("goods_id");
                this.mode = jsonObj.optInt("mode");
                this.refundStatus = jsonObj.optString("refund_status");
                this.orderInfo = new OrderInfo(jsonObj.optJSONObject("order_info"));
                
                this.refundPrice = jsonObj.optString("refund_price","");
                this.refundReason = jsonObj.optString("refund_reason","");
                
            }
        }
    }

    /**
     * Extra booking details from extinfo. A null argument leaves every text field null and
     * manicuristStatus 0.
     */
    public class Extinfo implements Serializable {
        private static final long serialVersionUID = 7332973550491086391L;
        public String userName; // 用户名称
        public String subscribeAddress; // 预约服务地址
        public String userDescription; // 顾客留言
        public String storeDescription; // 店铺备注
        public String subscribeTime; // 预约时间
        public String mobilePhone; // 用户电话
        public String manicuristName; // 美甲师名称
        public int manicuristStatus; // 美甲师状态

        public Extinfo(JSONObject jsonObj) {
            if (jsonObj != null) {
                // Reads "username" without an underscore, unlike the other keys here.
                this.userName = jsonObj.optString("username");
                this.subscribeAddress = jsonObj.optString("subscribe_address");
                this.userDescription = jsonObj.optString("user_description");
                this.storeDescription = jsonObj.optString("store_description");
                this.subscribeTime = jsonObj.optString("subscribe_time");
                this.mobilePhone = jsonObj.optString("mobile_phone");
                this.manicuristName = jsonObj.optString("manicurist_name");
                this.manicuristStatus = jsonObj.optInt("manicurist_status");
            }
        }
    }

    /**
     * Goods details from goods_info. As with the appointment lists, imageList and sortList stay
     * null when their arrays are absent.
     */
    public class GoodsInfo implements Serializable {
        private static final long serialVersionUID = 392255690773949869L;
        public String goodsRedStatus; // 商品状态
        public List<String> imageList; // 图片列表
        public List<String> sortList;
        public String description;

        public GoodsInfo(JSONObject jsonObj) {
            if (jsonObj != null) {
                this.goodsRedStatus = jsonObj.optString("goods_red_status");
                JSONArray imgArray = jsonObj.optJSONArray("image_list");
                if (imgArray != null) {
                    this.imageList = new ArrayList<String>();
                    for (int i = 0; i < imgArray.length(); i++) {
                        this.imageList.add(imgArray.optString(i));
                    }
                }

                JSONArray sortArray = jsonObj.optJSONArray("");
                if (sortArray != null) {
                    this.sortList = new ArrayList<String>();
                    for (int i = 0; i < sortArray.length(); i++) {
                        this.sortList.add(sortArray.optString(i));
                    }
                }
                this.description = jsonObj.optString("description");
            }
        }
    }

    /**
     * Amounts are kept as text from optString, so a JSON number 12.5 arrives as "12.5" and must be
     * parsed by the caller.
     */
    public class OrderInfo implements Serializable {
        private static final long serialVersionUID = 8713978523069846020L;
        public String payedPrice; // 已支付金额
        public String orderId; // 订单号
        public String orderStatus; // 订单状态
        public String payingPrice; // 付款金额
        public String redPrice; // 红包金额
        public String totalPrice; // 总金额
        public String totalPay; // 支付总金额
        public String savePay;
        public int evalution; // 点评状态

        public OrderInfo() {
            super();
        }

        public OrderInfo(JSONObject jsonObj) {
            if (jsonObj != null) {
                this.payedPrice = jsonObj.optString("payed_price");
                this.orderId = jsonObj.optString("order_id");
                this.orderStatus = jsonObj.optString("order_status");
                this.payingPrice = jsonObj.optString("paying_price");
                this.redPrice = jsonObj.optString("red_price");
                this.totalPrice = jsonObj.optString("total_price");
                this.totalPay = jsonObj.optString("total_pay");
                this.savePay = jsonObj.optString("save_pay");
                // Falls back to 0 when evalution is missing or not numeric.
                this.evalution = jsonObj.optInt("evalution",0);
            }
        }
    }

    public AppointmentEntity() {
    	
    }
    
    public AppointmentEntity(String jsonContent) {
        super(jsonContent);
        try {
            if (!TextUtils.isEmpty(this.jsonContent)) {
                // Throws JSONException before the list is created when the content is not a JSON
                // array, so a failed parse leaves appointmengList null rather than empty.
                JSONArray jsonArray = new JSONArray(this.jsonContent);
                if (jsonArray != null) {
                    this.appointmengList = new ArrayList<Appointment>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A non-object element becomes an all-default Appointment rather than
                        // being skipped, so the list length always equals the array length.
                        this.appointmengList.add(new Appointment(jsonArray.optJSONObject(i)));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
