/*
 * Robolectric tests of the journal list, the journal editor and the document-publish screen, using
 * native graphics and a fixed 360x640dp xhdpi screen so that text line counts and chip widths are
 * measured for real. They run against a stub server that single tests take down and always bring
 * back in a finally block, so later tests find it up. list() opens the list under one intent extra
 * and settles until loading ends; other helpers read the wrapped adapter's entries, the footer and
 * the receiver chips. The editor tests fill fields, pick receivers through a faked activity
 * result, and speak through a floating voice button, found as a TextView child of the content view
 * and answered through its dialog.
 */
package com.fenlavex.bsims;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlavex.bsims.activity.AddByDepartmentActivity;
import com.fenlavex.bsims.activity.DocumentPublishActivity;
import com.fenlavex.bsims.activity.JournalDetailActivity;
import com.fenlavex.bsims.activity.JournalEditActivity;
import com.fenlavex.bsims.activity.JournalListActivity;
import com.fenlavex.bsims.activity.NoticeObjectActivity;
import com.fenlavex.bsims.adapter.JournalListAdapter;
import com.fenlavex.bsims.application.BSApplication;
import com.fenlavex.bsims.model.EmployeeVO;
import com.fenlavex.bsims.model.JournalListVO;
import com.fenlavex.bsims.utils.HttpClientUtil;
import com.fenlavex.bsims.utils.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oastub.StubServer;

import static com.fenlavex.bsims.Start.started;
import static com.fenlavex.bsims.Start.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class JournalTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start(StubServer.PORT);
    }

    /**
     * The name of the extra chooses which list opens (the tests check its heading); its value is
     * always "1" here.
     */
    private static Activity list(String extra) throws Exception {
        Activity activity = Robolectric.buildActivity(JournalListActivity.class,
                new Intent().putExtra(extra, "1")).setup().get();
        settleUntil(() -> loaded(activity));
        return activity;
    }

    /** Settles until done holds, a while longer on a busy machine. */
    private static void settleUntil(java.util.function.BooleanSupplier done) throws Exception {
        // One settle, then up to 20 more while done is false: 21 at most. It never fails by
        // itself, so callers assert afterwards.
        Start.settle();
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            Start.settle();
        }
    }

    /**
     * Loading counts as ended once the layout is hidden or its text has changed from the loading
     * message, e.g. to a no-info or network-error text.
     */
    private static boolean loaded(Activity activity) {
        return activity.findViewById(R.id.loading_layout).getVisibility() == View.GONE
                || !"加载中...".equals(text(activity, R.id.loading));
    }

    private static JournalListAdapter adapter(Activity activity) {
        ListView list = activity.findViewById(R.id.lv_journal);
        // The footer wraps the list's adapter in a HeaderViewListAdapter, so it is unwrapped to
        // reach mList.
        return (JournalListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static List<String> logids(Activity activity) {
        List<String> ids = new ArrayList<>();
        for (JournalListVO vo : adapter(activity).mList) {
            ids.add(vo.getLogid());
        }
        return ids;
    }

    private static View footer(Activity activity) {
        ListView list = activity.findViewById(R.id.lv_journal);
        // The footer is the last position of the wrapped adapter.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    @Test
    public void ccListPagesByCountAndLastidAndKeepsEachTab() throws Exception {
        Activity activity = list("ismycc");
        assertEquals("日志抄送", text(activity, R.id.txt_comm_head_activityName));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cc_layout).getVisibility());
        // 18 journals are cc'd to the boss: a page of 15, newest first, and the footer
        assertEquals(15, logids(activity).size());
        // Newest first: the page opens with logid 18.
        assertEquals("18", logids(activity).get(0));
        assertEquals(View.VISIBLE, footer(activity).getVisibility());
        // The next page carries on after the last id shown; the three left arrive in descending
        // order, and the footer hides when nothing more remains.
        footer(activity).performClick();
        settleUntil(() -> logids(activity).size() == 18);
        assertEquals(Arrays.asList("3", "2", "1"), logids(activity).subList(15, 18));
        assertEquals(View.GONE, footer(activity).getVisibility());
        List<String> mine = logids(activity);

        // text_02 switches tabs; switching back to text_01 restores the earlier entries at once,
        // since each tab keeps its own list.
        activity.findViewById(R.id.text_02).performClick();
        settleUntil(() -> logids(activity).contains("19"));
        List<String> all = logids(activity);
        assertTrue(all.contains("19") && !mine.contains("19"));
        activity.findViewById(R.id.text_01).performClick();
        assertEquals(mine, logids(activity));
        // While the server is down, reopening the other tab keeps that tab's entries instead of
        // clearing them.
        StubServer.get().setDown(true);
        try {
            activity.findViewById(R.id.text_02).performClick();
            Start.settle();
            assertEquals(all, logids(activity));
        } finally {
            StubServer.get().setDown(false);
        }

        ListView list = activity.findViewById(R.id.lv_journal);
        int unread = 0;
        // Skips the leading read entries to reach the first unread one; the loop needs one to
        // exist.
        while ("1".equals(adapter(activity).mList.get(unread).getIsread())) {
            unread++;
        }
        // The ListView position is one above the entry index, as one header sits before the
        // entries.
        list.performItemClick(null, unread + 1, list.getItemIdAtPosition(unread + 1));
        Intent detail = started(activity);
        assertEquals(JournalDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(all.get(unread), detail.getStringExtra("logid"));
        assertEquals(all.size(), ((List<?>) detail.getSerializableExtra("listvo")).size());
        // the detail screen hands the list back as Android does, a copy: the opened entry shows read in it
        Parcel parcel = Parcel.obtain();
        // Passing the intent through a Parcel gives a separate copy, as a real result would be;
        // the entry must still turn read in the adapter's own list.
        detail.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        shadowOf(activity).receiveResult(detail, Activity.RESULT_OK, Intent.CREATOR.createFromParcel(parcel));
        assertEquals("1", adapter(activity).mList.get(unread).getIsread());
    }

    @Test
    public void searchReloadsWithOnlyTheKeyword() throws Exception {
        Activity activity = list("ismycc");
        // a failed load of more pages leaves the search a plain reload
        StubServer.get().setDown(true);
        try {
            footer(activity).performClick();
            Start.settle();
        } finally {
            StubServer.get().setDown(false);
        }
        EditText search = activity.findViewById(R.id.edit_single_search);
        search.requestFocus();
        shadowOf(activity).setCurrentFocus(search); // Robolectric's getCurrentFocus reads this
        search.setText("缺陷");
        // The search action reloads with only the keyword: just entry 12 comes back, and the
        // footer stays hidden.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settleUntil(() -> logids(activity).size() == 1);
        assertEquals(Arrays.asList("12"), logids(activity));
        assertEquals(View.GONE, footer(activity).getVisibility());
    }

    @Test
    public void failedLoadsShowNoInfoOrNoNetwork() throws Exception {
        // User 99 has no journals, so the loading text changes to the no-info message.
        Activity none = Robolectric.buildActivity(JournalListActivity.class,
                new Intent().putExtra("loguid", "99")).setup().get();
        settleUntil(() -> loaded(none));
        assertEquals("没有相关信息", text(none, R.id.loading));
        StubServer.get().setDown(true);
        try {
            // With the server down, the load ends on the network-error text.
            Activity down = list("iscomment");
            assertEquals("网络异常", text(down, R.id.loading));
        } finally {
            StubServer.get().setDown(false);
        }
    }

    @Test
    public void writtenJournalIsCheckedPostedAndPulledIntoMyList() throws Exception {
        Activity mine = list("loguid");
        assertEquals("我的日志", text(mine, R.id.txt_comm_head_activityName));
        int before = logids(mine).size();

        Activity edit = Robolectric.buildActivity(JournalEditActivity.class).setup().get();
        View ok = edit.findViewById(R.id.txt_comm_head_right);
        // The fields in on-screen order; the checks below ask for them in that order.
        int[] fields = {R.id.write_today_work, R.id.write_today_finish_progres,
                R.id.write_today_experience_summarize, R.id.write_tomorrow_plan};
        ((EditText) edit.findViewById(fields[1])).setText("七成");
        ok.performClick();
        Start.settle();
        assertEquals("请填写今日工作内容", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(fields[0])).setText("写周报");
        ok.performClick();
        Start.settle();
        assertEquals("请填写今日工作经验", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // back keeps the draft, and the next screen brings it back
        edit.findViewById(R.id.img_head_back).performClick();
        assertTrue(edit.isFinishing());
        // A new editor brings back the saved draft.
        edit = Robolectric.buildActivity(JournalEditActivity.class).setup().get();
        ok = edit.findViewById(R.id.txt_comm_head_right);
        assertEquals("写周报", text(edit, fields[0]));
        assertEquals("七成", text(edit, fields[1]));
        ((EditText) edit.findViewById(fields[2])).setText("先列提纲");
        ((EditText) edit.findViewById(fields[3])).setText("交周报");

        // nine receivers wrap to a second row of chips; removing one drops it from ccuids
        edit.findViewById(R.id.receiver_layout).performClick();
        Intent pick = started(edit);
        assertEquals(AddByDepartmentActivity.class.getName(), pick.getComponent().getClassName());
        // Once the picker screen is started, no floating TextView is left in the content view.
        assertNull(findFloat(edit));
        // Gson's lenient parsing accepts the unquoted names; nine people come back under the
        // "checkboxlist" extra.
        List<EmployeeVO> people = new Gson().fromJson("[{userid:2,fullname:李明},{userid:3,fullname:张华},"
                + "{userid:4,fullname:赵强},{userid:5,fullname:陈静},{userid:6,fullname:刘洋},{userid:7,fullname:孙丽},"
                + "{userid:8,fullname:周杰},{userid:9,fullname:吴芳},{userid:10,fullname:郑涛}]",
                new TypeToken<ArrayList<EmployeeVO>>() { }.getType());
        shadowOf(edit).receiveResult(pick, 2014, new Intent().putExtra("checkboxlist", (Serializable) people));
        ViewGroup rows = edit.findViewById(R.id.publish_notice_departments);
        assertTrue(rows.getChildCount() > 1);
        // The third chip of the first row is the fourth person.
        TextView zhao = (TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(2);
        assertEquals("赵强", zhao.getText().toString());
        zhao.performClick();
        // One chip fewer; chips() also checks each remaining chip's fit.
        assertEquals(8, chips(rows));
        // a journal the server refuses is not reported as sent, and the screen stays
        BSApplication.getInstance().getUserFromServerVO().setUserid("99");
        ok.performClick();
        settleUntil(() -> "没有该用户".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("没有该用户", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        BSApplication.getInstance().getUserFromServerVO().setUserid("1");
        ok.performClick();
        Activity posting = edit;
        settleUntil(() -> posting.isFinishing());
        assertTrue(edit.isFinishing());
        // Reads user 1's newest journal back from the stub: its ccuids lack 4, the chip that was
        // removed.
        String sent = HttpClientUtil.get(UrlUtil.getJournalListUrl("api.php/Log/getInfo/ftoken/", "", "", "", "",
                "1", "", "", "", "", "", "", ""), "UTF-8");
        assertEquals("2,3,5,6,7,8,9,10", JsonParser.parseString(sent).getAsJsonObject().getAsJsonArray("array")
                .get(0).getAsJsonObject().get("ccuids").getAsString());
        edit = Robolectric.buildActivity(JournalEditActivity.class).setup().get();
        // After a successful post the draft is cleared.
        assertEquals("", text(edit, fields[0]));

        // pulling my list down loads the newer journal before the others
        ListView list = mine.findViewById(R.id.lv_journal);
        // A synthetic drag from y 20 to y 600 within 100 ms pulls the list down to refresh it.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
        settleUntil(() -> logids(mine).size() == before + 1);
        assertEquals(before + 1, logids(mine).size());
        // The new journal comes first.
        assertEquals("写周报", adapter(mine).mList.get(0).getContent1());
    }

    /** The chips in the rows, each checked to show on one line within its row. */
    private static int chips(ViewGroup rows) {
        // Idling lets pending layout work run before sizes are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int chips = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            chips += row.getChildCount();
            for (int j = 0; j < row.getChildCount(); j++) {
                // Each chip fits on one line, and its right edge stays within its row.
                assertEquals(1, ((TextView) row.getChildAt(j)).getLineCount());
                assertTrue(row.getChildAt(j).getRight() <= row.getWidth());
            }
        }
        return chips;
    }

    /**
     * Returns the first TextView that is a direct child of the content view, or null if none is.
     */
    private static TextView findFloat(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof TextView) {
                return (TextView) content.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Taps the voice button, types the text into the dialog's edit field, and presses its positive
     * button.
     */
    private static void speak(Activity activity, String text) {
        findFloat(activity).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(text);
        dialog.findViewById(android.R.id.button1).performClick();
    }

    @Test
    public void voiceGoesToTheFocusedFieldOrTomorrowPlan() throws Exception {
        Activity edit = Robolectric.buildActivity(JournalEditActivity.class).setup().get();
        TextView button = findFloat(edit);
        assertEquals("语音", button.getText().toString());
        // The button sits 480 px from the top of the content view.
        assertEquals(480, ((FrameLayout.LayoutParams) button.getLayoutParams()).topMargin);
        // With no field focused, two utterances join onto the work field with no separator.
        speak(edit, "开会");
        speak(edit, "两次");
        assertEquals("开会两次", text(edit, R.id.write_today_work));
        // A focused field receives the next utterance instead.
        edit.findViewById(R.id.write_today_experience_summarize).requestFocus();
        speak(edit, "多沟通");
        assertEquals("多沟通", text(edit, R.id.write_today_experience_summarize));
        edit.findViewById(R.id.write_tomorrow_plan).requestFocus();
        speak(edit, "明天");
        assertEquals("明天", text(edit, R.id.write_tomorrow_plan));
    }

    @Test
    public void documentChipsFitRowsAndGoOnTap() throws Exception {
        Activity doc = Robolectric.buildActivity(DocumentPublishActivity.class).setup().get();
        // The heading and the submit text are the first two texts in the view tree.
        assertEquals(Arrays.asList("发布文件", "提交"), Start.texts(doc.findViewById(R.id.img_head_back).getRootView())
                .subList(0, 2));
        ViewGroup rows = doc.findViewById(R.id.publish_notice_departments);
        assertTrue(rows.getChildCount() > 1);
        // The screen opens with four chips spread over more than one row; tapping one removes it.
        assertEquals(4, chips(rows));
        ((ViewGroup) rows.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(3, chips(rows));
        speak(doc, "通知");
        speak(doc, "下午开会");
        // After two utterances the notice text holds the second alone.
        assertEquals("下午开会", text(doc, R.id.edit_notice_text));
        doc.findViewById(R.id.receiver_layout).performClick();
        assertEquals(NoticeObjectActivity.class.getName(),
                started(doc).getComponent().getClassName());
        // Opening the receiver picker removes the floating button.
        assertNull(findFloat(doc));
    }
}
