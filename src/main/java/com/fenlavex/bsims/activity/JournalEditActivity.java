/*
 * Runs the screen where a user writes a daily work journal in four text fields, picks people to
 * copy, and posts it to the server. initData restores an unsent draft from the "journal"
 * preferences. The back image and the Back key save the draft, and a submit the server accepts
 * with code "200" clears it. People picked in AddByDepartmentActivity come back under result code
 * 2014 and are shown as removable name chips laid out in rows. Their user ids are joined into mSb
 * and sent as ccuids. Voice results from SoundRecordUtil are appended to whichever field has
 * focus, and mCommitFlag blocks a second post while one is in flight.
 */
package com.fenlavex.bsims.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.application.BSApplication;
import com.fenlavex.bsims.interfaces.RecordResult;
import com.fenlavex.bsims.interfaces.UpdateCallback;
import com.fenlavex.bsims.model.EmployeeVO;
import com.fenlavex.bsims.utils.SoundRecordUtil;
import com.fenlavex.bsims.utils.ext.CustomToast;
import com.fenlavex.bsims.view.BSFloatView;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class JournalEditActivity extends Activity implements View.OnClickListener,
		UpdateCallback, View.OnFocusChangeListener, View.OnTouchListener {


	/**
	 * The four journal fields, sent in this order as content1 to content4 by commit and stored
	 * under separate preference keys.
	 */
	private EditText mTodayWorkEt;
	private EditText mTodayFinishProgresEt;
	private EditText mTodayExperienceSummarizeEt;
	private EditText mTomorrowPlan;


	private TextView mOkTv;
	private TextView mTitleTv;

	private RecognizerDialog mIatDialog;

	// 记录Layout views
	private List<LinearLayout> list;
	// 记录生成的标签 id
	private List mTextViewId;
	/**
	 * Selection state handed to the picker under "selectsure" and read back from its result, with
	 * 0 when the extra is absent.
	 */
	private int mSelectSure;

	// 可移动的浮动窗口
	private WindowManager wm = null;
	private WindowManager.LayoutParams wmParams = null;
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

	private BSFloatView mBSFloatView = null;
	private ImageButton mAddPersonBt;

	private ScrollView mParentScroll;

	private LinearLayout mParent;
	private ImageView mHeadBackImag;
	
	private LinearLayout mDepartmentLayout,mDepartLayout;
	protected List<EmployeeVO> mDataList = new ArrayList<EmployeeVO>();
	/**
	 * Comma-separated user ids of the copied people, rebuilt whenever chips are laid out or
	 * removed; for ids 5 and 9 it holds "5,9".
	 */
	private StringBuffer mSb = new StringBuffer();
	/**
	 * Currently selected employees, passed to the picker as "checkboxlist" and replaced by the
	 * list it returns.
	 */
	private List<EmployeeVO> mOneList = new ArrayList<EmployeeVO>();
	private View mReceiverLayout;
	
	private ScrollView mWorkScroll;
	
	private StringBuffer mTodaySb;
	private StringBuffer mProgresSb;
	private StringBuffer mSummarizeSb;
	private StringBuffer mTomorrowSb;
	private List<String> mCcList;
	/**
	 * False from the moment a post starts until onSuccess or onFailure runs, so repeated taps on
	 * OK send one request.
	 */
	private boolean mCommitFlag = true;
	private ProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mssage_journal);
		// initData and bindListener both use the views found in initView, so this order is
		// required.
		initView();
		initData();
		bindListener();
	}

	public void initView() {
		list = new ArrayList<LinearLayout>();
		mTextViewId = new ArrayList();
		mReceiverLayout = findViewById(R.id.receiver_layout);
		mDepartmentLayout = (LinearLayout) findViewById(R.id.publish_notice_departments);
		mTodayWorkEt = (EditText) findViewById(R.id.write_today_work);
		mParentScroll = (ScrollView) findViewById(R.id.parent_scroll);
		mTodayFinishProgresEt = (EditText) findViewById(R.id.write_today_finish_progres);
		mTodayExperienceSummarizeEt = (EditText) findViewById(R.id.write_today_experience_summarize);
		mTomorrowPlan = (EditText) findViewById(R.id.write_tomorrow_plan);
		mTitleTv = (TextView) findViewById(R.id.txt_comm_head_activityName);
		mOkTv = (TextView) findViewById(R.id.txt_comm_head_right);
		mHeadBackImag = (ImageView) findViewById(R.id.img_head_back);
		mParent = (LinearLayout) findViewById(R.id.select_layout);
		
		mDialog = new ProgressDialog(this);
		mDialog.setCanceledOnTouchOutside(true);
		
		// recordResult is a field initializer, so it already exists when this runs and recognized
		// text reaches the focused field.
		mRecordUtil = new SoundRecordUtil(this, recordResult, 900, 480);
		
		// Must exist before any field can lose focus, because onFocusChange clears it.
		mContentSb = new StringBuffer(); 
	
		// Starting with focus on the first field makes early voice results land there.
		mTodayWorkEt.requestFocus();
	}

	public void initData() {
		mTitleTv.setText(R.string.publish_journal);
		mOkTv.setText(R.string.ok);
		// The draft is read from the "journal" preferences. The keys must match saveJournalData
		// and clearJournalData exactly, including "today_summariy". An empty value means no draft,
		// so the field keeps its layout text.
		SharedPreferences preference = getSharedPreferences("journal", MODE_PRIVATE);
		String today = preference.getString("today", "");
		String today_finish = preference.getString("today_finish", "");
		String today_summariy = preference.getString("today_summariy", "");
		String tomorrow = preference.getString("tomorrow", "");
		if (!"".equals(today)) {
			mTodayWorkEt.setText(today);
		}

		if (!"".equals(today_finish)) {
			mTodayFinishProgresEt.setText(today_finish);
		}

		if (!"".equals(today_summariy)) {
			mTodayExperienceSummarizeEt.setText(today_summariy);
		}

		if (!"".equals(tomorrow)) {
			mTomorrowPlan.setText(tomorrow);
		}
	}

	public void bindListener() {
		mHeadBackImag.setOnClickListener(this);
		mOkTv.setOnClickListener(this);

		mTodayWorkEt.setOnFocusChangeListener(this);
		mTodayFinishProgresEt.setOnFocusChangeListener(this);
		mTodayExperienceSummarizeEt.setOnFocusChangeListener(this);
		mTomorrowPlan.setOnFocusChangeListener(this);

		mReceiverLayout.setOnClickListener(this);
		
		// Once a field holds more than seven lines, the parent is asked not to intercept the
		// touch, so the field scrolls its own text instead of the outer ScrollView; returning
		// false leaves normal EditText handling intact. The three listeners below do the same for
		// the other fields.
		mTodayWorkEt.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (mTodayWorkEt.getLineCount() >7) {
				view.getParent().requestDisallowInterceptTouchEvent(true);}
				return false;
		}});
		
		mTodayFinishProgresEt.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (mTodayFinishProgresEt.getLineCount() >7) {
				view.getParent().requestDisallowInterceptTouchEvent(true);}
				return false;
		}});
		
		mTodayExperienceSummarizeEt.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (mTodayExperienceSummarizeEt.getLineCount() >7) {
				view.getParent().requestDisallowInterceptTouchEvent(true);}
				return false;
		}});
		
		mTomorrowPlan.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (mTomorrowPlan.getLineCount() >7) {
				view.getParent().requestDisallowInterceptTouchEvent(true);}
				return false;
		}});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
		// The receiver branch of onClick calls removeView before launching the picker, so a new
		// recorder is built on every return.
		mRecordUtil = new SoundRecordUtil(this, recordResult, 900, 480);
		// Old chip rows are cleared only if rows were built before and the picker returned an
		// Intent; a return with no data keeps them.
		if (mDepartLayout != null) {
			if(data!=null){
				mDepartmentLayout.removeAllViews();
			}
		}
		// Only result code 2014 replaces the selection; mSb is emptied here and rebuilt by
		// addDepartmentsLayout.
		if (resultCode == 2014) {
			mSb.setLength(0);
			mOneList.clear();
			mOneList = (List<EmployeeVO>) data.getSerializableExtra("checkboxlist");
			mSelectSure = data.getIntExtra("selectsure", 0);
			// An empty returned list leaves no chips and an empty ccuids value.
			if (mOneList.size() > 0) {
				mDepartmentLayout.setVisibility(View.VISIBLE);
				addDepartmentsLayout(mOneList);
			}
		}
	}

	/**
	 * Builds a blue 17sp label with a 10px left margin for a given name.
	 */
	public TextView getTextView(String name) {
		TextView receiverTv = new TextView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(10, 0, 0, 0);
		receiverTv.setLayoutParams(lp);
		receiverTv.setTextColor(Color.parseColor("#00A9FE"));
		receiverTv.setText(name);
		receiverTv.setTextSize(17);
		return receiverTv;
	}

	@Override
	public void onDestroy() {
		// The recorder's view is removed before the activity is torn down.
		mRecordUtil.removeView();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.img_head_back:
			// Saving before finish keeps the typed text as a draft for the next visit.
			saveJournalData();
			finish();
			break;
		case R.id.txt_comm_head_right:
			// Fields are checked in screen order and only the first empty one is reported; the
			// check is on length, so text made only of spaces passes.
			if (mTodayWorkEt.getText().toString().length()==0) {
				CustomToast.showLongToast(this, "请填写今日工作内容");
				return;
			}
			if (mTodayFinishProgresEt.getText().toString().length()==0) {
				CustomToast.showLongToast(this, "请填写今日完成情况");
				return;
			}
			if (mTodayExperienceSummarizeEt.getText().toString().length()==0) {
				CustomToast.showLongToast(this, "请填写今日工作经验");
				return;
			}
			if (mTomorrowPlan.getText().toString().length()==0) {
				CustomToast.showLongToast(this, "请填写今日经验总结作");
				return;
			}
			if (mCommitFlag) {
				mCommitFlag = false;
				commit();				
			}
			break;	
		case R.id.receiver_layout:
			// The picker gets the current selection so it can show it checked, and the same code
			// 2014 is sent both as the request code and as "requst_number".
			intent = new Intent();
			intent.setClass(this, AddByDepartmentActivity.class);
			intent.putExtra("employ_name", JournalEditActivity.class);
			intent.putExtra("checkboxlist", (Serializable) mOneList);
			intent.putExtra("requst_number", 2014);
			intent.putExtra("selectsure", mSelectSure);
			startActivityForResult(intent, 2014);
			mRecordUtil.removeView();
			break;
		// 执行返回操作
		case R.id.txt_head_left_back:
			finish();			
			break;
		}
	}

	/**
	 * Builds the form from the application's company token and user id, the four field texts and
	 * the ccuids list, then posts it asynchronously. It returns true as soon as the request is
	 * queued, whatever the server later answers. An exception while filling the params is printed
	 * and the post still goes out.
	 */
	public boolean commit() {
		RequestParams params = new RequestParams();
		try {
			params.put("ftoken", BSApplication.getInstance().getmCompany());
			params.put("userid", BSApplication.getInstance().getUserId_2());
			params.put("content1", mTodayWorkEt.getText().toString());
			params.put("content2", mTodayFinishProgresEt.getText().toString());
			params.put("content3", mTodayExperienceSummarizeEt.getText().toString());
			params.put("content4", mTomorrowPlan.getText().toString());
			params.put("ccuids", mSb.toString());
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The endpoint path is appended to the application's base address.
		String url = BSApplication.getInstance().getHttpTitle()
				+ "api.php/Log/updateLog/";
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Re-enabled before parsing, so a malformed reply still lets the user try again.
				mCommitFlag = true;
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(new String(responseBody));
					// A missing "retinfo" or "code" key throws JSONException, caught below, and
					// then no toast is shown.
					String retinfo = (String) jsonObject.get("retinfo");					
					String code = (String) jsonObject.get("code");
					Toast.makeText(JournalEditActivity.this, "200".equals(code) ? "日志提交成功~" : retinfo, Toast.LENGTH_LONG).show();
					// The draft is cleared and the screen closed only when the server code is
					// "200". Otherwise the server's retinfo is shown; then, or if the JSON cannot be
					// parsed, the screen stays open with the text kept.
					if ("200".equals(code)) {
						clearJournalData();
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// 允许再次提交
				mCommitFlag = true;
			}
		});
		return true;
	}

	@Override
	public boolean execute() {
		// UpdateCallback entry point; it always gets true, because commit returns before the post
		// finishes.
		return commit();
	}

	@Override
	public void executeSuccess() {
		Toast.makeText(this, "提交成功", Toast.LENGTH_LONG).show();
	}

	@Override
	public void executeFailure() {
		Toast.makeText(this, "提交失败", Toast.LENGTH_LONG).show();
	}

	/**
	 * Emptied whenever one of the four journal fields loses focus.
	 */
	private StringBuffer mContentSb;
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			mContentSb.setLength(0);
		}
	}

	private SoundRecordUtil mRecordUtil;
	/**
	 * Appends recognized text to the focused field, checked in screen order; if none of the first
	 * three has focus, the tomorrow plan gets it, even when no field is focused. With "50%" in the
	 * progress field and a result of "done", that field becomes "50%done".
	 */
	RecordResult recordResult = new RecordResult() {
		@Override
		public void getRecordResult(String result) {
			if (mTodayWorkEt.hasFocus()) {
				mTodayWorkEt.setText(mTodayWorkEt.getText()+result);
			}else if (mTodayFinishProgresEt.hasFocus()) {
				mTodayFinishProgresEt.setText(mTodayFinishProgresEt.getText()+result);
			}else if (mTodayExperienceSummarizeEt.hasFocus()) {
				mTodayExperienceSummarizeEt.setText(mTodayExperienceSummarizeEt.getText()+result);
			}else {
				mTomorrowPlan.setText(mTomorrowPlan.getText()+result);
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches no child view handled hide the soft keyboard, using the window token of the
		// currently focused view.
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consumes no event and does nothing on any action.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			break;
		case MotionEvent.ACTION_MOVE:
			
			
			break;
		case MotionEvent.ACTION_UP:
			break;

		}

		return false;
	}
	
	/**
	 * Lays out one chip per employee in horizontal rows and appends each user id to mSb. newList
	 * tracks the employees not yet placed, and it is what the recursive call receives when a row
	 * fills up. A comma follows every id except the last of the list being placed; since a row
	 * that breaks early never reaches that last id, the ids from all rows join into one
	 * well-formed string, and [a,b,c] yields "a,b,c".
	 */
	public void addDepartmentsLayout(List<EmployeeVO> listOutline){
		List<EmployeeVO> newList = new ArrayList<EmployeeVO>();
		newList.addAll(listOutline);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		mDepartLayout = new LinearLayout(this);
		mDepartLayout.setOrientation(LinearLayout.HORIZONTAL);
		mDepartLayout.setPadding(20, 0, 0, 0);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		// The row width is the display width minus the 20px left padding; on a 1080px display rows
		// get 1060px, so two 400px chips fit (800) and a third breaks the row because only 260
		// remains.
		float screenWidth = wm.getDefaultDisplay().getWidth()-20;
		float currentWidth = 0;
		for (int i = 0; i < listOutline.size(); i++) {
			TextView textView = new TextView(this);
			textView.setPadding(0, 20, 20, 20);
			textView.setText(listOutline.get(i).getFullname());
			Drawable drawable = getResources().getDrawable(R.drawable.delete_icon02);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			textView.setCompoundDrawables(null,null,drawable,null);
			textView.setTextColor(Color.parseColor("#999999"));
			// The listener keeps the row this chip belongs to, so a click removes the chip from
			// the correct row.
			textView.setOnClickListener(new JournalListener(textView,mDepartLayout,listOutline.get(i)));
			// The index restarts at 0 in each recursive call, so these ids repeat across rows.
			mTextViewId.add(2000+i);
			Paint paint = textView.getPaint();
			float textViewWidth = paint.measureText(textView.getText().toString());
			// Space taken by a chip is its text width, plus the delete icon width, plus the 20px
			// right padding.
			float everyWidth = textViewWidth+drawable.getMinimumWidth()+20;
			// 当前行放不下时换行，剩余的人员递归放到新的一行
			if ((screenWidth - currentWidth )< everyWidth){
				mDepartmentLayout.addView(mDepartLayout);
				addDepartmentsLayout(newList);
				break;
			}
			newList.remove(listOutline.get(i));
			currentWidth = currentWidth+everyWidth;
			mDepartLayout.addView(textView);
			mSb.append(listOutline.get(i).getUserid());
			if (i != listOutline.size()-1) {
				mSb.append(",");
			}
			if (listOutline.size() -1 == i) {
				mDepartmentLayout.addView(mDepartLayout);
				break;
			}


		}
		list.add(mDepartLayout);
	}

	/**
	 * Removes a chip, drops its employee from mOneList by equality, and rebuilds mSb from what
	 * remains, so ccuids always matches the chips still shown.
	 */
	private class JournalListener implements View.OnClickListener{

		private TextView textView;
		private LinearLayout layout;
		private EmployeeVO employeeVO;
		public JournalListener(TextView tv,LinearLayout layout,EmployeeVO employeeVO) {
			this.textView = tv;
			this.layout=layout;
			this.employeeVO = employeeVO;
		}
		
		@Override
		public void onClick(View v) {
			layout.removeView(textView);
			mOneList.remove(employeeVO);
			mSb.setLength(0);
			for (int i = 0; i < mOneList.size(); i++) {
				mSb.append(mOneList.get(i).getUserid());
				if (i != mOneList.size() -1) {
					mSb.append(",");
				}
			}
		}
	}
	
	/**
	 * All four fields are written even when empty, and an empty value reads back as no draft;
	 * commit() writes synchronously before the screen closes.
	 */
	public void saveJournalData(){
		SharedPreferences preference = getSharedPreferences("journal", MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString("today", mTodayWorkEt.getText().toString());
		editor.putString("today_finish", mTodayFinishProgresEt.getText()
				.toString());
		editor.putString("today_summariy", mTodayExperienceSummarizeEt
				.getText().toString());
		editor.putString("tomorrow", mTomorrowPlan.getText().toString());
		editor.commit();
	}
	
	/**
	 * Keys are set to empty strings instead of being removed, which initData treats the same as no
	 * draft.
	 */
	public void clearJournalData(){
		SharedPreferences preference = getSharedPreferences("journal", MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString("today", "");
		editor.putString("today_finish", "");
		editor.putString("today_summariy", "");
		editor.putString("tomorrow", "");
		editor.commit();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After the draft is saved, default key handling still runs, so Back closes the screen as
		// usual.
		if (keyCode == KeyEvent.KEYCODE_BACK) {		//按下的如果是BACK，先保存草稿
			saveJournalData();
		}
		return super.onKeyDown(keyCode, event);
	}
}
