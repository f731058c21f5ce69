/*
 * A serializable holder for one group of local images, with public fields and no logic. fileList
 * stays null until a caller assigns it.
 */
package com.renretec.manicure.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 本地相册（按 bucket 分组）：封面图片、名称、图片数量
 */
public class PhotoAlbum implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;
	/** 封面图片路径 */
	public String imagePath;
	public int buchetId;
	public String buchetName;
	public int count;
	public String mimeType;
	/** 相册内的图片，加载后填入 */
	public List<FileEntity> fileList;
}
