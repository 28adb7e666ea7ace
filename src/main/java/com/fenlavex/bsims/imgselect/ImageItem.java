package com.fenlavex.bsims.imgselect;

import java.io.Serializable;

/**
 * 存放图片文件的实体类
 * ImageItem
 */
public class ImageItem implements Serializable {
	/** 图片文件的ID */
	public String imageId;
	/** 缩略图的URI */
	public String thumbnailPath;
	/** 原图的URI */
	public String imagePath;
	/** 文件是否被选中的标志 */
	public boolean isSelected = false;

}
