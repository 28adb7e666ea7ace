package com.fenlavex.bsims.imgselect;

import java.util.List;

/**
 * 封装一个文件夹对象确定，需要将当前手机所有包含图片的文件夹都找出来
 * ImageBucket
 */
public class ImageBucket {
	/** 包含的图片集合 */
	public List<ImageItem> imageList;
	/** 包含图片的文件中图片的个数 */
	public int count = 0;
	/** 文件目录的路径 */
	public String bucketName;
}
