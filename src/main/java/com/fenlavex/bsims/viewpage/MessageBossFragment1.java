package com.fenlavex.bsims.viewpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.activity.ApprovalViewActivity;
import com.fenlavex.bsims.activity.DanganIndexoneActivity;
import com.fenlavex.bsims.activity.EXTTaskHomeLAVAActivity;
import com.fenlavex.bsims.activity.StatisticsAttendanceActivity;
import com.fenlavex.bsims.model.MessageVO;
import com.fenlavex.bsims.utils.CommonUtils;

@SuppressLint("ValidFragment")
public class MessageBossFragment1 extends Fragment implements OnClickListener {
	private LinearLayout mLayout01;
	private LinearLayout mLayout02;
	private LinearLayout mLayout03;
	private LinearLayout mLayout04;
	private LinearLayout mLayout05;
	private LinearLayout mLayout06;
	private TextView mFragmentText01;
	private TextView mFragmentText02;
	private TextView mFragmentText03;
	private TextView mFragmentText04;
	private TextView mFragmentText05;
	private TextView mFragmentText06;

	private Activity mActivity;
	private MessageVO mMessageVO;

	public MessageBossFragment1(MessageVO messageVO) {
		super();
		mMessageVO = messageVO;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_message_boss_1,
				container, false);
		
		initViews(view);
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	    mActivity = activity;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	public void initViews(View view){
		mFragmentText01 = (TextView) view.findViewById(R.id.fragment_text01);
		mFragmentText02 = (TextView) view.findViewById(R.id.fragment_text02);
		mFragmentText03 = (TextView) view.findViewById(R.id.fragment_text03);
		mFragmentText04 = (TextView) view.findViewById(R.id.fragment_text04);
		mFragmentText05 = (TextView) view.findViewById(R.id.fragment_text05);
		mFragmentText06 = (TextView) view.findViewById(R.id.fragment_text06);
		mLayout01 = (LinearLayout) view.findViewById(R.id.layout01);
		mLayout02 = (LinearLayout) view.findViewById(R.id.layout02);
		mLayout03 = (LinearLayout) view.findViewById(R.id.layout03);
		mLayout04 = (LinearLayout) view.findViewById(R.id.layout04);
		mLayout05 = (LinearLayout) view.findViewById(R.id.layout05);
		mLayout06 = (LinearLayout) view.findViewById(R.id.layout06);
		updateData(mMessageVO);
		bindViewsListeners();
	}
	
	public void bindViewsListeners(){
		mLayout01.setOnClickListener(this);
		mLayout02.setOnClickListener(this);
		mLayout03.setOnClickListener(this);
		mLayout04.setOnClickListener(this);
		mLayout05.setOnClickListener(this);
		mLayout06.setOnClickListener(this);

	}
	
	public void updateData(MessageVO messageVO){
		if(messageVO != null && messageVO.getArray().getUserinfo() != null){
			CommonUtils.setDifferentTextColor(mFragmentText01, messageVO.getArray().getUserinfo().getEntry(), "人", "#666666");
			CommonUtils.setDifferentTextColor(mFragmentText02, messageVO.getArray().getUserinfo().getQuit(), "个", "#666666");
			CommonUtils.setDifferentTextColor(mFragmentText03, messageVO.getArray().getUserinfo().getQjnum(), "人", "#666666");
			CommonUtils.setDifferentTextColor(mFragmentText04, messageVO.getArray().getUserinfo().getLognum(), "人", "#666666");
			CommonUtils.setDifferentTextColor(mFragmentText05, messageVO.getArray().getUserinfo().getChidao(), "人", "#666666");
			CommonUtils.setDifferentTextColor(mFragmentText06, messageVO.getArray().getUserinfo().getZaotui(), "人", "#666666");
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Without the counts (as updateData), only the tile that needs none opens its screen.
		if (v.getId() != R.id.layout01 && (mMessageVO == null || mMessageVO.getArray().getUserinfo() == null)) {
			return;
		}
	    switch (v.getId()) {
		case R.id.layout01:
			intent.putExtra("bossIndex", "1");
			intent.putExtra("isall", "1");
	    	intent.putExtra("modeid", "0");
	     	intent.setClass(mActivity, DanganIndexoneActivity.class);
	     	mActivity.startActivity(intent);
			break;
		case R.id.layout02: // 已离职
			intent.putExtra("bossIndex", "1");
			intent.putExtra("isall", "1");
	    	intent.putExtra("modeid", "0");
			intent.putExtra("statusName", "已超期");
			intent.putExtra("time", "昨日");
	     	intent.setClass(mActivity, EXTTaskHomeLAVAActivity.class);
	     	if(!"0".equals(CommonUtils.isNormalData(mMessageVO.getArray().getUserinfo().getQuit()))){
	     		 mActivity.startActivity(intent);
	     	}	 	
			break;
		case R.id.layout03: // 请假人数
			intent.putExtra("bossIndex", "1");
			intent.putExtra("isall", "1");
	    	intent.putExtra("modeid", "0");
	    	intent.putExtra("bigtypeid", "1");
	     	intent.setClass(mActivity, ApprovalViewActivity.class);
	     	if(!"0".equals(CommonUtils.isNormalData(mMessageVO.getArray().getUserinfo().getQjnum()))){
	     		 mActivity.startActivity(intent);
	     	}	
	     	
			break;
		case R.id.layout04: // 已登录
			intent.putExtra("type", "1");
	     	intent.setClass(mActivity, StatisticsAttendanceActivity.class);
	     	if(!"0".equals(CommonUtils.isNormalData(mMessageVO.getArray().getUserinfo().getLognum()))){
	     		 mActivity.startActivity(intent);
	     	}	
	     	
			break;
		case R.id.layout05:
			intent.putExtra("type", "3");
	     	intent.setClass(mActivity, StatisticsAttendanceActivity.class);
	     	if(!"0".equals(CommonUtils.isNormalData(mMessageVO.getArray().getUserinfo().getChidao()))){
	     		 mActivity.startActivity(intent);
	     	}	
	     	
			break;
		case R.id.layout06:
			intent.putExtra("type", "2");
	     	intent.setClass(mActivity, StatisticsAttendanceActivity.class);
	     	if(!"0".equals(CommonUtils.isNormalData(mMessageVO.getArray().getUserinfo().getZaotui()))){
	     		 mActivity.startActivity(intent);
	     	}	
	     	
			break;
		default:
			break;
		}
	}

}
