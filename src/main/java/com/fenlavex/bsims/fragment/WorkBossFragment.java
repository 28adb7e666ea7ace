/*
 * Shows a manager's company dashboard: it fetches statistics from the server, fills counters and
 * trend arrows, and opens a detail screen when a tile is tapped. onViewCreated looks up the views,
 * binds this fragment as their click listener, then starts a ThreadUtil with this fragment as its
 * UpdateCallback. execute runs getData, which stores the parsed reply in mStatisticsVO.
 * executeSuccess or executeFailure then updates the views from that field. The same fetch is
 * started again when the fragment is un-hidden and, after registBroadcast, whenever a "home_msg"
 * broadcast arrives.
 */
package com.fenlavex.bsims.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.activity.DanganIndexoneActivity;
import com.fenlavex.bsims.activity.EXTAttendanceStatisticsDepartmentEActivity;
import com.fenlavex.bsims.activity.EXTAttendanceStatisticsLineChartActivity;
import com.fenlavex.bsims.activity.EXTTaskHomeLAVAActivity;
import com.fenlavex.bsims.activity.EXTTaskStatisticsLineChart4Activity;
import com.fenlavex.bsims.activity.GaoDeMapLoactionIndexActivity;
import com.fenlavex.bsims.activity.HumanResoureActivity;
import com.fenlavex.bsims.activity.StatisticsApprovalActivity;
import com.fenlavex.bsims.activity.StatisticsApprovalDetailActivity;
import com.fenlavex.bsims.activity.StatisticsArticlesActivity;
import com.fenlavex.bsims.application.BSApplication;
import com.fenlavex.bsims.interfaces.UpdateCallback;
import com.fenlavex.bsims.model.ResultVO;
import com.fenlavex.bsims.model.StatisticsVO;
import com.fenlavex.bsims.utils.CommonUtils;
import com.fenlavex.bsims.utils.DateUtils;
import com.fenlavex.bsims.utils.HttpClientUtil;
import com.fenlavex.bsims.utils.ThreadUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

/**
 * 我的工作
 */
public class WorkBossFragment extends BaseFragment implements View.OnClickListener,UpdateCallback {
	/**
	 * Returned by getFragmentName.
	 */
	private static final String TAG = "WorkFragment";
	private Activity mActivity;
	/**
	 * text08 to text13 and text16 to text18 are also read back in onClick to decide whether a tap
	 * may navigate. text011 only ever receives a trend icon, never text.
	 */
	private TextView text01,text011,text02,text03,text04,text05,text06,text07,
	text08,text09,text10,text11,text12,text13,text14,text15,text16,text17,text18,text19,text20,text21;
	private LinearLayout layout01,layout02,layout03,layout04,layout05,layout06,layout_09;
	private LinearLayout layout01_01,layout01_02,layout01_03;
	private LinearLayout layout02_01,layout02_02,layout02_03;
	private LinearLayout layout03_01,layout03_02,layout03_03;
	private LinearLayout mCommpanyLayout01,mCommpanyLayout02,mCommpanyLayout03;
	private LinearLayout mLoadingLayout;
	private TextView mLoadingTv;
	
	/**
	 * Written by getData on the fetch path and read by executeSuccess, executeFailure and the
	 * entry/quit tap checks. It stays null until the first parse succeeds, and a failed parse
	 * leaves the previous value in place.
	 */
	private StatisticsVO mStatisticsVO;
	private TextView title01,title02,title03;
	private List<TextView> textViewList;
	private int[] mDrawableIds = {R.drawable.work_01, R.drawable.work_02, R.drawable.work_03, R.drawable.work_04,
			R.drawable.work_05, R.drawable.work_06, R.drawable.work_07, R.drawable.work_08, R.drawable.work_09,
			R.drawable.work_10, R.drawable.work_11, R.drawable.work_12, R.drawable.work_13, R.drawable.work_14,
			R.drawable.work_15, R.drawable.work_16, R.drawable.work_17};
	private int[] mTextViewIds = {R.id.work_04, R.id.work_05, R.id.work_06, R.id.work_07, R.id.work_08, R.id.work_09,
			R.id.work_10, R.id.work_11, R.id.work_12, R.id.work_13, R.id.work_14, R.id.work_15};


	private TextView mAttendanceTv;//本月考工
	private TextView mFragmentWorkBossPunch;//签到
	private TextView mFragmentWorkBossPunchTask;//任务打卡

	public static WorkBossFragment newInstance() {
		return new WorkBossFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept because starting activities, registering the receiver and constructing ThreadUtil
		// all go through the host activity rather than the fragment.
		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager inserts the returned view into the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_work_boss,container,false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initViews must run before bindListener, which calls setOnClickListener on the looked-up
		// views. The fetch starts last so the success callback finds every view already assigned.
		initViews(view);
		bindListener();
		new ThreadUtil(mActivity,this).start();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// onHiddenChanged fires only when the hidden state changes, not on first display, so the
		// first load comes from onViewCreated. Each later re-show starts a fresh fetch.
		if(!hidden) {

			new ThreadUtil(mActivity,this).start();
		}
	}

	/**
	 * Not every field declared above is assigned here, so only fields set in this method may be
	 * used in the callbacks.
	 */
	private void initViews(View view) {
		layout01 = (LinearLayout) view.findViewById(R.id.layout_01);
		layout02 = (LinearLayout) view.findViewById(R.id.layout_02);
		layout03 = (LinearLayout) view.findViewById(R.id.layout_03);
		layout04 = (LinearLayout) view.findViewById(R.id.layout_04);
		layout05 = (LinearLayout) view.findViewById(R.id.layout_05);
		layout06 = (LinearLayout) view.findViewById(R.id.layout_06);
		
		mLoadingTv = (TextView) view.findViewById(R.id.loading);
		mLoadingLayout = (LinearLayout) view.findViewById(R.id.loading_layout);
		
		text01 = (TextView) view.findViewById(R.id.work_01);
		text011 = (TextView) view.findViewById(R.id.work_011);
		text02 = (TextView) view.findViewById(R.id.work_02);
		text03 = (TextView) view.findViewById(R.id.work_03);
		text04 = (TextView) view.findViewById(R.id.work_04);
		text05 = (TextView) view.findViewById(R.id.work_05);
		text06 = (TextView) view.findViewById(R.id.work_06);
		text07 = (TextView) view.findViewById(R.id.work_07);
		text08 = (TextView) view.findViewById(R.id.work_08);
		text09 = (TextView) view.findViewById(R.id.work_09);
		text10 = (TextView) view.findViewById(R.id.work_10);
		text11 = (TextView) view.findViewById(R.id.work_11);
		text12 = (TextView) view.findViewById(R.id.work_12);
		text13 = (TextView) view.findViewById(R.id.work_13);
		text14 = (TextView) view.findViewById(R.id.work_14);
		text15 = (TextView) view.findViewById(R.id.work_15);
		text16 = (TextView) view.findViewById(R.id.work_16);
		text17 = (TextView) view.findViewById(R.id.work_17);
		text18 = (TextView) view.findViewById(R.id.work_18);
		text19 = (TextView) view.findViewById(R.id.work_09_01_01);
		text20 = (TextView) view.findViewById(R.id.work_09_02_01);
		text21 = (TextView) view.findViewById(R.id.work_09_03_01);

		layout01_01 = (LinearLayout) view.findViewById(R.id.layout_01_01);
		layout01_02 = (LinearLayout) view.findViewById(R.id.layout_01_02);
		layout01_03 = (LinearLayout) view.findViewById(R.id.layout_01_03);
		layout_09 = (LinearLayout) view.findViewById(R.id.layout_09);
		
		mCommpanyLayout01 = (LinearLayout) view.findViewById(R.id.commpany_layout_01);
		mCommpanyLayout02 = (LinearLayout) view.findViewById(R.id.commpany_layout_02);
		mCommpanyLayout03 = (LinearLayout) view.findViewById(R.id.commpany_layout_03);

		layout02_01 = (LinearLayout) view.findViewById(R.id.layout_02_01);
		layout02_02 = (LinearLayout) view.findViewById(R.id.layout_02_02);
		layout02_03 = (LinearLayout) view.findViewById(R.id.layout_02_03);
		
		layout03_01 = (LinearLayout) view.findViewById(R.id.layout_03_01);
		layout03_02 = (LinearLayout) view.findViewById(R.id.layout_03_02);
		layout03_03 = (LinearLayout) view.findViewById(R.id.layout_03_03);
		
		mAttendanceTv = (TextView) view.findViewById(R.id.attendance_tv);
	}

	/**
	 * text08, text09 and text10 get clicks as well as their tiles. onClick routes each number and
	 * its tile through the same case.
	 */
	public void bindListener() {
		layout01.setOnClickListener(this);
		layout02.setOnClickListener(this);
		layout03.setOnClickListener(this);
		layout04.setOnClickListener(this);
		layout05.setOnClickListener(this);
		layout06.setOnClickListener(this);
		layout_09.setOnClickListener(this);

		layout01_01.setOnClickListener(this);
		layout01_02.setOnClickListener(this);
		layout01_03.setOnClickListener(this);
		
		mCommpanyLayout01.setOnClickListener(this);
		mCommpanyLayout02.setOnClickListener(this);
		mCommpanyLayout03.setOnClickListener(this);
		

		layout02_01.setOnClickListener(this);
		layout02_02.setOnClickListener(this);
		layout02_03.setOnClickListener(this);

		layout03_01.setOnClickListener(this);
		layout03_02.setOnClickListener(this);
		layout03_03.setOnClickListener(this);


		text08.setOnClickListener(this);
		text09.setOnClickListener(this);
		text10.setOnClickListener(this);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The flag is needed because unregisterReceiver throws IllegalArgumentException for a
		// receiver that was never registered.
		if (mRegistered) {
			unRegistExitReceiver();
		}
	}
	
	@Override
    public String getFragmentName() {
        return TAG;
    }

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Keeps the text before the last hyphen, so a yyyy-MM-dd value would become yyyy-MM,
		// passed as the month filter. If the date had no hyphen, lastIndexOf would return -1 and
		// substring would throw StringIndexOutOfBoundsException.
		String d =DateUtils.getCurrentDate().substring(0, DateUtils.getCurrentDate().lastIndexOf("-"));
		switch (v.getId()) {
		case R.id.layout_01://审批
			intent.setClass(mActivity, StatisticsApprovalActivity.class);
			mActivity.startActivity(intent);
			break;
		case R.id.layout_02://考勤
			intent.setClass(mActivity, EXTAttendanceStatisticsLineChartActivity.class);
			mActivity.startActivity(intent);
			break;
		case R.id.layout_03://工作
			intent.setClass(mActivity, StatisticsArticlesActivity.class);
			// The second setClass replaces the first, so this tile opens
			// EXTTaskStatisticsLineChart4Activity.
			intent.setClass(mActivity, EXTTaskStatisticsLineChart4Activity.class);
			mActivity.startActivity(intent);
			break;
		case R.id.layout_04:
			intent.setClass(mActivity, StatisticsArticlesActivity.class);
			mActivity.startActivity(intent);
			break;
		case R.id.layout_05://人力资源
			intent.setClass(mActivity, HumanResoureActivity.class);
			mActivity.startActivity(intent);
			break;
		case R.id.layout_06://档案
			intent.setClass(mActivity, DanganIndexoneActivity.class);
			// The tap is silently ignored while ResultVO.getInstance() returns null.
			if(ResultVO.getInstance()!=null){
				mActivity.startActivity(intent);
			}

			
			break;
		case R.id.commpany_layout_01://员工总数
			intent.setClass(mActivity, DanganIndexoneActivity.class);
			if(ResultVO.getInstance()!=null){
				mActivity.startActivity(intent);
			}
			break;
		case R.id.commpany_layout_02://入职
		
			// The "isentry" extra is set to "1" while commpany_layout_03 sets "isquit" instead.
			// Both open the same activity.
			intent.putExtra("isentry", "1");
			intent.setClass(mActivity, DanganIndexoneActivity.class);
			
			//有统计数据的时候才可以点击跳转
			if(mStatisticsVO != null && !"0".equals(CommonUtils.isNormalData(mStatisticsVO.getArray().getUserNum().getNewstaffNum()))){
				mActivity.startActivity(intent);
				
			}
			break;
		case R.id.commpany_layout_03://离职
			
			intent.putExtra("isquit", "1");
			intent.setClass(mActivity, DanganIndexoneActivity.class);
			
			//有统计数据的时候才可以点击跳转
			if(mStatisticsVO != null && !"0".equals(CommonUtils.isNormalData(mStatisticsVO.getArray().getUserNum().getDismissalNum()))){
				mActivity.startActivity(intent);
				
			}
			break;
		case R.id.layout_09://轨迹
			if(ResultVO.getInstance()!=null){
				intent.setClass(mActivity, GaoDeMapLoactionIndexActivity.class);
				mActivity.startActivity(intent);
			}
		
			break;
		case R.id.layout_01_01://请假
			// Leave, overtime and fee details share bossIndex "1" and the month d. They differ
			// only in the class code (1, 3, 4) and the type_name label.
			intent.putExtra("bossIndex", "1");
			intent.putExtra("d", d);
			intent.putExtra("class", "1");
			intent.putExtra("type_name", "本月请假");
			intent.setClass(mActivity, StatisticsApprovalDetailActivity.class);
			// Reads the text that executeSuccess put into text16 and keeps the part before the
			// first "/". For example "0人/5" gives "0人" and the tap is dropped, while "2人/5" gives
			// "2人" and navigation proceeds.
			if(!"0人".equals(text16.getText().toString().split("/")[0])){
				mActivity.startActivity(intent);
			}
			break;
		case R.id.layout_01_02://加班	
			intent.putExtra("bossIndex", "1");
			intent.putExtra("d", d);
			intent.putExtra("class", "3");
			intent.putExtra("type_name", "本月加班");
			intent.setClass(mActivity, StatisticsApprovalDetailActivity.class);
			if(!"0人".equals(text17.getText().toString().split("/")[0])){
				mActivity.startActivity(intent);
			}
			break;
		case R.id.layout_01_03://费用
			intent.putExtra("bossIndex", "1");
			intent.putExtra("d", d);
			intent.putExtra("class", "4");
			intent.putExtra("type_name", "本月费用");
			intent.setClass(mActivity, StatisticsApprovalDetailActivity.class);
			if(!"0人".equals(text18.getText().toString().split("/")[0])){
				mActivity.startActivity(intent);
			}	
			break;
		
		
		case R.id.layout_02_01://迟到次数
		// The tile and its number view fall through to the same handling. Type "3", "2" and "1" in
		// the three cases select late, no-card and no-log, matching the counters shown in text08,
		// text09 and text10.
		case R.id.work_08:
			intent.putExtra("bossIndex", "1");
			intent.putExtra("did", "0");
			intent.putExtra("type", "3");
			intent.setClass(mActivity, EXTAttendanceStatisticsDepartmentEActivity.class);
			
			// A layout value without "/" is compared whole, so the tap works before any data has
			// loaded unless that value is "0人".
			if(!"0人".equals(text08.getText().toString().split("/")[0])){
				mActivity.startActivity(intent);
			}	
			break;
		case R.id.layout_02_02:
		case R.id.work_09:
			intent.putExtra("bossIndex", "1");
			intent.putExtra("did", "0");
			intent.putExtra("type", "2");
			intent.setClass(mActivity, EXTAttendanceStatisticsDepartmentEActivity.class);
			
			if(!"0人".equals(text09.getText().toString().split("/")[0])){
				mActivity.startActivity(intent);
			}	
			break;
		case R.id.layout_02_03:
		case R.id.work_10:
			intent.putExtra("bossIndex", "1");
			intent.putExtra("did", "0");
			intent.putExtra("type", "1");
			intent.setClass(mActivity, EXTAttendanceStatisticsDepartmentEActivity.class);
			
			if(!"0人".equals(text10.getText().toString().split("/")[0])){
				mActivity.startActivity(intent);
			}	
			break;
		case R.id.layout_03_01://进行中
			// Unlike the attendance cases, the task counters are compared whole against "0" with
			// no "/" split. That matches text11 to text13 holding only getNum().
			intent.putExtra("isall", "1");
			intent.putExtra("modeid", "0");
			intent.putExtra("date", d);
			intent.putExtra("statusName", "进行中");
			intent.putExtra("time", "本月");
			
			intent.setClass(mActivity, EXTTaskHomeLAVAActivity.class);
			
			if(!"0".equals(text11.getText().toString())){
				mActivity.startActivity(intent);
			}	
			break;
		case R.id.layout_03_02://已完成
			intent.putExtra("isall", "1");
			intent.putExtra("modeid", "0");
			intent.putExtra("date", d);
			intent.putExtra("statusName", "已完成");
			intent.putExtra("time", "本月");
			intent.setClass(mActivity, EXTTaskHomeLAVAActivity.class);
			if(!"0".equals(text12.getText().toString())){
				mActivity.startActivity(intent);
			}	
			break;
		case R.id.layout_03_03://已超期
			intent.putExtra("isall", "1");
			intent.putExtra("modeid", "0");
			intent.putExtra("date", d);
			intent.putExtra("statusName", "已超期");
			intent.putExtra("time", "本月");
			intent.setClass(mActivity, EXTTaskHomeLAVAActivity.class);
			if(!"0".equals(text13.getText().toString())){
				mActivity.startActivity(intent);
			}	
			break;

		default:
			break;
		}
		
	}

	/**
	 * 获得统计数据
	 * @return
	 */
	public boolean getData()  {
		// Runs on the fetch path. Any exception is caught and reported as false, including network
		// errors and a null parse result hitting getCode.
		try {
			HashMap<String, String> map = new HashMap<String, String>();

			// Sends the user id and the company value as ftoken. The endpoint is built by
			// appending the path to BSApplication's base URL.
			map.put("userid", BSApplication.getInstance().getUserId_2());
			map.put("ftoken", BSApplication.getInstance().getmCompany());
			String json = HttpClientUtil.getRequest(BSApplication.getInstance().getHttpTitle() +
					"api.php/Boss/statisticsIndex", map);
			
		
			Gson gson = new Gson();
			mStatisticsVO  = gson.fromJson(json, StatisticsVO.class);
			// Only a reply whose code is exactly "200" counts as success. Any other code still
			// leaves the parsed object in mStatisticsVO for executeFailure to see.
			return "200".equals(mStatisticsVO.getCode());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	
	@Override
	public boolean execute() {
		// This is the UpdateCallback hook, so its boolean decides whether executeSuccess or
		// executeFailure runs next.
		return getData();
	}

	@Override
	public void executeSuccess() {
		// The check guards against a reply arriving after the fragment has been detached. In that
		// state getResources would throw IllegalStateException, so the whole update is skipped.
		if(isAdded()){
			
		
		mLoadingLayout.setVisibility(View.GONE);
		// The figures sit in a nested StatisticsVO returned by getArray, not on the top-level
		// reply object.
		StatisticsVO  vo = mStatisticsVO.getArray();
		
		text01.setText(vo.getUserNum().getCompanyNum());//员工总数
		
		// Contrast code "1" shows the down arrow and "2" shows the equal icon. Any other value,
		// including null, falls to the up arrow, which is the same mapping as setDrable but with
		// the person icon set.
		if("1".equals(vo.getUserNum().getContrast())){
			text011.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.person_down), null);
		}else{
			if("2".equals(vo.getUserNum().getContrast())){
				
				text011.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.person_same), null);
			}else{
				text011.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.person_up), null);
			}
		}
		
		
		// The "人" suffix is added here, while text16 to text18 use the server string unchanged.
		// The "0人" checks in onClick rely on that string.
		text02.setText(vo.getUserNum().getNewstaffNum()+"人");//入职人数
		text03.setText(vo.getUserNum().getDismissalNum()+"人");//离职人数
		
		//请假
		text04.setText(vo.getLeaveNum().getNum());
		setDrable(text04, vo.getLeaveNum().getContrast());
		
		text16.setText(vo.getLeaveNum().getPerson());
		
		
		//加班
		text06.setText(vo.getOverNum().getNum());
		setDrable(text06, vo.getOverNum().getContrast());
		text17.setText(vo.getOverNum().getPerson());
		
		
		//费用
		text07.setText(vo.getFeeNum().getNum());
		setDrable(text07, vo.getFeeNum().getContrast());
		text18.setText(vo.getFeeNum().getPerson());
		
		
		text08.setText(vo.getLateNum().getNum());
		setDrable(text08, vo.getLateNum().getContrast());
		text09.setText(vo.getNocardNum().getNum());
		setDrable(text09, vo.getNocardNum().getContrast());
		
		text10.setText(vo.getNologNum().getNum());
		setDrable(text10, vo.getNologNum().getContrast());
		
		text11.setText(vo.getTaskinNum().getNum());//进行中
		setDrable(text11, vo.getTaskinNum().getContrast());
		text12.setText(vo.getTasksuccNum().getNum());//已完成
		setDrable(text12, vo.getTasksuccNum().getContrast());
		text13.setText(vo.getTaskoverNum().getNum());//已超期
		setDrable(text13, vo.getTaskoverNum().getContrast());
		
		//轨迹
		text19.setText(vo.getTrajectorData().getOnlinenum());
		text20.setText(vo.getTrajectorData().getOfflinenum());
		text21.setText(vo.getTrajectorData().getOfflinerate());
		
		
		// Receives the label, this month's work number, the "元" suffix and the colour "#ff0000"
		// for the attendance line.
		CommonUtils.setDifferentTextColorMiddle(
				mAttendanceTv, "本月考工", vo.getWorkNum().getNum(), "元", "#ff0000");
		
		}
		
	}

	@Override
	public void executeFailure() {
		// A non-null object here means the server answered with a code other than "200", so a "no
		// related information" message is shown. Otherwise the plain no-network state is shown. A
		// stale object from an earlier load also takes the first branch.
		if(mStatisticsVO != null) {
			CommonUtils.setNonetIcon(mActivity,mLoadingTv,"没有相关信息");
		}else {
			CommonUtils.setNonetIcon(mActivity,mLoadingTv);
		}
		
	}
	
	/**
	 * Picks the statistics arrow from the contrast code: "1" gives down, "2" gives same, and
	 * anything else gives up. The icon goes on the right side with 5 pixels of padding.
	 */
	public void setDrable(TextView tv,String contrast){
		if("1".equals(contrast)){
			tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.statistics_down), null);
		}else{
			if("2".equals(contrast)){
				
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.statistics_same), null);
			}else{
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.statistics_up), null);
			}
		}
		tv.setCompoundDrawablePadding(5);
	}



	// 注册广播用于刷新统计数据
	public void registBroadcast() {
		// Registering twice with the same receiver object is not guarded here; onDestroy undoes
		// the registration with unRegistExitReceiver.
		IntentFilter myIntentFilter = new IntentFilter();
		// Only intents with the "home_msg" action reach the receiver, so senders must use this
		// exact action to trigger a refresh.
		myIntentFilter.addAction("home_msg");
		mActivity.registerReceiver(msgBroadcast, myIntentFilter);
		// Read by onDestroy to decide whether an unregister call is needed.
		mRegistered = true;
	}

	private boolean mRegistered;
	
	//反注册	
	private void unRegistExitReceiver(){
		// Must be called on the same activity that registered the receiver, which is why both go
		// through mActivity.
		mActivity.unregisterReceiver(msgBroadcast);
	}

	private BroadcastReceiver msgBroadcast = new BroadcastReceiver(){
		private long mChangeTime = 0;
	     @Override
	     public void onReceive(Context context, Intent intent) {
	    		        
	            // Each matching broadcast starts a new fetch, and nothing here stops fetches from
	            // overlapping.
	            if("home_msg".equals(intent.getAction())){
	            	new ThreadUtil(mActivity, WorkBossFragment.this).start();
	            }
	           }
	 };
}
