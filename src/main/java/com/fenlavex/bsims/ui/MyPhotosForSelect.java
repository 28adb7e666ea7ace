/*
 * A grid widget that keeps picked photo paths in dataList, together with marker entries
 * "camera_default" (the add tile) and "camera_reduce" (shown while delete mode is on). After init
 * supplies the host activity, callback class, selection mode and request codes, tapping the add
 * tile starts the camera, the ImageList picker or a chooser dialog. A capture comes back through
 * getDatasResult(), and a picker list comes back through getDatasResult(list) or mHandler. A long
 * press on a photo turns on delete mode, where taps remove photos. Each change to the list is
 * followed by a fresh adapter, and msg_detail is shown when the list is empty or holds only the
 * add tile.
 */
package com.fenlavex.bsims.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.adapter.GridImageAdapter;
import com.fenlavex.bsims.ui.alert.YusAlertDialog;
import com.fenlavex.bsims.ui.workapprove.photos.multiimagechooser.AlbumActivity;
import com.fenlavex.bsims.ui.workapprove.photos.multiimagechooser.ImageList;
import com.fenlavex.bsims.utils.ext.CustomToast;
import com.fenlavex.bsims.utils.ext.ImageManager;
import com.fenlavex.bsims.utils.ext.pc.PhoneInfoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 使用前先调用init
 */
public class MyPhotosForSelect extends LinearLayout{
	/**
	 * Read when the add tile is tapped: localPhoto opens the picker, camera starts a capture, and
	 * both asks through a dialog.
	 */
	public static enum PhotoSelectCategory{localPhoto,camera,both}
	public PhotoSelectCategory enumPsc;
	private Context context;
	private MyGridView gridViewPhotos;
	private TextView msg_detail;
	private GridImageAdapter gridImageAdapter;
	/**
	 * Photo paths in display order, normally ending with one marker tile. It starts as just
	 * "camera_default", so a fresh grid shows only the add tile and the hint.
	 */
	private ArrayList<String> dataList = new ArrayList<String>();
	/**
	 * Target of the last capture. capture() sets it before the camera starts, and getDatasResult()
	 * reads it after the result returns.
	 */
	protected File mImageFile;
	Activity activity;
	public int image_capture;
	public int image_local;
	/**
	 * Passed to ImageList under the key "class_back"; it stays null until init runs.
	 */
	Class class_back;
	/**
	 * Order matters: photosSelectDialog maps index 0 to capture() and index 1 to the album picker.
	 */
	protected String[] Items = { "拍照", "从相册中选取"};

	/**
	 * Usable from XML layouts. Clicks need init to have run first, since activity, enumPsc and the
	 * request codes are null or zero until then.
	 */
	public MyPhotosForSelect(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		initViews(context);
	}

	/**
	 * 初始化
	 * @param activity
	 * @param class_back
	 * @param psc
	 * @param image_capture requestCode
	 * @param image_local requestCode
	 */
	public void init(Activity activity,Class class_back,PhotoSelectCategory psc,int image_capture,int image_local){
		this.activity = activity;
		this.class_back = class_back;
		this.enumPsc = psc;
		this.image_capture = image_capture;
		this.image_local = image_local;

	}
	
	/**
	 * Builds a new adapter over dataList with the false flag. The true flag is passed where a
	 * "camera_reduce" marker has been placed.
	 */
	private void initPhotosAdapter() {
		gridImageAdapter = new GridImageAdapter(context, dataList, false);
		gridViewPhotos.setAdapter(gridImageAdapter);
		gridImageAdapter.notifyDataSetChanged();
	}


	private void initViews(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.common_gridview_photos, this, true);
		gridViewPhotos = (MyGridView) view.findViewById(R.id.common_mygridView_photos);
		msg_detail = (TextView) view.findViewById(R.id.common_new_msg_photos);
		dataList.add("camera_default");
		// mHandler is a field initializer, so it already exists here: field initializers run
		// before the constructor body that calls initViews.
		AlbumActivity.setmHandler(mHandler);
		initPhotosAdapter();
		initPhotosListener();
	}
	
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A message with what 0 carries the picked list in obj; other codes are ignored.
			if(msg.what==0){
				ArrayList<String> tDataList = (ArrayList<String>) msg.obj;
				//若返回集合不足3项且没有"camera_reduce",则添加"camera_default"
				if(tDataList!=null){
					// Example: [a, b] becomes [a, b, camera_default], and [a, b, c] gets no add
					// tile. A short list that already holds "camera_reduce" also gets no add tile.
					if(tDataList.size()<3){
						boolean isDel = false;
						for(int i=0;i<tDataList.size();i++){
							if("camera_reduce".equals(tDataList.get(i))){
								isDel=true;
							}
						}
						
						if(!isDel)
							tDataList.add("camera_default");
					}
					
					dataList.clear();
					dataList.addAll(tDataList);
					// Hint rule, repeated after each list change: it is visible for an empty list
					// or one that is only the add tile, and hidden otherwise.
					if (dataList.size() > 0) {
						msg_detail.setVisibility(View.GONE);
						if(dataList.size()==1 && "camera_default".equals(dataList.get(0))){
							msg_detail.setVisibility(View.VISIBLE);
						}
					} else {
						msg_detail.setVisibility(View.VISIBLE);
					}
					initPhotosAdapter();
				}
			}
		}
	};
	
	
	/**
	 * 获取当前控件下所有的图片
	 */
	public List<String> getAllImagesPath(){
		// Drops both markers by exact match, so only real paths are returned; for example, [a,
		// camera_reduce] gives [a].
		List<String> path = new ArrayList<String>();
		for(String str : dataList){
			if(!str.equals("camera_reduce")&& !str.equals("camera_default"))
				path.add(str);
		}
		return path;
	}
	
	/**
	 * Takes a new timestamped file, keeps it in mImageFile, and asks the camera app to write the
	 * full image there. getDatasResult() is what later adds that file to the grid.
	 */
	public void capture() {
		File file = nextFilePath();
		mImageFile= file;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, image_capture);
	}

	/**
	 * Uses external storage when it is mounted and the data directory otherwise. It creates the
	 * OA/images folder if missing and names the file after the current time in milliseconds plus
	 * ".jpg".
	 */
	private File nextFilePath() {
		File storeDirectory = null;
		if (TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
			storeDirectory = Environment.getExternalStorageDirectory();
		} else {
			storeDirectory = Environment.getDataDirectory();
		}
	    String filePath = storeDirectory + "/OA/images"; 
		File file = new File(filePath);
		if(!file.exists()){
			file.mkdirs();
		}
		filePath = filePath+"/"+System.currentTimeMillis() + ".jpg";
		return new File(filePath);
	}

	protected void photosSelectDialog(int position) {
        // 弹出选择框(拍照或从相册中选取)
        new YusAlertDialog.Builder(context)
                .setTitle("选择图片")
                .setItems(Items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                        case 0:// 拍照
                        	capture();
                            break;
                        case 1://从相册中选取
                        	// The picker receives the current entries with the add tile stripped
                        	// by getIntentArrayList, plus class_back. It answers under request
                        	// code image_local.
                        	Intent intent = new Intent(context, ImageList.class);
                        	intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    		Bundle bundle = new Bundle();
                    		bundle.putStringArrayList("dataList", getIntentArrayList(dataList));
                    		bundle.putSerializable("class_back", class_back);
                    		intent.putExtras(bundle);
                    		activity.startActivityForResult(intent, image_local);
                            break;
                        default:
                            break;
                        }
                    }
                })
                .setNegativeButton("取消", null).show();
    }
	
	/**
	 * Taps and long presses together drive delete mode. A long press on a photo turns the add tile
	 * into "camera_reduce", a tap on that tile ends delete mode, and taps on photos while the
	 * marker exists delete them.
	 */
	private void initPhotosListener() {
		gridViewPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//若点击最后一个item,且最后一个item是"camera_default"
				if(position == dataList.size()-1 && "camera_default".equals(dataList.get(position))){
					// Only the trailing add tile starts a selection; enumPsc decides how.
					switch (enumPsc) {
					case localPhoto:
						
						Intent intent = new Intent(context, ImageList.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						Bundle bundle = new Bundle();
						bundle.putStringArrayList("dataList", getIntentArrayList(dataList));
						bundle.putSerializable("class_back", class_back);
						intent.putExtras(bundle);
						activity.startActivityForResult(intent, image_local);
						break;

					case camera:
						capture();
						break;
					case both:
						photosSelectDialog(position);
						break;

					default:
						break;
					}
					return;
				}
				//若点击最后一个item,且最后一个item是"camera_reduce"
				if(position == dataList.size()-1 && "camera_reduce".equals(dataList.get(position))){
					//若只有1-3张照片,直接替换
					if(dataList.size()<4){
						// Example: [a, b, camera_reduce] becomes [a, b, camera_default]. [a, b, c,
						// camera_reduce] has size 4, so the marker is removed and [a, b, c] is
						// left with no add tile.
						dataList.set(position, "camera_default");
					}else{
						//若有4张照片,删除此项
						dataList.remove(position);
					}
				
					if (dataList.size() > 0) {
						msg_detail.setVisibility(View.GONE);
						if(dataList.size()==1 && "camera_default".equals(dataList.get(0))){
							msg_detail.setVisibility(View.VISIBLE);
						}
					} else {
						msg_detail.setVisibility(View.VISIBLE);
					}
					// Uses the false flag again, because the marker is gone.
					gridImageAdapter = new GridImageAdapter(context, dataList, false);
					gridViewPhotos.setAdapter(gridImageAdapter);
					gridImageAdapter.notifyDataSetChanged();
					return;
				}
				
				// Outside delete mode a tap on a photo does nothing; in delete mode it removes
				// that photo.
				boolean isReduce = false;
				
				//若存在“-”号,则删除这个位置的照片条目
				for(int i=0;i<dataList.size();i++){
					if("camera_reduce".equals(dataList.get(i))){
						isReduce=true;
					}
				}
				
				if(isReduce)
					deleteImage(position);
			}
		});
		
		//长按时执行
		gridViewPhotos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent,View view, int position, long id) {
				//如果是camera即拍照类型,则长按无效
				if("camera_default".equals(dataList.get(position)) || "camera_reduce".equals(dataList.get(position))){
					// Marker tiles ignore long presses. Returning true consumes the event so no
					// tap follows.
					return true;
				}else{
					boolean isHas = false;
					//判断当前gridview是否存有camera_reduce按钮
					for(int i=0;i<dataList.size();i++){
						String path = dataList.get(i);
						if("camera_reduce".equals(path)){
							isHas=true;
						}
					}
					
					// Already in delete mode, so nothing changes.
					if(isHas){
						
					}else{
						boolean isReduce = false;
						//循环集合,如果有camera_default,则改成camera_reduce
						for(int i=0;i<dataList.size();i++){
							String path = dataList.get(i);
							if("camera_default".equals(path)){
								dataList.set(i, "camera_reduce");
								isReduce=true;
							}
						}
						// A full grid has no add tile to convert, so the marker is appended
						// instead; for example, [a, b, c] becomes [a, b, c, camera_reduce].
						if(!isReduce)
							dataList.add("camera_reduce");
						gridImageAdapter = new GridImageAdapter(context, dataList, true);
						gridViewPhotos.setAdapter(gridImageAdapter);
						gridImageAdapter.notifyDataSetChanged();
						
						return true;
					}
					return true;
				}
			}
		});
	}

	/**
	 * Removes the tapped photo, then counts what remains without the add tile; one entry or fewer
	 * leaves only the marker, so delete mode ends. Example: in [a, camera_reduce], tapping a gives
	 * [camera_reduce], which becomes [camera_default] with the hint shown. In [a, b,
	 * camera_reduce], tapping a gives [b, camera_reduce] and delete mode stays.
	 */
	protected void deleteImage(int position) {
		dataList.remove(position);
		
		ArrayList<String> tDataList = getIntentArrayList(dataList);
		
		if(tDataList.size()<=1){
			for(int i=0;i<tDataList.size();i++){
				if("camera_reduce".equals(tDataList.get(i))){
					tDataList.set(i, "camera_default");
				}
			}
			dataList.clear();
			dataList.addAll(tDataList);
			if (dataList.size() > 0) {
				msg_detail.setVisibility(View.GONE);
				if(dataList.size()==1 && "camera_default".equals(dataList.get(0))){
					msg_detail.setVisibility(View.VISIBLE);
				}
			} else {
				msg_detail.setVisibility(View.VISIBLE);
			}
			gridImageAdapter = new GridImageAdapter(context, dataList, false);
			gridViewPhotos.setAdapter(gridImageAdapter);
			gridImageAdapter.notifyDataSetChanged();
			return;
		}else{
			dataList.clear();
			dataList.addAll(tDataList);
		}
		
		if (dataList.size() > 0) {
			msg_detail.setVisibility(View.GONE);
			if(dataList.size()==1 && "camera_default".equals(dataList.get(0))){
				msg_detail.setVisibility(View.VISIBLE);
			}
		} else {
			msg_detail.setVisibility(View.VISIBLE);
		}
		// More than one entry remains, so the adapter is rebuilt with the true flag.
		gridImageAdapter = new GridImageAdapter(context, dataList, true);
		gridViewPhotos.setAdapter(gridImageAdapter);
		gridImageAdapter.notifyDataSetChanged();
	}

	/**
	 * Filters by substring, so any entry containing "default" is dropped. "camera_reduce" and real
	 * paths are kept in order.
	 */
	private ArrayList<String> getIntentArrayList(ArrayList<String> dataList) {
		ArrayList<String> tDataList = new ArrayList<String>();
		for(String str : dataList){
			if(!str.contains("default")){
				tDataList.add(str);
			}
		}
		return tDataList;
	}


	/**
	 * Handles a capture. Without mImageFile it shows a failure toast; if the file exists, it is
	 * compressed and added in place of the add tile.
	 */
	public void getDatasResult() {
		if(mImageFile==null){
			CustomToast.showShortToast(context,"保存图片失败，请重新拍照或从相册中选择");
			return;
		}
		File file = mImageFile;
		if(file.exists()){
			//file1是压缩后的文件地址
			File file1 = file;
			// If compression throws, file1 keeps the uncompressed capture, so the photo is still
			// added.
			try {
			/**大图模式下使用较高的压缩质量 */
			if(PhoneInfoUtil.NETWORKTYPE_4IMG){
				file1 = new ImageManager(context).compressImage(file,70);
			}
			else{
				file1 = new ImageManager(context).compressImage(file,30);
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			String path = file1.toString();
			
			// size is fixed before the loop. The add tile is normally the last entry, so the loop
			// ends right after removing it.
			int size = dataList.size();
			//先删除"camera_default"
			for(int i=0;i<size;i++){
				if("camera_default".equals(dataList.get(i))){
					dataList.remove(i);
				}
			}
			
			// Example: [a, b, camera_default] drops to [a, b], then gains the new path to give [a,
			// b, new] with no add tile. Starting from [camera_default], the result is [new,
			// camera_default]. With three photos already held, the new path is not added.
			if(dataList.size()<3)
				dataList.add(path);
			
			if(dataList.size()<3)
				dataList.add("camera_default");
			
			if (dataList.size() > 0) {
				msg_detail.setVisibility(View.GONE);
				if(dataList.size()==1 && "camera_default".equals(dataList.get(0))){
					msg_detail.setVisibility(View.VISIBLE);
				}
			} else {
				msg_detail.setVisibility(View.VISIBLE);
			}
			initPhotosAdapter();
		}
	}

	
	/**
	 * Same list handling as mHandler, called directly by the host.
	 */
	public void getDatasResult(ArrayList<String> tDataList) {
		//若返回集合不足3项且没有"camera_reduce",则添加"camera_default"
		if(tDataList!=null){
			if(tDataList.size()<3){
				boolean isDel = false;
				for(int i=0;i<tDataList.size();i++){
					if("camera_reduce".equals(tDataList.get(i))){
						isDel=true;
					}
				}
				
				if(!isDel)
					tDataList.add("camera_default");
			}
			
			dataList.clear();
			dataList.addAll(tDataList);
			if (dataList.size() > 0) {
				msg_detail.setVisibility(View.GONE);
				if(dataList.size()==1 && "camera_default".equals(dataList.get(0))){
					msg_detail.setVisibility(View.VISIBLE);
				}
			} else {
				msg_detail.setVisibility(View.VISIBLE);
			}
			// Notifies the old adapter first, then the rebuild below binds a fresh one. The
			// rebuild runs even for a null list, so the grid is redrawn.
			gridImageAdapter.notifyDataSetChanged();
		}
			
		initPhotosAdapter();
		
	}

}
