/*
 * Sets up a screen whose title and hosted CreativeFragment depend on extras from the launching
 * Intent. initData must run first, because the title, the header action and the fragment all read
 * the fields it fills. When isadd is "1", a right header action opens CreativeIdeaNewActivity with
 * the same type. The back image closes the screen.
 */
package com.fenlavex.bsims.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.fragment.CreativeFragment;

public class CreativeActivity extends FragmentActivity implements View.OnClickListener {

	private ImageView mBackImage;
	private TextView mTitleTv;
	private CreativeFragment mCreativeFragment;
	private String mType;//1.创意 2.建议 其他.意见分享
	private String mIsboss;
	private String mIsall;
	private TextView mRightTv;
	private String mIsAdd;//新增权限 1.有

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.creative);
		initData();
		mTitleTv = (TextView) findViewById(R.id.txt_comm_head_activityName);
		// Any type other than "1" or "2", including a missing extra, gets the third title.
		if("1".equals(mType)){
			mTitleTv.setText("创意");
		}else if("2".equals(mType)){
			mTitleTv.setText("建议");
		}else{
			mTitleTv.setText("意见分享");
		}
		mBackImage = (ImageView) findViewById(R.id.img_head_back);
		mRightTv = (TextView) findViewById(R.id.txt_comm_head_right);
		// Without the "1" flag the right header view keeps its layout visibility and gets no click
		// listener.
		if("1".equals(mIsAdd)){
			mRightTv.setVisibility(View.VISIBLE);
			mRightTv.setText("发布");
			mRightTv.setOnClickListener(this);
		}
		bindViewsListener();
		// A recreated screen gets its fragment back from the system; only a new one adds it.
		if (savedInstanceState == null) {
			mCreativeFragment = new CreativeFragment(mType, mIsboss, mIsall);
			getSupportFragmentManager().beginTransaction().add(R.id.add_fragment, mCreativeFragment).commit();
		}
	}

	public void bindViewsListener() {
		mBackImage.setOnClickListener(this);
	}
	
	public void initData(){
		Intent intent = getIntent();
		mType = intent.getStringExtra("type");
		mIsboss = intent.getStringExtra("isboss");
		mIsall = intent.getStringExtra("isall");
		mIsAdd = intent.getStringExtra("isadd");
	}

	@Override
	public void onClick(View v) {
		// The back image and the right header view share this listener, so the view id picks the
		// action.
		switch (v.getId()) {
		case R.id.img_head_back: {
			finish();
			break;
		}
		case R.id.txt_comm_head_right:{
			Intent intent = new Intent();
			// Only the type is forwarded, so the new entry screen works in the same category.
			intent.putExtra("type", mType);
			intent.setClass(CreativeActivity.this, CreativeIdeaNewActivity.class);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}
}
