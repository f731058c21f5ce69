// Stand-in for the umeng push SDK (com.umeng.message); not the real library.
package com.umeng.message;

/** Told the device token once push registration is done. */
public interface IUmengRegisterCallback {
	void onRegistered(String registrationId);
}
