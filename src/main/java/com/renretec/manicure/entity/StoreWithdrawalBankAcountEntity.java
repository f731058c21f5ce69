/*
 * Reads a bank account's bank name, card number and holder name from the JSON object in the
 * inherited jsonContent. Absent or JSON-null keys leave the matching field null, and parse errors
 * are printed and ignored.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 店铺提现银行账户实体
 */
public class StoreWithdrawalBankAcountEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	public String bankName;//银行名称
	public String bankCard;//银行卡号
	public String bankAccountName;//银行卡主名称
	

	public StoreWithdrawalBankAcountEntity() {

	}

	public StoreWithdrawalBankAcountEntity(String str) {

		super(str);
		try {

			if (!TextUtils.isEmpty(jsonContent)) {

				JSONObject jsonobject = new JSONObject(jsonContent);

				if (jsonobject != null) {

					if (!jsonobject.isNull("bank_name")) {

						bankName = jsonobject.optString("bank_name");

					}
					if (!jsonobject.isNull("bank_card")) {
						bankCard = jsonobject.optString("bank_card");
					}
					if (!jsonobject.isNull("bank_account_name")) {
						bankAccountName = jsonobject.optString("bank_account_name");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
