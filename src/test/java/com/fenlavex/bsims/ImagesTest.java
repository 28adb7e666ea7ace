package com.fenlavex.bsims;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenlavex.bsims.activity.ImagePreviewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oastub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagesTest {

    private static final String PIC = "http://localhost:8765/api.php/Picture/show/picid/";

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start(StubServer.PORT);
    }

    @Test
    public void previewShowsEachPictureWhenItArrivesAndTheDotsFollowThePages() throws Exception {
        // The page opened on gets its picture through a pipe, so that it arrives after the pages are shown.
        File pipe = new File(RuntimeEnvironment.getApplication().getCacheDir(), "late.png");
        new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class)
                .putStringArrayListExtra("piclist", new ArrayList<>(Arrays.asList(PIC + 1, pipe.getPath(), PIC + 3)))
                .putExtra("imgIndex", 1);
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        Start.settle();
        ViewPager pager = activity.findViewById(R.id.vPager);
        View indicator = activity.findViewById(R.id.galleryIndicator);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, (int) ReflectionHelpers.getField(indicator, "count"));
        assertEquals(1, (int) ReflectionHelpers.getField(indicator, "seletion"));
        View page = ReflectionHelpers.<List<View>>getField(activity, "views").get(1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.galleryprogressbar).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.galleryIv).getVisibility());
        try (InputStream in = new URL(PIC + 2).openStream()) {
            Files.write(pipe.toPath(), in.readAllBytes());
        }
        Start.settle();
        assertEquals(View.GONE, page.findViewById(R.id.galleryprogressbar).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.galleryIv).getVisibility());
        pager.setCurrentItem(2);
        assertEquals(2, (int) ReflectionHelpers.getField(indicator, "seletion"));
    }
}
