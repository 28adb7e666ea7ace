/*
 * Shows one month's task statistics as a rotating pie chart and opens a per-person list for the
 * slice the user picks. The month starts from the "currentDate" extra, or last month if that is
 * empty, and the arrow buttons change it and start a ThreadUtil with this activity as its
 * UpdateCallback. getData fetches and parses the month's statistics, rebuilds the slices through
 * initChartsItem and posts the current slice to handler. Both getData and the PieView listener
 * send slices to handler, which updates the label and its click target, so the label always
 * reflects the last slice delivered.
 */
package com.fenlavex.bsims.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.application.BSApplication;
import com.fenlavex.bsims.interfaces.UpdateCallback;
import com.fenlavex.bsims.model.ext.TaskStatistics;
import com.fenlavex.bsims.model.ext.TaskStatisticsVO;
import com.fenlavex.bsims.pc.chart.piechart.ChartProp;
import com.fenlavex.bsims.pc.chart.piechart.ChartPropChangeListener;
import com.fenlavex.bsims.pc.chart.piechart.PieView;
import com.fenlavex.bsims.utils.DateUtils;
import com.fenlavex.bsims.utils.HttpClientUtil;
import com.fenlavex.bsims.utils.ThreadUtil;
import com.fenlavex.bsims.utils.UrlUtil;
import com.fenlavex.bsims.utils.ext.CustomDialog;
import com.fenlavex.bsims.utils.ext.CustomToast;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务统计-->饼状图
 * 
 */
public class EXTTaskStatisticsPieChartActivity extends BaseActivity {

	private static String TAG = "EXTTaskStatisticsPieChartActivity";
	private Context context;
	private String type;
	/**
	 * Month string in "yyyy-MM" form, shared by the arrow handlers, getData and the intent for the
	 * next screen.
	 */
	private String date;
	/**采用的饼状图*/
	private PieView pieView;
	/**
	 * Label that shows the selected slice's name in that slice's colour and opens the detail list
	 * when tapped.
	 */
	private TextView textView;
	@ViewInject(R.id.top_changedate_txt)
	private TextView top_changedate_txt;
	@ViewInject(R.id.top_changedate_last)
	private ImageView top_changedate_last;
	@ViewInject(R.id.top_changedate_next)
	private ImageView top_changedate_next;
	private TextView bottom_txt;

	/**
	 * Last parsed response, replaced on every load that gets a body, including loads returning a
	 * non-200 code.
	 */
	private TaskStatisticsVO mTaskStatisticsVO;
	/**
	 * Status code to status label; filled by setFixedMap in initView, which must run before
	 * initChartsItem reads it.
	 */
	private Map<String, String> mFixedMap;
	/**获取ChartProp，动态改变饼状图文字颜色和绑定点击事件，在其点击事件中启动下一个页面*/
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Both senders put a ChartProp in msg.obj; any other object would fail this cast.
			final ChartProp chartProp = (ChartProp) msg.obj;
			textView.setText(chartProp.getName());
			textView.setTextColor(chartProp.getColor());
			// Each message replaces the listener, so a tap opens the slice that was delivered
			// last, not the one shown first.
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							TaskStatistics mTaskStatistics = (TaskStatistics) chartProp.getObjList();
							Intent intent = new Intent();
							// The detail screen gets the same month, so it lists tasks for the
							// month shown here.
							intent.putExtra("currentDate", date);
							intent.putExtra("nextTitle", chartProp.getmTitle());
							intent.putExtra("TaskStatistics", mTaskStatistics);
							intent.setClass(context, EXTTaskStatisticsEveryoneListActivity.class);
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
		View mChildLayout = View.inflate(this, R.layout.ac_ext_taskstatistics, null);
		mContentLayout.addView(mChildLayout);
	}

	@Override
	public boolean getDataResult() {
		return getData();
	}

	@Override
	public void updateUi() {
		
	}

	/**
	 * 初始化UI
	 */
	public void initView() {
		mTitleTv.setText(getResources().getString(R.string.ac_label_taskstatistics));
		pieView = (PieView) this.findViewById(R.id.piechart_lotteryview);
		textView = (TextView) this.findViewById(R.id.piechart_txt);
		top_changedate_txt = (TextView) this.findViewById(R.id.top_changedate_txt);
		top_changedate_last = (ImageView) this.findViewById(R.id.top_changedate_last);
		top_changedate_next = (ImageView) this.findViewById(R.id.top_changedate_next);
		bottom_txt = (TextView) this.findViewById(R.id.bottom_txt);
		// Slice changes from the chart go through handler, just like the slice posted after a
		// load.
		pieView.setChartPropChangeListener(new ChartPropChangeListener() {

			@Override
			public void getChartProp(ChartProp chart) {
				Message msg = new Message();
				msg.obj = chart;
				handler.sendMessage(msg);
			}
		});
		// The status map must exist before the first load builds slices from status codes.
		setFixedMap();
	}
	
	/**
	 * 绑定控件事件
	 */
	public void bindViewsListener() {
		top_changedate_last.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The month changes before the thread starts, so the load reads the new month; the
				// label is set afterwards on this thread.
				date = DateUtils.getLastMonthByCYYYYMM(date, "yyyy-MM");
				new ThreadUtil(context, (UpdateCallback) context).start();
				top_changedate_txt.setText(date);
			}
		});
		
		top_changedate_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				date = DateUtils.getNextMonthByCYYYYMM(date, "yyyy-MM");
				new ThreadUtil(context, (UpdateCallback) context).start();
				top_changedate_txt.setText(date);
			}
		});
		
		bottom_txt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, EXTDownloadGroupHomeActivity.class);
				startActivity(intent);
			}
		});
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent getIntent = getIntent();
		type = getIntent.getStringExtra("type");
		date = getIntent.getStringExtra("currentDate");
		// A missing or empty extra falls back to last month, so the first load always has a month.
		if (TextUtils.isEmpty(date)) {
			date = DateUtils.getLastMonthYYYYMM();
		}
		top_changedate_txt.setText(date);
	}
	
	/**
	 * 网络请求获取数据并与UI交互，设置饼状图
	 * One load at a time: with quick arrow taps the last load fills the chart for the month shown.
	 */
	public synchronized boolean getData() {
		boolean isOk = false;
		Intent getIntent = getIntent();
		// Fallback order is the field, then the intent extra, then last month, which covers a load
		// that runs before onCreate sets the field.
		if (TextUtils.isEmpty(date)) {
			date = getIntent.getStringExtra("currentDate");
		}
		if (TextUtils.isEmpty(date)) {
			date = DateUtils.getLastMonthYYYYMM();
		}
		Map<String, String> paramsMap = new HashMap<String, String>();
		// This screen asks for type "1"; the list screen asks the same endpoint for type "2".
		paramsMap.put("type", "1");
		// A map keeps one value per key, so the next put replaces this fixed value and the request
		// carries the current month.
		paramsMap.put("date", "2015-06-12");
		paramsMap.put("date", date);
		paramsMap.put("userid", BSApplication.getInstance().getUserId_2());
		String url = UrlUtil.getUrlByMap("api.php/Boss/taskStatistics", paramsMap);
		try {
			// Gson parses an empty body to null; the call on the null result then throws and lands
			// in the catch below, which returns false.
			String result = HttpClientUtil.get(url, "UTF-8").trim();
			Gson gson = new Gson();
			mTaskStatisticsVO = gson.fromJson(result, TaskStatisticsVO.class);
			// Only code "200" redraws the chart and returns true; "400" shows the server message
			// and closes the progress dialog; any other code returns false silently.
			if ("200".equals(mTaskStatisticsVO.getCode())) {
				pieView.reInit();
				pieView.setCenterTxt("任务总数");
				pieView.setCenterNumTxt(mTaskStatisticsVO.getNum());
				// 初始化ChartItem
				initChartsItem(mTaskStatisticsVO);
				// Posting the current slice right after the rebuild updates the label without
				// waiting for the chart to report a change.
				Message msg = new Message();
				msg.obj = pieView.getCurrentChartProp();
				handler.sendMessage(msg);
				pieView.start();
				isOk = true;
			} else if ("400".equals(mTaskStatisticsVO.getCode())) {
				CustomToast.showShortToast(context, mTaskStatisticsVO.getRetinfo());
				CustomDialog.closeProgressDialog();
			} else {
				isOk = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			CustomDialog.closeProgressDialog();
		}
		return isOk;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rotation runs only while the screen is in the foreground and is stopped again in
		// onPause.
		this.pieView.rotateEnable();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (pieView != null) {
			this.pieView.rotateDisable();
		}
	}

	/**
	 * Builds one slice per entry in the response array. Each slice's colour is taken from the
	 * colour table by its position, starting over after the table's last colour.
	 */
	public void initChartsItem(TaskStatisticsVO mTaskStatisticsVO) {
		// There are eleven colours, so slice index 12 gets color[12 % 11] = color[1].
		int[] color = new int[] { Color.rgb(203, 136, 45),
				Color.rgb(178, 64, 128), Color.rgb(128, 178, 64),
				Color.rgb(178, 0, 128), Color.rgb(128, 0, 64), Color.YELLOW,
				Color.rgb(178, 14, 128), Color.rgb(128, 18, 64),
				Color.rgb(178, 10, 128), Color.rgb(128, 10, 64), Color.WHITE };
		float percent[] = { 0.2f, 0.30f, 0.10f, 0.35f, 0.05f };
		String title[] = { "JavaApk:BLUE", "JavaApk:GREEN", "JavaApk:RED",
				"JavaApk:YELLOW", "JavaApk:WHITE" };
		List<TaskStatistics> mTaskStatisticsList = mTaskStatisticsVO.getArray();

		// One slice is created per response entry, and entry i fills slice i.
		ArrayList<ChartProp> charts = pieView.createCharts(mTaskStatisticsList.size());
		int length = charts.size();
		for (int i = 0; i < length; i++) {
			TaskStatistics mTaskStatistics = mTaskStatisticsList.get(i);
			ChartProp ptp = charts.get(i);
			ptp.setColor(color[i % color.length]);
			ArrayList objList = new ArrayList();
			objList.add(mTaskStatistics);
			ptp.setObjList(objList);
			
			// Expected in the form "25%"; it is shown as text as well as parsed below.
			String strPercentValue = mTaskStatistics.getPercent();
			
			// The raw status is the fallback name; it stays when both dname and status are empty,
			// and then no title is set.
			ptp.setName(mTaskStatistics.getStatus());
			if (!TextUtils.isEmpty(mTaskStatistics.getDname())) {
				// Example: dname "A", percent "25%", num "3" gives the name "A25%\t\t\t\t\t3".
				ptp.setName(mTaskStatistics.getDname() + strPercentValue + "\t\t\t\t\t" + mTaskStatistics.getNum());
				ptp.setmTitle(mTaskStatistics.getDname());
			} else if (!TextUtils.isEmpty(mTaskStatistics.getStatus())) {
				// A status that is not in the map looks up null, and string concatenation prints
				// it as "null".
				ptp.setName(mFixedMap.get(mTaskStatistics.getStatus()) + strPercentValue + "\t\t\t\t\t" + mTaskStatistics.getNum());
				ptp.setmTitle(mFixedMap.get(mTaskStatistics.getStatus()));
			}
			
			// Example: "25%" is cut to "25" and becomes 0.25. Without a "%" the slice percent is
			// not set, and a non-numeric value throws into getData's catch.
			if (!TextUtils.isEmpty(strPercentValue) && strPercentValue.contains("%")) {
				strPercentValue = strPercentValue.substring(0, strPercentValue.indexOf("%"));
				float fPercentValue = Float.parseFloat(strPercentValue) / 100;
				ptp.setPercent(fPercentValue);
			}
		}
		// Runs once, after every slice has its percent.
		pieView.initPercents();
	}
	
	/**
	 * 接口返回的状态码站位符设置相应的状态
	 */
	private void setFixedMap() {
		// Keys "0" to "5" are the status codes the response uses in its status field.
		mFixedMap = new HashMap<String, String>();
		mFixedMap.put("0", "全部状态");
		mFixedMap.put("1", "进行中");
		mFixedMap.put("2", "待初审");
		mFixedMap.put("3", "待定审");
		mFixedMap.put("4", "已完成");
		mFixedMap.put("5", "已超期");
	}

}
