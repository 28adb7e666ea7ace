/*
 * Shows a full-screen, swipeable preview of image paths passed in the Intent, with a FlowIndicator
 * that follows the current page. onCreate must run initView, getIntentInfo and InitViewPager in
 * that order, because building the pager reads the indicator and the intent fields. The adapter
 * keeps one inflated page view and one Drawable slot per path. Asynchronous loads fill the slots
 * and post their index to the activity's handler, which makes the adapter show that image in place
 * of the progress bar.
 */
package com.fenlavex.bsims.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.utils.AsyncImageLoader;
import com.fenlavex.bsims.view.FlowIndicator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends Activity
{
	private ViewPager viewPager;	
	private MyViewPagerAdapter pAdapter;
	private List<View> views;

	private String[] imgs;
	private final  String Tag="ImagePreviewActivity";
	private FlowIndicator mFlowIndicator;
	private int offset = 0;
	private  ArrayList<String> mPicPathList;
	/**
	 * Page to open first. It defaults to 0 when the extra is absent, and must be below the list
	 * size when a list is given, because the adapter and the indicator both index with it.
	 */
	private int imgIndex;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.gallery_dialog);
		
		initView();
		getIntentInfo();
		InitViewPager();
	}
	
	private void initView(){
		mFlowIndicator=(FlowIndicator) findViewById(R.id.galleryIndicator);
	}
	
	private void getIntentInfo(){
		Intent it=getIntent();
		mPicPathList=it.getStringArrayListExtra("piclist");
		imgIndex=it.getIntExtra("imgIndex",0);
	}
	
	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		// Without a list, one placeholder page is built so the pager still has a page. It keeps
		// showing its progress bar because no loads are started.
		if(mPicPathList!=null){
			for (int i=0;i<mPicPathList.size();i++) {
				views.add(inflater.inflate(R.layout.detail_ps_gallery_item, null));
			}
			mFlowIndicator.setCount(mPicPathList.size());
			if(imgIndex!=0){
				mFlowIndicator.setSeletion(imgIndex);
			}
		}else{
			views.add(inflater.inflate(R.layout.detail_ps_gallery_item, null));
			mFlowIndicator.setCount(1);
		}
		
		// The handler field is already set here, since field initializers run when the activity
		// object is constructed, before onCreate.
		pAdapter = new MyViewPagerAdapter(views,mPicPathList,handler,imgIndex);
		viewPager.setAdapter(pAdapter);
		viewPager.setCurrentItem(imgIndex);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	
	public class MyOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int arg0) {
			// Keeps the indicator dot in step with swipes; arg0 is the index of the newly selected
			// page.
			mFlowIndicator.setSeletion(arg0);
		}
	}

	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;
		private Drawable drs[];
		private Handler handler;
		private DisplayImageOptions optionsPic;
		private ImageLoader imageLoader;
		private int nowUpdataPosition;
		

		 /**
		  * The urls argument is not read. Images come from the activity's mPicPathList, which is
		  * the same list InitViewPager passes in.
		  */
		 public MyViewPagerAdapter(List<View> mListViews, List<String> urls,Handler handler,int imgIndex) {
			this.mListViews = mListViews;
			this.handler=handler;
			
			setPsImgs(mPicPathList,imgIndex);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Views are fixed per position, so the view removed here is the same instance that
			// instantiateItem adds back later.
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			Log.d(Tag,"instantiateItem position:"+position);
			// The page's image or progress bar is chosen by whether its slot in drs has been
			// filled yet.
			container.addView(mListViews.get(position), 0);
			View v=mListViews.get(position);
			ImageView img=(ImageView) v.findViewById(R.id.galleryIv);
			ProgressBar pro=(ProgressBar) v.findViewById(R.id.galleryprogressbar);
			if(drs!=null&&drs[position]!=null){
				Log.d(Tag,"dra not null position:"+position);
				img.setVisibility(View.VISIBLE);
				pro.setVisibility(View.GONE);
				img.setImageDrawable(drs[position]);
			}else{
				Log.d(Tag,"dra null position:"+position);
				img.setVisibility(View.GONE);
				pro.setVisibility(View.VISIBLE);
			}
			return  v;
		}

		@Override
		public int getCount() {
			return  mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		// notifyDataSetChanged only refreshes (startUpdate, instantiateItem) pages that it has to
		// place again: a picture that arrives after its page is shown needs that.
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
		
		@Override
		public void startUpdate(ViewGroup container) {
			// Runs at the start of every pager update. After a load message, it shows the new
			// drawable on the page at nowUpdataPosition. Before any message arrives, that position
			// is 0.
			View  v=mListViews.get(nowUpdataPosition);
			ImageView img=(ImageView) v.findViewById(R.id.galleryIv);
			ProgressBar pro=(ProgressBar) v.findViewById(R.id.galleryprogressbar);
			if(drs!=null&&drs[nowUpdataPosition]!=null){
				Log.d(Tag,"startUpdate dra not null position:"+nowUpdataPosition);
				img.setVisibility(View.VISIBLE);
				pro.setVisibility(View.GONE);
				img.setImageDrawable(drs[nowUpdataPosition]);
			}else{
				Log.d(Tag,"startUpdate dra null position:"+nowUpdataPosition);
				img.setVisibility(View.GONE);
				pro.setVisibility(View.VISIBLE);
			}
			super.startUpdate(container);
		}
		
		public void setNowUpdataPosition(int NowUpdataPosition){
			this.nowUpdataPosition = NowUpdataPosition;
		}

		private void setPsImgs(final ArrayList<String> psImages,final int imgIndex) {
			if (psImages != null) {
				final AsyncImageLoader asyncImageLoader = new AsyncImageLoader(ImagePreviewActivity.this);
				// One slot per path, all null until their load callback fills them. The adapter
				// treats null as still loading.
				drs= new Drawable[psImages.size()];
				//第一次加载需要来的位置的图片
				if(imgIndex != 0){
					asyncImageLoader.loadDrawable(psImages.get(imgIndex), new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,String imageUrl) {
							drs[imgIndex]=imageDrawable;
							// The message's what field carries the slot index, so the handler can
							// tell the adapter which page to refresh.
							handler.sendEmptyMessage(imgIndex);
						}
					});
					for (int i = 0; i < psImages.size(); i++) {
						if(i!=imgIndex){
							final int j=i;
							asyncImageLoader.loadDrawable(psImages.get(i), new AsyncImageLoader.ImageCallback() {
										@Override
										public void imageLoaded(Drawable imageDrawable,String imageUrl) {
											Log.d(Tag, "loadDrawable :"+j);
											drs[j] = imageDrawable;
											handler.sendEmptyMessage(j);
										}
									});
						}
					}
				}else{
					for (int i = 0; i < psImages.size(); i++) {
						final int j=i;
						asyncImageLoader.loadDrawable(psImages.get(i), new AsyncImageLoader.ImageCallback() {
									@Override
									public void imageLoaded(Drawable imageDrawable,String imageUrl) {
										Log.d(Tag, "loadDrawable :"+j);
										drs[j] = imageDrawable;
										handler.sendEmptyMessage(j);
									}
								});
					}
				}
			}
		}

	}


	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			// The null check drops any message that arrives while no adapter is set.
			if (null != pAdapter) {
				Log.d(Tag,"receiver msg");
				pAdapter.setNowUpdataPosition(msg.what);
				// Together with POSITION_NONE, this re-creates the live pages, and startUpdate
				// refreshes the page that just loaded first.
				pAdapter.notifyDataSetChanged();
			}
		}

	};
	

	 /**
	  * Scales to exactly newWidth by newHeight using separate x and y factors, so the aspect ratio
	  * can change. For example, 200x100 scaled to 100x100 gives factors 0.5 and 1.0. Filtering is
	  * on, and bm is not recycled here.
	  */
	 public static Bitmap zoomImg(Bitmap bm, int newWidth ,int newHeight){
  	 int width = bm.getWidth();
		 int height = bm.getHeight();
		 float scaleWidth = ((float)newWidth) / width;
		 float scaleHeight = ((float)(newHeight)) / height;
		 Matrix matrix = new Matrix();
		 matrix.postScale(scaleWidth, scaleHeight);
		 return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
	   }

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}
}
