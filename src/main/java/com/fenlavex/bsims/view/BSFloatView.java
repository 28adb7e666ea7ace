package com.fenlavex.bsims.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenlavex.bsims.R;

/**
 * A round button that floats over a screen's content at a given place (kept on the screen), until
 * dismissed.
 */
public class BSFloatView extends TextView {

	public BSFloatView(Context context) {
		super(context);
		setBackgroundResource(R.drawable.record);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
	}

	/** Shows the button over the activity's content, its top left corner at x, y (pixels). */
	public void show(int x, int y) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int size = (int) (56 * dm.density);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
		params.leftMargin = Math.max(0, Math.min(x, dm.widthPixels - size));
		params.topMargin = Math.max(0, Math.min(y, dm.heightPixels - 2 * size));
		((ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content)).addView(this, params);
	}

	public void dismiss() {
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
	}
}
