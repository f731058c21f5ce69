/*
 * A serializable record of one local image and its edit state, whose public fields callers set
 * directly. The two-argument constructor fills only file and mimeType, leaving paths null, numbers
 * 0 and flags false.
 */
package com.renretec.manicure.entity;

import java.io.File;
import java.io.Serializable;

/**
 * 本地图片文件：原文件、类型，以及滤镜/旋转处理后的路径和选中状态
 */
public class FileEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public File file;
	public String mimeType;
	/** 旋转角度 (-270..270，步长 90) */
	public int rotateDegree;
	public String rotateFilePath;
	public String filterFilePath;
	/** 选中的滤镜位置 */
	public int filterPosition;
	/** 是否已复制到临时目录 */
	public boolean moved;
	public boolean selected;

	public FileEntity() {
	}

	public FileEntity(File file, String mimeType) {
		this.file = file;
		this.mimeType = mimeType;
	}
}
