package com.fenlavex.bsims.viewpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.activity.LoginActivity;
import com.fenlavex.bsims.activity.NoticeDetailActivity;
import com.fenlavex.bsims.adapter.MessageBossAdapter;
import com.fenlavex.bsims.model.MessageVO;
import com.fenlavex.bsims.view.BSListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ValidFragment")
public class MessageBossFragment2 extends Fragment implements OnClickListener, OnItemClickListener {
	private BSListView mListView;
	private MessageBossAdapter mAdapter;
	
	private MessageVO mMessageVO;
	private Activity mActivity;

	private List<MessageVO> mReadList;
	private List<MessageVO> mNoReadList;

	public static final int REFRESH_DATA = 0x0001;
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case REFRESH_DATA:
				loadAnimation();
				//ListItem数据
				List<MessageVO> data = new ArrayList<MessageVO>();
				for (int i = mIndex; i < mIndex + 3; i++) {
					if(mNoReadList.size() > i){
						data.add(mNoReadList.get(i));
					}	
				}
				
				if(mNoReadList.size() < (mIndex + 3)){
					for (int i = 0; i < (mIndex + 3) - mNoReadList.size(); i++) {
						if(mReadList.size() > i){
							data.add(mReadList.get(i));
						}
					}
				}
				mAdapter.updateData(data);
				break;

			default:
				break;
			}
		}
	};
	
	public MessageBossFragment2(MessageVO messageVO) {
		super();
		mMessageVO = messageVO;
		List<MessageVO> list = mMessageVO.getArray().getArticles().getList();
		mReadList = new ArrayList<MessageVO>();
		mNoReadList = new ArrayList<MessageVO>();
		for (int i = 0; i < list.size(); i++) {
			MessageVO article = list.get(i);
			if("1".equals(article.getIsread())){
				mReadList.add(article);
			} else {
				mNoReadList.add(article);
			}
		}
	}
	
	public void updata(MessageVO messageVO){
		mMessageVO = messageVO;
		List<MessageVO> list = mMessageVO.getArray().getArticles().getList();
		mReadList = new ArrayList<MessageVO>();
		mNoReadList = new ArrayList<MessageVO>();
		if(mAdapter == null){
			mAdapter = new MessageBossAdapter(mActivity);
		}

		for (int i = 0; i < list.size(); i++) {
			MessageVO article = list.get(i);
			if("1".equals(article.getIsread())){
				mReadList.add(article);
			} else {
				mNoReadList.add(article);
			}
		}
		
		setTimer();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_message_boss_2,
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
	public void onDestroy() {
		super.onDestroy();
		
		if(mTimer != null){
			mTimer.cancel();
		}
		
		if(mTimerTask != null){
			mTimerTask.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(mActivity, LoginActivity.class);
		startActivity(intent);
		mActivity.finish();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	public void initViews(View view){		
		mListView = (BSListView) view.findViewById(R.id.listview);
		mAdapter = new MessageBossAdapter(mActivity);
	    mListView.setAdapter(mAdapter);
	    mListView.setOnItemClickListener(this);
	    setTimer();
	}
	
	public void setTimer(){
		if(mNoReadList.size() <= 3){
			if(mNoReadList.size() != 0){
				List<MessageVO> list = new ArrayList<MessageVO>();
				list.addAll(mNoReadList);
				list.addAll(mReadList);
				
			    mAdapter.updateData(list);
			} else {
				mAdapter.updateData(mReadList);
			}
		} else {
			// One timer for the fragment: a later call keeps the one already running.
			if(mTimerTask == null){
				mTimer = new Timer();
				mTimerTask = new AdTimerTask();
				mTimer.schedule(mTimerTask, 0L, 10000L);
			}
		}
	}
	
	private Timer mTimer;
	private AdTimerTask mTimerTask;
	private int mIndex = 0;
	
	public class AdTimerTask extends TimerTask{
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = REFRESH_DATA;
			mIndex += 3;
			if(mIndex > mNoReadList.size()){
				mIndex = 0;
			}
			mHandler.sendMessage(msg);
		}
	}
	
	private void loadAnimation() {
		AnimationSet set = new AnimationSet(false);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(500);
		set.addAnimation(animation);
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 1.0f);
		controller.setInterpolator(mActivity,
				android.R.anim.accelerate_interpolator);
		controller.setAnimation(set);
		mListView.setLayoutAnimation(controller);
		mListView.startLayoutAnimation();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if("0".equals(mAdapter.mList.get((int) id).getIsread())){
			mNoReadList.remove(mAdapter.mList.get((int) id));
			mReadList.add(mAdapter.mList.get((int) id));
		}
		Intent intent = new Intent();
		intent.putExtra("articleid", mAdapter.mList.get((int) id).getArticleid());
		intent.putExtra("sortid", mAdapter.mList.get((int) id).getSortid());
		intent.setClass(mActivity, NoticeDetailActivity.class);
		startActivity(intent);
	}	
}
