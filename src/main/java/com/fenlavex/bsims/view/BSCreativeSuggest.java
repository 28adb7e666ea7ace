package com.fenlavex.bsims.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The suggestions screen's tab bar: all suggestions, my suggestions.
 */
public class BSCreativeSuggest extends BSCreativeIdea {

	public BSCreativeSuggest(Context context, AttributeSet attrs) {
		super(context, attrs, "全部建议", "我的建议");
	}
}
