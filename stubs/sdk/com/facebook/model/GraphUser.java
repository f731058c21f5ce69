// Stand-in for the Facebook Android SDK (com.facebook.model); not the real library.
package com.facebook.model;

/** A Facebook user profile. */
public interface GraphUser {
	/**
	 * The SDK's GraphUser also extends GraphObject and has more getters, such as getFirstName.
	 */
	String getId();

	String getName();

	Object getProperty(String propertyName);
}
