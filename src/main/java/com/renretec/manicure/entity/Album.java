/*
 * A serializable holder with two public fields and no logic. Callers fill and read it directly.
 */
package com.renretec.manicure.entity;

import java.io.Serializable;

/**
 * 帖子所属的合集（专辑）：id 作为发帖参数 collect_id，collectTitle 为合集名称
 */
public class Album implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String collectTitle;
}
