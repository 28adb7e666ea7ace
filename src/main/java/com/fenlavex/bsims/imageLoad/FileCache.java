/*
 * Maps an image URL to a local cache file path by appending the decimal string of the URL's
 * hashCode, with no extension, to the directory from FileUtil.getSaveFilePath.
 */
package com.fenlavex.bsims.imageLoad;

import android.content.Context;

import com.fenlavex.bsims.utils.FileUtil;

public class FileCache extends AbstractFileCache {

	private Context mContext;
	
	public FileCache(Context context) {
		super(context);
		mContext = context;
	}
	
	/**
	 * 根据指定的URL获取图片文件名称，进而获取URL对应的文件路径
	 * @param url 需要下载图片的URL地址
	 */
	@Override
	public String getSavePath(String url,Context context) {
		String filename = String.valueOf(url.hashCode()); 
		//保存本地不需要后缀
		return (getCacheDir(context)+filename);
	}
	
	/**
	 * 获得缓存图片的地址
	 * @param context 上下文对象
	 * @return
	 */
	@Override
	public String getCacheDir(Context context)
	{
		return FileUtil.getSaveFilePath(context);
	}
}
