/*
 * Shows one month's task statistics as a list of progress-bar rows and opens a per-person list for
 * the row tapped. date starts null, and getData fills it with last month on the first load. The
 * arrow buttons change the month and start a ThreadUtil with this activity as its UpdateCallback.
 * getData requests type "2" and keeps the parsed response in mTaskStatisticsVO. executeSuccess
 * copies that response's array into the adapter and swaps the loading view for the content, and
 * executeFailure empties the list. The row click handler indexes into that same array, so rows and
 * records must come from the same response.
 */
package com.fenlavex.bsims.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.adapter.EXTTaskStatisticsProgressBarListAdapter;
import com.fenlavex.bsims.application.BSApplication;
import com.fenlavex.bsims.interfaces.UpdateCallback;
import com.fenlavex.bsims.model.ext.TaskStatistics;
import com.fenlavex.bsims.model.ext.TaskStatisticsVO;
import com.fenlavex.bsims.utils.CommonUtils;
import com.fenlavex.bsims.utils.DateUtils;
import com.fenlavex.bsims.utils.HttpClientUtil;
import com.fenlavex.bsims.utils.ThreadUtil;
import com.fenlavex.bsims.utils.UrlUtil;
import com.fenlavex.bsims.utils.ext.CustomDialog;
import com.fenlavex.bsims.utils.ext.CustomToast;
import com.fenlavex.bsims.view.BSRefreshListView;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

/**
 * 任务统计-->进度条列表
 * 
 */
public class EXTTaskStatisticsProgressBarListActivity extends BaseActivity {

	private static String TAG = "EXTTaskStatisticsProgressBarListActivity";
	private Context context;
	private String type;
	/**
	 * Month in "yyyy-MM" form, sent with each request and with the intent for the detail screen.
	 */
	private String date;
	@ViewInject(R.id.top_changedate_txt)
	private TextView top_changedate_txt;
	@ViewInject(R.id.top_changedate_last)
	private ImageView top_changedate_last;
	@ViewInject(R.id.top_changedate_next)
	private ImageView top_changedate_next;
	/**任务统计进度条列表控件*/
	@ViewInject(R.id.ac_ext_taskstatistics_progressbar_list_refreshlistview)
	private BSRefreshListView mTaskstatisticsPRListview;
	private EXTTaskStatisticsProgressBarListAdapter mTaskStatisticsPListAdapter;
	private int mState = 0;

	/**
	 * Written by getData and read by executeSuccess and the row click handler; it is null until a
	 * response has been parsed.
	 */
	private TaskStatisticsVO mTaskStatisticsVO;
	/**
	 * Status code to status label, used for the detail screen's title when a row has no dname.
	 */
	private Map<String, String> mFixedMap;

	@Override
	public void baseSetContentView() {
		context = this;
		View mChildLayout = View.inflate(this, R.layout.ac_ext_taskstatistics_progressbar_list, null);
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
		top_changedate_txt = (TextView) this.findViewById(R.id.top_changedate_txt);
		top_changedate_last = (ImageView) this.findViewById(R.id.top_changedate_last);
		top_changedate_next = (ImageView) this.findViewById(R.id.top_changedate_next);
		mTaskstatisticsPRListview = (BSRefreshListView) this
				.findViewById(R.id.ac_ext_taskstatistics_progressbar_list_refreshlistview);
		// The adapter gets no rows here; executeSuccess fills it after a load.
		mTaskStatisticsPListAdapter = new EXTTaskStatisticsProgressBarListAdapter(context);
		mTaskstatisticsPRListview.setAdapter(mTaskStatisticsPListAdapter);
		// The status map must exist before a row can be tapped.
		setFixedMap();
	}

	/**
	 * 绑定控件事件
	 */
	public void bindViewsListener() {
		top_changedate_last.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The month changes before the thread starts, so the load requests the month the
				// label is about to show.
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
		
		mTaskstatisticsPRListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表第0项为下拉刷新头部
				TaskStatistics mTaskStatistics = mTaskStatisticsVO.getArray().get(position - 1);
				Intent intent = new Intent();
				// The title prefers dname, then the mapped status label; if both are empty, no
				// "nextTitle" extra is sent.
				if (!TextUtils.isEmpty(mTaskStatistics.getDname())) {
					intent.putExtra("nextTitle", mTaskStatistics.getDname());
				} else if (!TextUtils.isEmpty(mTaskStatistics.getStatus())) {
					intent.putExtra("nextTitle", mFixedMap.get(mTaskStatistics.getStatus()));
				}
				// The detail screen gets the same month and the tapped row's record.
				intent.putExtra("currentDate", date);
				intent.putExtra("TaskStatistics", mTaskStatistics);
				intent.setClass(context, EXTTaskStatisticsEveryoneListActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent getIntent = getIntent();
		type = getIntent.getStringExtra("type");
	}

	/**
	 * 网络请求并获取数据，与UI进行交互，刷新进度条列表
	 * One load at a time: with quick arrow taps the last load reads the month the label shows.
	 */
	public synchronized boolean getData() {
		boolean isOk = false;
		// The first load falls back to last month, because onCreate here does not set date.
		if (TextUtils.isEmpty(date)) {
			date = DateUtils.getLastMonthYYYYMM();
		}

		Map<String, String> paramsMap = new HashMap<String, String>();
		// Type "2" selects the list form of the statistics; the pie screen sends "1" to the same
		// endpoint.
		paramsMap.put("type", "2");
		paramsMap.put("date", date);
		paramsMap.put("userid", BSApplication.getInstance().getUserId_2());
		String url = UrlUtil.getUrlByMap("api.php/Boss/taskStatistics", paramsMap);
		try {
			// An empty body parses to null; the call on the null result throws, the catch closes
			// the dialog, and the method returns false.
			String result = HttpClientUtil.get(url, "UTF-8").trim();
			Gson gson = new Gson();
			mTaskStatisticsVO = gson.fromJson(result, TaskStatisticsVO.class);
			// Only "200" counts as success. "400" shows the server message, and other codes fail
			// silently; both return false.
			if ("200".equals(mTaskStatisticsVO.getCode())) {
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
	public void executeSuccess() {
		// 刷新列表数据
		mTaskStatisticsPListAdapter.updateData(mTaskStatisticsVO.getArray());
		mTaskStatisticsPListAdapter.notifyDataSetChanged();
		// The loading indicator and its layout are hidden and the content is shown, so the list
		// becomes visible.
		mLoading.setVisibility(View.GONE);
		mContentLayout.setVisibility(View.VISIBLE);
		mLoadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void executeFailure() {

		// The no-network icon is shown only when no response has ever been parsed. A failed month
		// empties the list, so no row of another month stays under its label.
		if (mTaskStatisticsVO == null) {
			CustomToast.showShortToast(this, "网络异常");
			CommonUtils.setNonetIcon(this, mLoading);
		}
		mTaskStatisticsPListAdapter.updateData(null);
		mTaskStatisticsPListAdapter.notifyDataSetChanged();
	}

	/**
	 * 接口返回的状态码站位符设置相应的状态
	 */
	private void setFixedMap() {
		mFixedMap = new HashMap<String, String>();
		mFixedMap.put("0", "全部状态");
		mFixedMap.put("1", "进行中");
		mFixedMap.put("2", "待初审");
		mFixedMap.put("3", "待定审");
		mFixedMap.put("4", "已完成");
		mFixedMap.put("5", "已超期");
	}

}
