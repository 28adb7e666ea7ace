/*
 * Shows a month's task counts, grouped by status, as a pie chart, and lets the user change the
 * month and the status filter. Setup builds the chart view and the status map, then initView sets
 * the month and status from the launching intent. getData fetches the month's pie data over HTTP
 * into mTaskStatisticsVO, and executeSuccess or executeFailure draw the chart from that shared
 * field. A month change from the chart or a pick in the status popup updates date or type and
 * starts a new ThreadUtil with this activity as callback, while a tap on a slice opens a
 * drill-down list.
 */
package com.fenlavex.bsims.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.application.BSApplication;
import com.fenlavex.bsims.interfaces.UpdateCallback;
import com.fenlavex.bsims.model.StatisticsApprovalPieVO;
import com.fenlavex.bsims.model.ext.StatisticsBossAttendanceIndexShow;
import com.fenlavex.bsims.model.ext.TaskStatistics;
import com.fenlavex.bsims.model.ext.TaskStatisticsVO;
import com.fenlavex.bsims.piechart.OnDateChangedLinstener;
import com.fenlavex.bsims.piechart.StatisticsView;
import com.fenlavex.bsims.piechart.TaskStatisticsPieChart4View;
import com.fenlavex.bsims.utils.CommonUtils;
import com.fenlavex.bsims.utils.DateUtils;
import com.fenlavex.bsims.utils.HttpClientUtil;
import com.fenlavex.bsims.utils.ThreadUtil;
import com.fenlavex.bsims.utils.UrlUtil;
import com.fenlavex.bsims.utils.ext.CustomToast;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe 任务统计
 * 
 */
public class EXTTaskStatisticsPieChart4Activity extends BaseActivity implements OnDateChangedLinstener,View.OnClickListener{

	private static String TAG = "EXTAttendanceStatisticsPieChart4Activity";
	
	/**
	 * Month as a year-month string split by a dash; initView and getData fill it when it is empty,
	 * and onDateChanged replaces it.
	 */
	private String date;
	/**
	 * Status key sent as the request's type parameter; its values match the keys of mFixedMap, and
	 * a pick in the popup replaces it.
	 */
	private String type;
	private String did;
	private List<TaskStatistics> mTaskList;
	private TaskStatisticsPieChart4View mTaskSsPieChart4View;
	private StatisticsView mView;
	/**
	 * Last parsed reply, shared between getData and the execute callbacks; it is null after a
	 * failed fetch or parse.
	 */
	private TaskStatisticsVO mTaskStatisticsVO;
	private Context context;
	
	private PopupWindow popupWindow;
	private ListView listView;
	private List<String> groupArray;
	private List<List<String>> childArray;
	private LinearLayout popupWindowLayout;
	private PopupWindow mPopView;
	
	//popwindow的标题集合
	private String[] mPopupWindowListArr;
	/**
	 * Parallel to mPopupWindowListArr: index i holds the key whose title sits at index i, so a
	 * popup position maps back to a status key.
	 */
	private String[] mPopupWindowKeyListArr;
	//title的集合
	private  Map<String,String>mFixedMap;
	
	private String currentUnit;
	private String[] content;
	private String[] moreColors = {"#3BBFF0", "#76cBf4", "#FFB310", "#00A9FE", "#9FD8F6", "#3BBFF0", "#006400", "#FF4500",
			"#D8BFD8", "#4876FF", "#FF00FF", "#FF83FA", "#0000FF", "#363636", "#FFDAB9", "#90EE90", "#8B008B",
			"#00BFFF", "#00FF00", "#006400", "#00FFFF", "#00FFFF", "#668B8B", "#000080", "#008B8B"};
	private String[] colors = {"#3BBFF0", "#76cBf4", "#FFB310", "#00A9FE", "#9FD8F6", "#3BBFF0"};
	private int total = 100;
	private float[] items = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void baseSetContentView() {
		context=this;
		View.inflate(this, R.layout.pie_chart,null);
		mTaskList = new ArrayList<TaskStatistics>();
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR); // 获取当前年份
		// Calendar.MONTH is zero-based, whereas initView passes the month parsed from the date
		// string to the same setter.
		int month = c.get(Calendar.MONTH);// 获取当前月份
		
		mTaskSsPieChart4View = new TaskStatisticsPieChart4View(this, mTaskList);

		// 设置当前日期为显示界面
		mTaskSsPieChart4View.setCurrDate(year, month);
		mTaskSsPieChart4View.setDateChangedListener(this);
		mContentLayout.addView(mTaskSsPieChart4View);
		// Must run before any popup or slice tap, since both read mFixedMap and the key array.
		setFixedMap();
	}
	
	@Override
	public boolean getDataResult() {
		return getData();
	}

	@Override
	public void updateUi() {
	}
	
	@Override
	public void initView() {
		mPopView=new PopupWindow(this);
		Intent getIntent = getIntent();
		type=getIntent.getStringExtra("type");
		if (TextUtils.isEmpty(date)) {
			date = DateUtils.getCurrentMonthYYYYMM();
		}
		// The date string is split at the dash, with part 0 parsed as the year and part 1 as the
		// month; a string without a dash throws ArrayIndexOutOfBoundsException here.
		mTaskSsPieChart4View.setCurrDate(Integer.parseInt(date.split("-")[0]),
				Integer.parseInt(date.split("-")[1]));
		
		if(TextUtils.isEmpty(type)){
			type = getIntent.getStringExtra("currentType");
		}
		mTitleTv.setText(getResources().getString(R.string.ac_label_taskstatistics));
		mOkTv.setText(R.string.taskstatistics_piechart_head_right1);
		mPopView = new PopupWindow(this);
	}
	
	@Override
	public void bindViewsListener() {
		mOkTv.setOnClickListener(this);
	}
	
	@Override
	public void onDateChanged(String startDate, String endDate) {
		// Only the start of the changed range is kept, reduced to year-month, so each request
		// covers a whole month.
		date = DateUtils.getString2formatType(startDate,
				"yyyy-MM");
		// Passes this activity as both the context and the callback for the reload.
		new ThreadUtil(this, this).start();
	}

	@Override
	public void executeSuccess() {
		mLoadingLayout.setVisibility(View.GONE);
		mContentLayout.setVisibility(View.VISIBLE);
		
		if ("0".equalsIgnoreCase(type)) {

		} 
		
		List<TaskStatistics> mTaskStatisticsList = mTaskStatisticsVO.getArray();
		// The center text is a label and a number joined by a comma; the failure path uses the
		// same "label,0" form.
		mTaskSsPieChart4View.setStrCenterTxt("任务总数,"+mTaskStatisticsVO.getAllnum());
		mTaskSsPieChart4View.setMlist(mTaskStatisticsList);
		// allnum must be numeric text, because Float.parseFloat throws on null or non-numeric
		// values.
		float tempAll = Float.parseFloat(mTaskStatisticsVO.getAllnum());
		
		if (tempAll > 0) {
			mTaskSsPieChart4View.setAllTotal(tempAll);
			mTaskSsPieChart4View.intitPieChart();
		} else {
			// With a zero total the real slices are dropped for one placeholder with status "-1"
			// and percent "100%", so an allnum of "0" gives the chart a single full slice and a
			// total of 0.
			final TaskStatistics vo = new TaskStatistics();
			vo.setStatus("-1");
			vo.setNum("0");
			vo.setPercent("100%");
			mTaskStatisticsList.clear();
			mTaskStatisticsList.add(vo);
			mTaskSsPieChart4View.setMlist( mTaskStatisticsList);
			mTaskSsPieChart4View.setAllTotal(0);
			mTaskSsPieChart4View.intitPieChart();
		}
		
	}

	/**
	 * Three outcomes: code "400" draws a no-data chart, a null reply shows the network notice, and
	 * a non-null reply with any other code leaves the screen as it was.
	 */
	@Override
	public void executeFailure() {
		// Code "400" means the month has no data, so the chart is redrawn from a new list holding
		// one named placeholder slice.
		if(mTaskStatisticsVO!=null&&"400".equals(mTaskStatisticsVO.getCode())){
			CustomToast.showLongToast(this, "没有数据");
			
			final TaskStatistics vo = new TaskStatistics();
			vo.setDname("没有数据");
			vo.setStatus("-1");
			vo.setNum("0");
			vo.setPercent("100%");
			List<TaskStatistics> mTaskStatisticsList = new ArrayList<TaskStatistics>();
			mTaskStatisticsList.clear();
			mTaskStatisticsList.add(vo);
			mTaskSsPieChart4View.setStrCenterTxt("没有数据,0");
			mTaskSsPieChart4View.setMlist( mTaskStatisticsList);
			mTaskSsPieChart4View.setAllTotal(0);
			mTaskSsPieChart4View.intitPieChart();
		}
		
		// mTaskStatisticsVO is null when no reply could be read, so this is treated as a network
		// failure.
		if(mTaskStatisticsVO==null){
			CustomToast.showShortToast(this, "网络异常");
			CommonUtils.setNonetIcon(this,mLoading);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_comm_head_right:
			// Opens the status popup below the header's right text; the view id is passed along,
			// but the item handler never reads it.
			showPopupWindow(mOkTv, R.drawable.d_a_popupwindow_rightmiddle_triangle_,mPopupWindowListArr,v.getId());
			break;

		default:
			break;
		}
	}
	
	 // One load at a time: with quick month steps the last load reads the month shown.
	 public synchronized boolean getData() {
			// Fallback order for an empty date: the intent's currentDate, then last month, then
			// the current month.
			Intent getIntent = getIntent();
			if (TextUtils.isEmpty(date)) {
				date = getIntent.getStringExtra("currentDate");
			}
			if (TextUtils.isEmpty(date)) {
				date = DateUtils.getLastMonthYYYYMM();
			}
			if (TextUtils.isEmpty(date)) {
				date = DateUtils.getCurrentMonthYYYYMM();
			}

			Map<String, String> paramsMap = new HashMap<String, String>();
			// HashMap.put replaces the value under an existing key, so the "1" stored here is
			// overwritten by type.
			paramsMap.put("type", "1");
			// The status picked in the popup ("0" all); none picked sends an empty type, all statuses.
			paramsMap.put("type", type);
			paramsMap.put("date", date);
			paramsMap.put("userid", BSApplication.getInstance().getUserId_2());

			String urlByMap = UrlUtil.getUrlByMap(
					"api.php/Boss/taskMonthPie", paramsMap);

			boolean result = false;
			
			try {
				String jsonStr = HttpClientUtil.get(urlByMap, "UTF-8").trim();
				Gson gson = new Gson();
				mTaskStatisticsVO = gson.fromJson(jsonStr,
						TaskStatisticsVO.class);

				// Only code "200" returns true; "400", any other code, or an exception all return
				// false. After an exception mTaskStatisticsVO is null, which is how executeFailure
				// tells a network problem from an empty month.
				if ("200".equals(mTaskStatisticsVO
						.getCode())) {
					result = true;
				} else if ("400"
						.equals(mTaskStatisticsVO.getCode())) {
					result = false;

				}

			} catch (Exception e) {
				e.printStackTrace();
				mTaskStatisticsVO = null;
			}

			return result;
		}
	 
	 @Override
	 public void onBottomClick(
			final StatisticsApprovalPieVO vo) {
	}

	@Override
	public void onBottomClick(
			final StatisticsBossAttendanceIndexShow mSsBossAttendanceIndexShow) {
		// Both "did" puts use the same key, so the tapped row's department id replaces the field
		// value. Likewise the second setClass replaces the first, so the department detail screen
		// is the one started.
		Intent intent = new Intent();
		intent.putExtra(
				"currentDate", date);
		intent.putExtra("date",
				date);
		intent.putExtra("did", did);
		intent.putExtra("did",
				mSsBossAttendanceIndexShow.getDid());
		intent.putExtra("nextTitle",
				mSsBossAttendanceIndexShow.getDname());
		intent.putExtra("StatisticsBossAttendanceIndexShow",
				mSsBossAttendanceIndexShow);
		intent.setClass(context,
				EXTTaskStatisticsEveryoneListActivity.class);
		intent.setClass(context,
				EXTAttendanceStatisticsDepartmentDetailActivity.class);
		startActivity(intent);
	}

	  //初始化title
    private void setFixedMap(){
    	mFixedMap=new HashMap<String, String>();
    	mFixedMap.put("0", "全部状态");
    	mFixedMap.put("1", "进行中");
    	mFixedMap.put("2", "待初审");
    	mFixedMap.put("3", "待定审");
    	mFixedMap.put("4", "已完成");
    	mFixedMap.put("5", "已超期");
    	// Both arrays are filled in one pass over the same keySet, which keeps titles and keys
    	// aligned; the popup order is the HashMap iteration order, not "0" to "5".
    	mPopupWindowListArr=new String[mFixedMap.size()];
    	mPopupWindowKeyListArr=new String[mFixedMap.size()];
    	int i=0;
    	for(String dataKey:mFixedMap.keySet()){
    		this.mPopupWindowKeyListArr[i]=dataKey;
    		this.mPopupWindowListArr[i]=mFixedMap.get(dataKey);
    		i++;
    	}
    }
	
	  public  void showPopupWindow(View dropDownView,int drawableID,String []title, final int viewId) {  
		  popupWindowLayout=(LinearLayout)LayoutInflater.from(context).inflate(R.layout.d_a_search_popupwindow_layout, null);  
		  popupWindowLayout.setBackgroundResource(drawableID); 
		  listView=(ListView)popupWindowLayout.findViewById(R.id.d_a_search_popupwindow_listview);  
		  listView.setAdapter(new ArrayAdapter<String>(context,R.layout.d_a_search_popupwindow_listview_item_textview,
				  R.id.d_a_search_popupwindow_listview_item_textview_text,title));
		  
		  popupWindow = new PopupWindow(context);
		  popupWindow.setBackgroundDrawable(new BitmapDrawable());  
		  Display currDisplay = getWindowManager().getDefaultDisplay();
		  int displayWidth = currDisplay.getWidth();
		  int displayHeight = currDisplay.getHeight();
		  // The popup is half the display wide; its WRAP_CONTENT height is then replaced by half
		  // the display height.
		  popupWindow.setWidth(displayWidth/2);  
		  popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);  
		  popupWindow.setHeight(displayHeight/2);
		  popupWindow.setOutsideTouchable(true);  
		  popupWindow.setFocusable(true);
		  popupWindow.setContentView(popupWindowLayout);  
		  popupWindow.showAsDropDown(dropDownView);
		  listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    @Override  
			    public void onItemClick(AdapterView<?> parent, View view,  
			            int position, long id) {  
			        // The field is cleared after dismiss, and each showPopupWindow call builds a
			        // new popup.
			        popupWindow.dismiss();  
			        popupWindow = null;   
			        // The position indexes the key array filled in step with the title array, so
			        // the tapped title yields its status key; the header then shows that title,
			        // and the data reloads with the new type.
			        type = mPopupWindowKeyListArr[position];
			        mTitleTv.setText(mFixedMap.get(type));
					new ThreadUtil(context, (UpdateCallback)context).start();
			    }  
			});  
		}

	@Override
	public void onBottomClick(TaskStatistics vo) {
		Intent intent = new Intent();
		intent.putExtra("currentDate", date);
		// The slice's status is looked up in mFixedMap for the next screen's title; a status
		// outside "0" to "5", such as the "-1" placeholder, yields null.
		intent.putExtra("nextTitle", mFixedMap.get(vo.getStatus()));
		intent.putExtra("TaskStatistics", vo);
		intent.setClass(context,EXTTaskStatisticsEveryoneListActivity.class);
		startActivity(intent);
	}

}
