/*
 * Turns the inherited jsonContent, a JSON array, into ManicurManage records. Each record mixes
 * top-level keys (id, verify and audit status, phone, real name) with user details read from a
 * nested user_info object and a license image id read from a nested license_img object. A parse
 * failure is printed and leaves manicurList null; an empty array gives an empty list.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManicurManageEntity extends BaseEntity {

    private static final long serialVersionUID = 1052822072276712427L;

    public List<ManicurManage> manicurList;

    public ManicurManageEntity(String json) {
        super(json);
        try {
            if(!TextUtils.isEmpty(jsonContent)){
                JSONArray jsonArray = new JSONArray(jsonContent);
                if(jsonArray != null){
                    manicurList = new ArrayList<ManicurManage>();
                    for(int i = 0; i < jsonArray.length(); i++){
                        // A non-object element yields null here, and ManicurManage then keeps all
                        // its fields at their defaults, so every array element still adds one
                        // entry.
                        manicurList.add(new ManicurManage(jsonArray.optJSONObject(i)));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class ManicurManage implements Serializable {

        private static final long serialVersionUID = -3594359651388778954L;

        public String id;
        public int verifySatus;
        public int auditStatus;
        public String manicuristMobilePhone;
        public String userNick;
        public int userType;
        public String realName;
        public String userId;
        public String userName;
        public String userImage;
        public String licenseImg;

        public ManicurManage(){}

        public ManicurManage(JSONObject json){
            if(json != null){
                id = json.optString("id");
                verifySatus = json.optInt("verify_status");
                auditStatus = json.optInt("audit_status");
                // The literal text "null" is dropped, leaving the field null; a missing key gives
                // an empty string.
                if(!"null".equals(json.optString("manicurist_mobilephone"))){
                    manicuristMobilePhone = json.optString("manicurist_mobilephone");
                }
                // A missing or non-object user_info is replaced by an empty object, so the user
                // fields below come out as empty strings and userType as 0 instead of throwing.
                JSONObject jsonObject = json.optJSONObject("user_info");
                if(jsonObject == null) {
                    jsonObject = new JSONObject();
                }
                userNick = jsonObject.optString("user_nick");
                userType = jsonObject.optInt("user_type");
                // Read from the top-level object, not from user_info, unlike the fields around it.
                realName = json.optString("manicurist_real_name");
                userId = jsonObject.optString("user_id");
                userName = jsonObject.optString("user_name");
                userImage = jsonObject.optString("user_image");
                // licenseImg stays null when license_img is absent or not an object.
                JSONObject object = json.optJSONObject("license_img");
                if(object != null) {
                    licenseImg = object.optString("imageid");
                }
            }
        }
    }

    public class Extinfo implements Serializable{

        private static final long serialVersionUID = -8520611743096989979L;
        public int manicuristVerify;
        public Extinfo(){}

        public Extinfo(JSONObject json){
            if(json != null){
                manicuristVerify = json.optInt("manicurist_verify");
            }
        }
    }
}
