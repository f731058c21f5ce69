/*
 * Serializable record of one chat user row: prefixed id, display name and image key.
 */
package com.renretec.manicure.rongyun;

import java.io.Serializable;

public class RongYunUser implements Serializable {

	private static final long serialVersionUID = 8566269439387738876L;
	
	public String username;
	
	public String userId;
	
	public String imageId;
}
