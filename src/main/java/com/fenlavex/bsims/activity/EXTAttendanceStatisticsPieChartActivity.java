/*
 * Shows one month of department attendance as a rotating pie chart, for one attendance type picked
 * from a fixed list. getData builds a request from the did, type and date fields, parses the JSON
 * into a month VO, and initChartsItem turns each department entry into a slice of the PieView.
 * Whenever the slice under the pointer changes, PieView hands its ChartProp to the handler, which
 * retitles the label under the chart and binds that label to open the matching department's detail
 * screen. The month arrows and the type popup only change the date or type field, then start a new
 * load through ThreadUtil, so getData always reads the latest selection.
 */
package com.fenlavex.bsims.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.application.BSApplication;
import com.fenlavex.bsims.interfaces.UpdateCallback;
import com.fenlavex.bsims.model.ext.StatisticsBossAttendanceIndexMonthVO;
import com.fenlavex.bsims.model.ext.StatisticsBossAttendanceIndexShow;
import com.fenlavex.bsims.pc.chart.piechart.ChartProp;
import com.fenlavex.bsims.pc.chart.piechart.ChartPropChangeListener;
import com.fenlavex.bsims.pc.chart.piechart.PieView;
import com.fenlavex.bsims.utils.DateUtils;
import com.fenlavex.bsims.utils.HttpClientUtil;
import com.fenlavex.bsims.utils.ThreadUtil;
import com.fenlavex.bsims.utils.UrlUtil;
import com.fenlavex.bsims.utils.ext.CustomDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考勤下属详情(公司统计详情等),饼图
 * */
public class EXTAttendanceStatisticsPieChartActivity extends BaseActivity implements View.OnClickListener{
	private static String TAG = EXTAttendanceStatisticsPieChartActivity.class.getSimpleName();
	/**
	 * Department id for the request; it stays empty until getData fills it from the "currentDid"
	 * extra.
	 */
	private String did ;
	/**
	 * Attendance type key, one of "0" to "11" in mFixedMap; it picks both the request filter and
	 * the heading text.
	 */
	private String type ;
	/**
	 * Month in "yyyy-MM" form; the arrows shift it and getData sends it as the "date" parameter.
	 */
	private String date ;
	
	private Context context;
	private LinearLayout d_a_11gsdsearchresult_head_below_layout_ly3; //标题布局
	private RelativeLayout mSelectMonth;
	private ImageView mImgBack;
	private TextView mPieChart;
	private PieView pieView;
	private StatisticsBossAttendanceIndexMonthVO mSsBossAttendanceIndexMonthVO;
	private TextView textView;
	private TextView txt_attendances_ss_linechart_head_activityname;
	@ViewInject(R.id.top_changedate_last)
	private ImageView top_changedate_last;
	@ViewInject(R.id.top_changedate_next)
	private ImageView top_changedate_next;
	@ViewInject(R.id.top_changedate_txt)
	private TextView top_changedate_txt;
	
	

	/**
	 * Created with the activity, so its messages are handled on the UI thread; getData and the
	 * PieView listener both send it the ChartProp to show.
	 */
	public Handler handler = new Handler() {  
		public void handleMessage(Message msg) {   
			final ChartProp cp = (ChartProp)msg.obj;
            textView.setText(cp.getName());// 设置标题
            textView.setTextColor(cp.getColor());// 设置标题颜色
            // The listener is replaced on every message, so tapping the label always opens the
            // department of the slice shown last, not the one shown first.
            textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							StatisticsBossAttendanceIndexShow mSsBossAttendanceIndexShow = (StatisticsBossAttendanceIndexShow)cp.getObjList();
							//考勤下属详情
							Intent intent = new Intent(); 
							intent.putExtra("currentDate", date);
							intent.putExtra("date", date);
							intent.putExtra("did", did); //部门id
							// This second put under the "did" key replaces the activity's own did,
							// so the detail screen gets the selected department's id.
							intent.putExtra("did", mSsBossAttendanceIndexShow.getDid()); //部门id
							//标题名称
							intent.putExtra("nextTitle", mSsBossAttendanceIndexShow.getDname()); 
							intent.putExtra("StatisticsBossAttendanceIndexShow", mSsBossAttendanceIndexShow); //部门信息
							intent.setClass(context, EXTTaskStatisticsEveryoneListActivity.class);
							// Only the last setClass counts, so the department detail activity is
							// the one started.
							intent.setClass(context, EXTAttendanceStatisticsDepartmentDetailActivity.class);
							startActivity(intent);
						}
					});
				}
			});
       }
	};

	@Override
	public void baseSetContentView() {
		context = this;
		View layout = View.inflate(EXTAttendanceStatisticsPieChartActivity.this, R.layout.ac_ext_attendances_ss_piechart, null);  
		mContentLayout.addView(layout);
		setFixedMap();
	}

	@Override
	public boolean getDataResult() {
		// Reports whether the chart loaded, passing on getData's result as is.
		return getData();
	}

	@Override
	public void updateUi() {
			
	}

	@Override
	public void initView() {
		mTitleTv.setText(getResources().getString(R.string.ac_label_taskstatistics));
		mHeadLayout.setVisibility(View.GONE);
		txt_attendances_ss_linechart_head_activityname = (TextView) findViewById(R.id.txt_attendances_ss_linechart_head_activityname);
		txt_attendances_ss_linechart_head_activityname.setText(getResources().getString(R.string.ac_label_taskstatistics));
    	mImgBack = (ImageView) findViewById(R.id.ac_ext_attendances_ss_piechart_head_back);
    	mPieChart = (TextView) findViewById(R.id.ac_ext_attendances_ss_piechart_head_right1);
    	pieView = (PieView) findViewById(R.id.ac_ext_attendances_ss_piechart_lotteryview);
    	textView = (TextView) findViewById(R.id.ac_ext_attendances_ss_piechart_txt);
    	top_changedate_txt = (TextView) findViewById(R.id.top_changedate_txt);
    	top_changedate_last = (ImageView) findViewById(R.id.top_changedate_last);
    	top_changedate_next = (ImageView) findViewById(R.id.top_changedate_next);

        // Each time the pointer lands on a different slice, its ChartProp is wrapped in a Message
        // so the handler can update the label.
        pieView.setChartPropChangeListener(new ChartPropChangeListener() {// 扇形指针变化监听
			@Override
			public void getChartProp(ChartProp cp) {
				Message msg = new Message();
				msg.obj = cp;
				handler.sendMessage(msg);// 信息传递给handler也即是线程间沟通的手段
			}
		});
    	mPopView = new PopupWindow(this);
    	Intent getIntent = getIntent();
		// Falls back to "currentType" only when onCreate found no "type" extra; if the key is not
		// in mFixedMap, the heading lookup gives null.
		if(TextUtils.isEmpty(type)) type = getIntent.getStringExtra("currentType");
    	txt_attendances_ss_linechart_head_activityname.setText(this.mFixedMap.get(type));
	}
	
	@Override
	public void bindViewsListener() {
		mImgBack.setOnClickListener(this);
		mPieChart.setOnClickListener(this);//右上角下拉
		//返回上一个月
		top_changedate_last.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the field changes here; the new ThreadUtil run reaches getData, which reads
				// this value, so the month must be set before start().
				date = DateUtils.getLastMonthByCYYYYMM(date, "yyyy-MM");
				new ThreadUtil(context, (UpdateCallback)context).start();
				top_changedate_txt.setText(date);
			}
		});
		//前往下一个月
		top_changedate_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same order as the back arrow: move the month first, then reload and refresh the
				// date text.
				date = DateUtils.getNextMonthByCYYYYMM(date, "yyyy-MM");
				new ThreadUtil(context, (UpdateCallback)context).start();
				top_changedate_txt.setText(date);
			}
		});
	}
	
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		Intent getIntent = getIntent();
		type = getIntent.getStringExtra("type"); 
		date = getIntent.getStringExtra("currentDate"); 
		// With no date passed in, the screen opens on the month before the current one.
		if(TextUtils.isEmpty(date)) date = DateUtils.getLastMonthYYYYMM();  
		top_changedate_txt.setText(date);
	}
	
	/**
	 * 请求饼图数据并初始化饼图
	 * One load at a time: with quick arrow taps the last load fills the chart for the month shown.
	 * @return boolean
	 */
	public synchronized boolean getData() {
		Intent getIntent = getIntent();
		// Each of these fallbacks fills a field only while it is empty, so a month or type picked
		// with the arrows or the popup survives later reloads.
		if(TextUtils.isEmpty(did)) did = getIntent.getStringExtra("currentDid");
		if(TextUtils.isEmpty(type)) type = getIntent.getStringExtra("currentType");
		if(TextUtils.isEmpty(date)) date = getIntent.getStringExtra("currentDate");
		if(TextUtils.isEmpty(date)) date = DateUtils.getLastMonthYYYYMM(); 
		boolean isOk = false;
		
		final Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("type", "1");
		paramsMap.put("type", type);
		paramsMap.put("date", "2015-06-12");
		paramsMap.put("date", date);
		paramsMap.put("did", did);
		paramsMap.put("userid", BSApplication.getInstance().getUserId_2());
		
		// Sends type, date, did and userid to the monthly pie endpoint; the later put for a key
		// replaces the earlier one, so the field values are the ones sent.
		String urlByMap = UrlUtil.getUrlByMap("api.php/Boss/attendanceMonthPie", paramsMap);
		try {
			// 获取返回的json数据
			String jsonStr = HttpClientUtil.get(urlByMap, "UTF-8").trim();
			Gson gson = new Gson();
			mSsBossAttendanceIndexMonthVO = gson.fromJson(jsonStr, StatisticsBossAttendanceIndexMonthVO.class);
			// Only code "200" rebuilds the chart and returns true. "400" closes the progress
			// dialog, and any other code returns false with the dialog left as it is.
			if ("200".equals(mSsBossAttendanceIndexMonthVO.getCode())) {
				pieView.reInit();

				String title = "总数";
				// Type "0" means all attendance, so the centre caption reads as a total of
				// attendance; every other type gets the generic total caption.
				if ("0".equalsIgnoreCase(type)) {
					title = "总考工";
				}
				pieView.setCenterTxt(title);// 设置中间文字
				pieView.setCenterNumTxt(mSsBossAttendanceIndexMonthVO.getAllnum());// 设置中间数字
				pieView.setCenterNumTxt(mSsBossAttendanceIndexMonthVO.getAllnum() + mSsBossAttendanceIndexMonthVO.getUnit());// 设置中间数字，包括单位
				// currentUnit has to be set before initChartsItem, because each slice name ends
				// with this unit.
				currentUnit = mSsBossAttendanceIndexMonthVO.getUnit();
				// ------------------------------------------------------------------------
				initChartsItem(mSsBossAttendanceIndexMonthVO);// 初始化分类项目
				// -------------------------------------------------------------------------
				Message msg = new Message();
				// Pushes the starting slice to the handler so the label is filled before the user
				// rotates the chart.
				msg.obj = pieView.getCurrentChartProp();
				handler.sendMessage(msg);// 信息传递给handler也即是线程间沟通的手段
				pieView.start();// 开始画饼状图
				isOk = true;
			} else if ("400".equals(mSsBossAttendanceIndexMonthVO.getCode())) {
				// 请求网络失败
				CustomDialog.closeProgressDialog();
			}
		} catch (Exception e) {
			// Parse errors, network errors and a bad percent string in initChartsItem all end up
			// here, close the dialog and give false.
			e.printStackTrace();
			CustomDialog.closeProgressDialog();
		}
		return isOk;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		pieView.rotateEnable(); //旋转开始
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (pieView != null) {
			pieView.rotateDisable(); //暂停旋转
		}
	}

	private String currentUnit;
	/**
	 * Asks PieView for one ChartProp per department entry, then styles no more than the first ten.
	 * Each gets its colour from the array by index, its department entry in a one-item list as the
	 * click payload, and a display name and percent.
	 */
	public void initChartsItem(StatisticsBossAttendanceIndexMonthVO mSsBossAttendanceIndexMonthVO) {
		// 初始化扇形,创建颜色
		int[] color = new int[21];
		color[0] = Color.rgb(203, 136, 45);// 棕色
		color[1] = Color.rgb(178, 64, 128);// 紫色
		color[2] = Color.rgb(128, 178, 64);// 绿色
		color[3] = Color.rgb(178-0, 000, 128-0);// 紫色
		color[4] = Color.rgb(128-0, 000, 64-0);
		
		color[5] = Color.YELLOW;
		color[6] = Color.rgb(178-0, 000+14, 128-0);// 紫色
		color[7] = Color.rgb(128-0, 000+18, 64-0);
		
		color[8] = Color.rgb(178-0, 000, 128-0);// 紫色
		color[9] = Color.rgb(128-0, 000, 64-0);
		
		color[10] = Color.YELLOW;
		color[11] = Color.rgb(178-0, 000+14, 128-0);// 紫色
		color[12] = Color.rgb(128-0, 000+18, 64-0);
		
		color[13] = Color.rgb(178-0, 000, 128-0);// 紫色
		color[14] = Color.rgb(128-0, 000, 64-0);
		
		color[15] = Color.YELLOW;
		color[16] = Color.rgb(178-0, 000+14, 128-0);// 紫色
		color[17] = Color.rgb(128-0, 000+18, 64-0);
		
		color[18] = Color.rgb(178-0, 000+10, 128-0);// 紫色
		color[19] = Color.rgb(128-0, 000+10, 64-0);
		
		color[20] = Color.WHITE;
		

		float[] fractions = null;
		String[] labels = null;
		int charts = 5;// 规定生成的扇形数量
		// ----------- 扇形比例 ----------------------------
		fractions = new float[charts];// 扇形比例
		fractions[0] = 0.2f;
		fractions[1] = 0.3f;
		fractions[2] = 0.1f;
		fractions[3] = 0.35f;
		fractions[4] = 0.05f;
		// ------------ 扇形代表的文字 -----------------------
		labels = new String[charts];
		labels[0] = "JavaApk:BLUE";
		labels[1] = "JavaApk:GREEN";
		labels[2] = "JavaApk:RED";
		labels[3] = "JavaApk:YELLOW";
		labels[4] = "JavaApk:WHITE";

		List<StatisticsBossAttendanceIndexShow> mSsBossAttendanceIndexShowList = mSsBossAttendanceIndexMonthVO.getArray();

		ArrayList<ChartProp> createCharts = pieView.createCharts(mSsBossAttendanceIndexShowList.size());

		// 最多显示10个扇形
		int chartLength = createCharts.size();
		// The cap of 10 keeps the color lookup below within the 21-entry array; with 14
		// departments, slices 10 to 13 are created but keep their defaults.
		if(chartLength > 10) chartLength = 10;
		// --------------------------------------------------------------------------------------------------
		for (int i = 0; i < chartLength; i++) {
			StatisticsBossAttendanceIndexShow mSsBossAttendanceIndexShow = mSsBossAttendanceIndexShowList.get(i);
			ChartProp cp = createCharts.get(i);
			cp.setColor(color[i]);// 给扇形设置颜色
			
			ArrayList mArrayList = new ArrayList<StatisticsBossAttendanceIndexShow>();
			mArrayList.add(mSsBossAttendanceIndexShow);
			cp.setObjList(mArrayList);
			
			String percentValue = mSsBossAttendanceIndexShow.getPercent();
			if(!TextUtils.isEmpty(mSsBossAttendanceIndexShow.getDname())) {
				// The name joins department name, percent text, five tabs, count and unit, e.g.
				// "Sales25%" + tabs + "12" + "人".
				cp.setName(mSsBossAttendanceIndexShow.getDname() + percentValue + "\t\t\t\t\t" + mSsBossAttendanceIndexShow.getNum() + currentUnit);// 字符数组指向相应的扇形
				cp.setmTitle(mSsBossAttendanceIndexShow.getDname() );// 字符数组指向相应的扇形
			}
		
			// Only a value holding "%" sets the slice share: "35.5%" becomes "35.5", then 35.5 /
			// 100 = 0.355. Text before the "%" that is not a number throws and fails the whole
			// load.
			if(!TextUtils.isEmpty(percentValue) && percentValue.contains("%")) {
				percentValue = percentValue.substring(0, percentValue.indexOf("%")) ;
				float percentFloat = Float.parseFloat(percentValue);
				percentFloat = percentFloat / 100;
				cp.setPercent(percentFloat);
			}
		}
		// Runs after all slice percents are set, so PieView recomputes the angles from the final
		// values.
		pieView.initPercents();// 开始重新初始化扇形比例
	}
	
	/*====按钮控制区域 开始====*/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ac_ext_attendances_ss_piechart_head_back: // 公用的,标题栏左侧返回按钮,返回上个界面
			finish();
			break;
		case R.id.ac_ext_attendances_ss_piechart_head_right1: // 公用的,标题栏右侧按钮,调用二级弹出窗口
			// The popup lists the type names from mPopupWindowListArr, in the order setFixedMap
			// stored them.
			showPopupWindow(mPieChart, R.drawable.d_a_popupwindow_rightmiddle_triangle_, mPopupWindowListArr, v.getId());
			break;
		}
	}
	/*====按钮控制区域 结束====*/
	
	
	/*==== 右上角弹出窗口 开始====*/
	private PopupWindow mPopView;
	// 固定
	private String[] mPopupWindowListArr;
	private String[] mPopupWindowKeyListArr;
	private Map<String, String> mFixedMap;
	
	/**
	 * Maps each type key to its display name, then copies keys and names into two arrays filled in
	 * the same loop, so one index holds a key and its name together. The HashMap iteration order
	 * sets the popup order, which need not match the numeric keys.
	 */
	private void setFixedMap() {
		mFixedMap = new HashMap<String, String>();
		mFixedMap.put("0", "全部考勤");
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
		
		mPopupWindowListArr = new String[mFixedMap.size()];
		mPopupWindowKeyListArr = new String[mFixedMap.size()];
		int mPopupWindowIndex = 0;
		for (String key : mFixedMap.keySet()) {
			mPopupWindowKeyListArr[mPopupWindowIndex] = key; //考勤类型 id
			mPopupWindowListArr[mPopupWindowIndex] = mFixedMap.get(key); //考勤类型名称
			mPopupWindowIndex++;
		}
	}
	private LinearLayout popupWindowLayout;
	private PopupWindow popupWindow;
	private ListView listView;
	// 弹出考勤类型选择列表
	public void showPopupWindow(View dropDownView, int drawableID, String[] title, int currentViewId) {
		// A new layout, adapter and window are built on every call, so each tap shows a fresh
		// list.
		popupWindowLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.d_a_search_popupwindow_layout, null);

		popupWindowLayout.setBackgroundResource(drawableID);
		listView = (ListView) popupWindowLayout.findViewById(R.id.d_a_search_popupwindow_listview);
		listView.setAdapter(new ArrayAdapter(context, R.layout.d_a_search_popupwindow_listview_item_textview, R.id.d_a_search_popupwindow_listview_item_textview_text, title));

		popupWindow = new PopupWindow(context);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		Display currDisplay = getWindowManager().getDefaultDisplay();// 获取屏幕
		int displayWidth = currDisplay.getWidth();
		int displayHight = currDisplay.getHeight();
		// The popup is half the display wide, and after the second setHeight it is half the
		// display high.
		popupWindow.setWidth(displayWidth / 2);
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(displayHight / 2);

		// Outside touch plus focus lets a tap outside close the list; the empty BitmapDrawable
		// background is set for this.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(popupWindowLayout);
		popupWindow.showAsDropDown(dropDownView);

		// 侦听listView事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popupWindow.dismiss();
				popupWindow = null;
				// The clicked position indexes the key array built next to the name array, so it
				// gives the type key whose name was shown at that row.
				type = mPopupWindowKeyListArr[position];
				txt_attendances_ss_linechart_head_activityname.setText(mFixedMap.get(type));
				// The cast needs this activity to implement UpdateCallback; the reload then calls
				// getData with the new type.
				new ThreadUtil(context, (UpdateCallback)context).start();
			}
		});
	}
	/*====右上角弹出窗口 结束 ====*/

}
