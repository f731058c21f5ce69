/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app): its pay task. Nothing is paid: pay answers
 * at once, in the SDK's result-string form, with resultStatus 6001 (the user cancelled the
 * payment).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/**
	 * orderInfo is ignored here, unlike the SDK, which pays the given order; every call answers
	 * alike.
	 */
	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
