/*
 * Adds no fields; the reply text is passed unchanged to the BaseEntity constructor.
 */
package com.renretec.manicure.entity;

/**
 * 账户信息的返回，只用到公共字段(code/message/content)
 */
public class AccountInfoEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	public AccountInfoEntity(String jsonStr) {
		super(jsonStr);
	}
}
