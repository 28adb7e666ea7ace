/*
 * Robolectric tests of shared pieces of the app: the contract list and detail screens' header and
 * loading layout, and the send screen's person grid and back buttons. They also cover the default
 * uncaught-exception handler's log file and how FileCache names a cached file. Each test builds
 * its own activity or object, and they share no state apart from the exception log path.
 */
package com.fenlavex.bsims;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.fenlavex.bsims.activity.EditSendActivity;
import com.fenlavex.bsims.activity.TradeContantDeatilsActivity;
import com.fenlavex.bsims.activity.TradeContractActivity;
import com.fenlavex.bsims.constant.Constant;
import com.fenlavex.bsims.imageLoad.FileCache;
import com.fenlavex.bsims.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    @Test
    public void contractListShowsItsLayoutAndNoLoading() throws Exception {
        Activity activity = Start.start(TradeContractActivity.class);
        // The header holds only the one title text, and content_layout is shown while
        // loading_layout is gone once the screen has loaded.
        assertEquals(Arrays.asList("我的合同"), Start.texts(activity.findViewById(R.id.rl_comm_head)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_layout).getVisibility());
    }

    @Test
    public void contractDetailShowsItsTitle() throws Exception {
        Activity activity = Start.start(TradeContantDeatilsActivity.class);
        assertEquals(Arrays.asList("合同详情"), Start.texts(activity.findViewById(R.id.rl_comm_head)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_layout).getVisibility());
    }

    @Test
    public void sendGridRemovesOnlyTheLastPersonAndBackTextOrImageFinishes() {
        Activity activity = Robolectric.buildActivity(EditSendActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.send_second_person_gv);
        // The grid starts with seven people, the last being "张三6" at index 6.
        assertEquals(7, grid.getAdapter().getCount());
        assertEquals("张三6", ((com.fenlavex.bsims.model.CcVO) grid.getAdapter().getItem(6)).getFullname());
        // Clicking a person who is not last leaves the count at seven. Clicking index 6 removes
        // that person and leaves "张三5" at the end.
        grid.performItemClick(null, 2, 2);
        assertEquals(7, grid.getAdapter().getCount());
        grid.performItemClick(null, 6, 6);
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("张三5", ((com.fenlavex.bsims.model.CcVO) grid.getAdapter().getItem(5)).getFullname());
        // Each back control is tried on a fresh activity, because the text back button has already
        // finished the first one.
        activity.findViewById(R.id.txt_head_left_back).performClick();
        assertTrue(activity.isFinishing());
        activity = Robolectric.buildActivity(EditSendActivity.class).setup().get();
        activity.findViewById(R.id.img_head_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void uncaughtExceptionIsLogged() throws Exception {
        // The default handler is called directly instead of throwing, so the test thread keeps
        // running and can then read the file the handler wrote.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("boom"));
        String log = new String(Files.readAllBytes(Paths.get(Constant.FileInfo.EXCEPTION_LOG)), "UTF-8");
        assertTrue(log, log.startsWith("time:"));
        // The version name and code are each written on their own line, ended by "\n".
        assertTrue(log, log.contains("VersionName:1.0\nVersionCode:1\n"));
        assertTrue(log, log.contains("MODEL:"));
        assertTrue(log, log.contains("java.lang.IllegalStateException: boom"));
    }

    @Test
    public void fileCacheNamesByUrlHash() {
        Context context = RuntimeEnvironment.getApplication();
        FileCache cache = new FileCache(context);
        String url = "http://localhost:8765/a.png";
        // The cached file's path is the save directory plus the URL's hashCode.
        assertEquals(FileUtil.getSaveFilePath(context) + url.hashCode(), cache.getSavePath(url, context));
        // An equal string with a different identity has the same hash and so the same path. Adding
        // "?b" changes the hash and therefore the name.
        assertEquals(cache.getSavePath(url, context), cache.getSavePath(new String(url), context));
        assertNotEquals(cache.getSavePath(url, context), cache.getSavePath(url + "?b", context));
    }
}
