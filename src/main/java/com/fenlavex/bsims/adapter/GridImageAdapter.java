/*
 * Turns a list of strings into tiles, where two marker strings stand for the add tile and the
 * end-delete tile and every other string is a local file path. The list is held, not copied, and
 * the delete flag is fixed when the adapter is made.
 */
package com.fenlavex.bsims.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The photo picker's tiles: each picture path as a thumbnail, "camera_default" as the add tile
 * and "camera_reduce" as the tile that ends delete mode. In delete mode the pictures are framed.
 */
public class GridImageAdapter extends BaseAdapter {

	private final Context mContext;
	private final ArrayList<String> dataList;
	private final boolean isDelete;

	public GridImageAdapter(Context context, ArrayList<String> dataList, boolean isDelete) {
		this.mContext = context;
		this.dataList = dataList;
		this.isDelete = isDelete;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view on every call, ignoring convertView, so no earlier tile's scale type or red
		// frame carries over.
		ImageView image = (ImageView) View.inflate(mContext, R.layout.item_photos_main_grid, null);
		String path = dataList.get(position);
		// Both marker tiles, and any other path starting with "camera_", are fitted whole into the
		// cell.
		if (path.startsWith("camera_")) {
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		if ("camera_default".equals(path)) {
			image.setImageResource(R.drawable.ic_workapprove_grid_add);
		} else if ("camera_reduce".equals(path)) {
			image.setImageResource(R.drawable.ic_workapprove_grid_cancel);
		} else {
			if (isDelete) {
				image.setBackgroundColor(0xffe53935);
			}
			ImageLoader.getInstance().displayImage("file://" + path, image, CommonUtils.initImageLoaderOptions());
		}
		return image;
	}
}
