/*
 * Holds one user's profile, built either from JSON text or from an already parsed JSONObject. The
 * two constructors read mostly the same keys, but they differ in several ways. Only the text
 * constructor reads the login flags, mobile phone and user_store_verify. Only the object
 * constructor reads user_signature and cleans the signature. For user_image, user_name and
 * user_nick, the text constructor always stores a string, while the object constructor leaves them
 * null when the key is absent or null. The inner UserCounter class parses the nested user_counter
 * object.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import com.renretec.manicure.util.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoEntity extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public UserInfoEntity() {
	}

	/**
	 * Inner class built from the user_counter object; it needs an enclosing UserInfoEntity.
	 */
	public class UserCounter implements Serializable {

		private static final long serialVersionUID = 1L;

		public UserCounter(JSONObject jsonObj) {
			// Both arrays always have two slots, starting at zero, even when jsonObj is null or
			// the keys are absent.
			couponsNum = new int[2];
			redNum = new int[2];
			if (jsonObj != null) {
				subscribeNum = jsonObj.optInt("subscribe_num", 0);
				msgNum = jsonObj.optInt("msg_num", 0);
				orderNum = jsonObj.optInt("order_num", 0);
				if (jsonObj.isNull("coupons_num") == false) {
					JSONArray jsonArray = jsonObj.optJSONArray("coupons_num");
					// Only the first two elements are read, and optInt gives 0 for a missing
					// index. For example, [3] gives {3, 0}, and [3, 5, 7] gives {3, 5}.
					if (jsonArray != null && jsonArray.length() != 0) {
						couponsNum[0] = jsonArray.optInt(0);
						couponsNum[1] = jsonArray.optInt(1);
					}
				}
				if (jsonObj.isNull("red_num") == false) {
					JSONArray jsonArray = jsonObj.optJSONArray("red_num");
					if (jsonArray != null && jsonArray.length() != 0) {
						redNum[0] = jsonArray.optInt(0);
						redNum[1] = jsonArray.optInt(1);
					}
				}
			}
		}

		public int subscribeNum;
		public int msgNum;
		public int orderNum;
		public int[] couponsNum;
		public int[] redNum;
	}

	/**
	 * Value 0 and value 1 each map to their own label. Every other value, including negatives,
	 * falls through to the third label.
	 */
	public String getUserType() {
		return (userType == 0) ? "美甲爱好者" : (userType == 1) ? "美甲师" : "店主";
	}

	/**
	 * isLogin, isPassword, isThird and mobilePhone are set only by the String constructor and stay
	 * 0 or null otherwise.
	 */
	public int isLogin;
	public int isPassword;
	public int isThird;
	public String mobilePhone;

	public int userStoreType;
	public String userImage;
	public String userName;
	public String userNick;
	public String signature;
	public String userId;
	public int postNum;

	public String province;
	public String city;
	public String district;

	public int followType;
	public long fansNum;
	public String beLikedNum;
	public String likeNum;
	public int collectNum;
	public String followingNum;

	public String cover;
	public int userType;
	public String userStoreId;
	public String userStoreName;
	public String userStoreLogo;
	public String userStoreLatitude;
	public String userStoreLongitude;
	public String userStoreAddress;
	public int sex;
	public String beCommentedNum;
	public String realName;
	
	/**
	 * Assigned only in the String constructor, so it stays 0 for objects built from a JSONObject.
	 */
	public int userStoreVerify;

	public ArrayList<String> lastPostList;

	public UserCounter userCounter;

	public UserInfoEntity(String content) {
		super(content);
		try {
			if (TextUtils.isEmpty(jsonContent) == false) {
				// The login flags and phone are read from the raw content argument, while the
				// emptiness check and the later profile parse use the inherited jsonContent. A
				// non-object text throws here, before any field is set.
				JSONObject jsonObj = new JSONObject(content);
				isLogin = jsonObj.optInt("is_login");
				isPassword = jsonObj.optInt("is_password");
				isThird = jsonObj.optInt("is_third");
				mobilePhone = jsonObj.optString("mobile_phone", "");
				jsonObj = new JSONObject(jsonContent);
				if (jsonObj != null) {
					userStoreType = jsonObj.optInt("user_store_type", 0);
					userImage = jsonObj.optString("user_image", "");
					userName = jsonObj.optString("user_name", "");
					userNick = jsonObj.optString("user_nick", "");
					if (jsonObj.isNull("signature") == false) {
						signature = jsonObj.optString("signature", "");
					}
					userId = jsonObj.optString("user_id", "");
					postNum = jsonObj.optInt("post_num", 0);

					if (jsonObj.isNull("province") == false) {
						province = jsonObj.optString("province", "");
					}
					if (jsonObj.isNull("city") == false) {
						city = jsonObj.optString("city", "");
					}
					if (jsonObj.isNull("district") == false) {
						district = jsonObj.optString("district", "");
					}
					
					// Falls back to the beliked_num key when be_liked_num is absent or "0". For
					// example, {"beliked_num":"12"} gives "12".
					beLikedNum = jsonObj.optString("be_liked_num", "0");
					if (beLikedNum.equals("0")) {
						beLikedNum = jsonObj.optString("beliked_num", "0");
					}
					collectNum = jsonObj.optInt("collect_num", 0);
					followType = jsonObj.optInt("follow_type", 0);
					fansNum = jsonObj.optLong("fans_num");
					if (jsonObj.isNull("like_num") == false) {
						likeNum = jsonObj.optString("like_num");
					}
					// Taken from the key "following", not "following_num"; it defaults to "0".
					followingNum = jsonObj.optString("following", "0");
					if (jsonObj.isNull("cover") == false) {
						cover = jsonObj.optString("cover");
					}
					userType = jsonObj.optInt("user_type", 0);
					if (jsonObj.isNull("user_store_id") == false) {
						userStoreId = jsonObj.optString("user_store_id");
					}
					if (jsonObj.isNull("user_store_name") == false) {
						userStoreName = jsonObj.optString("user_store_name");
					}
					
					sex = jsonObj.optInt("sex", 0);
					if (jsonObj.isNull("user_store_address") == false) {
						userStoreAddress = jsonObj.optString("user_store_address");
					}
					if (jsonObj.isNull("user_store_logo") == false) {
						userStoreLogo = jsonObj.optString("user_store_logo");
					}
					if (jsonObj.isNull("user_store_latitude") == false) {
						userStoreLatitude = jsonObj
								.optString("user_store_latitude");
					}
					if (jsonObj.isNull("user_store_longitude") == false) {
						userStoreLongitude = jsonObj
								.optString("user_store_longitude");
					}
					if (jsonObj.isNull("be_commented_num") == false) {
						beCommentedNum = jsonObj.optString("be_commented_num");
					}
					if (jsonObj.isNull("realname") == false) {
						realName = jsonObj.optString("realname");
					}
					// Each element is stored through optString, so non-string elements are
					// converted to their text form.
					if (jsonObj.isNull("latest_posts") == false) {
						lastPostList = new ArrayList<String>();
						JSONArray jsonArray = jsonObj
								.optJSONArray("latest_posts");
						for (int i = 0; i < jsonArray.length(); ++i) {
							lastPostList.add(jsonArray.optString(i));
						}
					}
					
					// userCounter stays null when the key is absent, so callers must check it
					// before reading the counter arrays.
					if (jsonObj.isNull("user_counter") == false) {
						JSONObject jsonObject = jsonObj.optJSONObject("user_counter");
						userCounter = new UserCounter(jsonObject);
					}
					userStoreVerify = jsonObj.optInt("user_store_verify");
				}
			}
		} catch (JSONException jsonExcep) {
			// Fields assigned before the exception keep their values; later fields stay at their
			// defaults.
			jsonExcep.printStackTrace();
		}
	}

	/**
	 * Passes null to the base class, so nothing is read from jsonContent. Absent string keys here
	 * mostly leave fields null instead of the empty-string defaults the String constructor uses.
	 */
	public UserInfoEntity(JSONObject jsonObj) {
		super(null);
		if (jsonObj != null) {
			userStoreType = jsonObj.optInt("user_store_type", 0);
			if (jsonObj.isNull("user_image") == false) {
				userImage = jsonObj.optString("user_image", "");
			}
			if (jsonObj.isNull("user_name") == false) {
				userName = jsonObj.optString("user_name", "");
			}
			if (jsonObj.isNull("user_nick") == false) {
				userNick = jsonObj.optString("user_nick", "");
			}
			if (jsonObj.isNull("signature") == false) {
				signature = jsonObj.optString("signature", "");
			}
			
			// user_signature is read after signature, so when both are present, user_signature
			// wins.
			if (jsonObj.isNull("user_signature") == false) {
				signature = jsonObj.optString("user_signature", "");
			}
			
			// "<null>" is removed before "null", because removing "null" first would leave stray
			// "<>" behind. For example, "hi<null>" becomes "hi". Each result then passes through
			// StringUtils2.removeControlChars.
			if (TextUtils.isEmpty(signature) == false) {
				signature = StringUtils2.removeControlChars(signature.replace("<null>", ""));
				signature = StringUtils2.removeControlChars(signature.replace("null", ""));
			}
			userId = jsonObj.optString("user_id", "");
			postNum = jsonObj.optInt("post_num", 0);
			if (jsonObj.isNull("province") == false) {
				province = jsonObj.optString("province", "");
			}
			if (jsonObj.isNull("city") == false) {
				city = jsonObj.optString("city", "");
			}
			if (jsonObj.isNull("district") == false) {
				district = jsonObj.optString("district", "");
			}

			followType = jsonObj.optInt("follow_type", 0);
			// optLong returns 0 when fans_num is missing, so an absent count reads as zero.
			fansNum = jsonObj.optLong("fans_num");
			
			beLikedNum = jsonObj.optString("be_liked_num", "0");
			if (beLikedNum.equals("0")) {
				beLikedNum = jsonObj.optString("beliked_num", "0");
			}
			collectNum = jsonObj.optInt("collect_num", 0);
			followingNum = jsonObj.optString("following", "0");
			if (jsonObj.isNull("cover") == false) {
				cover = jsonObj.optString("cover");
			}
			if (jsonObj.isNull("like_num") == false) {
				likeNum = jsonObj.optString("like_num");
			}
			userType = jsonObj.optInt("user_type", 0);
			if (jsonObj.isNull("user_store_id") == false) {
				userStoreId = jsonObj.optString("user_store_id");
			}
			if (jsonObj.isNull("user_store_name") == false) {
				userStoreName = jsonObj.optString("user_store_name");
			}
			if (jsonObj.isNull("user_store_logo") == false) {
				userStoreLogo = jsonObj.optString("user_store_logo");
			}
			if (jsonObj.isNull("user_store_latitude") == false) {
				userStoreLatitude = jsonObj.optString("user_store_latitude");
			}
			if (jsonObj.isNull("user_store_longitude") == false) {
				userStoreLongitude = jsonObj.optString("user_store_longitude");
			}
			
			if (jsonObj.isNull("user_store_address") == false) {
				userStoreAddress = jsonObj.optString("user_store_address");
			}
			
			sex = jsonObj.optInt("sex", 0);
			if (jsonObj.isNull("be_commented_num") == false) {
				beCommentedNum = jsonObj.optString("be_commented_num");
			}
			if (jsonObj.isNull("realname") == false) {
				realName = jsonObj.optString("realname");
			}
			if (jsonObj.isNull("latest_posts") == false) {
				lastPostList = new ArrayList<String>();
				JSONArray jsonArray = jsonObj.optJSONArray("latest_posts");
				for (int i = 0; i < jsonArray.length(); ++i) {
					lastPostList.add(jsonArray.optString(i));
				}
			}
			
			if (jsonObj.isNull("user_counter") == false) {
				JSONObject jsonObject = jsonObj.optJSONObject("user_counter");
				userCounter = new UserCounter(jsonObject);
			}
		}
	}
}
