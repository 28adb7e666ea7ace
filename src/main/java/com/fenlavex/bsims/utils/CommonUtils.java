package com.fenlavex.bsims.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.fenlavex.bsims.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Small view and data helpers shared by the screens.
 */
public class CommonUtils {

	/** The no-network state in a loading text: its icon above the default message. */
	public static void setNonetIcon(Context context, TextView textView) {
		setNonetIcon(context, textView, context.getString(R.string.no_network));
	}

	/** The no-network icon above the given message. */
	public static void setNonetIcon(Context context, TextView textView, String message) {
		textView.setText(message);
		textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.nonet, 0, 0);
	}

	/** A count as the server sent it, "0" when it sent none. */
	public static String isNormalData(String data) {
		return TextUtils.isEmpty(data) ? "0" : data;
	}

	/** Image options for pictures loaded from the server: cached, a placeholder until loaded. */
	public static DisplayImageOptions initImageLoaderOptions() {
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.nonet)
				.showImageOnFail(R.drawable.nonet).cacheInMemory(true).cacheOnDisk(true).build();
	}
}
