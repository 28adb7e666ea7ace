/*
 * Robolectric tests of the task-statistics progress list, the rotating pie screen and the monthly
 * pie view, each run against the stub OA server. Several tests first overwrite a screen's private
 * date field by reflection so the month arrows step from a known month. They then settle and
 * compare shown texts, toasts and the extras of the next started screen. Month strings come from
 * Start.month, so they follow the current month, as the seed data does. Server outages are
 * switched on and off inside try/finally so later tests see a live server.
 */
package com.fenlavex.bsims;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlavex.bsims.activity.EXTTaskStatisticsPieChart4Activity;
import com.fenlavex.bsims.activity.EXTTaskStatisticsPieChartActivity;
import com.fenlavex.bsims.activity.EXTTaskStatisticsProgressBarListActivity;
import com.fenlavex.bsims.model.ext.TaskStatistics;
import com.fenlavex.bsims.model.ext.TaskStatisticsVO;
import com.fenlavex.bsims.pc.chart.piechart.PieView;
import com.fenlavex.bsims.piechart.TaskStatisticsPieChart4View;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.YearMonth;
import java.util.Arrays;
import java.util.List;

import oastub.StubServer;

import static com.fenlavex.bsims.Start.month;
import static com.fenlavex.bsims.Start.popup;
import static com.fenlavex.bsims.Start.start;
import static com.fenlavex.bsims.Start.started;
import static com.fenlavex.bsims.Start.text;
import static com.fenlavex.bsims.Start.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskPiesTest {

    /**
     * Starts the shared stub server before any test in this class opens a screen that loads from
     * it.
     */
    @BeforeClass
    public static void server() throws Exception {
        StubServer.start(StubServer.PORT);
    }

    /**
     * Stepping forward from two months back shows last month. The list then has six entries, and
     * position 3 opens the 销售部 department with that month and a TaskStatistics whose num is "4".
     * Stepping back from the same month reaches three months back, where the server has no tasks:
     * the toast is that month plus 没有任务.
     */
    @Test
    public void progressListStepsMonthsAndOpensADepartment() throws Exception {
        Activity activity = start(EXTTaskStatisticsProgressBarListActivity.class);
        // Setting date directly makes the arrow's start month independent of whatever month the
        // screen loaded first.
        ReflectionHelpers.setField(activity, "date", month(-2));
        activity.findViewById(R.id.top_changedate_next).performClick();
        Start.settle();
        assertEquals(month(-1), text(activity, R.id.top_changedate_txt));
        ListView list = activity.findViewById(R.id.ac_ext_taskstatistics_progressbar_list_refreshlistview);
        assertEquals(6, list.getCount());
        assertEquals(Arrays.asList("产品一组", "3", "产品二组"), Start.texts(list).subList(0, 3));
        list.performItemClick(null, 3, 3);
        Intent next = started(activity);
        assertEquals("销售部", next.getStringExtra("nextTitle"));
        assertEquals(month(-1), next.getStringExtra("currentDate"));
        assertEquals("4", ((TaskStatistics) next.getSerializableExtra("TaskStatistics")).getNum());
        ReflectionHelpers.setField(activity, "date", month(-2));
        activity.findViewById(R.id.top_changedate_last).performClick();
        Start.settle();
        assertEquals(month(-3) + "没有任务", ShadowToast.getTextOfLatestToast());
        // the failed month shows no rows of the month before under its label
        assertEquals(1, list.getCount());
    }

    /**
     * With the server down from the start, the first load fails. The same 网络异常 text then appears
     * both as a toast and in the loading view.
     */
    @Test
    public void noServerShowsTheNoNetworkState() throws Exception {
        StubServer.get().setDown(true);
        try {
            Activity activity = start(EXTTaskStatisticsProgressBarListActivity.class);
            assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
            assertEquals("网络异常", text(activity, R.id.loading));
        } finally {
            StubServer.get().setDown(false);
        }
    }

    /**
     * The caption for last month starts on 待初审 at 8.3%, followed by five tabs and the count 1,
     * drawn in rgb(178, 64, 128). Tapping it opens that slice with status "2". Stepping back from
     * a January date must give December of the year before. Later, stepping back from next month
     * gives this month, and the reloaded chart starts again on its first slice.
     */
    @Test
    public void rotatingPieCaptionOpensItsSliceAndArrowsCrossTheYear() throws Exception {
        Activity activity = start(EXTTaskStatisticsPieChartActivity.class, "currentDate", month(-1));
        TextView caption = activity.findViewById(R.id.piechart_txt);
        assertEquals("待初审8.3%\t\t\t\t\t1", caption.getText().toString());
        assertEquals(Color.rgb(178, 64, 128), caption.getCurrentTextColor());
        caption.performClick();
        Start.settle();
        Intent next = started(activity);
        assertEquals("待初审", next.getStringExtra("nextTitle"));
        assertEquals("2", ((TaskStatistics) next.getSerializableExtra("TaskStatistics")).getStatus());
        // idleFor advances the main looper's simulated clock by three seconds and runs what is due
        // in that time. The caption must have moved on to another slice by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals("待初审8.3%\t\t\t\t\t1", caption.getText().toString());

        ReflectionHelpers.setField(activity, "date", "2027-01");
        activity.findViewById(R.id.top_changedate_last).performClick();
        assertEquals("2026-12", text(activity, R.id.top_changedate_txt));
        Start.settle();
        ReflectionHelpers.setField(activity, "date", month(1));
        // Clearing the caption makes the later assertion pass only if the reload writes the
        // caption again.
        caption.setText("");
        activity.findViewById(R.id.top_changedate_last).performClick();
        assertEquals(month(0), text(activity, R.id.top_changedate_txt));
        Start.settle();
        // the reload turns the chart back to its start: the caption shows this month's first slice
        assertEquals("进行中60.0%\t\t\t\t\t6", caption.getText().toString());
        activity.findViewById(R.id.bottom_txt).performClick();
        assertEquals("com.fenlavex.bsims.activity.EXTDownloadGroupHomeActivity",
                started(activity).getComponent().getClassName());
    }

    /**
     * initChartsItem is called directly with Gson-parsed data, with no server round trip. This
     * checks how percent strings become slice sizes: the slice under the pointer must be the
     * status "4" one.
     */
    @Test
    public void percentStringsGiveTheSliceShares() throws Exception {
        EXTTaskStatisticsPieChartActivity activity = start(EXTTaskStatisticsPieChartActivity.class);
        // The pointer is at a quarter turn: a first slice of 20.5% (73.8 degrees) ends before it.
        activity.initChartsItem(new Gson().fromJson("{array:[{status:'1',percent:'20.5%',num:'2'},"
                + "{status:'4',percent:'79.5%',num:'8'}]}", TaskStatisticsVO.class));
        PieView pie = activity.findViewById(R.id.piechart_lotteryview);
        assertEquals("4", ((TaskStatistics) pie.getCurrentChartProp().getObjList()).getStatus());
        // more slices than colours: the colours start over
        StringBuilder twelve = new StringBuilder("{array:[");
        for (int i = 0; i < 12; i++) {
            // Each element reads like {did:'0',dname:'d0',percent:'8.3%',num:'1'}. The single
            // quotes and bare names parse because Gson.fromJson reads leniently. All twelve slices
            // must reach mCharts even though the colours run out.
            twelve.append(i > 0 ? "," : "").append("{did:'").append(i).append("',dname:'d").append(i).append("',percent:'8.3%',num:'1'}");
        }
        activity.initChartsItem(new Gson().fromJson(twelve + "]}", TaskStatisticsVO.class));
        assertEquals(12, ((List<?>) ReflectionHelpers.getField(pie, "mCharts")).size());
    }

    /**
     * Starting the view at this month, "<" steps to last month. The header reads the month with 年
     * and 月, so "yyyy-05" becomes "yyyy年05月", followed by the rows 进行中 25.0% 3 and 待初审 8.3% 1.
     * Choosing popup item 2 retitles the screen and leaves one row at 100.0%. A month with no data
     * shows 没有数据, 100% and 0, both after a load and after an empty result.
     */
    @Test
    public void monthlyPieRowsDatesPopupAndPlaceholders() throws Exception {
        EXTTaskStatisticsPieChart4Activity activity = start(EXTTaskStatisticsPieChart4Activity.class);
        ViewGroup content = activity.findViewById(R.id.content_layout);
        TaskStatisticsPieChart4View view = (TaskStatisticsPieChart4View) content.getChildAt(0);
        view.setCurrDate(YearMonth.now().getYear(), YearMonth.now().getMonthValue());
        withText(view, "<").performClick();
        Start.settle();
        assertEquals(Arrays.asList("<", month(-1).replace("-", "年") + "月", ">", "进行中", "25.0%", "3", "待初审", "8.3%", "1"),
                Start.texts(view).subList(0, 9));
        ((View) withText(view, "待初审").getParent()).performClick();
        Intent next = started(activity);
        assertEquals("待初审", next.getStringExtra("nextTitle"));
        assertEquals(month(-1), next.getStringExtra("currentDate"));
        assertEquals("2", ((TaskStatistics) next.getSerializableExtra("TaskStatistics")).getStatus());

        assertEquals("状态", text(activity, R.id.txt_comm_head_right));
        activity.findViewById(R.id.txt_comm_head_right).performClick();
        // popup() is the latest popup window shown, so this is the list the 状态 button just opened.
        ListView choices = popup().getContentView().findViewById(R.id.d_a_search_popupwindow_listview);
        String choice = (String) choices.getAdapter().getItem(2);
        choices.performItemClick(null, 2, 2);
        Start.settle();
        assertEquals(choice, text(activity, R.id.txt_comm_head_activityName));
        assertEquals(Arrays.asList(choice, "100.0%", "1"), Start.texts(view).subList(3, 6));

        view.setCurrDate(YearMonth.now().minusMonths(2).getYear(), YearMonth.now().minusMonths(2).getMonthValue());
        withText(view, "<").performClick();
        Start.settle();
        assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("<", month(-3).replace("-", "年") + "月", ">", "没有数据", "100%", "0"), Start.texts(view));

        // Putting an empty result with allnum "0" straight into the private field and calling
        // executeSuccess tests the placeholder path without the server.
        ReflectionHelpers.setField(activity, "mTaskStatisticsVO", new Gson().fromJson("{code:'200',allnum:'0',array:[]}", TaskStatisticsVO.class));
        activity.executeSuccess();
        assertEquals(Arrays.asList("100%", "0"), Start.texts(view).subList(3, 5));
    }
}
