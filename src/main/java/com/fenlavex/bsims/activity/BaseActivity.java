package com.fenlavex.bsims.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.interfaces.UpdateCallback;
import com.fenlavex.bsims.utils.CommonUtils;
import com.fenlavex.bsims.utils.ThreadUtil;

/**
 * A screen with the common head, a loading area and a content area. After the views are set up,
 * getDataResult() runs on a worker thread; on success the content shows and updateUi() fills it.
 */
public abstract class BaseActivity extends FragmentActivity implements UpdateCallback {

	protected View mHeadLayout;
	protected ImageView mHeadBackImag;
	protected View txt_comm_head_activityNamefather;
	protected TextView mTitleTv;
	protected TextView mOkTv;
	protected LinearLayout mContentLayout;
	protected LinearLayout mLoadingLayout;
	protected TextView mLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base);
		mHeadLayout = findViewById(R.id.rl_comm_head);
		mHeadBackImag = (ImageView) findViewById(R.id.img_head_back);
		txt_comm_head_activityNamefather = findViewById(R.id.txt_comm_head_activityNamefather);
		mTitleTv = (TextView) findViewById(R.id.txt_comm_head_activityName);
		mOkTv = (TextView) findViewById(R.id.txt_comm_head_right);
		// The screens on this base set the head's right text or icon and expect it shown (one hides it).
		mOkTv.setVisibility(View.VISIBLE);
		mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
		mLoadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		mLoading = (TextView) findViewById(R.id.loading);
		mHeadBackImag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		baseSetContentView();
		initView();
		bindViewsListener();
		new ThreadUtil(this, this).start();
	}

	public abstract void baseSetContentView();

	public abstract boolean getDataResult();

	public abstract void updateUi();

	public abstract void initView();

	public abstract void bindViewsListener();

	@Override
	public boolean execute() {
		return getDataResult();
	}

	@Override
	public void executeSuccess() {
		mLoadingLayout.setVisibility(View.GONE);
		mContentLayout.setVisibility(View.VISIBLE);
		updateUi();
	}

	/** The no-network state, inside the loading area only. */
	@Override
	public void executeFailure() {
		CommonUtils.setNonetIcon(this, mLoading);
	}
}
