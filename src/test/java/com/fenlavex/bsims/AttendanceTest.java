/*
 * Robolectric tests of the attendance statistics screens and their list adapters, run against a
 * StubServer started once for the whole class. Each test launches an activity through Start with
 * key and value extras, then reads texts and drawables from its views. It taps rows, headers and
 * popup items and checks the Intent of the screen that was started next. Start.settle runs between
 * a tap that reloads and the assertions that need the reloaded views.
 */
package com.fenlavex.bsims;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlavex.bsims.activity.EXTAttendanceStatisticsDepartmentDetailActivity;
import com.fenlavex.bsims.activity.EXTAttendanceStatisticsDepartmentEActivity;
import com.fenlavex.bsims.activity.EXTAttendanceStatisticsPieChart4Activity;
import com.fenlavex.bsims.activity.EXTAttendanceStatisticsPieChartActivity;
import com.fenlavex.bsims.activity.StatisticsApprovalDetailActivity;
import com.fenlavex.bsims.adapter.EXTAttendanceStatisticsDepartmentDetailAdapter;
import com.fenlavex.bsims.adapter.EXTAttendanceStatisticsIndexAdapter;
import com.fenlavex.bsims.model.StatisticsApprovalPieVO;
import com.fenlavex.bsims.model.ext.StatisticsBossAttendanceIndexMonthVO;
import com.fenlavex.bsims.model.ext.StatisticsBossAttendanceIndexShow;
import com.fenlavex.bsims.pc.chart.piechart.PieView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import oastub.StubServer;

import static com.fenlavex.bsims.Start.month;
import static com.fenlavex.bsims.Start.popup;
import static com.fenlavex.bsims.Start.rightIcon;
import static com.fenlavex.bsims.Start.start;
import static com.fenlavex.bsims.Start.started;
import static com.fenlavex.bsims.Start.text;
import static com.fenlavex.bsims.Start.texts;
import static com.fenlavex.bsims.Start.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    @BeforeClass
    public static void server() throws Exception {
        // One server serves every test; the no-network test switches it down and back in a finally
        // block so that later tests still get answers.
        StubServer.start(StubServer.PORT);
    }

    private static List<StatisticsBossAttendanceIndexShow> rows(String json) {
        // Gson's fromJson(String) parses leniently, which accepts the unquoted keys and single
        // quotes used here; the TypeToken keeps the list's element type.
        return new Gson().fromJson(json, new TypeToken<List<StatisticsBossAttendanceIndexShow>>() { }.getType());
    }

    @Test
    public void departmentPieCaptionPopupAndArrows() throws Exception {
        EXTAttendanceStatisticsPieChartActivity activity = start(EXTAttendanceStatisticsPieChartActivity.class,
                "currentType", "3", "currentDate", month(-1));
        // With currentType 3, the common head is hidden and the screen's own title reads 迟到.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_comm_head).getVisibility());
        TextView title = activity.findViewById(R.id.txt_attendances_ss_linechart_head_activityname);
        assertEquals("迟到", title.getText().toString());
        TextView caption = activity.findViewById(R.id.ac_ext_attendances_ss_piechart_txt);
        // The caption joins the department name and percentage, then four tabs, then the count
        // with its unit.
        assertEquals("销售部66.7%\t\t\t\t\t4次", caption.getText().toString());
        caption.performClick();
        Start.settle();
        Intent next = started(activity);
        assertEquals(EXTAttendanceStatisticsDepartmentDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("did"));
        assertEquals("销售部", next.getStringExtra("nextTitle"));
        // The tapped part's row travels as a Serializable extra, beside did and nextTitle.
        assertEquals("4", ((StatisticsBossAttendanceIndexShow) next.getSerializableExtra("StatisticsBossAttendanceIndexShow")).getNum());

        // The right header icon opens the type popup, and the item chosen at position 5 must
        // become the title.
        activity.findViewById(R.id.ac_ext_attendances_ss_piechart_head_right1).performClick();
        ListView types = popup().getContentView().findViewById(R.id.d_a_search_popupwindow_listview);
        assertEquals(12, types.getCount());
        String choice = (String) types.getAdapter().getItem(5);
        types.performItemClick(null, 5, 5);
        assertEquals(choice, title.getText().toString());
        // Going forward from last month lands on the current month.
        activity.findViewById(R.id.top_changedate_next).performClick();
        assertEquals(month(0), text(activity, R.id.top_changedate_txt));
        Start.settle(); // the reloads fill the chart from their worker threads: they finish before it is filled here

        // Twelve departments: the two past the cap of ten keep createCharts' defaults and no record;
        // unturned, the pointer stands on the eleventh, the widest.
        PieView pie = activity.findViewById(R.id.ac_ext_attendances_ss_piechart_lotteryview);
        pie.rotateDisable();
        pie.reInit();
        // Twelve rows, each with did i, dname d plus i and 0.1%, written in the same relaxed JSON.
        StringBuilder json = new StringBuilder("{unit:'次',array:[");
        for (int i = 0; i < 12; i++) {
            json.append("{did:'").append(i).append("',dname:'d").append(i).append("',percent:'0.1%'},");
        }
        activity.initChartsItem(new Gson().fromJson(json + "]}", StatisticsBossAttendanceIndexMonthVO.class));
        assertNull(pie.getCurrentChartProp().getObjList());
    }

    @Test
    public void monthlyAttendancePiePopupRowsAndPlaceholders() throws Exception {
        // Type 5 with last month's date opens the by-department view of that type.
        EXTAttendanceStatisticsPieChart4Activity activity = start(EXTAttendanceStatisticsPieChart4Activity.class,
                "currentType", "5", "currentDate", month(-1));
        TextView title = activity.findViewById(R.id.txt_comm_head_activityName);
        assertEquals("事假", title.getText().toString());
        ViewGroup view = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.content_layout)).getChildAt(0);
        // The first child of content_layout lists the month switcher, then name, percentage and
        // days for each department.
        assertEquals(Arrays.asList("<", month(-1).replace("-", "年") + "月", ">", "产品二组", "60.0%", "3天", "销售部", "40.0%", "2天"),
                texts(view));
        ((View) withText(view, "销售部").getParent()).performClick();
        Intent next = started(activity);
        assertEquals(EXTAttendanceStatisticsDepartmentEActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("销售部", "事假", "5", "4", month(-1)), Arrays.asList(next.getStringExtra("dname"),
                next.getStringExtra("typeName"), next.getStringExtra("type"), next.getStringExtra("did"),
                next.getStringExtra("date")));

        title.performClick();
        ListView types = popup().getContentView().findViewById(R.id.d_a_search_popupwindow_listview);
        // This screen's popup lists 11 types, with 迟到 at position 2.
        assertEquals(11, types.getCount());
        assertEquals("迟到", types.getAdapter().getItem(2));
        types.performItemClick(null, 2, 2);
        Start.settle();
        assertEquals("迟到", title.getText().toString());
        // The tapped row's did stays the screen's did, so the reload asks that department alone.
        assertEquals(Arrays.asList("销售部", "100.0%", "4次"), texts(view).subList(3, 6));

        // Two steps back reach a month with no data, which shows a toast and a single placeholder
        // row of 没有数据, 100% and 0.
        withText(view, "<").performClick();
        Start.settle();
        withText(view, "<").performClick();
        Start.settle();
        assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("<", month(-3).replace("-", "年") + "月", ">", "没有数据", "100%", "0"), texts(view));

        // onBottomClick is called directly with a parsed row. The extras must carry its did,
        // date2, classname and dname, while type_name carries the type chosen earlier in the
        // popup.
        activity.onBottomClick(new Gson().fromJson("{did:'2',dname:'产品一组',classname:'请假',date2:'2026-11-05'}",
                StatisticsApprovalPieVO.class));
        next = started(activity);
        assertEquals(StatisticsApprovalDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("2", "2026-11-05", "请假", "产品一组", "迟到"), Arrays.asList(next.getStringExtra("did"),
                next.getStringExtra("d"), next.getStringExtra("class"), next.getStringExtra("dname"),
                next.getStringExtra("type_name")));
    }

    @Test
    public void monthlyAllAttendanceRowOpensTheDepartmentAndNoServerShowsNoNetwork() throws Exception {
        EXTAttendanceStatisticsPieChart4Activity activity = start(EXTAttendanceStatisticsPieChart4Activity.class,
                "currentType", "0", "currentDate", month(-1));
        ViewGroup view = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.content_layout)).getChildAt(0);
        ((View) withText(view, "销售部").getParent()).performClick();
        Intent next = started(activity);
        assertEquals(EXTAttendanceStatisticsDepartmentDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("销售部", next.getStringExtra("nextTitle"));
        assertEquals(month(-1), next.getStringExtra("currentDate"));
        // With the server down, a freshly started screen must show 网络异常 both as a toast and in the
        // loading view.
        StubServer.get().setDown(true);
        try {
            // No currentDate extra is given here.
            activity = start(EXTAttendanceStatisticsPieChart4Activity.class, "currentType", "1");
            assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
            assertEquals("网络异常", text(activity, R.id.loading));
        } finally {
            StubServer.get().setDown(false);
        }
    }

    @Test
    public void rankingRowsFormatEachTypeAndOpenTheirScreen() throws Exception {
        Activity activity = start(EXTAttendanceStatisticsDepartmentEActivity.class);
        EXTAttendanceStatisticsIndexAdapter adapter = new EXTAttendanceStatisticsIndexAdapter(activity);
        // Four rows with types 0, 3, 6 and 1; only the type 6 row has number, and only the type 0
        // row lacks person.
        adapter.updateData(rows("[{did:'4',dname:'销售部',type:'0',num:'150',contrast:'1'},"
                + "{did:'2',dname:'产品一组',type:'3',person:'2',num:'5',contrast:'2'},"
                + "{did:'3',dname:'产品二组',type:'6',person:'2',number:'3',num:'5'},"
                + "{did:'5',dname:'人事部',type:'1',person:'1',num:'1'}]"), "2026-11");
        View[] views = new View[4];
        for (int i = 0; i < 4; i++) {
            views[i] = adapter.getView(i, null, null);
        }
        // Type 0 shows num with 元 and an empty type name. Type 3 shows person and num; type 6
        // shows person and number, then num as its total of days.
        assertEquals(Arrays.asList("1", "销售部 | ", "150元"), texts(views[0]));
        assertEquals(Arrays.asList("2", "产品一组 | 迟到", "2人/5次"), texts(views[1]));
        assertEquals(Arrays.asList("3", "产品二组 | 病假", "2人/3次", "共5天"), texts(views[2]));
        int[] ranks = new int[4];
        for (int i = 0; i < 4; i++) {
            // Each badge's background is identified by the drawable resource it was created from.
            ranks[i] = shadowOf(views[i].findViewById(R.id.item_attendance_statistics_index_rank).getBackground())
                    .getCreatedFromResId();
        }
        // Ranks one to four each get their own badge drawable.
        assertEquals(Arrays.asList(R.drawable.corners_notice_unread, R.drawable.corners_brown, R.drawable.corners_yellow,
                R.drawable.corners_blue), Arrays.asList(ranks[0], ranks[1], ranks[2], ranks[3]));
        // contrast 1, contrast 2 and no contrast give the down, same and up icons on the sort
        // view.
        assertEquals(Arrays.asList(R.drawable.statistics_down, R.drawable.statistics_same, R.drawable.statistics_up),
                Arrays.asList(rightIcon(views[0].findViewById(R.id.item_attendance_statistics_index_sort)),
                        rightIcon(views[1].findViewById(R.id.item_attendance_statistics_index_sort)),
                        rightIcon(views[2].findViewById(R.id.item_attendance_statistics_index_sort))));
        views[0].performClick();
        Intent next = started(activity);
        assertEquals(EXTAttendanceStatisticsDepartmentDetailActivity.class.getName(), next.getComponent().getClassName());
        // The type 0 row opens department detail, with the adapter's month as both date and
        // currentDate.
        assertEquals(Arrays.asList("4", "2026-11", "2026-11", "销售部"), Arrays.asList(next.getStringExtra("did"),
                next.getStringExtra("date"), next.getStringExtra("currentDate"), next.getStringExtra("nextTitle")));
        // The type 6 row opens the by-type screen instead.
        views[2].performClick();
        next = started(activity);
        assertEquals(EXTAttendanceStatisticsDepartmentEActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("产品二组", "病假", "6"), Arrays.asList(next.getStringExtra("dname"),
                next.getStringExtra("typeName"), next.getStringExtra("type")));
    }

    @Test
    public void departmentRowsShowUnitsAndTrendAndOpenTheType() throws Exception {
        Activity activity = start(EXTAttendanceStatisticsDepartmentEActivity.class);
        EXTAttendanceStatisticsDepartmentDetailAdapter adapter = new EXTAttendanceStatisticsDepartmentDetailAdapter(activity);
        // Two rows, type 2 with compare 1 and type 6 without compare; the month, did and name are
        // given once to the adapter for every row.
        adapter.updateData(rows("[{type:'2',num:'3',minus:'1',all:'20',compare:'1'},"
                + "{type:'6',num:'4',minus:'2',all:'9'}]"), "2026-11", "4", "销售部");
        View punch = adapter.getView(0, null, null);
        View sick = adapter.getView(1, null, null);
        // The unit follows the type: 次 for type 2 and 天 for type 6. num, minus and all fill the
        // three value slots in order.
        assertEquals(Arrays.asList("缺卡", "本月(次)", "3", "较上月(次)", "1", "本年(次)", "20"), texts(punch));
        assertEquals(Arrays.asList("病假", "本月(天)", "4", "较上月(天)", "2", "本年(天)", "9"), texts(sick));
        assertEquals(R.drawable.statistics_attendance_punch, shadowOf(punch.findViewById(
                R.id.item_attendance_ss_departmente_detail_icon).getBackground()).getCreatedFromResId());
        // compare 1 gives the down icon, and a missing compare gives the up icon.
        assertEquals(R.drawable.statistics_down,
                rightIcon(punch.findViewById(R.id.item_attendance_ss_departmente_detail_m_c_v)));
        assertEquals(R.drawable.statistics_up,
                rightIcon(sick.findViewById(R.id.item_attendance_ss_departmente_detail_m_c_v)));
        // A tapped row opens the by-type screen with the adapter's name, did and month and the
        // row's own type.
        sick.performClick();
        Intent next = started(activity);
        assertEquals(EXTAttendanceStatisticsDepartmentEActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("销售部", "病假", "6", "4", "2026-11"), Arrays.asList(next.getStringExtra("dname"),
                next.getStringExtra("typeName"), next.getStringExtra("type"), next.getStringExtra("did"),
                next.getStringExtra("date")));
    }
}
