/*
 * Parses a coupon list. BaseEntity supplies jsonContent, which is read as a JSON array and passed
 * with the Coupons class to BeanJsonConverter.fillList to populate mDataList. Coupons and its
 * Extinfo are plain holders whose public fields are spelled like the snake_case keys read in
 * ConsumeEntity, such as valid_period_begin and coupons_name. Each field also has getter and
 * setter methods over the same value.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import com.renretec.manicure.util.BeanJsonConverter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 优惠券实体
 */
public class CouponsEntity extends BaseEntity {

    /**
     * Null when jsonContent is empty or is not a JSON array, because it is assigned only after the
     * array parses.
     */
    public List<Coupons>     mDataList;

    /**
     * No no-arg constructor is declared, so every instance goes through BaseEntity's envelope
     * parsing.
     */
    public CouponsEntity(String json) {
        super(json);
        if (!TextUtils.isEmpty(jsonContent)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonContent);
                mDataList = new ArrayList<CouponsEntity.Coupons>();
                // BeanJsonConverter decides how elements map onto Coupons fields; this class only
                // supplies the target list, the source array and the element type.
                BeanJsonConverter.fillList(mDataList, jsonArray, Coupons.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Declared static, unlike the inner classes of the other entities, so an instance needs no
     * enclosing CouponsEntity.
     */
    public static class Coupons {

        public String id;// ID
        
        public String bound_id;// 上级ID 代理用户ID（名称）

        public String operator_id;// 操作者用户ID
        
        public int coupons_type;// 优惠券类型 300-时间券 400-团购券
        
        public String coupons_name;// 优惠券名称
        
        public String coupons_stock;;// 优惠券库存
                                      // （有期限的优惠券：服务天数=库存；团购券：库存
                                      // 团购数量）
        
        public String coupons_evaluate_num;// 优惠券具体内容 （有期限的优惠券：服务天数；团购券：团购数量）
        
        /**
         * Stored as text. In the fixed-width yyyy-MM-dd form, plain string comparison orders dates
         * correctly, for example "2014-03-18" < "2014-09-18".
         */
        public String valid_period_begin;// 有效期开始 格式：2014-03-18
        
        public String valid_period_end;// 有效期结束 格式：2014-09-18
        
        public String available_period;// 可用时间段
        
        /**
         * Held as a String, so the flag must be compared as text, e.g.
         * "1".equals(festival_available).
         */
        public String festival_available;// 是否节假日可用 0-正常 1-节假日可用
        
        /**
         * Also a String, so a numeric limit has to be parsed before it is compared with a count.
         */
        public String buy_num_limit;// 购买数量限制 0-无限制 大于0表示限制数量
        
        public String buy_instance_amount;// 立即购买数量 0-无限制 大于0表示限制数量
        
        /**
         * Prices are strings here, unlike the double prices in ConsumeEntity, and must be parsed
         * before arithmetic.
         */
        public String market_price;// 市场价格
        
        public String real_price;// 实际价格
        
        /**
         * An int flag, while festival_available is a String flag, so the two are tested
         * differently.
         */
        public int support_red_packet;// 是否支持免单卡支付，默认0-不支持 1-支持
        
        public int coupons_status;// 审核状态 默认0-待审核
        
        public Extinfo extinfo;// 扩展信息
        
        public String create_time;// 创建时间 格式：2014-03-18 10:16:00

        /**
         * Also static, so it needs no enclosing Coupons instance.
         */
        public static class Extinfo {

            public String coupons_cover;// 优惠券背景图片ID

            public String groupon_description;// 优惠券描述 最多50个汉字

            public String remark;// 优惠券备注 最多50个汉字

            public String reject_reason;// 驳回原因 最多50个汉字

            public String use_rule;

            /**
             * The accessors here and in Coupons read and write the public fields directly, so
             * assigning a field and calling its setter have the same effect.
             */
            public String getCoupons_cover() {
                return coupons_cover;
            }

            public void setCoupons_cover(String coupons_cover) {
                this.coupons_cover = coupons_cover;
            }

            public String getGroupon_description() {
                return groupon_description;
            }

            public void setGroupon_description(String groupon_description) {
                this.groupon_description = groupon_description;
            }

            public String getUse_rule() {
                return use_rule;
            }

            public void setUse_rule(String use_rule) {
                this.use_rule = use_rule;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getReject_reason() {
                return reject_reason;
            }

            public void setReject_reason(String reject_reason) {
                this.reject_reason = reject_reason;
            }

        }

        public String getAvailable_period() {
            return available_period;
        }

        public void setAvailable_period(String available_period) {
            this.available_period = available_period;
        }

        public String getBound_id() {
            return bound_id;
        }

        public void setBound_id(String bound_id) {
            this.bound_id = bound_id;
        }

        public String getBuy_instance_amount() {
            return buy_instance_amount;
        }

        public void setBuy_instance_amount(String buy_instance_amount) {
            this.buy_instance_amount = buy_instance_amount;
        }

        public String getBuy_num_limit() {
            return buy_num_limit;
        }

        public void setBuy_num_limit(String buy_num_limit) {
            this.buy_num_limit = buy_num_limit;
        }

        public String getCoupons_evaluate_num() {
            return coupons_evaluate_num;
        }

        public void setCoupons_evaluate_num(String coupons_evaluate_num) {
            this.coupons_evaluate_num = coupons_evaluate_num;
        }

        public String getCoupons_name() {
            return coupons_name;
        }

        public void setCoupons_name(String coupons_name) {
            this.coupons_name = coupons_name;
        }

        public String getCoupons_stock() {
            return coupons_stock;
        }

        public void setCoupons_stock(String coupons_stock) {
            this.coupons_stock = coupons_stock;
        }

        /**
         * coupons_type is an int, so the listed values 300 and 400 are compared numerically.
         */
        public int getCoupons_type() {
            return coupons_type;
        }

        public void setCoupons_type(int coupons_type) {
            this.coupons_type = coupons_type;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getFestival_available() {
            return festival_available;
        }

        public void setFestival_available(String festival_available) {
            this.festival_available = festival_available;
        }

        public String getOperator_id() {
            return operator_id;
        }

        public void setOperator_id(String operator_id) {
            this.operator_id = operator_id;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getReal_price() {
            return real_price;
        }

        public void setReal_price(String real_price) {
            this.real_price = real_price;
        }

        /**
         * isSupport_red_packet and getSupport_red_packet return the same int with no boolean
         * conversion, so a caller checking support compares the result with 1.
         */
        public int isSupport_red_packet() {
            return support_red_packet;
        }

        public void setSupport_red_packet(int support_red_packet) {
            this.support_red_packet = support_red_packet;
        }

        public String getValid_period_begin() {
            return valid_period_begin;
        }

        public void setValid_period_begin(String valid_period_begin) {
            this.valid_period_begin = valid_period_begin;
        }

        public String getValid_period_end() {
            return valid_period_end;
        }

        public void setValid_period_end(String valid_period_end) {
            this.valid_period_end = valid_period_end;
        }

        public Extinfo getExtinfo() {
            return extinfo;
        }

        public void setExtinfo(Extinfo extinfo) {
            this.extinfo = extinfo;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getSupport_red_packet() {
            return support_red_packet;
        }

        /**
         * 0 is both the Java default and the pending-review value in the field note, so a status
         * that was never set reads as pending.
         */
        public int getCoupons_status() {
            return coupons_status;
        }

        public void setCoupons_status(int coupons_status) {
            this.coupons_status = coupons_status;
        }
    }

}
