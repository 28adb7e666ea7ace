/*
 * Shows a screen for publishing a document: a header with title, OK and back controls, a text
 * field that a voice recorder fills, and rows of removable department tags. onCreate runs
 * initView, initData and bindViewsListeners in that order, since initData fills the department
 * container and the recorder writes into the text field, both found by initView. Tapping a tag
 * removes it from its row. Tapping the receiver area hides the recorder view and opens
 * NoticeObjectActivity.
 */
package com.fenlavex.bsims.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.interfaces.RecordResult;
import com.fenlavex.bsims.utils.SoundRecordUtil;

import java.util.ArrayList;
import java.util.List;

public class DocumentPublishActivity extends Activity implements
		View.OnClickListener {
	private TextView mOkTv, mTitleTv;
	private LinearLayout mDepartmentLayout;// 发布通知时选择的部门布局

	// 录音
	private EditText mNoticeTextEt;
	private SoundRecordUtil mRecordUtil;
	private View mReceiverLayout;// 接收者选择的布局
	private List<LinearLayout> list;

	private ImageView mHeadBackImag;// 返回
	private List mTextViewId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_publish);
		initView();
		initData();
		bindViewsListeners();
	}

	public void initView() {
		mTitleTv = (TextView) findViewById(R.id.txt_comm_head_activityName);
		mOkTv = (TextView) findViewById(R.id.txt_comm_head_right);
		mHeadBackImag = (ImageView) findViewById(R.id.img_head_back);
		mDepartmentLayout = (LinearLayout) findViewById(R.id.publish_notice_departments);
		mNoticeTextEt = (EditText) findViewById(R.id.edit_notice_text);
		mReceiverLayout = findViewById(R.id.receiver_layout);
		mTitleTv.setText(R.string.publish_document);
		mOkTv.setText(R.string.ok);
	}

	public void initData() {
		list = new ArrayList<LinearLayout>();
		mTextViewId = new ArrayList<>();
		addDepartmentLayout(4);
		mRecordUtil = new SoundRecordUtil(this, recordResult, 900, 900);
	}

	/**
	 * Replaces the whole text field content with the converted result, so text typed earlier is
	 * overwritten.
	 */
	RecordResult recordResult = new RecordResult() {

		@Override
		public void getRecordResult(String converToString) {
			mNoticeTextEt.setText(converToString);
		}
	};

	/**
	 * Fills a new row with tags while each tag's estimated width fits in the screen width left.
	 * When one does not fit, it attaches the row and recurses with the remaining count to start
	 * another row. Example: screen 720, tags 200 wide: three fit (600), then 720 - 600 = 120 <
	 * 200, so the row is attached and the call recurses with num - i = 1. With num 0 an empty row
	 * is stored in list but never attached.
	 */
	public void addDepartmentLayout(int num) {
		LinearLayout row = new LinearLayout(this);
		int lpleft = 10;
		int lptop = 10;
		int lpRight = 10;
		int lpBottom = 10;
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setPadding(lpleft, lptop, lpRight, lpBottom);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		float screenWidth = wm.getDefaultDisplay().getWidth();
		float curLineWidth = 0;
		for (int i = 0; i < num; i++) {
			TextView tv = new TextView(this);

			int textviewLpLeft = 20;
			int texviewLpTop = 20;
			int textviewLpRight = 20;
			int textviewLpBottom = 20;

			tv.setPadding(textviewLpLeft, texviewLpTop, textviewLpRight,
					textviewLpBottom);
			tv.setText("产品一组");
			Drawable img_off = getResources().getDrawable(
					R.drawable.delete_icon02);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight());
			tv.setCompoundDrawables(null, null, img_off, null);
			tv.setTextColor(Color.parseColor("#999999"));
			tv.setOnClickListener(new NoticePublishListener(tv, row));
			// i restarts at 0 in each recursive call, so every row records ids from 2000 upward.
			mTextViewId.add(2000 + i);
			Paint paint = tv.getPaint();
			float textViewWidth = paint.measureText(tv.getText().toString());
			// Estimate is text width plus icon width plus left padding counted twice.
			float fontWidth = textViewWidth + img_off.getMinimumWidth()
					+ textviewLpLeft * 2;

			if ((screenWidth - curLineWidth) < fontWidth) {
				mDepartmentLayout.addView(row);
				addDepartmentLayout(num - i);
				break;
			} else {
				curLineWidth += fontWidth;
				row.addView(tv);
				// The last tag must attach the row itself, since no overflow branch will do it.
				if ((num - 1) == i) {
					mDepartmentLayout.addView(row);
				}
			}

		}
		// The recursive call stores its row first, so list holds the rows from last to first.
		list.add(row);
	}

	public void bindViewsListeners() {

		mReceiverLayout.setOnClickListener(this);
		mHeadBackImag.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Also done before opening the receiver screen, so the recorder view is removed on both
		// exits.
		mRecordUtil.removeView();
	}

	@Override
	public void onClick(View v) {
		Intent mIntent = new Intent();
		switch (v.getId()) {
		case R.id.receiver_layout: // 接收者

			mIntent.setClass(this, NoticeObjectActivity.class);
			mRecordUtil.removeView();
			this.startActivity(mIntent);
			break;
		case R.id.img_head_back:// 返回事件
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Holds the tag and the row it was placed in, so a tap removes exactly that tag. The row stays
	 * in the layout even when emptied.
	 */
	private class NoticePublishListener implements View.OnClickListener {
		private LinearLayout layout;
		private TextView textView;

		public NoticePublishListener(TextView tv, LinearLayout layout) {
			this.textView = tv;
			this.layout = layout;
		}

		@Override
		public void onClick(View v) {
			layout.removeView(textView);
		}

	}

}
