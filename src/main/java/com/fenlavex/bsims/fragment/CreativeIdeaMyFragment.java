package com.fenlavex.bsims.fragment;

import android.annotation.SuppressLint;

import com.fenlavex.bsims.model.IdeaResultVO;

/**
 * The ideas screen's second page: the signed-in user's own ideas (or, for opinion sharing, the
 * suggestions), shown as the first page shows them.
 */
@SuppressLint("ValidFragment")
public class CreativeIdeaMyFragment extends CreativeIdeaAllFragment {

	public CreativeIdeaMyFragment() {
	}

	public CreativeIdeaMyFragment(IdeaResultVO resultVO, String type, String isboss, String isall) {
		super(resultVO, type, isboss, isall);
	}
}
