/*
 * Four platform constants with no fields; BaseToken.site records which one issued a token.
 */
package com.renretec.manicure.third;

/**
 * The sign-in platforms a BaseToken can come from. The lower-cased name ("qq", "weixin", ...) is
 * what the login screens turn into the server's third_type.
 */
public enum SupportSite {
	SINA, QQ, WEIXIN, FACEBOOK
}
