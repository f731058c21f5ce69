/*
 * Orders provinces by the first character of their pinyin name only, comparing char codes.
 * Provinces with the same first letter compare equal, and so does any pair where either side or
 * its alternatenames is null.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.entity.CountryEntity;

import java.util.Comparator;

/**
 * 把省份按照拼音首字母由低到高排序。
 */
class ProvinceComparator implements Comparator {

	final ShopRegisterProvinceActivity     activity;

	ProvinceComparator(ShopRegisterProvinceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int compare(Object pO1, Object pO2) {
		return compareProvinces((CountryEntity.Province) pO1, (CountryEntity.Province) pO2);
	}

	public int compareProvinces(CountryEntity.Province left, CountryEntity.Province right) {
		int code = 0;

		if (left == null || right == null) {
			return code;
		}

		if (left.alternatenames == null || right.alternatenames == null) {
			return code;
		}

		// Example: "anhui" against "beijing" compares 'a' with 'b', so the result is -1 and Anhui
		// sorts first.
		char lPinyin = left.alternatenames.pingYin.charAt(0);
		char rPinyin = right.alternatenames.pingYin.charAt(0);
		if (lPinyin < rPinyin) {
			code = -1;
		} else if (lPinyin > rPinyin) {
			code = 1;
		}
		return code;
	}

}
