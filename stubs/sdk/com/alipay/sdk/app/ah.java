/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app; "ah" is the name the code calls for the SDK's
 * pay task, "a" its pay method). Nothing is paid: pay answers at once, in the SDK's result-string
 * form, with resultStatus 6001 (the user cancelled the payment).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class ah {

	public ah(Activity activity) {
	}

	public String a(String orderInfo) {
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
