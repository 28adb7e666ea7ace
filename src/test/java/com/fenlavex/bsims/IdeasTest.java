/*
 * Robolectric tests of the ideas and suggestions screen for type extras "0" to "3", with the stub
 * server running. They cover its tab bars, pager pages and row counts, the publish button, failure
 * toasts, state kept across a recreate, and unregistering a broadcast receiver. A final test
 * checks where each button of the general dashboard fragment leads. ideas starts the screen with
 * isboss and isall fixed at "0", rows counts the rows on one pager page, and click returns the
 * Intent a click started.
 */
package com.fenlavex.bsims;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenlavex.bsims.activity.ApprovalListActivity;
import com.fenlavex.bsims.activity.ApprovalViewActivity;
import com.fenlavex.bsims.activity.CreativeActivity;
import com.fenlavex.bsims.activity.CreativeIdeaNewActivity;
import com.fenlavex.bsims.activity.EXTTaskHomeLAVAActivity;
import com.fenlavex.bsims.activity.ScheduleActivity;
import com.fenlavex.bsims.activity.SignInActivity;
import com.fenlavex.bsims.fragment.CreativeFragment;
import com.fenlavex.bsims.fragment.WorkGeneralFragment;
import com.fenlavex.bsims.view.BSCreativeIdea;
import com.fenlavex.bsims.view.BSCreativeIdeaSuggest;
import com.fenlavex.bsims.view.BSCreativeSuggest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import oastub.StubServer;

import static com.fenlavex.bsims.Start.started;
import static com.fenlavex.bsims.Start.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IdeasTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start(StubServer.PORT);
    }

    private static Activity ideas(String type, String isadd) throws Exception {
        // Extras are passed as name and value pairs. type chooses the screen's variant, and isadd
        // decides whether the publish button is shown.
        return Start.start(CreativeActivity.class, "type", type, "isboss", "0", "isall", "0", "isadd", isadd);
    }

    /**
     * Takes the page from the pager's FragmentStatePagerAdapter and counts its list rows. The
     * casts fail if a page is not a ListFragment.
     */
    private static int rows(ViewPager pager, int page) {
        return ((ListFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter())
                .getItem(page)).getListAdapter().getCount();
    }

    @Test
    public void ideasScreenListsAllAndMineAndPublishes() throws Exception {
        Activity activity = ideas("1", "1");
        assertEquals("创意", text(activity, R.id.txt_comm_head_activityName));
        ViewPager pager = activity.findViewById(R.id.view_pager);
        BSCreativeIdea tabs = activity.findViewById(R.id.top_indicator);
        assertEquals(BSCreativeIdea.class, tabs.getClass());
        assertEquals(2, pager.getAdapter().getCount());
        // With type "1", the stub gives three ideas on the first page and one on the second.
        assertEquals(3, rows(pager, 0));
        assertEquals(1, rows(pager, 1));
        // Tapping the second tab moves the pager to it. Moving the pager back to page 0 must move
        // the selection back, so the link works in both directions.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertTrue(tabs.getChildAt(0).isSelected() && !tabs.getChildAt(1).isSelected());

        // The publish button opens a new idea screen carrying the same type "1".
        activity.findViewById(R.id.txt_comm_head_right).performClick();
        Intent next = started(activity);
        assertEquals(CreativeIdeaNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("type"));
        activity.findViewById(R.id.img_head_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachTypeHasItsTabBarAndTypeZeroAsksIdeasAndSuggestions() throws Exception {
        Activity suggest = ideas("2", "0");
        assertEquals("建议", text(suggest, R.id.txt_comm_head_activityName));
        assertEquals(BSCreativeSuggest.class, suggest.findViewById(R.id.top_indicator).getClass());
        // With isadd "0", the header's right button is hidden.
        assertEquals(View.GONE, suggest.findViewById(R.id.txt_comm_head_right).getVisibility());

        Activity both = ideas("0", "0");
        assertEquals("意见分享", text(both, R.id.txt_comm_head_activityName));
        assertEquals(BSCreativeIdeaSuggest.class, both.findViewById(R.id.top_indicator).getClass());
        ViewPager pager = both.findViewById(R.id.view_pager);
        assertEquals(3, rows(pager, 0));
        assertEquals(3, rows(pager, 1));
    }

    @Test
    public void failuresTellWhyAndKeepThePages() throws Exception {
        // Type "3" has no data. The toast explains this, yet the pager still keeps both pages.
        Activity none = ideas("3", "0");
        assertEquals("没有相关信息", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((ViewPager) none.findViewById(R.id.view_pager)).getAdapter().getCount());
        // With the server down, the pages remain but the first one is empty, and the finally block
        // brings the server back for the other tests.
        StubServer.get().setDown(true);
        try {
            Activity down = ideas("1", "0");
            assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
            ViewPager pager = down.findViewById(R.id.view_pager);
            assertEquals(2, pager.getAdapter().getCount());
            assertEquals(0, rows(pager, 0));
        } finally {
            StubServer.get().setDown(false);
        }
    }

    @Test
    public void recreatedScreenKeepsItsTypeAndTheFragmentTakesItsReceiverAlong() throws Exception {
        // The Intent omits isadd, which this test does not need.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreativeActivity.class)
                .putExtra("type", "2").putExtra("isboss", "0").putExtra("isall", "0");
        ActivityController<CreativeActivity> controller = Robolectric.buildActivity(CreativeActivity.class, intent).setup();
        Start.settle();
        // After recreate, the system rebuilds the fragment and its pages. They must still be the
        // type "2" suggestion variant with the stub's suggestion text.
        controller.recreate();
        Start.settle();
        // the fragment and pages the system brings back keep their type and suggestions
        assertEquals(BSCreativeSuggest.class, controller.get().findViewById(R.id.top_indicator).getClass());
        assertTrue(Start.texts(controller.get().findViewById(R.id.view_pager)).contains("客户回访增加满意度评分"));
        CreativeFragment fragment = (CreativeFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.add_fragment);
        // Registering by hand and counting the receivers just after sets the baseline. Destroying
        // the activity must remove exactly one receiver.
        fragment.registBroadcast();
        int receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
        controller.pause().stop().destroy();
        assertEquals(receivers - 1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
    }

    private static Intent click(FragmentActivity host, int id) {
        host.findViewById(id).performClick();
        return started(host);
    }

    @Test
    public void generalDashboardOpensItsScreens() {
        // The general dashboard is hosted alone here. Each click returns the Intent it started.
        FragmentActivity host = Start.host(WorkGeneralFragment.newInstance());
        assertEquals(SignInActivity.class.getName(), click(host, R.id.genera_03_bt).getComponent().getClassName());
        Intent approval = click(host, R.id.genera_04_bt);
        assertEquals(ApprovalViewActivity.class.getName(), approval.getComponent().getClassName());
        // The approval button passes type "1", showTitle "true", largeclass "1" and uid "1".
        assertEquals("1|true|1|1", approval.getStringExtra("type") + "|" + approval.getStringExtra("showTitle") + "|"
                + approval.getStringExtra("largeclass") + "|" + approval.getStringExtra("uid"));
        // Both buttons open CreativeActivity with the same extras: isboss "0", type "2", isall "0"
        // and isadd "1".
        for (int id : new int[] { R.id.genera_05_bt, R.id.genera_06_bt }) {
            Intent idea = click(host, id);
            assertEquals(CreativeActivity.class.getName(), idea.getComponent().getClassName());
            assertEquals("0|2|0|1", idea.getStringExtra("isboss") + "|" + idea.getStringExtra("type") + "|"
                    + idea.getStringExtra("isall") + "|" + idea.getStringExtra("isadd"));
        }
        assertEquals(ScheduleActivity.class.getName(), click(host, R.id.genera_07_bt).getComponent().getClassName());
        // The title bar's left side opens the approval list with type "1", and its right side
        // opens the task home screen.
        Intent list = click(host, R.id.title_left_layout);
        assertEquals(ApprovalListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("1", list.getStringExtra("type"));
        assertEquals(EXTTaskHomeLAVAActivity.class.getName(),
                click(host, R.id.title_right_layout).getComponent().getClassName());
    }
}
