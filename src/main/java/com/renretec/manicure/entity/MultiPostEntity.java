/*
 * Holds the data for a post with one or more images and sync choices; it has no parsing
 * constructor, and imageIds starts as an empty list so callers can add to it without a null check.
 */
package com.renretec.manicure.entity;

import java.util.ArrayList;

public class MultiPostEntity extends BaseEntity{

	private static final long serialVersionUID = 1L;
	public String imagePath;
	public ArrayList<String> imagePaths;
	public String postContent;
	public String shopId;
	public String collectId;
	public String price;
	public int width;
	public int height;
	public String tags;
	public boolean isSinaSync;
	public boolean isQQSync;
	public boolean isFacebookSync;
	public ArrayList<ImageInfo> imageIds = new ArrayList<ImageInfo>();
}
