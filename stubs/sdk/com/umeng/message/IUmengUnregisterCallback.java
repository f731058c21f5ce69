// Stand-in for the umeng push SDK (com.umeng.message); not the real library.
package com.umeng.message;

/** Told once push has been switched off. */
public interface IUmengUnregisterCallback {
	void onUnregistered(String registrationId);
}
