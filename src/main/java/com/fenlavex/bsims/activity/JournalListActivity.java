/*
 * Shows a paged list of journal entries loaded from the server, with keyword search,
 * pull-to-refresh and a "更多" footer for older entries. Leaders get two tabs that switch between
 * the user's copied entries and all copied entries. A refresh, a footer click, a search or the
 * first switch to the second tab sets mState and starts a ThreadUtil with this activity. getData
 * builds the request from the filter fields and mState, then stores the parsed reply in one of two
 * result fields chosen by mAllcc; executeSuccess merges that reply into the adapter and copies the
 * adapter's list into that tab's cache. initView must run before bindViewsListener, because the
 * listeners use the footer and search box it creates.
 */
package com.fenlavex.bsims.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.adapter.JournalListAdapter;
import com.fenlavex.bsims.application.BSApplication;
import com.fenlavex.bsims.model.JournalListResultVO;
import com.fenlavex.bsims.model.JournalListVO;
import com.fenlavex.bsims.model.NoticeObjectVO;
import com.fenlavex.bsims.model.ResultVO;
import com.fenlavex.bsims.utils.CommonUtils;
import com.fenlavex.bsims.utils.HttpClientUtil;
import com.fenlavex.bsims.utils.ThreadUtil;
import com.fenlavex.bsims.utils.UrlUtil;
import com.fenlavex.bsims.view.BSIndexEditText;
import com.fenlavex.bsims.view.BSRefreshListView;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for list rows, the header button and both tab labels.
 */
public class JournalListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	private List<NoticeObjectVO> mOneList;
	private List<NoticeObjectVO> mTwoList;
	private BSRefreshListView mJournalListView;

	private String mKeyword; // 关键字
	private String mDid; // 部门id
	private String mPositions; // 岗位标识
	private String mPostsid; // 岗位id
	private String mLoguid; // 日志用户ID
	/**
	 * Request filter flags. Empty string is the neutral value that match() resets them to, and
	 * mAllcc "1" marks the all-cc tab as the active data source.
	 */
	private String mIsboss = "";
	private String mIsbosscc = "";
	private String mIsmycc;
	private String mIscomment;
	private String mAllcc = "";

	/**
	 * Per-tab copies of the adapter's list, refreshed after each successful load, so switching
	 * tabs shows the last loaded entries without a request.
	 */
	private List<JournalListVO> mListVOs;
	private List<JournalListVO> mAllCcList;

	private TextView mTextView01, mTextView02;

	private ResultVO mResultVO;
	/**
	 * Last parsed reply for each tab. A request that throws before parsing leaves the previous
	 * value in place.
	 */
	private JournalListResultVO journalListResultVO;
	private JournalListResultVO journalListAllResultVO;

	private JournalListAdapter mJournalListAdapter; // 日志适配器
	private BSIndexEditText mBSIndexEditText; // 搜索编辑框
	private LinearLayout mCcLayout, mPostLayout;
	private ImageView mLineImg;
	private int mState = 0; // 刷新模式 0 =初始化显示 1=最新刷新 2= 更多刷新
	private boolean mFlag = true;
	/**
	 * index is the selected tab (1 or 2), one is the indicator's start offset and stays 0, and two
	 * is half the screen width, set in initData.
	 */
	private int index = 1, one = 0, two;
	/**
	 * Index into the adapter's list of the entry opened in the detail screen, read back in
	 * onActivityResult.
	 */
	private int mCurrentPosition;
	private ProgressBar mProgressBar;
	private TextView mMoreTextView;
	private View mFootLayout; // 加载更多布局
	private boolean mFirst = true; // 是否首次全部抄送

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void baseSetContentView() {
		View view = View.inflate(this, R.layout.journal_list, null);
		mContentLayout.addView(view);
	}

	@Override
	public void initView() {
		// 获取IntentData传递的值
		Intent intentData = getIntent();
		// Each later extra overwrites the title, so with both iscomment and loguid present the
		// title ends as 我的日志.
		if (intentData.getStringExtra("ismycc") != null) {
			mIsmycc = intentData.getStringExtra("ismycc");
			mTitleTv.setText("日志抄送");
		}
		if (intentData.getStringExtra("iscomment") != null) {
			mIscomment = intentData.getStringExtra("iscomment");
			mTitleTv.setText("日志评论");
		}
		if (intentData.getStringExtra("loguid") != null) {
			mLoguid = intentData.getStringExtra("loguid");
			mTitleTv.setText("我的日志");
		}
		if (intentData.getStringExtra("isboss") != null) {
			mIsboss = intentData.getStringExtra("isboss");
		}

		mOkTv.setText(R.string.write_journal);
		mOkTv.setVisibility(View.GONE);

		mAllCcList = new ArrayList<>();
		mListVOs = new ArrayList<JournalListVO>();

		mTextView01 = (TextView) findViewById(R.id.text_01);
		mTextView02 = (TextView) findViewById(R.id.text_02);
		mCcLayout = (LinearLayout) findViewById(R.id.cc_layout);
		mLineImg = (ImageView) findViewById(R.id.line_img);

		// Must come after mLineImg is looked up, because initData resizes it.
		initData();

		// 日志列表
		mJournalListView = (BSRefreshListView) findViewById(R.id.lv_journal);
		// A comment list or own-log list gets the one-argument adapter and never shows the tab
		// bar; only other lists check the leader flag.
		if (mIscomment != null || mLoguid != null) {
			// 判断是否是自己日志或者被@日志
			mJournalListAdapter = new JournalListAdapter(JournalListActivity.this);
		} else {
			mJournalListAdapter = new JournalListAdapter(JournalListActivity.this, true);
			// 如果是领导，显示抄送切换栏
			if ("1".equals(BSApplication.getInstance().getUserFromServerVO().getIsboss())) {
				mCcLayout.setVisibility(View.VISIBLE);
				mLineImg.setVisibility(View.VISIBLE);
			}
		}

		mJournalListView.setAdapter(mJournalListAdapter);

		// The footer is created here, before bindViewsListener attaches its click handler.
		initFoot();

		mBSIndexEditText = (BSIndexEditText) findViewById(R.id.edit_single_search);
	}

	/**
	 * Empties the adapter's list in place and hides the footer; used before a search reload.
	 */
	public void clearData() {
		mJournalListAdapter.mList.clear();
		mFootLayout.setVisibility(View.GONE);
	}

	// 初始化底部布局
	public void initFoot() {
		// 实例化一个底部加载更多布局
		mFootLayout = LayoutInflater.from(this).inflate(R.layout.listview_bottom_more, null);
		mMoreTextView = (TextView) mFootLayout.findViewById(R.id.txt_loading);
		mMoreTextView.setText("更多");
		mProgressBar = (ProgressBar) mFootLayout.findViewById(R.id.progressBar);
		mFootLayout.setVisibility(View.GONE);
		mJournalListView.addFooterView(mFootLayout);
	}

	/**
	 * 根据总条数显示或隐藏底部"更多"布局
	 */
	protected void footViewIsVisibility(List<JournalListVO> list, JournalListResultVO resultVO) {
		// A null result or count leaves the footer as it is. Count is the server total: "16" shows
		// the footer with 更多 and its spinner hidden, while "15" or less hides it.
		if (resultVO != null && resultVO.getCount() != null) {
			if (Integer.parseInt(resultVO.getCount()) <= 15) {
				mFootLayout.setVisibility(View.GONE);
			} else {
				mFootLayout.setVisibility(View.VISIBLE);
				mMoreTextView.setText("更多");
				mProgressBar.setVisibility(View.GONE);
			}
		}
	}

	public void bindRefreshListener() {
		mJournalListView
				.setonRefreshListener(new BSRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Mode 1 makes getData ask only for entries newer than the first one in
						// the list.
						mState = 1;
						new ThreadUtil(JournalListActivity.this,
								JournalListActivity.this).start();
					}
				});

		mFootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMoreTextView.setText("正在加载...");
				mProgressBar.setVisibility(View.VISIBLE);
				// Mode 2 makes getData ask for entries after the last one in the list.
				mState = 2;
				new ThreadUtil(JournalListActivity.this, JournalListActivity.this).start();
			}
		});

		mTextView01.setOnClickListener(this);
		mTextView02.setOnClickListener(this);
	}

	@Override
	public void bindViewsListener() {
		mJournalListView.setOnItemClickListener(this);
		mOkTv.setOnClickListener(this);

		bindRefreshListener();

		mBSIndexEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action triggers a load; other actions return false so
				// default handling continues.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 关闭软键盘
					InputMethodManager imm = (InputMethodManager) mBSIndexEditText.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(JournalListActivity.this.getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					mKeyword = mBSIndexEditText.getText().toString();
					// match clears every other filter, including mIsmycc and mAllcc, so a search
					// runs without a tab flag and its reply is stored in journalListResultVO.
					match(0, mKeyword);
					// The old entries are cleared from view before the new request starts.
					clearData();
					mJournalListView.changeHeaderViewByState(BSRefreshListView.REFRESHING);
					new ThreadUtil(JournalListActivity.this, JournalListActivity.this).start();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public boolean getDataResult() {
		return getData();
	}

	public boolean getData() {
		boolean suc = false;
		// 初始状态路径
		if (mState == 0) {
			// Mode 0 sends an empty fullsign and firid, requesting the list from the start.
			suc = getData(mKeyword, mDid, mPositions, mPostsid, mLoguid, mIsboss, mIsmycc,
					mIsbosscc, mIscomment, mAllcc, "", "");
			// 最新数据
		} else if (1 == mState) {
			// With an empty list there is no first logid to anchor on, so a refresh falls back to
			// a full request.
			if (mJournalListAdapter.mList.size() > 0) {
				// For example, with logids 30 down to 16 in the list, a refresh sends firstid with
				// 30, and a more-load sends lastid with 16.
				String uplogid = mJournalListAdapter.mList.get(0).getLogid();
				suc = getData(mKeyword, mDid, mPositions, mPostsid, mLoguid, mIsboss, mIsmycc,
						mIsbosscc, mIscomment, mAllcc, "firstid", uplogid);
			} else {
				suc = getData(mKeyword, mDid, mPositions, mPostsid, mLoguid, mIsboss, mIsmycc,
						mIsbosscc, mIscomment, mAllcc, "", "");
			}
			// 更多数据
		} else if (2 == mState) {
			String lastLogid = mJournalListAdapter.mList.get(
					mJournalListAdapter.mList.size() - 1).getLogid();

			suc = getData(mKeyword, mDid, mPositions, mPostsid, mLoguid, mIsboss, mIsmycc,
					mIsbosscc, mIscomment, mAllcc, "lastid", lastLogid);
		}
		return suc;
	}

	/**
	 * Builds the URL from every filter plus the paging pair (fullsign names the anchor, firid its
	 * logid), performs a GET and parses the reply with Gson. Success means the reply's code is
	 * "200". Any exception, whether from network or parsing, yields false.
	 */
	public boolean getData(String keyword, String did, String positions,
			String postsid, String loguid, String isboss, String ismycc, String isbosscc,
			String iscomment, String AllCc, String fullsign, String firid) {
		boolean suc = false;
		try {
			String urlpath = UrlUtil.getJournalListUrl("api.php/Log/getInfo/ftoken/", keyword,
					did, positions, postsid, loguid, isboss, ismycc, isbosscc, iscomment, AllCc,
					fullsign, firid);
			String jsonStr = HttpClientUtil.get(urlpath, "UTF-8").trim();
			Gson gson = new Gson();

			// The reply is stored per tab, so executeSuccess and the tab switch read the result
			// that belongs to the list being shown.
			if ("1".equals(mAllcc)) {
				journalListAllResultVO = gson.fromJson(jsonStr,
						JournalListResultVO.class);
				suc = "200".equals(journalListAllResultVO.getCode());
			} else {
				journalListResultVO = gson.fromJson(jsonStr, JournalListResultVO.class);
				suc = "200".equals(journalListResultVO.getCode());
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return suc;
	}

	@Override
	public void executeSuccess() {
		// mAllcc must still hold the value getData used, since it picks which result field is
		// applied here.
		if ("1".equals(mAllcc)) {
			if (1 == mState) { // 刷新模式为1 − 最新刷新
				mJournalListAdapter.updateDataFrist(journalListAllResultVO.getArray());
			} else if (2 == mState) { // 刷新模式为2 − 更多刷新
				mJournalListAdapter.updateDataLast(journalListAllResultVO.getArray());
			} else {
				mJournalListAdapter.updateData(journalListAllResultVO.getArray());
			}
			// The adapter's merged list is copied into the tab cache after every success, so a
			// later tab switch restores it.
			mAllCcList.clear();
			mAllCcList.addAll(mJournalListAdapter.mList);

			// 最新刷新时不参与footViewIsVisibility的计算
			if (mState != 1) {
				footViewIsVisibility(journalListAllResultVO.getArray(), journalListAllResultVO);
			}
		} else {
			if (1 == mState) { // 刷新模式为1 − 最新刷新
				mJournalListAdapter.updateDataFrist(journalListResultVO.getArray());
			} else if (2 == mState) { // 刷新模式为2 − 更多刷新
				mJournalListAdapter.updateDataLast(journalListResultVO.getArray());
			} else {
				mJournalListAdapter.updateData(journalListResultVO.getArray());
			}
			mListVOs.clear();
			mListVOs.addAll(mJournalListAdapter.mList);

			// 最新刷新时不参与footViewIsVisibility的计算
			if (mState != 1) {
				footViewIsVisibility(journalListResultVO.getArray(), journalListResultVO);
			}
		}
		// Resetting to mode 0 means any load started without setting mState, such as a search, is
		// a full request.
		mState = 0;
		mJournalListView.onRefreshComplete();
		// Hides the initial loading view and reveals the content once data has arrived.
		mContentLayout.setVisibility(View.VISIBLE);
		mLoadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void executeFailure() {
		if ("1".equals(mAllcc)) {
			// Non-null means a reply was parsed but its code was not "200", or an earlier request
			// filled the field, so 没有相关信息 is shown; null gives the plain no-network icon.
			if (journalListAllResultVO != null) {
				CommonUtils.setNonetIcon(this, mLoading, "没有相关信息");
			} else {
				CommonUtils.setNonetIcon(this, mLoading);
			}
			// When a count is stored, this also resets the footer text to 更多 and hides its spinner
			// after a failed more-load.
			footViewIsVisibility(mJournalListAdapter.mList, journalListAllResultVO);
		} else {
			if (journalListResultVO != null) {
				CommonUtils.setNonetIcon(this, mLoading, "没有相关信息");
			} else {
				CommonUtils.setNonetIcon(this, mLoading);
			}
			footViewIsVisibility(mJournalListAdapter.mList, journalListResultVO);
		}

		// As after a success, the next plain start (search, first all-cc load) is a full reload.
		mState = 0;
		mJournalListAdapter.notifyDataSetChanged();
		mJournalListView.onRefreshComplete();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// The detail screen returns the list under "listvo"; the cast is unchecked.
			List<JournalListVO> listVOs = (List<JournalListVO>) data
					.getSerializableExtra("listvo");

			// The list is replaced with the one handed back by the detail screen (the one given out
			// in onItemClick, under "listvo"), then the opened entry is marked read in it.
			mJournalListAdapter.updateData(listVOs);

			// mCurrentPosition was set in onItemClick, so the returned list must keep the same
			// order at least up to that index.
			mJournalListAdapter.mList.get(mCurrentPosition).setIsread("1");
		}
	}

	@Override
	public void updateUi() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The header button opens the journal editor.
			case R.id.txt_comm_head_right:
				Intent intent = new Intent();
				intent.setClass(JournalListActivity.this, JournalEditActivity.class);
				startActivity(intent);
				break;
			case R.id.text_01:
				// Ignored when tab 1 is already selected. startAnim must run before index changes,
				// because it reads the old index.
				if (index != 1) {
					startAnim(1);
					index = 1;
					// Restores the cached list and its footer state without a request, and marks
					// later loads as my-cc ones.
					mJournalListAdapter.updateData(mListVOs);
					footViewIsVisibility(mListVOs, journalListResultVO);
					mIsmycc = "1";
					mAllcc = "";
				}
				break;
			case R.id.text_02:
				if (index != 2) {
					startAnim(2);
					index = 2;
					// 切换数据
					mJournalListAdapter.updateData(mAllCcList);
					// With no all-cc reply yet there is no count to judge, so the footer stays
					// hidden.
					if (journalListAllResultVO == null) {
						mFootLayout.setVisibility(View.GONE);
					} else {
						footViewIsVisibility(mAllCcList, journalListAllResultVO);
					}

					mAllcc = "1";
					mIsmycc = "";
					// Only the first switch to this tab loads; later switches rely on the cache
					// and pull-to-refresh.
					if (mFirst) {
						mFootLayout.setVisibility(View.GONE);
						// 进行最新刷新获得数据
						mJournalListView.changeHeaderViewByState(BSRefreshListView.REFRESHING);
						new ThreadUtil(JournalListActivity.this,
								JournalListActivity.this).start();
						mFirst = false;
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The row id is used as the index into mList, so it must match the entry's position in the
		// adapter's list.
		mCurrentPosition = (int) id;

		String logid = mJournalListAdapter.mList.get(mCurrentPosition).getLogid();

		intent.putExtra("logid", logid);
		// The whole list goes to the detail screen, which sends it back in onActivityResult; it
		// must be Serializable to travel as an extra.
		intent.putExtra("listvo", (Serializable) mJournalListAdapter.mList);
		intent.putExtra("allcc", mAllcc);
		intent.putExtra("ismycc", mIsmycc);
		intent.putExtra("iscomment", mIscomment);
		intent.putExtra("loguid", mLoguid);

		intent.setClass(JournalListActivity.this, JournalDetailActivity.class);
		// Request code 2; onActivityResult does not check it and acts on any result that carries
		// data.
		startActivityForResult(intent, 2);
	}

	/**
	 * 清空所有查询条件，只保留key对应的一项
	 */
	public void match(int key, String value) {
		// Every filter, including the tab flags mIsmycc and mAllcc, is reset to empty first; for
		// example, match(0, "abc") leaves only mKeyword set. Keys outside 0 to 7 leave all filters
		// empty.
		mKeyword = "";
		mDid = "";
		mPositions = "";
		mPostsid = "";
		mLoguid = "";
		mIsboss = "";
		mIsbosscc = "";
		mIsmycc = "";
		mIscomment = "";
		mAllcc = "";

		switch (key) {
			case 0:
				mKeyword = value;
				break;
			case 1:
				mDid = value;
				break;
			case 2:
				mPositions = value;
				break;
			case 3:
				mPostsid = value;
				break;
			case 4:
				mLoguid = value;
				break;
			case 5:
				mIsboss = value;
				break;
			case 6:
				mIsmycc = value;
				break;
			case 7:
				mIscomment = value;
				break;
			default:
				break;
		}
	}

	/**
	 * 移动标签下方的指示线
	 */
	public void startAnim(final int dex) {
		// animation stays null when dex equals the current index, so callers must check index !=
		// dex first, as onClick does.
		Animation animation = null;
		switch (dex) {
			case 1:
				if (index == 2) {
					// Moving to tab 1 translates from one to 0; moving to tab 2 goes from one to
					// two, for example 0 to 540 pixels on a 1080-wide screen.
					animation = new TranslateAnimation(one, 0, 0, 0);
				}
				break;
			case 2:
				if (index == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				break;
			default:
				break;
		}
		// fillAfter keeps the line at the end offset after the 150 ms animation, so it stays under
		// the selected tab.
		animation.setFillAfter(true);
		animation.setDuration(150);
		mLineImg.startAnimation(animation);
	}

	/**
	 * 按屏幕宽度设置指示线宽度
	 */
	public void initData() {
		// 获取屏幕的宽高
		Display currDisplay = getWindowManager().getDefaultDisplay();
		// The width is in pixels; for example, 1080 gives two = 540, and the indicator is made 540
		// wide so it spans exactly one of the two tabs.
		int displayWidth = currDisplay.getWidth();

		// 图片宽度
		two = displayWidth / 2;
		ViewGroup.LayoutParams para = mLineImg.getLayoutParams();
		para.width = displayWidth / 2;
		mLineImg.setLayoutParams(para);
	}
}
