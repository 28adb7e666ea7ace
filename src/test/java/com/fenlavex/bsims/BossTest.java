/*
 * Robolectric tests of the boss-facing screens, run against a local stub server that is started
 * once for the class. They cover the main dashboard's counts, trend icons and which cards open
 * another screen, and the general dashboard shown to a user who is not a boss. They also cover the
 * HR report's web pages, its month stepping and date wheel, and the two message fragments' counts
 * and article paging. The helper opened turns a click into a short name of the started screen,
 * messages builds a MessageVO from JSON, and titles flattens a list into its titles. The tests
 * share the application's user object and the server's down flag, and each test that sets the flag
 * resets it in a finally block.
 */
package com.fenlavex.bsims;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.webkit.WebView;

import com.fenlavex.bsims.activity.ApprovalViewActivity;
import com.fenlavex.bsims.activity.DanganIndexoneActivity;
import com.fenlavex.bsims.activity.EXTAttendanceStatisticsDepartmentEActivity;
import com.fenlavex.bsims.activity.EXTTaskHomeLAVAActivity;
import com.fenlavex.bsims.activity.EXTTaskStatisticsLineChart4Activity;
import com.fenlavex.bsims.activity.MainActivity;
import com.fenlavex.bsims.activity.StatisticsApprovalDetailActivity;
import com.fenlavex.bsims.application.BSApplication;
import com.fenlavex.bsims.fragment.WorkBossFragment;
import com.fenlavex.bsims.activity.HumanResoureActivity;
import com.fenlavex.bsims.activity.NoticeDetailActivity;
import com.fenlavex.bsims.model.MessageVO;
import com.fenlavex.bsims.utils.HttpClientUtil;
import com.fenlavex.bsims.viewpage.MessageBossFragment1;
import com.fenlavex.bsims.viewpage.MessageBossFragment2;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.YearMonth;
import java.util.Timer;
import java.util.TimerTask;

import oastub.StubServer;

import static com.fenlavex.bsims.Start.host;
import static com.fenlavex.bsims.Start.rightIcon;
import static com.fenlavex.bsims.Start.started;
import static com.fenlavex.bsims.Start.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BossTest {

    /**
     * Runs once before any test in the class, so every screen below finds the server on
     * StubServer.PORT before it makes its first request.
     */
    @BeforeClass
    public static void server() throws Exception {
        StubServer.start(StubServer.PORT);
    }

    /**
     * Builds the HR report heading expected for a month. The month value is not zero-padded, so
     * 2015-03 gives "2015年3月人力资源报告情况", which matches what the screen prints.
     */
    private static String title(YearMonth m) {
        return m.getYear() + "年" + m.getMonthValue() + "月人力资源报告情况";
    }

    /**
     * Clicks a view and reports which activity that click started, or null if none started. The
     * short class name such as ".activity.DanganIndexoneActivity" loses its ".activity." part.
     * When an extra key is given, its value is appended after a space, so isentry "1" yields
     * "DanganIndexoneActivity 1".
     */
    private static String opened(Activity main, int id, String extra) {
        main.findViewById(id).performClick();
        Intent next = started(main);
        // The null check must come before getComponent, because a click that starts nothing leaves
        // no Intent to read.
        return next == null ? null : next.getComponent().getShortClassName().replace(".activity.", "")
                + (extra == null ? "" : " " + next.getStringExtra(extra));
    }

    @Test
    public void bossDashboardShowsTheMonthAndOpensOnlyCountedCards() throws Exception {
        Activity main = Start.start(MainActivity.class);
        // The five card values are joined with "|" so that one assertion shows them all at once
        // when any of them differs from the stub data.
        assertEquals("12|1人|0人|2人/3次|0人", text(main, R.id.work_01) + "|" + text(main, R.id.work_02) + "|"
                + text(main, R.id.work_03) + "|" + text(main, R.id.work_16) + "|" + text(main, R.id.work_10));
        assertEquals("本月考工 142500元", text(main, R.id.attendance_tv));
        // The month string from Start.month(0) is the value the approval card is expected to pass
        // as its "d" extra.
        String month = Start.month(0);
        assertEquals("DanganIndexoneActivity 1", opened(main, R.id.commpany_layout_02, "isentry"));
        assertNull(opened(main, R.id.commpany_layout_03, null));
        assertEquals("StatisticsApprovalDetailActivity " + month, opened(main, R.id.layout_01_01, "d"));
        assertEquals("EXTAttendanceStatisticsDepartmentEActivity 2", opened(main, R.id.layout_02_02, "type"));
        assertEquals("EXTAttendanceStatisticsDepartmentEActivity 2", opened(main, R.id.work_09, "type"));
        // work_10 reads "0人" above, and a click on it starts nothing, so a card with a zero count
        // does not open a screen.
        assertNull(opened(main, R.id.work_10, null));
        assertNull(opened(main, R.id.layout_03_03, null));
        assertEquals("EXTTaskHomeLAVAActivity 进行中", opened(main, R.id.layout_03_01, "statusName"));
        assertEquals("EXTTaskStatisticsLineChart4Activity", opened(main, R.id.layout_03, null));
        assertEquals("HumanResoureActivity", opened(main, R.id.layout_05, null));
        assertEquals("GaoDeMapLoactionIndexActivity", opened(main, R.id.layout_09, null));
    }

    @Test
    public void trendsPickTheirIconsAndFailuresSayWhy() throws Exception {
        Activity main = Start.start(MainActivity.class);
        assertEquals(R.drawable.person_up, rightIcon(main.findViewById(R.id.work_011)));
        assertEquals(R.drawable.statistics_up, rightIcon(main.findViewById(R.id.work_04)));
        assertEquals(R.drawable.statistics_down, rightIcon(main.findViewById(R.id.work_06)));
        assertEquals(R.drawable.statistics_same, rightIcon(main.findViewById(R.id.work_07)));

        // The boss dashboard lives in the add_fragment container of MainActivity, and the cast
        // holds because this user is a boss.
        WorkBossFragment boss = (WorkBossFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.add_fragment);
        // Switching the user id to "99" and re-showing the fragment through onHiddenChanged(false)
        // makes it reload for a user who has no data. settle lets that reload finish before the
        // loading text is read.
        BSApplication.getInstance().getUserFromServerVO().setUserid("99");
        boss.onHiddenChanged(false);
        Start.settle();
        assertEquals("没有相关信息", text(main, R.id.loading));
        // With the server down, a freshly started MainActivity must keep its loading view visible
        // and show the network-error text. The finally block turns the server back on so that
        // later tests are not affected.
        StubServer.get().setDown(true);
        try {
            Activity down = Start.start(MainActivity.class);
            assertEquals("网络异常", text(down, R.id.loading));
            assertTrue(down.findViewById(R.id.loading).isShown());
        } finally {
            StubServer.get().setDown(false);
        }
    }

    @Test
    public void launcherShowsTheGeneralDashboardToOthers() {
        // With isboss "0", the launcher shows the general dashboard. The boss view work_01 is then
        // absent, so findViewById returns null.
        BSApplication.getInstance().getUserFromServerVO().setIsboss("0");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.findViewById(R.id.genera_03_bt).isShown());
        assertNull(main.findViewById(R.id.work_01));
    }

    @Test
    public void hrReportOpensEachReportAndBackReturns() throws Exception {
        Activity hr = Robolectric.buildActivity(HumanResoureActivity.class).setup().get();
        // The report opens on the month before the current one. In January, minusMonths(1) gives
        // December of the previous year.
        YearMonth last = YearMonth.now().minusMonths(1);
        assertEquals(title(last), text(hr, R.id.human_resource_report_title_text));
        hr.findViewById(R.id.human_resource_report_monthlymoneychange).performClick();
        WebView web = hr.findViewById(R.id.reouseproterwebview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The web view loads the pay report with an unpadded month in the query, for example
        // "d=2015-3".
        assertTrue(url, url.endsWith("api.php/Personnelstatistics/UserPay?d=" + last.getYear() + "-" + last.getMonthValue()));
        assertEquals("薪酬变动", text(hr, R.id.txt_comm_head_activityName));
        // Fetching the same URL directly checks that the stub server actually serves a report page
        // containing the total row.
        assertTrue(HttpClientUtil.get(url, "UTF-8").contains("合计"));
        // The first back press does not leave the screen. It loads the blank page, restores the
        // "人力资源报告" header and removes the web view, so findViewById then returns null. Only the
        // second press finishes the activity.
        hr.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("api.php/Personnelstatistics/blank"));
        assertEquals("人力资源报告", text(hr, R.id.txt_comm_head_activityName));
        assertNull(hr.findViewById(R.id.reouseproterwebview));
        hr.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(hr.isFinishing());
    }

    @Test
    public void monthsWrapWithTheYearAndTheWheelSetsTheMonth() {
        Activity hr = Robolectric.buildActivity(HumanResoureActivity.class).setup().get();
        YearMonth month = YearMonth.now().minusMonths(1);
        // Thirteen steps forward and then thirteen back each span more than twelve months, so both
        // directions cross a year boundary whatever the current month is.
        for (int step : new int[] {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1}) {
            hr.findViewById(step > 0 ? R.id.next2 : R.id.last2).performClick();
            // The expected month follows every click. From January, for example, last2 must read
            // "12月" and next2 "2月".
            month = month.plusMonths(step);
            assertEquals(title(month), text(hr, R.id.human_resource_report_title_text));
            assertEquals(month.minusMonths(1).getMonthValue() + "月", text(hr, R.id.last2));
            assertEquals(month.plusMonths(1).getMonthValue() + "月", text(hr, R.id.next2));
        }
        hr.findViewById(R.id.timetopbtn1).performClick();
        // getLatestDialog is the month wheel that timetopbtn1 has just opened.
        android.app.Dialog wheel = ShadowDialog.getLatestDialog();
        ((NumberPicker) wheel.findViewById(R.id.year)).setValue(2015);
        ((NumberPicker) wheel.findViewById(R.id.month)).setValue(3);
        // Pressing OK applies the wheel's values: 2015 and 3 appear as "2015-3" and in the
        // heading.
        wheel.findViewById(R.id.bsdialog_ok).performClick();
        assertEquals("2015-3", text(hr, R.id.top_changedate_txt));
        assertEquals("2015年3月人力资源报告情况", text(hr, R.id.human_resource_report_title_text));
    }

    /**
     * Builds a MessageVO from JSON. userinfo is inserted as raw JSON, either an object or "null".
     * There is one article per isread value, with articleid "a"+i and title "t"+i, so
     * messages("null", "1", "0") holds t0 marked read "1" and t1 marked "0".
     */
    private static MessageVO messages(String userinfo, String... isread) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < isread.length; i++) {
            list.append(i > 0 ? "," : "").append("{\"articleid\":\"a").append(i).append("\",\"sortid\":\"s\",\"title\":\"t")
                    .append(i).append("\",\"isread\":\"").append(isread[i]).append("\"}");
        }
        return new Gson().fromJson("{\"array\":{\"userinfo\":" + userinfo + ",\"articles\":{\"list\":[" + list + "]}}}",
                MessageVO.class);
    }

    @Test
    public void messageCountsShowTheirUnitsAndOpenOnlyWhenNotZero() {
        FragmentActivity host = host(new MessageBossFragment1(messages(
                "{\"entry\":\"1\",\"quit\":\"0\",\"qjnum\":\"2\",\"lognum\":\"8\",\"chidao\":\"0\",\"zaotui\":\"1\"}")));
        // Each count carries its own unit: the second tile uses 个 and the rest use 人.
        assertEquals("1人|0个|2人|8人|0人|1人", text(host, R.id.fragment_text01) + "|" + text(host, R.id.fragment_text02) + "|"
                + text(host, R.id.fragment_text03) + "|" + text(host, R.id.fragment_text04) + "|"
                + text(host, R.id.fragment_text05) + "|" + text(host, R.id.fragment_text06));
        // layout02 and layout05 stand for the tiles whose counts read zero above, and
        // started(host) stays null after clicking both.
        host.findViewById(R.id.layout02).performClick();
        host.findViewById(R.id.layout05).performClick();
        assertNull(started(host));
        host.findViewById(R.id.layout03).performClick();
        Intent leave = started(host);
        assertEquals(ApprovalViewActivity.class.getName(), leave.getComponent().getClassName());
        // The leave tile opens the approval view with bigtypeid "1".
        assertEquals("1", leave.getStringExtra("bigtypeid"));

        // without the counts only the staff tile, which needs none, opens
        host = host(new MessageBossFragment1(messages("null")));
        host.findViewById(R.id.layout02).performClick();
        assertNull(started(host));
        host.findViewById(R.id.layout01).performClick();
        assertEquals(DanganIndexoneActivity.class.getName(), started(host).getComponent().getClassName());
    }

    @Test
    public void articlesShowUnreadFirstAndThreeAtATime() throws Exception {
        // Articles t1 and t3 have isread "0" and are listed first, in their original order,
        // followed by t0 and t2.
        MessageBossFragment2 fewUnread = new MessageBossFragment2(messages("null", "1", "0", "1", "0"));
        FragmentActivity host = host(fewUnread);
        ListView list = host.findViewById(R.id.listview);
        assertEquals("t1 t3 t0 t2", titles(list));
        // a new view of the fragment lists each notice once
        host.getSupportFragmentManager().beginTransaction().detach(fewUnread).commit();
        host.getSupportFragmentManager().beginTransaction().attach(fewUnread).commit();
        // Idling the main looper runs the detach and attach transactions, so the list read next
        // belongs to the newly created view.
        shadowOf(Looper.getMainLooper()).idle();
        list = host.findViewById(R.id.listview);
        assertEquals("t1 t3 t0 t2", titles(list));
        // Position 1 holds t3, so the detail screen must receive articleid "a3" and sortid "s".
        list.performItemClick(null, 1, 1);
        Intent open = started(host);
        assertEquals(NoticeDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("a3|s", open.getStringExtra("articleid") + "|" + open.getStringExtra("sortid"));

        // Seven unread: the fragment's Timer moves the list on at once and then every ten seconds. Once its
        // first move shows, the timer is stopped and the test makes the next move, so no clock decides the list.
        MessageBossFragment2 articles = new MessageBossFragment2(messages("null", "0", "0", "0", "0", "0", "0", "0", "1"));
        list = host(articles).findViewById(R.id.listview);
        // The loop waits up to 3000 × 10 ms, about thirty seconds, for the timer's first move to
        // fill the adapter.
        for (int i = 0; i < 3000 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Cancelling the Timer through reflection stops any further automatic moves, so the next
        // step happens only when the test runs the task itself.
        ReflectionHelpers.<Timer>getField(articles, "mTimer").cancel();
        assertEquals("t3 t4 t5", titles(list));
        // Running the task by hand and then idling the looper shows the next three-item page. Only
        // t6 and t7 remain, so that page has two rows.
        ReflectionHelpers.<TimerTask>getField(articles, "mTimerTask").run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("t6 t7", titles(list));
    }

    /**
     * Joins the adapter items' titles with spaces. An empty adapter gives "".
     */
    private static String titles(ListView list) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.append(i > 0 ? " " : "").append(((MessageVO) list.getAdapter().getItem(i)).getTitle());
        }
        return titles.toString();
    }
}
