/*
 * Robolectric tests of the task-statistics line chart screen, run against the stub OA server that
 * starts once for the class. Each test opens the screen with Start.start, which also waits for the
 * server loads. Tests then read the chart's private LineData, or tap a point at the pixel the
 * chart itself computes, and check the month label, the status totals and the month list. Tests
 * that take the server down restore it in a finally block. Otherwise the failure would leak into
 * later tests that share the same static server.
 */
package com.fenlavex.bsims;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenlavex.bsims.activity.EXTTaskStatisticsLineChart4Activity;
import com.fenlavex.bsims.activity.EXTTaskStatisticsPieChart4Activity;
import com.fenlavex.bsims.model.ext.StatisticsBossTaskIndex;
import com.fenlavex.bsims.model.ext.StatisticsBossTaskIndexVO;
import com.pc.mylinechart.data.Entry;
import com.pc.mylinechart.data.LineData;
import com.pc.mylinechart.view.LineChart;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

import oastub.StubServer;

import static com.fenlavex.bsims.Start.started;
import static com.fenlavex.bsims.Start.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TaskLineTest {

	/**
	 * Every test opens a screen that loads from the stub server, so the server must be listening
	 * on StubServer.PORT before the first Start.start in this class.
	 */
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start(StubServer.PORT);
	}

	/**
	 * Reads the chart's private field mData by reflection. This is how the tests see the datasets
	 * and x labels the activity handed to the chart. Renaming that field in the chart breaks every
	 * test here.
	 */
	private static LineData data(Activity activity) {
		return ReflectionHelpers.getField(activity.findViewById(R.id.taskstatistics_linechart_linechart), "mData");
	}

	/**
	 * Runs the chart's own layoutContent first, then asks its private xPixel and yPixel where the
	 * entry's x index and value fall. It sends a down and an up at that spot, so the tap lands on
	 * the point the way the chart maps it.
	 */
	private static void tap(LineChart chart, Entry e) {
		ReflectionHelpers.callInstanceMethod(chart, "layoutContent");
		float x = ReflectionHelpers.callInstanceMethod(chart, "xPixel", ClassParameter.from(int.class, e.getXIndex()));
		float y = ReflectionHelpers.callInstanceMethod(chart, "yPixel", ClassParameter.from(float.class, e.getVal()));
		// Both events share the same timestamp t and meta state 0, so the gesture is a zero-length
		// tap rather than a drag or long press.
		long t = SystemClock.uptimeMillis();
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Expects four status lines and six month labels. The last label is this month's number plus
	 * 月: a month string ending in -07 gives substring "07", parseInt gives 7, and the label is
	 * "7月".
	 */
	@Test
	public void trendDrawsTheTickedStatusesAndTheMonthList() throws Exception {
		Activity activity = Start.start(EXTTaskStatisticsLineChart4Activity.class);
		LineData data = data(activity);
		assertEquals(4, data.getDataSets().size());
		assertEquals(6, data.getXVals().size());
		String month = Start.month(0);
		assertEquals(Integer.parseInt(month.substring(5)) + "月", data.getXVals().get(5));
		assertEquals(month, text(activity, R.id.txt_taskstatistics_linechart_current_date));
		// The first line's values are summed as floats and truncated by the int cast. The result
		// must match the status-1 total shown in text, so 3 + 2 + 4 must read "9".
		float sum = 0;
		for (Entry e : data.getDataSets().get(0).getYVals()) {
			sum += e.getVal();
		}
		assertEquals(String.valueOf((int) sum), text(activity, R.id.taskstatistics_linechart__status1));
		ListView list = activity.findViewById(R.id.taskstatistics_linechart_bslistview);
		assertEquals(5, list.getAdapter().getCount());
		// bar width: 40% of the screen width over maxnum pixels a task
		StatisticsBossTaskIndexVO vo = ReflectionHelpers.getField(activity, "mStatisticsBossTaskIndexVO");
		StatisticsBossTaskIndex first = vo.getNext().get(0);
		View row = list.getAdapter().getView(0, null, list);
		// 1 - 3 * 0.2 is 0.4. With a 320-pixel-wide display and maxnum "8", unit is 128 / 8 = 16
		// pixels, so a first row with num "3" expects a bar 48 pixels wide.
		double unit = activity.getWindowManager().getDefaultDisplay().getWidth() * (1 - 3 * 0.2)
				/ Integer.parseInt(vo.getMaxnum());
		assertEquals((int) (Integer.parseInt(first.getNum()) * unit),
				row.findViewById(R.id.item_task_month_this_bar).getLayoutParams().width);
	}

	/**
	 * Tapping the first point needs a month request that fails while the server is down, giving
	 * the 网络异常 toast. Tab 02 then reloads to twelve labels with datetype "2". With the server down
	 * again, tab 01 toasts and the chart keeps its twelve labels instead of being cleared.
	 */
	@Test
	public void tabsReloadAndANetworkFailureToasts() throws Exception {
		Activity activity = Start.start(EXTTaskStatisticsLineChart4Activity.class);
		StubServer.get().setDown(true);
		try {
			// the first point's month request fails; the next tab still reloads the chart
			tap(activity.findViewById(R.id.taskstatistics_linechart_linechart), data(activity).getDataSets().get(0).getYVals().get(0));
			Start.settle();
			assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
		} finally {
			StubServer.get().setDown(false);
		}
		activity.findViewById(R.id.taskstatistics_linechart_text_02).performClick();
		Start.settle();
		assertEquals(12, data(activity).getXVals().size());
		assertEquals("2", ReflectionHelpers.getField(activity, "datetype"));
		StubServer.get().setDown(true);
		try {
			// Without clearing the toasts, the earlier failure's identical 网络异常 text would satisfy
			// the next assertion even if this click showed no toast.
			ShadowToast.reset();
			activity.findViewById(R.id.taskstatistics_linechart_text_01).performClick();
			Start.settle();
			assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
			assertEquals(12, data(activity).getXVals().size());
		} finally {
			StubServer.get().setDown(false);
		}
	}

	/**
	 * Clicking status row 1 drops its line (four to three) and clears its tick image. Clicking row
	 * 5 adds a line back, and the last entry in allEntry then carries status "5".
	 */
	@Test
	public void statusRowsHideAndShowTheirLines() throws Exception {
		Activity activity = Start.start(EXTTaskStatisticsLineChart4Activity.class);
		activity.findViewById(R.id.taskstatistics_linechart_ss_lc_b_ss_4ly1).performClick();
		assertEquals(3, data(activity).getDataSets().size());
		assertNull(((ImageView) activity.findViewById(R.id.taskstatistics_linechart_ss_lc_b_ss_4cv1)).getDrawable());
		activity.findViewById(R.id.taskstatistics_linechart_ss_lc_b_ss_4ly5).performClick();
		assertEquals(4, data(activity).getDataSets().size());
		List<Entry> allEntry = ReflectionHelpers.getField(activity, "allEntry");
		assertEquals("5", allEntry.get(allEntry.size() - 1).getmStatisticsBossTaskIndex().getStatus());
	}

	/**
	 * A point other than the first fills the month list at once, without settling: point 3 gives
	 * four rows headed by its month. The first point instead waits for a server load, after which
	 * the list has five rows and isFirstPointClickFlag is false. The head button then opens the
	 * pie screen with that month as currentDate.
	 */
	@Test
	public void pointsFillTheMonthListAndTheHeadOpensThePies() throws Exception {
		Activity activity = Start.start(EXTTaskStatisticsLineChart4Activity.class);
		LineChart chart = activity.findViewById(R.id.taskstatistics_linechart_linechart);
		ListView list = activity.findViewById(R.id.taskstatistics_linechart_bslistview);
		Entry point = data(activity).getDataSets().get(0).getYVals().get(3);
		// No settle follows this tap, so the four rows must come from data already loaded with the
		// chart.
		tap(chart, point);
		assertEquals(point.getmDateTime(), text(activity, R.id.txt_taskstatistics_linechart_current_date));
		ListAdapter adapter = list.getAdapter();
		assertEquals(4, adapter.getCount());
		assertEquals(point.getmDateTime(), ((StatisticsBossTaskIndex) adapter.getItem(0)).getDateTime());
		// the first point asks the server for its month; the lines still toggle afterwards
		Entry first = data(activity).getDataSets().get(0).getYVals().get(0);
		tap(chart, first);
		Start.settle();
		assertEquals(5, adapter.getCount());
		assertEquals(first.getmDateTime(), ((StatisticsBossTaskIndex) adapter.getItem(0)).getDateTime());
		assertFalse((Boolean) ReflectionHelpers.getField(activity, "isFirstPointClickFlag"));
		activity.findViewById(R.id.taskstatistics_linechart_head_right1).performClick();
		Intent next = started(activity);
		assertEquals(EXTTaskStatisticsPieChart4Activity.class.getName(), next.getComponent().getClassName());
		assertEquals(first.getmDateTime(), next.getStringExtra("currentDate"));
		activity.findViewById(R.id.taskstatistics_linechart_ss_lc_b_ss_4ly2).performClick();
		assertEquals(3, data(activity).getDataSets().size());
		activity.findViewById(R.id.taskstatistics_linechart_head_back).performClick();
		assertTrue(activity.isFinishing());
	}
}
