package com.fenlavex.bsims.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The opinion-sharing screen's tab bar: ideas, suggestions.
 */
public class BSCreativeIdeaSuggest extends BSCreativeIdea {

	public BSCreativeIdeaSuggest(Context context, AttributeSet attrs) {
		super(context, attrs, "创意", "建议");
	}
}
