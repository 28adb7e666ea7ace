/*
 * Shows a monthly attendance pie chart for one attendance type. The user can switch the type from
 * a drop-down under the title, change the month on the chart, or tap an entry to open a detail
 * screen. The type, did and date fields hold the query: initView and getData4 fill them from
 * Intent extras, and the title popup, month change and entry taps overwrite them. Each popup pick
 * and month change starts a ThreadUtil load with this activity passed in. getData4 keeps the
 * parsed response, which executeSuccess draws and executeFailure uses to tell a code-400 answer
 * from a failed request (null).
 */
package com.fenlavex.bsims.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.application.BSApplication;
import com.fenlavex.bsims.interfaces.UpdateCallback;
import com.fenlavex.bsims.model.StatisticsApprovalPieVO;
import com.fenlavex.bsims.model.ext.StatisticsBossAttendanceIndexMonthVO;
import com.fenlavex.bsims.model.ext.StatisticsBossAttendanceIndexShow;
import com.fenlavex.bsims.model.ext.TaskStatistics;
import com.fenlavex.bsims.piechart.AttendanceStatisticsPieChart4View;
import com.fenlavex.bsims.piechart.OnDateChangedLinstener;
import com.fenlavex.bsims.piechart.StatisticsView;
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

public class EXTAttendanceStatisticsPieChart4Activity extends BaseActivity implements OnDateChangedLinstener, View.OnClickListener {

	/**
	 * The title text's natural width and height, measured in initView; showPopupWindow sizes and
	 * offsets the popup from these.
	 */
	private int popwidht;
	private int popheight;
	private PopupWindow popupWindow;
	private LinearLayout popupWindowLayout;
	private ListView listView;
	/**
	 * type, did and date form the request query; date must be a year-month string with '-', since
	 * initView splits on it.
	 */
	private String type;
	private String did;
	private String date;
	private String strCenterTxt;
	private String currentUnit;
	private AttendanceStatisticsPieChart4View mAttendanceSsPieChart4View;
	private static String TAG = "EXTAttendanceStatisticsPieChart4Activity";
	private List<StatisticsBossAttendanceIndexShow> mAttendanceList;
	private PopupWindow mPopView;
	private StatisticsView mView;
	/** 考勤类型 key 与显示名称的对应表 */
	private Map<String, String> mFixedMap;
	private String[] mPopupWindowListArr;
	private String[] mPopupWindowKeyListArr;
	private List<String> groupArray;
	private List<List<String>> childArray;
	/**
	 * The last parsed response; getData4 sets it to null when the request or parsing throws, which
	 * executeFailure reports as a network error.
	 */
	private StatisticsBossAttendanceIndexMonthVO mSsBossAttendanceIndexMonthVO;
	private String[] moreColors = { "#3BBFF0", // 0
			"#76cBf4", // 1
			"#FFB310", // 2 橘黄
			"#00A9FE", // 3
			"#9FD8F6", // 4
			"#3BBFF0",//5
			"#006400",//深绿	
			"#FF4500",//橘粉
			"#D8BFD8",//紫1
			"#4876FF",//蓝紫
			"#FF00FF",//紫2
			"#FF83FA",//紫3
			"#0000FF",//蓝
			"#363636",//黑
			"#FFDAB9",//肉白
			"#90EE90",//绿1
			"#8B008B",//深紫
			"#00BFFF",//深蓝
			"#00FF00",//绿
			"#006400",//深绿1
			"#00FFFF",
			"#00FFFF", //青
			"#668B8B",//灰蓝
			"#000080",//navy蓝
			"#008B8B",//tea绿

	};
	private String[] colors = { "#3BBFF0", // 0
			"#76cBf4", // 1
			"#FFB310", // 2 橘黄
			"#00A9FE", // 3
			"#9FD8F6", // 4
			"#3BBFF0"//5
	};
	
	private int total = 100;
	
	private float[] items = null;
	
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	public void baseSetContentView() {
		// context is kept because the popup, its item listener and the entry-tap intents use it.
		context = this;
		View.inflate(EXTAttendanceStatisticsPieChart4Activity.this, R.layout.pie_chart, null);
		mAttendanceList = new ArrayList<StatisticsBossAttendanceIndexShow>();
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		// The chart starts on the device's current year and month; initView later moves it to the
		// requested month.
		mAttendanceSsPieChart4View = new AttendanceStatisticsPieChart4View(EXTAttendanceStatisticsPieChart4Activity.this,mAttendanceList);
		mAttendanceSsPieChart4View.setCurrDate(year,month);
		// Month changes on the chart come back through onDateChanged, which reloads the data.
		mAttendanceSsPieChart4View.setDateChangedListener(EXTAttendanceStatisticsPieChart4Activity.this);
		mContentLayout.addView(mAttendanceSsPieChart4View);
		// initView calls mFixedMap.get(type), so the map must exist by then or that call throws.
		setFixedMap();
	}

	@Override
	public boolean getDataResult() {
		// The flag is true only for a response code of 200.
		return getData4();
	}

	@Override
	public void updateUi() {
	}

	@Override
	public void initView() {
		mTitleTv.setText("统计");
		//获取弹出窗口对象
		popupWindow = new PopupWindow(this);	
		mTitleTv.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.drawable.pop_down), null);
		mTitleTv.setCompoundDrawablePadding(20);
		Intent getIntent = getIntent();
		//获取内容
		type = getIntent.getStringExtra("type");
		// The month comes from the currentDate extra, else last month; a value like "yyyy-MM" is
		// split on '-' into two ints, and a value without '-' makes the index lookup throw.
		date = getIntent.getStringExtra("currentDate");
		if (TextUtils.isEmpty(date)) {
			date = DateUtils.getLastMonthYYYYMM();
		}
		mAttendanceSsPieChart4View.setCurrDate(Integer.parseInt(date.split("-")[0]),Integer.parseInt(date.split("-")[1]));
		// Falls back to the currentType extra when no type extra is given.
		if (TextUtils.isEmpty(type)) {
			type = getIntent.getStringExtra("currentType");
		}
		mTitleTv.setText(mFixedMap.get(type));
		mPopView = new PopupWindow(EXTAttendanceStatisticsPieChart4Activity.this); 
		// UNSPECIFIED specs give the title's natural size before layout, e.g. 100 by 40 pixels
		// leads to a 200 by 320 popup shifted 50 pixels left.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		mTitleTv.measure(w, h);
		int height = mTitleTv.getMeasuredHeight(); //获取菜单布局后的高度
		int width = mTitleTv.getMeasuredWidth(); //获取菜单布局后的宽度
		popwidht = width;
		popheight = height;
	}

	@Override
	public void bindViewsListener() {
		mTitleTv.setOnClickListener(this);
	}

	@Override
	public void onDateChanged(String startDate, String endDate) {
		// Keeps only year and month: a start date like yyyy-MM-dd is cut at its last '-' to
		// yyyy-MM.
		date = startDate.substring(0, startDate.lastIndexOf("-"));
		new ThreadUtil(EXTAttendanceStatisticsPieChart4Activity.this, EXTAttendanceStatisticsPieChart4Activity.this).start();
	}

	@Override
	public void executeSuccess() {
		mLoadingLayout.setVisibility(View.GONE);
		mContentLayout.setVisibility(View.VISIBLE);
		strCenterTxt = "总数";
		// Type 0 labels the total differently from the numbered attendance types.
		if ("0".equalsIgnoreCase(type)) {
			strCenterTxt = "总考工";
		}
		currentUnit = mSsBossAttendanceIndexMonthVO.getUnit();
		List<StatisticsBossAttendanceIndexShow> mSsBossAttendanceIndexShowList = mSsBossAttendanceIndexMonthVO.getArray();
		String allNum = mSsBossAttendanceIndexMonthVO.getAllnum();
		// Label, total and unit are joined with a comma, e.g. total 12 with unit u gives "总数,12u".
		mAttendanceSsPieChart4View.setStrCenterTxt(strCenterTxt + "," + allNum +currentUnit);
		mAttendanceSsPieChart4View.setStrUnitTxt(currentUnit);
		mAttendanceSsPieChart4View.setMlist(mSsBossAttendanceIndexShowList);
		// Only a positive total calls intitPieChart; a zero total shows a toast instead, and a
		// non-numeric or null allNum throws here.
		if (Float.parseFloat(allNum) > 0 ) {
			mAttendanceSsPieChart4View.intitPieChart();
		} else {
			CustomToast.showLongToast(this, "没有数据");
		}
	}

	@Override
	public void executeFailure() {
		// Code 400 means no data for the month: one placeholder slice of 0 at 100% is drawn so the
		// chart still shows something.
		if (mSsBossAttendanceIndexMonthVO != null) {
			if ("400".equals(mSsBossAttendanceIndexMonthVO.getCode())) {	
				CustomToast.showLongToast(this, "没有数据");
				mLoadingLayout.setVisibility(View.GONE);
				mContentLayout.setVisibility(View.VISIBLE);
				List<StatisticsBossAttendanceIndexShow> mSsBossAttendanceIndexShowList = new ArrayList<StatisticsBossAttendanceIndexShow>();
				StatisticsBossAttendanceIndexShow vo = new StatisticsBossAttendanceIndexShow();
				vo.setDname("没有数据");
				vo.setNum("0");
				vo.setPercent("100%");
				mSsBossAttendanceIndexShowList.add(vo);
				mAttendanceSsPieChart4View.setStrUnitTxt("");
				mAttendanceSsPieChart4View.setStrCenterTxt("没有数据" + "," + 0);
				mAttendanceSsPieChart4View.setMlist(mSsBossAttendanceIndexShowList);
				mAttendanceSsPieChart4View.intitPieChart();
			}
		}
		// A null response comes from the exception path of getData4; codes other than 200 and 400
		// get no feedback here.
		if (null == mSsBossAttendanceIndexMonthVO) {
			CustomToast.showShortToast(this, "网络异常");
			CommonUtils.setNonetIcon(this, mLoading);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_comm_head_activityName:
			// The popup hangs under the title's parent view and lists the type names in key order.
			showPopupWindow(txt_comm_head_activityNamefather, R.drawable.d_a_popupwindow_rightmiddle_triangle_, mPopupWindowListArr,
					v.getId());
			break;
		}
	}
		
		// 请求月度考勤饼图数据; one load at a time, so with quick month steps the last load reads the month shown
		public synchronized boolean getData4() {
			// Empty query fields are filled from Intent extras, and the month falls back to last
			// month, so the first load works before any popup pick or month change.
			Intent getIntent = getIntent();
			if (TextUtils.isEmpty(did)) {
				did = getIntent.getStringExtra("currentDid");
			}
			if (TextUtils.isEmpty(type)) {
				type = getIntent.getStringExtra("currentType");
			}
			if (TextUtils.isEmpty(date)) {
				date = getIntent.getStringExtra("currentDate");
			}
			if (TextUtils.isEmpty(date)) {
				date = DateUtils.getLastMonthYYYYMM();
			}

			// result stays false for every code other than 200.
			boolean result = false;
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("type", "1");
			paramsMap.put("type", type);
			paramsMap.put("date", "2015-06-12");
			paramsMap.put("date", date);
			paramsMap.put("did", did);
			paramsMap.put("userid", BSApplication.getInstance().getUserId_2());
			String urlByMap = UrlUtil.getUrlByMap("api.php/Boss/attendanceMonthPie", paramsMap);
			try {
				String jsonStr = HttpClientUtil.get(urlByMap, "UTF-8").trim();
				Gson gson = new Gson();
				// Gson returns null for empty input, so the getCode call below throws into the
				// catch, handled the same as a network error.
				mSsBossAttendanceIndexMonthVO = gson.fromJson(jsonStr, StatisticsBossAttendanceIndexMonthVO.class);
				if ("200".equals(mSsBossAttendanceIndexMonthVO.getCode())) {
					result = true;
				} else if ("400".equals(mSsBossAttendanceIndexMonthVO.getCode())) {
					result = false;
				}
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				// Clearing the response lets executeFailure tell a failed request from a 400
				// answer.
				mSsBossAttendanceIndexMonthVO = null;
				return result;
			}
		}

		@Override
		public void onBottomClick(StatisticsApprovalPieVO vo) {
			// Opens the approval detail screen for the tapped entry, passing the current title
			// text as its type name.
			Intent intent = new Intent();
			intent.setClass(EXTAttendanceStatisticsPieChart4Activity.this, StatisticsApprovalDetailActivity.class);
			intent.putExtra("did", vo.getDid());
			intent.putExtra("d", vo.getDate2());
			intent.putExtra("class", vo.getClassname());
			intent.putExtra("dname", vo.getDname());
			intent.putExtra("type_name", mTitleTv.getText().toString());
			startActivity(intent);
		}
		
		@Override
		public void onBottomClick(StatisticsBossAttendanceIndexShow mSsBossAttendanceIndexShow) {
			Intent intent = new Intent();
			// The tapped entry's type and did overwrite this activity's query fields, so later
			// reloads here use them too.
			type = mSsBossAttendanceIndexShow.getType();
			did = mSsBossAttendanceIndexShow.getDid();
			String tempNextTitle = mSsBossAttendanceIndexShow.getDname();
			intent.putExtra("date",date);     
			intent.putExtra("did", did); 
			// Type 0 opens the department detail screen with the whole entry; other types open the
			// per-type screen with the display name from mFixedMap.
			if ("0".equalsIgnoreCase(type)) {
				intent.putExtra("currentDate", date);
				intent.putExtra("nextTitle", tempNextTitle);
				intent.putExtra("StatisticsBossAttendanceIndexShow", mSsBossAttendanceIndexShow);
				intent.setClass(context, EXTAttendanceStatisticsDepartmentDetailActivity.class);  
			} else {
				intent.putExtra("dname", tempNextTitle);
				intent.putExtra("typeName", mFixedMap.get(type));
				intent.putExtra("type", type);
				intent.setClass(context, EXTAttendanceStatisticsDepartmentEActivity.class);  
			}
			startActivity(intent);  	
		}
		
		private void setFixedMap() {
			mFixedMap = new HashMap<String, String>();
			mFixedMap.put("1", "缺日志");
			mFixedMap.put("2", "缺卡");
			mFixedMap.put("3", "迟到");
			mFixedMap.put("4", "早退");
			mFixedMap.put("5", "事假");
			mFixedMap.put("6", "病假");
			mFixedMap.put("7", "(陪)产假");
			mFixedMap.put("8", "公休假");
			mFixedMap.put("9", "调休假");
			mFixedMap.put("10", "婚假");
			mFixedMap.put("11", "丧假");
			// The arrays are filled by key 1 to size rather than by map iteration, so popup
			// position i maps to key i+1; this depends on the keys being the consecutive numbers 1
			// to 11.
			mPopupWindowListArr = new String[mFixedMap.size()];
			mPopupWindowKeyListArr = new String[mFixedMap.size()];
			for (int j = 1; j <= mPopupWindowListArr.length; j++) {
				mPopupWindowListArr[j - 1] = mFixedMap.get(String.valueOf(j));
				mPopupWindowKeyListArr[j - 1] = String.valueOf(j);
			}
		}
		
		public void showPopupWindow(final View dropDownView, int drawableID, String[] title, int viewId) {
		
			popupWindowLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.d_a_search_popupwindow_layout, null);// 布局
			listView = (ListView) popupWindowLayout.findViewById(R.id.d_a_search_popupwindow_listview);// listview
			// 设置数据
			listView.setAdapter(new ArrayAdapter<String>(context, R.layout.d_a_search_popupwindow_listview_item_textview, R.id.d_a_search_popupwindow_listview_item_textview_text, title));
			// A new PopupWindow is built on every open, replacing the one in the field.
			popupWindow = new PopupWindow(context);// 声明PopupWindow
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));// 设置背景颜色
			// Width is twice the title width and height eight title heights, and the popup is
			// shifted left by half the title width.
			popupWindow.setWidth(popwidht*2);
			popupWindow.setHeight(popheight*8);
			popupWindow.setOutsideTouchable(true);// 设置点击外部可以隐藏
			popupWindow.setFocusable(true);// 设置可以获取焦点
			popupWindow.setContentView(popupWindowLayout);// 设置内容
			popupWindow.showAsDropDown(dropDownView, -popwidht/2, 0);// 显示
			// 给listView设置内容（子窗口）
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					popupWindow.dismiss();
					// After nulling the field, the next showPopupWindow call creates the popup
					// anew.
					popupWindow = null;
					// The list position indexes the key array, e.g. position 2 selects key "3".
					type = mPopupWindowKeyListArr[position];
					mTitleTv.setText(mFixedMap.get(type));
					mTitleTv.setWidth(popwidht);
					mTitleTv.setGravity(Gravity.CENTER_HORIZONTAL);
					// Reloads for the newly chosen type; context holds this activity, set in
					// baseSetContentView.
					new ThreadUtil(context, (UpdateCallback)context).start();
				}
			});
		}

		@Override
		public void onBottomClick(TaskStatistics mCurrentTaskStatistics) {
		}
		
}
