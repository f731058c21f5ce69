/*
 * Reads a withdrawal balance record from the JSON object in the inherited jsonContent. Each field
 * is set only when its key is present and not JSON null, and parse errors are printed and
 * otherwise ignored.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 店铺提现额度实体
 */
public class StoreWithdrawalAmountEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	public int id; // 记录id
	public int userId;// 用户id
	/**
	 * Filled from the income key and read with optInt, while balance is read with optLong.
	 */
	public int totalMoney;// 总进账
	public long balance;// 余额
	public String userName;//登陆名称
	public String realName;//真实姓名
	public String userNick;//昵称
	public String modifiedTime;//修改时间
	public String createTime;//创建时间
	

	public StoreWithdrawalAmountEntity() {

	}

	public StoreWithdrawalAmountEntity(String str) {

		super(str);
		try {

			if (!TextUtils.isEmpty(jsonContent)) {

				JSONObject jsonobject = new JSONObject(jsonContent);

				if (jsonobject != null) {

					if (!jsonobject.isNull("balance")) {

						balance = jsonobject.optLong("balance");

					}
					// The timestamps come from the created and modified keys and are stored as the
					// text the server sends.
					if (!jsonobject.isNull("created")) {
						createTime = jsonobject.optString("created");
					}
					if (!jsonobject.isNull("id")) {
						id = jsonobject.optInt("id");
					}
					if (!jsonobject.isNull("income")) {
						totalMoney = jsonobject.optInt("income");
					}
					if (!jsonobject.isNull("modified")) {
						modifiedTime = jsonobject.optString("modified");
					}
					if (!jsonobject.isNull("user_id")) {
						userId = jsonobject.optInt("user_id");
					}
					if (!jsonobject.isNull("real_name")) {
						realName = jsonobject.optString("real_name");
					}
					if (!jsonobject.isNull("user_name")) {
						userName = jsonobject.optString("user_name");
					}
					if (!jsonobject.isNull("user_nick")) {
						userNick = jsonobject.optString("user_nick");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
