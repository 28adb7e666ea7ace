/*
 * Shows task statistics as a line chart with one line per task status, a row of status counts
 * whose check marks choose which lines are drawn, and a month list fed by
 * EXTTaskStatisticsMonthAdapter. getStartData fetches the first taskIndex reply into
 * mStatisticsBossTaskIndexVO. executeSuccess then fills the counts, draws the lines through
 * setData and sets the adapter's bar scale. Tabs 1 to 4 slide an indicator and refetch taskIndex
 * through getData with a new datetype, while status rows toggle entries of showLineHashSet and
 * redraw. Selecting a point fills the list from the drawn entries, except for the first point,
 * which requests taskMonth instead; the reply field, showLineHashSet, currentDate and the
 * first-point flag carry state between these steps.
 */
package com.fenlavex.bsims.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.adapter.EXTTaskStatisticsMonthAdapter;
import com.fenlavex.bsims.application.BSApplication;
import com.fenlavex.bsims.model.ext.StatisticsBossTaskIndex;
import com.fenlavex.bsims.model.ext.StatisticsBossTaskIndex2Chart;
import com.fenlavex.bsims.model.ext.StatisticsBossTaskIndexVO;
import com.fenlavex.bsims.utils.CommonUtils;
import com.fenlavex.bsims.utils.DateUtils;
import com.fenlavex.bsims.utils.HttpClientUtil;
import com.fenlavex.bsims.utils.ext.CustomDialog;
import com.fenlavex.bsims.utils.ext.CustomLog;
import com.fenlavex.bsims.utils.ext.CustomToast;
import com.fenlavex.bsims.utils.ext.pc.HttpUtilsByPC;
import com.fenlavex.bsims.utils.ext.pc.RequestCallBackPC;
import com.fenlavex.bsims.view.BSListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.pc.mylinechart.data.Entry;
import com.pc.mylinechart.data.LineData;
import com.pc.mylinechart.data.LineDataSet;
import com.pc.mylinechart.interfaces.OnChartValueSelectedListener;
import com.pc.mylinechart.util.Legend;
import com.pc.mylinechart.util.XLabels;
import com.pc.mylinechart.util.YLabels;
import com.pc.mylinechart.view.LineChart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Two click listeners split the work: the activity itself handles the back button, the pie-chart
 * link and the four period tabs, while mOnClickListener handles the five status rows. As the
 * chart's value listener it receives point selections in onValueSelected.
 */
@SuppressLint("NewApi")
public class EXTTaskStatisticsLineChart4Activity extends BaseActivity implements
		OnChartValueSelectedListener, View.OnClickListener {

	private static String TAG = "EXTTaskStatisticsLineChart4Activity";

	private LineChart mLineChart;
	/**
	 * A text view, not a chart: tapping it opens EXTTaskStatisticsPieChart4Activity with
	 * currentDate.
	 */
	private TextView mPieChart;

	private TextView txt_taskstatistics_linechart_head_activityname;

	private ImageView mImgBack;
	
	private TextView taskstatistics_linechart_text_01;
	private TextView taskstatistics_linechart_text_02;
	private TextView taskstatistics_linechart_text_03;
	private TextView taskstatistics_linechart_text_04;
	
	/**
	 * Tab indicator; startAnim slides it between the x offsets held in one, two, three and four.
	 */
	private ImageView mLineImg;
	/**
	 * X offsets of the four tabs in pixels; one stays 0 and initAnimationData sets the others to
	 * one, two and three quarters of the screen width.
	 */
	private int one = 0;
	private int two;
	private int three;
	private int four;
	
	/**
	 * Selected tab, 1 to 4; startAnim reads the old value, so it must change only after the
	 * animation is started.
	 */
	private int index = 1;
	/**
	 * Last taskIndex reply; setData, setEveryOneStatus and executeSuccess read it, and taskMonth
	 * replies never replace it.
	 */
	private StatisticsBossTaskIndexVO mStatisticsBossTaskIndexVO;
	private EXTTaskStatisticsMonthAdapter mEXTTaskStatisticsMonthAdapter;
	/**
	 * Date shown above the list and passed to the pie chart; setData sets it to the last drawn
	 * point's dateTime and onValueSelected to the selected point's.
	 */
	private String currentDate;
	private BSListView taskstatistics_linechart_bslistview;
	/**
	 * Period sent as datetype to taskIndex, kept equal to index as a string.
	 */
	private String datetype;

	private TextView txt_taskstatistics_linechart_current_date;
	/**
	 * While isFirstPointClickFlag is set, getData asks taskMonth for firstPointClickDate instead
	 * of taskIndex; every reply or failure clears the flag.
	 */
	private String firstPointClickDate;
	private boolean isFirstPointClickFlag;
	
	private ImageView taskstatistics_linechart_ss_lc_b_ss_4cv1;
	private ImageView taskstatistics_linechart_ss_lc_b_ss_4cv2;
	private ImageView taskstatistics_linechart_ss_lc_b_ss_4cv3;
	private ImageView taskstatistics_linechart_ss_lc_b_ss_4cv4;
	private ImageView taskstatistics_linechart_ss_lc_b_ss_4cv5;
	
	private LinearLayout taskstatistics_linechart_ss_lc_b_ss_4ly1;
	private LinearLayout taskstatistics_linechart_ss_lc_b_ss_4ly2;
	private LinearLayout taskstatistics_linechart_ss_lc_b_ss_4ly3;
	private LinearLayout taskstatistics_linechart_ss_lc_b_ss_4ly4;
	private LinearLayout taskstatistics_linechart_ss_lc_b_ss_4ly5;
	
	private TextView taskstatistics_linechart_status1;
	private TextView taskstatistics_linechart_status2;
	private TextView taskstatistics_linechart_status3;
	private TextView taskstatistics_linechart_status4;
	private TextView taskstatistics_linechart_status5;
	
	/**
	 * Entries of all lines drawn by the last setData, across statuses; onValueSelected searches it
	 * by date.
	 */
	private ArrayList<Entry> allEntry;
	/**
	 * Entries of the last line setData built; each line replaces it.
	 */
	private ArrayList<Entry> oneStatusAllEntry;

	/**
	 * Statuses, as strings, whose lines setData draws; they match the tags setTagAndColor puts on
	 * the status rows.
	 */
	private HashSet<String> showLineHashSet;
	
	/**
	 * setData takes mColors[z] by the series' position in the reply, hidden or not, so five colors
	 * cover positions 0 to 4 and a status keeps its color only while the server keeps its order.
	 */
	private int[] mColors = new int[] { Color.rgb(0, 169, 254),Color.rgb(255, 174, 30),Color.GREEN,Color.RED,Color.rgb(132, 76, 125)};

    private Context context;
    private String urlDate;
    /**
     * maxnum from the first reply; executeSuccess divides the free width by it to get pixels per
     * unit.
     */
    private int tempMaxNum;
	
	@Override
	public void baseSetContentView() {
		// Kept for the HTTP callbacks, where this would mean the anonymous callback object.
		context = this;
		View layout = View.inflate(this,
				R.layout.ac_ext_taskstatistics_linechart, null);
		mContentLayout.addView(layout);
	}

	@Override
	public boolean getDataResult() {
		// True only when getStartData got a reply with code 200.
		return getStartData();
	}

	@Override
	public void initView() {
		mTitleTv.setText(getResources().getString(
				R.string.ac_label_taskstatistics));
		txt_taskstatistics_linechart_head_activityname = (TextView) findViewById(R.id.txt_taskstatistics_linechart_head_activityname);
		
		txt_taskstatistics_linechart_head_activityname
				.setText(getResources().getString(
						R.string.ac_label_taskstatistics));

		mImgBack = (ImageView) findViewById(R.id.taskstatistics_linechart_head_back);
		mPieChart = (TextView) findViewById(R.id.taskstatistics_linechart_head_right1);
		
		
		taskstatistics_linechart_text_01=(TextView) findViewById(R.id.taskstatistics_linechart_text_01);
		taskstatistics_linechart_text_02=(TextView) findViewById(R.id.taskstatistics_linechart_text_02);
		taskstatistics_linechart_text_03=(TextView) findViewById(R.id.taskstatistics_linechart_text_03);
		taskstatistics_linechart_text_04=(TextView) findViewById(R.id.taskstatistics_linechart_text_04);
		
		mLineImg=(ImageView) findViewById(R.id.taskstatistics_linechart_line_img);
		// Needs mLineImg found first, since it resizes that view.
		initAnimationData();
		
		taskstatistics_linechart_status1=(TextView) findViewById(R.id.taskstatistics_linechart__status1);
		taskstatistics_linechart_status2=(TextView) findViewById(R.id.taskstatistics_linechart__status2);
		taskstatistics_linechart_status3=(TextView) findViewById(R.id.taskstatistics_linechart__status3);
		taskstatistics_linechart_status4=(TextView) findViewById(R.id.taskstatistics_linechart__status4);
		taskstatistics_linechart_status5=(TextView) findViewById(R.id.taskstatistics_linechart__status5);

		txt_taskstatistics_linechart_current_date=(TextView) findViewById(R.id.txt_taskstatistics_linechart_current_date);
		
		
		taskstatistics_linechart_ss_lc_b_ss_4cv1=(ImageView) findViewById(R.id.taskstatistics_linechart_ss_lc_b_ss_4cv1);
		taskstatistics_linechart_ss_lc_b_ss_4cv2=(ImageView) findViewById(R.id.taskstatistics_linechart_ss_lc_b_ss_4cv2);
		taskstatistics_linechart_ss_lc_b_ss_4cv3=(ImageView) findViewById(R.id.taskstatistics_linechart_ss_lc_b_ss_4cv3);
		taskstatistics_linechart_ss_lc_b_ss_4cv4=(ImageView) findViewById(R.id.taskstatistics_linechart_ss_lc_b_ss_4cv4);
		taskstatistics_linechart_ss_lc_b_ss_4cv5=(ImageView) findViewById(R.id.taskstatistics_linechart_ss_lc_b_ss_4cv5);
		
		taskstatistics_linechart_ss_lc_b_ss_4ly1=(LinearLayout) findViewById(R.id.taskstatistics_linechart_ss_lc_b_ss_4ly1);
		taskstatistics_linechart_ss_lc_b_ss_4ly2=(LinearLayout) findViewById(R.id.taskstatistics_linechart_ss_lc_b_ss_4ly2);
		taskstatistics_linechart_ss_lc_b_ss_4ly3=(LinearLayout) findViewById(R.id.taskstatistics_linechart_ss_lc_b_ss_4ly3);
		taskstatistics_linechart_ss_lc_b_ss_4ly4=(LinearLayout) findViewById(R.id.taskstatistics_linechart_ss_lc_b_ss_4ly4);
		taskstatistics_linechart_ss_lc_b_ss_4ly5=(LinearLayout) findViewById(R.id.taskstatistics_linechart_ss_lc_b_ss_4ly5);
		
		
		taskstatistics_linechart_bslistview = (BSListView) findViewById(R.id.taskstatistics_linechart_bslistview);
		mEXTTaskStatisticsMonthAdapter = new EXTTaskStatisticsMonthAdapter(context);
		taskstatistics_linechart_bslistview.setAdapter(mEXTTaskStatisticsMonthAdapter);

		// Clicks here toggle lines; the period tabs use the activity's own onClick.
		taskstatistics_linechart_ss_lc_b_ss_4ly1.setOnClickListener(mOnClickListener);
		taskstatistics_linechart_ss_lc_b_ss_4ly2.setOnClickListener(mOnClickListener);
		taskstatistics_linechart_ss_lc_b_ss_4ly3.setOnClickListener(mOnClickListener);
		taskstatistics_linechart_ss_lc_b_ss_4ly4.setOnClickListener(mOnClickListener);
		taskstatistics_linechart_ss_lc_b_ss_4ly5.setOnClickListener(mOnClickListener);
		
		// Starts empty; setEveryOneStatus fills it when a reply arrives, so no real line is drawn
		// before that.
		showLineHashSet=new HashSet<>();

		// Shown until setData replaces it with the last drawn point's dateTime.
		currentDate = DateUtils.getCurrentMonthYYYYMM();
		txt_taskstatistics_linechart_current_date.setText(currentDate);
		
		mLineChart = (LineChart) findViewById(R.id.taskstatistics_linechart_linechart);
		// Draws random placeholder lines until real data arrives.
		initLineChart();

		// Matches index = 1, the tab shown first.
		datetype="1";
		
	}
	
	/**
	 * Each status row is paired with its own check mark image; viewOnClickListenerByView toggles
	 * both together.
	 */
	View.OnClickListener mOnClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			 switch (v.getId()) {
			case R.id.taskstatistics_linechart_ss_lc_b_ss_4ly1:
				viewOnClickListenerByView(taskstatistics_linechart_ss_lc_b_ss_4ly1,taskstatistics_linechart_ss_lc_b_ss_4cv1);
				
				break;
			case R.id.taskstatistics_linechart_ss_lc_b_ss_4ly2:
				viewOnClickListenerByView(taskstatistics_linechart_ss_lc_b_ss_4ly2,taskstatistics_linechart_ss_lc_b_ss_4cv2);
				break;
			case R.id.taskstatistics_linechart_ss_lc_b_ss_4ly3:
				viewOnClickListenerByView(taskstatistics_linechart_ss_lc_b_ss_4ly3,taskstatistics_linechart_ss_lc_b_ss_4cv3);
				break;
			case R.id.taskstatistics_linechart_ss_lc_b_ss_4ly4:
				viewOnClickListenerByView(taskstatistics_linechart_ss_lc_b_ss_4ly4,taskstatistics_linechart_ss_lc_b_ss_4cv4);
				break;
			case R.id.taskstatistics_linechart_ss_lc_b_ss_4ly5:
				viewOnClickListenerByView(taskstatistics_linechart_ss_lc_b_ss_4ly5,taskstatistics_linechart_ss_lc_b_ss_4cv5);
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	public void bindViewsListener() {
		taskstatistics_linechart_text_01.setOnClickListener(this);
		taskstatistics_linechart_text_02.setOnClickListener(this);
		taskstatistics_linechart_text_03.setOnClickListener(this);
		taskstatistics_linechart_text_04.setOnClickListener(this);
		mImgBack.setOnClickListener(this);
		mPieChart.setOnClickListener(this);
	}

	/**
	 * Tab clicks refetch only when the tab changes; a repeated click does nothing, which also
	 * keeps startAnim from being called with the tab already shown.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.taskstatistics_linechart_head_back:
			finish();
			break;
		case R.id.taskstatistics_linechart_head_right1:

			// Passes the date currently shown so the pie chart opens on the same period.
			Intent intent = new Intent();
			intent.putExtra("currentDate", currentDate);
			intent.setClass(context, EXTTaskStatisticsPieChart4Activity.class);
			startActivity(intent);
			break;
		
		case R.id.taskstatistics_linechart_text_01:
			if(index != 1){
				startAnim(1);
				index = 1;
				datetype="1";
				getData("datetype",datetype);
			}
			break;
		case R.id.taskstatistics_linechart_text_02:
			if(index != 2){
				startAnim(2);
				index = 2;
				datetype="2";
				getData("datetype",datetype);
			}
			break;
		case R.id.taskstatistics_linechart_text_03:
			if(index != 3){
				startAnim(3);
				index = 3;
				datetype="3";
				getData("datetype",datetype);
			}
			break;
		case R.id.taskstatistics_linechart_text_04:
			if(index != 4){
				startAnim(4);
				index = 4;
				datetype="4";
				getData("datetype",datetype);
			}
			break;

		default:
			break;
		}

	}
	
	
	/**
	 * 移动动画效果
	 */
	public void startAnim(int tabIdx) {
		// The animation runs from the old tab's offset, read from index, to the new tab's. Example
		// on a 1080-pixel screen moving from tab 2 to tab 4: two is 270, four is 810, so the
		// indicator slides from 270 to 810. tabIdx must be 1 to 4 and differ from index; otherwise
		// no branch matches, anim stays null and setFillAfter below throws a NullPointerException.
		Animation anim = null;
		switch (tabIdx) {
		case 1:
			if (index == 2) {
				anim = new TranslateAnimation(two, 0, 0, 0);
			} else if (index == 3) {
				anim = new TranslateAnimation(three, 0, 0, 0);
			} else if (index == 4) {
				anim = new TranslateAnimation(four, 0, 0, 0);
			}
			break;
		case 2:
			if (index == 1) {
				anim = new TranslateAnimation(one, two, 0, 0);
			} else if (index == 3) {
				anim = new TranslateAnimation(three, two, 0, 0);
			} else if (index == 4) {
				anim = new TranslateAnimation(four, two, 0, 0);
			}
			break;
		case 3:
			if (index == 1) {
				anim = new TranslateAnimation(one, three, 0, 0);
			} else if (index == 2) {
				anim = new TranslateAnimation(two, three, 0, 0);
			} else if (index == 4) {
				anim = new TranslateAnimation(four, three, 0, 0);
			}
			break;
			
		case 4:
			if (index == 1) {
				anim = new TranslateAnimation(one,four, 0, 0);
			} else if (index == 2) {
				anim = new TranslateAnimation(two, four, 0, 0);
			} else if (index == 3) {
				anim = new TranslateAnimation(three, four, 0, 0);
			}
			break;
		default:
			break;
		}
		// Keeps the indicator at its end position once the 150 ms slide finishes; without it the
		// view returns to its layout place.
		anim.setFillAfter(true);
		anim.setDuration(150);
		mLineImg.startAnimation(anim);
	}

	
	
	/**
	 * 初始化动画数据
	 */
	public void initAnimationData() {
		Display currDisplay = getWindowManager().getDefaultDisplay();
		int displayWidth = currDisplay.getWidth();
		int displayHeight = currDisplay.getHeight();
		
		// Example: a 1080-pixel display gives two = 270, three = 540, four = 810, and the
		// indicator is 270 wide, one quarter per tab.
		two = displayWidth/4;
		three = two * 2;
		four = two * 3;
		ViewGroup.LayoutParams para = mLineImg.getLayoutParams();
		// 设置宽度
		para.width = displayWidth / 4;
		mLineImg.setLayoutParams(para);
	}

	@Override
	public void updateUi() {
	}

	/**
	 * The row's tag is its status string, set by setTagAndColor during setData, so a row clicked
	 * before any reply is drawn carries a null tag. The check mark and the set change together,
	 * then the whole chart is rebuilt from the stored reply.
	 */
	private void viewOnClickListenerByView(View v,ImageView image){
		if(!showLineHashSet.contains(v.getTag())){
			image.setImageResource(R.drawable.gou);
			showLineHashSet.add((String)v.getTag());
		}else{
			image.setImageDrawable(null);
			showLineHashSet.remove(v.getTag());
		}
		setData();

	}
	
	/**
	 * Tags the status row matching tStatus with that status so viewOnClickListenerByView can
	 * toggle it; statuses outside 1 to 5 tag nothing.
	 */
	private void setTagAndColor(String tStatus,int color){
		if("1".equalsIgnoreCase(tStatus)){
			taskstatistics_linechart_ss_lc_b_ss_4ly1.setTag(tStatus);
		}
		if("2".equalsIgnoreCase(tStatus)){
			taskstatistics_linechart_ss_lc_b_ss_4ly2.setTag(tStatus);
		}
		if("3".equalsIgnoreCase(tStatus)){
			taskstatistics_linechart_ss_lc_b_ss_4ly3.setTag(tStatus);
		}
		if("4".equalsIgnoreCase(tStatus)){
			taskstatistics_linechart_ss_lc_b_ss_4ly4.setTag(tStatus);
		}
		if("5".equalsIgnoreCase(tStatus)){
			taskstatistics_linechart_ss_lc_b_ss_4ly5.setTag(tStatus);
		}
	}
	
	
	private void initLineChart() {
		// Chart setup runs once; the same chart object is refilled by each setData call.
		mLineChart.setStartAtZero(false);
		mLineChart.setDrawBorder(false);
		mLineChart.setDescription("");

		mLineChart.setNoDataTextDescription("You need to provide data for the chart.");
		// enable value highlighting
		mLineChart.setHighlightEnabled(true);

		mLineChart.setDrawGridBackground(false);
		mLineChart.setGridColor(Color.GRAY);
		mLineChart.setGridWidth(1.25f);

		// disable drag / zooming for all diagrams!
		mLineChart.setDragEnabled(false);
		mLineChart.setScaleEnabled(false);

		mLineChart.setDrawVerticalGrid(false);

		// disable pinch zooming
		mLineChart.setPinchZoom(false);

		// disable double-tap zooming
		mLineChart.setDoubleTapToZoomEnabled(false);

		mLineChart.setBackgroundColor(Color.WHITE);

		// add data
		setData(7, 100);
		// Placeholder range; once data arrives, setData() resets it from maxchart.
		mLineChart.setYRange(0, 100, false);

		mLineChart.animateX(2500);
		
		mLineChart.setDrawYValues(false);
		mLineChart.setOnChartValueSelectedListener(this);
		
		
		// The font file must be present in assets; Typeface.createFromAsset throws otherwise.
		Typeface tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

		mLineChart.setValueTypeface(tf);

		// ################ LEGEND STUFF ################
		Legend l = mLineChart.getLegend();
		l.setForm(Legend.LegendForm.LINE);
		l.setTypeface(tf);
		l.setTextColor(Color.WHITE);
		l.setPosition(Legend.LegendPosition.NONE);

		// ################ X-AXIS STUFF ################
		XLabels xl = mLineChart.getXLabels();
		xl.setTypeface(tf);
		xl.setTextColor(Color.WHITE);
		// The later setTextColor wins, so the X labels are gray; the Y labels below work the same
		// way.
		xl.setTextColor(Color.GRAY);
		xl.setPosition(XLabels.XLabelPosition.BOTTOM);

		// ################ Y-AXIS STUFF ################
		YLabels yl = mLineChart.getYLabels();

		yl.setTypeface(tf);
		yl.setTextColor(Color.WHITE);
		yl.setTextColor(Color.GRAY);
		yl.setPosition(YLabels.YLabelPosition.RIGHT);
		
		// This later call wins: Y labels end up on the left.
		yl.setPosition(YLabels.YLabelPosition.LEFT);
	}
	
	private void setData() {
		// Returns with the chart unchanged before any reply, or when the reply has no chart list.
		if(mStatisticsBossTaskIndexVO == null){
			return;
		}
		List<StatisticsBossTaskIndex2Chart> mList2Chart = mStatisticsBossTaskIndexVO.getChart();
		if(mList2Chart == null){
			return;
		}
		
		// Distinct dates in first-seen order, across every shown line, become the x labels.
		LinkedHashSet<String> dateHashSet=new LinkedHashSet<>();
		
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		allEntry=new ArrayList<>();
		
		// One pass per series in the reply: a null list is skipped first, then the series' row is
		// tagged, then it is skipped if its status is not in showLineHashSet.
		for (int z = 0; z < mList2Chart.size(); z++) {
			
			StatisticsBossTaskIndex2Chart mStatisticsBossTaskIndex2Chart = mList2Chart.get(z);
			List<StatisticsBossTaskIndex> xValueList=mStatisticsBossTaskIndex2Chart.getList();
			if(xValueList==null){
				continue;
			}
			
			 String tStatus = mStatisticsBossTaskIndex2Chart.getStatus() ;

			 // Position z, not the status, picks the color.
			 int color = mColors[z];
			 
			 setTagAndColor(tStatus, color);
			 
			// Hidden series are skipped after tagging so their rows stay clickable.
			if(!showLineHashSet.contains(tStatus)){
				continue;
			}
			
			// Example: two shown series whose lists both hold the same three dates give three
			// entries each, x 0 to 2, and three x labels, since duplicate dates collapse in
			// dateHashSet.
			int xValue=xValueList.size();

			ArrayList<Entry> values = new ArrayList<Entry>();
			oneStatusAllEntry=new ArrayList<>();

			double val;
			for (int i = 0; i < xValue; i++) {
				StatisticsBossTaskIndex mStatisticsBossTaskIndex = xValueList.get(i);
				if(mStatisticsBossTaskIndex == null){
					continue;
				}
				dateHashSet.add(mStatisticsBossTaskIndex.getDate());
				// num must parse as a number; a null or non-numeric value throws here and the
				// chart is not updated.
				val = Double.parseDouble(mStatisticsBossTaskIndex.getNum());
				
				
				String tempStatus=mStatisticsBossTaskIndex.getStatus();
				String tempDate=mStatisticsBossTaskIndex.getDate();
				String tempDateTime=mStatisticsBossTaskIndex.getDateTime();
				
				// The x index is the item's position in its own list, so lines line up with the
				// labels only when each list holds the same dates in the same order. The entry
				// keeps its source item for onValueSelected.
				Entry mEntry=new Entry((float) val, i);
				mEntry.setStatus(tempStatus);
				mEntry.setMdate(tempDate);
				mEntry.setmDateTime(tempDateTime);
				mEntry.setmStatisticsBossTaskIndex(mStatisticsBossTaskIndex);
				
				values.add(mEntry);
				
				oneStatusAllEntry.add(mEntry);
				// Overwritten for every item, so after the loop currentDate is the dateTime of the
				// last item of the last shown series.
				currentDate = tempDateTime;
			}
			// allEntry is rebuilt from scratch on every setData and holds shown lines only.
			allEntry.addAll(oneStatusAllEntry);

			// create a dataset and give it a type
			LineDataSet d = new LineDataSet(values, "DataSet " + (z+1));
			d.setLineWidth(2.5f);
			d.setCircleSize(4f);

			

			// sets the initial color of the data set
			 d.setColor(color);
			 d.setCircleColor(color);
			 
			 d.setHighLightColor(color);

			dataSets.add(d);

		}
		
		ArrayList<String> xVals = new ArrayList<String>();
		Iterator<String> iterator = dateHashSet.iterator();
		while (iterator.hasNext()) {
			xVals.add(iterator.next());
		}

		// create a data object with the datasets
		LineData data = new LineData(xVals,dataSets);

		mLineChart.setData(data);
		mLineChart.highlightValue(mList2Chart.size(), 0);
		// maxchart sets the top of the Y range; 0 is replaced by 100 so the range never collapses.
		// Example: maxchart "0" gives 0 to 100, "35" gives 0 to 35. A non-numeric maxchart throws
		// NumberFormatException.
		float max=Float.parseFloat(mStatisticsBossTaskIndexVO.getMaxchart());
		if(max ==0 ){
			max = 100;
		}
		mLineChart.setYRange(0, max, false);
		
		// Shows the date the loop left in currentDate.
		txt_taskstatistics_linechart_current_date.setText(currentDate);
	}
	
	/**
	 * Placeholder lines for the empty chart: count labels numbered from 1, and two series of
	 * random values at least 3 and below 48.
	 */
	private void setData(int count, float range) {

		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			xVals.add((i + 1) + "月");
		}

		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();

		// create 2 DataSets
		for (int z = 0; z < 2; z++) {

			ArrayList<Entry> values = new ArrayList<Entry>();

			for (int i = 0; i < count; i++) {
				double val = (Math.random() * 45) + 3;
				Entry mEntry=new Entry((float) val, i);
				values.add(mEntry);
			}

			// create a dataset and give it a type
			LineDataSet d = new LineDataSet(values, "DataSet " + (z + 1));
			d.setLineWidth(2.5f);
			d.setCircleSize(4f);

			// z % mColors.length keeps the index inside the five colors for any number of series.
			int color = mColors[z % mColors.length];

			 d.setColor(color);
			 d.setCircleColor(color);
			 d.setHighLightColor(color);

			dataSets.add(d);
		}

		// create a data object with the datasets
		LineData data = new LineData(xVals, dataSets);

		// set data
		mLineChart.setData(data);
	}

	/**
	 * Logs the pick, then updates the shown date and the month list. The first point goes to the
	 * server; other points are answered from allEntry, comparing each entry's date with the
	 * selected one and with the month before it.
	 */
	@Override
	public void onValueSelected(Entry e, int dataSetIndex) {
		CustomLog.e("VAL SELECTED", "Value: " + e.getVal() + ", xIndex: " + e.getXIndex()
				+ ", DataSet index: " + dataSetIndex);
		if(mStatisticsBossTaskIndexVO == null){
			return;
		}
		
		String tempDate=e.getMdate();
		String tempCurrentDate=e.getmDateTime();
		currentDate = tempCurrentDate;
		
		txt_taskstatistics_linechart_current_date.setText(tempCurrentDate);
		
		// The previous month is derived from the selected point's date label with the pattern M月,
		// so it matches other entries only when their date labels use that same form.
		String tempLastDate=DateUtils.getLastMonthByCYYYYMM(tempDate,"M月");

		List<StatisticsBossTaskIndex> mNextList = new ArrayList<>();
		List<StatisticsBossTaskIndex> mLastList = new ArrayList<>();
		
		
		// The first point has no earlier point in the chart, so its rows come from taskMonth: the
		// flag makes getData switch endpoint and send firstPointClickDate.
		if (e.getXIndex()==0) {
			isFirstPointClickFlag = true;
			firstPointClickDate = tempCurrentDate;
			getData("datetype",datetype);
		}else {
			
			// mNextList gets every shown status's item for the selected month; mLastList gets the
			// items for tempLastDate.
			for (int i = 0; i < allEntry.size(); i++) {
				Entry mEntry =allEntry.get(i);
				String tempDateI=mEntry.getMdate();
				
				StatisticsBossTaskIndex mStatisticsBossTaskIndex=mEntry.getmStatisticsBossTaskIndex();
				
				if(tempDate.equalsIgnoreCase(tempDateI)){
					mNextList.add(mStatisticsBossTaskIndex);
				}
				if(tempLastDate.equalsIgnoreCase(tempDateI)){
					mLastList.add(mStatisticsBossTaskIndex);
				}

			}
			// Lists go to the adapter in allEntry order: by series, then by point.
			mEXTTaskStatisticsMonthAdapter.updateData(mNextList, mLastList);
			mEXTTaskStatisticsMonthAdapter.setCurrentDate(currentDate);
		}
	}

	@Override
	public void onNothingSelected() {
		
	}
	
	/**
	 * Sends an asynchronous POST; each outcome of the callback closes the progress dialog and
	 * clears isFirstPointClickFlag.
	 */
	public void getData(String refresh,String id){
		urlDate=getIntent().getStringExtra("currentDate");

		Map<String, String> paramsMap = new HashMap<String, String>();

		paramsMap.put("ftoken", BSApplication.getInstance()
				.getmCompany());
		paramsMap.put("userid", BSApplication.getInstance().getUserId_2());

		String url = BSApplication.getInstance().getHttpTitle()
				+ "api.php/Boss/taskIndex";

		// The flag picks the endpoint: taskMonth with a date, or taskIndex with datetype.
		if(isFirstPointClickFlag){
			paramsMap.put("date", firstPointClickDate);
			url = BSApplication.getInstance().getHttpTitle()
					+ "api.php/Boss/taskMonth";
		}else{
			paramsMap.put("datetype", datetype);
		}
		
		// Opened here and closed in every branch of the callback, including the empty or
		// unparsable body routed to onFailurePC.
		CustomDialog.showProgressDialog(context);
		new HttpUtilsByPC().sendPostBYPC(url, paramsMap,
				new RequestCallBackPC() {
					@Override
					public void onFailurePC(HttpException exception, String msg) {
						CustomToast.showShortToast(context,
								"网络异常");
						// Clearing the flag sends the next request back to taskIndex.
						isFirstPointClickFlag = false;
						CustomDialog.closeProgressDialog();
					}

					@Override
					public void onSuccessPC(ResponseInfo responseInfo) {
						String result = (String) responseInfo.result;
						Gson gson = new Gson();
						// A month reply holds only the month rows: it is read here, and the chart's
						// reply stays in the field for redrawing the lines. A body that is empty or
						// not JSON counts as a failed request.
						StatisticsBossTaskIndexVO reply = null;
						try {
							reply = gson.fromJson(result, StatisticsBossTaskIndexVO.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						if (reply == null) {
							// Reuses the failure path: toast, flag cleared, dialog closed.
							onFailurePC(null, result);
							return;
						}
						if (!isFirstPointClickFlag) {
							mStatisticsBossTaskIndexVO = reply;
						}
						
						// Only code 200 touches the chart or the list; other codes show retinfo.
						if ("200".equals(reply.getCode())) {
							if(!isFirstPointClickFlag){
								//设置条目的状态数量
								setEveryOneStatus();
								// setEveryOneStatus runs just before this because it re-adds
								// statuses 1 to 4 to showLineHashSet, so a period change re-checks
								// those lines even if the user had hidden them. A month reply
								// skips both and leaves the chart as drawn.
								setData();
							}
							// The flag is cleared on every answer, so later requests go back to
							// taskIndex.
							isFirstPointClickFlag = false;
							// Both reply kinds carry next and last lists for the adapter.
							mEXTTaskStatisticsMonthAdapter.updateData(reply.getNext(),reply.getLast());
							mEXTTaskStatisticsMonthAdapter.setCurrentDate(currentDate);
							CustomDialog.closeProgressDialog();
						} else if ("400".equals(reply.getCode())) {
							CustomToast.showShortToast(context,
									reply.getRetinfo());
							isFirstPointClickFlag = false;
							CustomDialog.closeProgressDialog();
						} else {
							if (reply != null) {
								CustomToast.showShortToast(context,
										reply.getRetinfo());
							}
							isFirstPointClickFlag = false;
							CustomDialog.closeProgressDialog();
						}

					}

				});
	}
	
	
	/**
	 * Writes each status count into its row. Statuses 1 to 4 are also added to showLineHashSet and
	 * checked; status 5 only gets its count, so its line appears only after its row is tapped.
	 * Example: num items for statuses 1 and 5 show both counts but check only row 1.
	 */
	private void setEveryOneStatus(){
		if(mStatisticsBossTaskIndexVO == null){
			return;
		}
		// getNum on the reply is the list of per-status items, unlike getNum on an item, which is
		// its count string.
		List<StatisticsBossTaskIndex> mList=mStatisticsBossTaskIndexVO.getNum();
		if(mList != null){
			for (int i = 0; i < mList.size(); i++) {
				StatisticsBossTaskIndex mStatisticsBossTaskIndex=mList.get(i);
				String num=mStatisticsBossTaskIndex.getNum();
				String tStatus= mStatisticsBossTaskIndex.getStatus();
				if("1".equalsIgnoreCase(tStatus)){
					taskstatistics_linechart_status1.setText(num);
					showLineHashSet.add(tStatus);
					taskstatistics_linechart_ss_lc_b_ss_4cv1.setImageResource(R.drawable.gou);
				}
				if("2".equalsIgnoreCase(tStatus)){
					taskstatistics_linechart_status2.setText(num);
					showLineHashSet.add(tStatus);
					taskstatistics_linechart_ss_lc_b_ss_4cv2.setImageResource(R.drawable.gou);
				}
				if("3".equalsIgnoreCase(tStatus)){
					taskstatistics_linechart_status3.setText(num);
					showLineHashSet.add(tStatus);
					taskstatistics_linechart_ss_lc_b_ss_4cv3.setImageResource(R.drawable.gou);
				}
				if("4".equalsIgnoreCase(tStatus)){
					taskstatistics_linechart_status4.setText(num);
					showLineHashSet.add(tStatus);
					taskstatistics_linechart_ss_lc_b_ss_4cv4.setImageResource(R.drawable.gou);
				}
				if("5".equalsIgnoreCase(tStatus)){
					taskstatistics_linechart_status5.setText(num);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
	}
	@Override
	public void executeSuccess() {
		// Swaps the loading view for the content; the base head is hidden, and the inflated layout
		// supplies the back and pie-chart buttons.
		mHeadLayout.setVisibility(View.GONE);
		mLoadingLayout.setVisibility(View.GONE);
		mContentLayout.setVisibility(View.VISIBLE);
		


		//设置条目的状态数量
		setEveryOneStatus();
		
		// Counts are set before this so showLineHashSet already holds statuses 1 to 4 when the
		// lines are built.
		setData();
		
		// 计算出来进度条所占比例
		tempMaxNum=Integer.parseInt(mStatisticsBossTaskIndexVO.getMaxnum());
		
		// Bar scale for the month list: 40% of the screen width (1 - 3 × 0.2) spread over maxnum.
		// Example: width 1080 and maxnum 8 give 432 / 8 = 54 pixels per unit. The division is in
		// double, so maxnum 0 gives Infinity rather than an exception; a non-numeric maxnum
		// already throws in parseInt above.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		double widths = 0.2;
		widths = width * (1-3*widths);
		
		double everyWith = widths/tempMaxNum;
		
		mEXTTaskStatisticsMonthAdapter.setProcessValue(everyWith);
		
		// Fills the list from the first reply's next and last lists, with currentDate as setData
		// left it.
		mEXTTaskStatisticsMonthAdapter.updateData(mStatisticsBossTaskIndexVO.getNext(),mStatisticsBossTaskIndexVO.getLast());
		mEXTTaskStatisticsMonthAdapter.setCurrentDate(currentDate);
		
	}

	@Override
	public void executeFailure() {
		// Code 400 adds a long toast after getStartData's own retinfo toast; a null reply, from a
		// failed request or an unparsable body, shows the network toast and the no-network icon on
		// mLoading. Other codes show nothing more here.
		if (mStatisticsBossTaskIndexVO != null) {
			if ("400"
					.equals(mStatisticsBossTaskIndexVO.getCode())) {
				CustomToast.showLongToast(this,"没有数据");
			}
		}
		if (mStatisticsBossTaskIndexVO == null) {
			CustomToast.showShortToast(this, "网络异常");
			CommonUtils.setNonetIcon(this, mLoading);
		}
	}

	/**
	 * Blocking request for the first taskIndex reply with the current datetype. Any exception,
	 * including the one from calling getCode on the null that Gson returns for an empty body, ends
	 * in false with mStatisticsBossTaskIndexVO possibly null; executeFailure tells the cases apart
	 * by that field.
	 */
	private boolean getStartData() {
		try {
			
			urlDate=getIntent().getStringExtra("currentDate");

			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("datetype", datetype);
			paramsMap.put("ftoken", BSApplication.getInstance()
					.getmCompany());
			paramsMap.put("userid", BSApplication.getInstance().getUserId_2());
			String url = BSApplication.getInstance().getHttpTitle()
					+ "api.php/Boss/taskIndex";
			Gson gson = new Gson();
			String jsonStr = HttpClientUtil.getRequest(url, paramsMap);
			mStatisticsBossTaskIndexVO = gson.fromJson(jsonStr,
					StatisticsBossTaskIndexVO.class);

			// Only 200 counts as success; other codes show retinfo and return false.
			if ("200".equals(mStatisticsBossTaskIndexVO.getCode())) {

				return true;
			} else if ("400".equals(mStatisticsBossTaskIndexVO.getCode())) {
				CustomToast.showShortToast(context,
						mStatisticsBossTaskIndexVO.getRetinfo());
				return false;
			} else {
				if (mStatisticsBossTaskIndexVO != null) {
					CustomToast.showShortToast(context,
							mStatisticsBossTaskIndexVO.getRetinfo());
				}
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
