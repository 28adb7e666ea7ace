package com.fenlavex.bsims.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.view.BSDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

	/** The count ("0" when none), then its unit in the colour (#rrggbb). */
	public static void setDifferentTextColor(TextView textView, String text, String unit, String color) {
		String shown = isNormalData(text) + unit;
		setColored(textView, shown, shown.length() - unit.length(), shown.length(), color);
	}

	/** before, a space, middle ("0" when none) in the colour (#rrggbb), after. */
	public static void setDifferentTextColorMiddle(TextView textView, String before, String middle, String after,
			String color) {
		middle = isNormalData(middle);
		setColored(textView, before + " " + middle + after, before.length() + 1, before.length() + 1 + middle.length(),
				color);
	}

	private static void setColored(TextView textView, String text, int start, int end, String color) {
		SpannableString span = new SpannableString(text);
		span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(span);
	}

	private static final int[] TASK_STATUS_NAMES = { R.string.task_status1, R.string.task_status2,
			R.string.task_status3, R.string.task_status4, R.string.task_status5 };

	/** The name of a task status, "1" to "5"; null for any other. */
	public static String getTaskStatusName(Context context, String status) {
		for (int i = 0; i < TASK_STATUS_NAMES.length; i++) {
			if (String.valueOf(i + 1).equals(status)) {
				return context.getString(TASK_STATUS_NAMES[i]);
			}
		}
		return null;
	}

	/** A count as the server sent it, "0" when it sent none. */
	public static String isNormalData(String data) {
		return TextUtils.isEmpty(data) ? "0" : data;
	}

	/** The number before the "%" of a percent string such as "35.5%"; 0 when there is none. */
	public static float parsePercent(String percent) {
		if (TextUtils.isEmpty(percent) || !percent.contains("%")) {
			return 0;
		}
		return Float.parseFloat(percent.substring(0, percent.indexOf('%')));
	}

	/** Image options for pictures loaded from the server: cached, a placeholder until loaded. */
	public static DisplayImageOptions initImageLoaderOptions() {
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.nonet)
				.showImageOnFail(R.drawable.nonet).cacheInMemory(true).cacheOnDisk(true).build();
	}

	/** A choice handed back with its position in the list. */
	public interface ResultCallback {
		void callback(String result, int position);
	}

	/** The items as rows of a SimpleAdapter, each item under "option". */
	public static List<Map<String, Object>> getListItem(String[] items) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (String item : items) {
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("option", item);
			rows.add(row);
		}
		return rows;
	}

	/** A dialog listing the items, without buttons; the tapped item fills the text view. */
	public static void initSimpleListDialog(Context context, String title, final String[] items,
			final TextView textView) {
		ListView listView = new ListView(context);
		listView.setAdapter(new SimpleAdapter(context, getListItem(items), R.layout.dropdown_one_leve_item,
				new String[] {"option"}, new int[] {R.id.textview}));
		final BSDialog dialog = new BSDialog(context, title, listView, null);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				textView.setText(items[position]);
				dialog.dismiss();
			}
		});
		dialog.show();
		dialog.setButtonVisible(false);
	}

	/** The picture in the file, decoded at no less than width x height; null if it is no picture. */
	public static Bitmap getBitmapFromFile(File file, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	/** The picture at path, scaled down and saved as a JPEG in the cache for uploading. */
	public static File bitmapToString(Context context, String path) throws IOException {
		Bitmap bitmap = getBitmapFromFile(new File(path), 480, 480);
		if (bitmap == null) {
			throw new IOException("no picture at " + path);
		}
		File file = new File(context.getCacheDir(), "upload_" + new File(path).getName());
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} finally {
			out.close();
		}
		return file;
	}

	/** first, then second in the colour (#RRGGBB) and text size (px) given. */
	public static void setDifferentTextSizeColor(TextView textView, String first, String second,
			String color, String size) {
		String rest = second == null ? "" : second;
		SpannableString text = new SpannableString(first + rest);
		text.setSpan(new ForegroundColorSpan(Color.parseColor(color)), first.length(), text.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(new AbsoluteSizeSpan(Integer.parseInt(size)), first.length(), text.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(text);
	}

	/** The trend arrow right of a text: "1" down, "2" the same, anything else up. */
	public static void setDrableRight(TextView textView, String compare, Context context) {
		int arrow = "1".equals(compare) ? R.drawable.statistics_down
				: "2".equals(compare) ? R.drawable.statistics_same : R.drawable.statistics_up;
		textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrow, 0);
		textView.setCompoundDrawablePadding(5);
	}
}
