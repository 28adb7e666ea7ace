package com.fenlavex.bsims.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.SimpleAdapter;

import com.fenlavex.bsims.model.IdeaResultVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A page of the ideas screen: the ideas (or suggestions) of one server reply, each with its title,
 * then its author and time. A missing or failed reply leaves the page empty.
 */
@SuppressLint("ValidFragment")
public class CreativeIdeaAllFragment extends ListFragment {

	private IdeaResultVO mResultVO;

	/** The system recreates a page with this one; the reply comes back from the arguments. */
	public CreativeIdeaAllFragment() {
	}

	public CreativeIdeaAllFragment(IdeaResultVO resultVO, String type, String isboss, String isall) {
		mResultVO = resultVO;
		Bundle args = new Bundle();
		args.putSerializable("result", resultVO);
		setArguments(args);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mResultVO = (IdeaResultVO) getArguments().getSerializable("result");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		if (mResultVO != null && "200".equals(mResultVO.getCode()) && mResultVO.getArray() != null) {
			for (IdeaResultVO.IdeaVO idea : mResultVO.getArray()) {
				Map<String, String> row = new HashMap<String, String>();
				row.put("title", idea.getTitle());
				row.put("by", idea.getFullname() + "  " + idea.getTime());
				rows.add(row);
			}
		}
		setListAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
				new String[] { "title", "by" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}
}
