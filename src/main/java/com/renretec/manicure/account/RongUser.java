/*
 * Serializable record holding one row of the local user table.
 */
package com.renretec.manicure.account;

import java.io.Serializable;

public class RongUser implements Serializable {
	private static final long serialVersionUID = 8566269439387738876L;

	public String userId;

	public String userName;

	public String userImage;
}
