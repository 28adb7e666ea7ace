/*
 * Shows a grid of seven sample people from CcAdapter, where tapping the last person removes them,
 * and closes when either header back control is tapped. onCreate finds the views first, then fills
 * the adapter, then binds listeners, because the later steps use the views found in initView.
 */
package com.fenlavex.bsims.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.adapter.CcAdapter;
import com.fenlavex.bsims.model.CcVO;

import java.util.ArrayList;
import java.util.HashMap;

public class EditSendActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private GridView mSendScondPersonGv;
	private SimpleAdapter mGvAdapter;

	private CcAdapter mHeadAdapter;

	private ArrayList<HashMap<String, Object>> mPersonList;
	
	
	private TextView mBackTv;

	
	private TextView mTitleTv ;

	
	private ImageView mHeadBackImag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_send);
		initView();
		initData();
		bindListeners();
	}

	public void initView() {
		mSendScondPersonGv = (GridView) findViewById(R.id.send_second_person_gv);
		mTitleTv = (TextView) this.findViewById(R.id.txt_comm_head_activityName);
		mTitleTv.setText(R.string.sendTwoPerson);
		mBackTv = (TextView) this.findViewById(R.id.txt_head_left_back);
		mHeadBackImag = (ImageView) this.findViewById(R.id.img_head_back);
	}

	public void initData() {
		
		// The adapter's own mList is filled directly, so later edits must go through mList and be
		// followed by notifyDataSetChanged.
		mHeadAdapter = new CcAdapter(this,1);
		// Adds seven entries whose names end in 0 to 6.
		for (int i = 0; i < 7; i++) {
			CcVO headVO = new CcVO();
			headVO.setFullname("张三"+i);
			mHeadAdapter.mList.add(headVO);
		}
		mSendScondPersonGv.setAdapter(mHeadAdapter);
	}

	public void bindListeners() {
		mBackTv.setOnClickListener(this);
		mHeadBackImag.setOnClickListener(this);
		mSendScondPersonGv.setOnItemClickListener(this);
	}

	private class MyViewBinder implements SimpleAdapter.ViewBinder {

		@Override
		public boolean setViewValue(View view, Object data,
				String textRepresentation) {
			boolean dataSet = false;
			// Only a Bitmap in an ImageView is handled here; returning false leaves every other
			// view to SimpleAdapter's default binding.
			if (view instanceof ImageView && data instanceof Bitmap) {
				ImageView imageView = (ImageView) view;
				imageView.setImageBitmap((Bitmap) data);
				dataSet = true;
			}
			return dataSet;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_head_left_back:
			finish();
			break;
		case R.id.img_head_back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicking the last item removes it
		if (id == mHeadAdapter.mList.size() - 1) {
			// The row id is checked against the last index, so with seven entries only id 6 is
			// removed and other taps leave the list unchanged.
			CcVO deVO = mHeadAdapter.mList.get((int) id);
			mHeadAdapter.mList.remove(deVO);
		}
		// The grid is refreshed even when nothing was removed.
		mHeadAdapter.notifyDataSetChanged();
	}

	public void addDeleteItem() {
		// The blank entry stays hidden in the grid until notifyDataSetChanged is called.
		CcVO headVO = new CcVO();
		mHeadAdapter.mList.add(headVO);
	}
}
