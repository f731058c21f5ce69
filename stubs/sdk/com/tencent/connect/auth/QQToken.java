/* Stand-in for the Tencent QQ open SDK (com.tencent.connect.auth.QQToken): never holds a session. */
package com.tencent.connect.auth;

public class QQToken {
	QQToken() {
	}

	public String getOpenId() {
		return null;
	}
}
