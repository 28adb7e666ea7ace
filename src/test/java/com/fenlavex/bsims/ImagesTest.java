/*
 * Robolectric tests of the picture preview screen, the photo-picker control and the
 * work-experience row adapter, run against a stub HTTP server that is started once on its fixed
 * port before any test. The preview tests open ImagePreviewActivity with a list of picture
 * addresses and a start index. They then read the pager, the page indicator's private fields and
 * the visibility of each page's progress bar and image. The picker tests mount MyPhotosForSelect
 * in a bare activity through picker() and drive it by tapping grid tiles. They collect the intents
 * it starts for a result, answer them through takePicture or the control's handler, and read the
 * grid back through tiles().
 */
package com.fenlavex.bsims;

import android.content.Intent;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.fenlavex.bsims.adapter.DanganBasicinfoworkexpapdater;
import com.fenlavex.bsims.model.DanganBasicinfo;
import com.fenlavex.bsims.ui.MyPhotosForSelect;
import com.fenlavex.bsims.ui.workapprove.photos.multiimagechooser.ImageList;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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

    /**
     * Appending a picture number gives one picture's address, e.g. PIC + 2 ends in "/picid/2"; it
     * names port 8765, so it relies on the stub listening there.
     */
    private static final String PIC = "http://localhost:8765/api.php/Picture/show/picid/";

    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the class, so the stub is up before any test loads pictures.
        StubServer.start(StubServer.PORT);
    }

    @Test
    public void previewShowsEachPictureWhenItArrivesAndTheDotsFollowThePages() throws Exception {
        // The page opened on gets its picture through a pipe, so that it arrives after the pages are shown.
        File pipe = new File(RuntimeEnvironment.getApplication().getCacheDir(), "late.png");
        // A reader that opens a named pipe blocks until some writer opens it, so the middle page
        // cannot load until the test writes the bytes below; waitFor makes sure the pipe exists
        // before the activity starts.
        new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor();
        // Three pictures: stub picture 1, the pipe, then stub picture 3; imgIndex 1 opens on the
        // pipe.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class)
                .putStringArrayListExtra("piclist", new ArrayList<>(Arrays.asList(PIC + 1, pipe.getPath(), PIC + 3)))
                .putExtra("imgIndex", 1);
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        Start.settle();
        ViewPager pager = activity.findViewById(R.id.vPager);
        View indicator = activity.findViewById(R.id.galleryIndicator);
        // The pager starts at the given index, the indicator's count equals the list size (3), and
        // its seletion follows the current page.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, (int) ReflectionHelpers.getField(indicator, "count"));
        assertEquals(1, (int) ReflectionHelpers.getField(indicator, "seletion"));
        // The activity keeps one page view per picture, in list order, so index 1 is the pipe's
        // page.
        View page = ReflectionHelpers.<List<View>>getField(activity, "views").get(1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.galleryprogressbar).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.galleryIv).getVisibility());
        // Picture 2 is fetched from the stub and written into the pipe; Files.write closes it
        // afterwards, so the waiting reader gets the whole image and then end of stream.
        try (InputStream in = new URL(PIC + 2).openStream()) {
            Files.write(pipe.toPath(), in.readAllBytes());
        }
        Start.settle();
        assertEquals(View.GONE, page.findViewById(R.id.galleryprogressbar).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.galleryIv).getVisibility());
        // The indicator follows a page change at once, with no settle in between.
        pager.setCurrentItem(2);
        assertEquals(2, (int) ReflectionHelpers.getField(indicator, "seletion"));
    }

    @Test
    public void previewWithoutPicturesShowsOneLoadingPage() throws Exception {
        // With no piclist extra the pager still holds one page, which shows its progress bar, and
        // the indicator counts 1.
        ImagePreviewActivity activity = Start.start(ImagePreviewActivity.class);
        ViewPager pager = activity.findViewById(R.id.vPager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(1, (int) ReflectionHelpers.getField(activity.findViewById(R.id.galleryIndicator), "count"));
        assertEquals(View.VISIBLE, pager.getChildAt(0).findViewById(R.id.galleryprogressbar).getVisibility());
    }

    /**
     * The control fills the activity's whole content; the asserts below show that 1 becomes the
     * camera's request code and 2 the album's.
     */
    private static MyPhotosForSelect picker(Activity activity, MyPhotosForSelect.PhotoSelectCategory category) {
        MyPhotosForSelect picker = new MyPhotosForSelect(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(picker);
        picker.init(activity, ImagePreviewActivity.class, category, 1, 2);
        return picker;
    }

    /** Takes a picture as the camera would: the asked-for file gets it, then the result comes back. */
    private static void takePicture(Activity activity, MyPhotosForSelect picker) throws Exception {
        // Takes and removes the pending intent, so each call answers exactly one capture; the
        // intent must have been started first.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            // At 3000 by 2000 the picture is wider than the 750 px the picker keeps, so the
            // shrinking can be seen.
            Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        // The control's no-argument result handler then reads the file, as it would after the
        // camera returns.
        picker.getDatasResult();
    }

    /**
     * Alongside paths, the grid's items include the add tile "camera_default" and, in delete mode,
     * the end tile "camera_reduce".
     */
    private static List<String> tiles(GridView grid) {
        List<String> tiles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            tiles.add((String) grid.getAdapter().getItem(i));
        }
        return tiles;
    }

    @Test
    public void cameraPictureIsCompressedIntoThePicker() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyPhotosForSelect picker = picker(activity, MyPhotosForSelect.PhotoSelectCategory.camera);
        GridView grid = activity.findViewById(R.id.common_mygridView_photos);
        // An empty picker shows only the add tile, together with the hint view.
        assertEquals(Arrays.asList("camera_default"), tiles(grid));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.common_new_msg_photos).getVisibility());
        // In camera mode, tapping the add tile starts the capture at once, with no dialog.
        grid.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult camera = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(1, camera.requestCode);
        assertTrue(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().contains("/OA/images/"));
        takePicture(activity, picker);
        List<String> paths = picker.getAllImagesPath();
        assertEquals(1, paths.size());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(new FileInputStream(paths.get(0)), null, size);
        // inJustDecodeBounds reads only the size: the 3000-wide picture came back 750 wide.
        assertEquals(750, size.outWidth);
        // The new picture goes before the add tile, and the hint hides once a picture exists.
        assertEquals(Arrays.asList(paths.get(0), "camera_default"), tiles(grid));
        assertEquals(View.GONE, activity.findViewById(R.id.common_new_msg_photos).getVisibility());
    }

    @Test
    public void bothOffersCameraOrAlbumAndTheAlbumChoiceFillsTheGrid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyPhotosForSelect picker = picker(activity, MyPhotosForSelect.PhotoSelectCategory.both);
        GridView grid = activity.findViewById(R.id.common_mygridView_photos);
        grid.performItemClick(null, 0, 0);
        // The dialog is shown on the main looper, so it is idled before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("选择图片", "拍照", "从相册中选取", "取消"), Start.texts(dialog.getWindow().getDecorView()));
        ListView items = dialog.findViewById(R.id.my_select_dialog_listview);
        // List position 1 is the album choice; it closes the dialog and starts ImageList under
        // request code 2.
        items.performItemClick(null, 1, 1);
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageList.class.getName(), album.intent.getComponent().getClassName());
        assertEquals(2, album.requestCode);
        // The album hands its choice back through the handler the control gave it.
        picker.mHandler.handleMessage(picker.mHandler.obtainMessage(0, new ArrayList<>(Arrays.asList("/a.jpg"))));
        assertEquals(Arrays.asList("/a.jpg", "camera_default"), tiles(grid));
        // album only: the add tile opens the album under the album's request code too
        picker(activity, MyPhotosForSelect.PhotoSelectCategory.localPhoto);
        ((GridView) activity.findViewById(R.id.common_mygridView_photos)).performItemClick(null, 0, 0);
        // In album-only mode the add tile opens the album directly, without the dialog.
        album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageList.class.getName(), album.intent.getComponent().getClassName());
        assertEquals(2, album.requestCode);
    }

    @Test
    public void threePicturesAtMostAndDeleteModeOnAndOff() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyPhotosForSelect picker = picker(activity, MyPhotosForSelect.PhotoSelectCategory.camera);
        GridView grid = activity.findViewById(R.id.common_mygridView_photos);
        // The list form of getDatasResult adds paths ahead of the add tile.
        picker.getDatasResult(new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg")));
        assertEquals(Arrays.asList("/a.jpg", "/b.jpg", "camera_default"), tiles(grid));
        // Position 2 is the add tile here; the third picture fills the grid, so the add tile is
        // dropped.
        grid.performItemClick(null, 2, 2);
        takePicture(activity, picker);
        String c = picker.getAllImagesPath().get(2);
        assertEquals(Arrays.asList("/a.jpg", "/b.jpg", c), tiles(grid));
        // A capture started directly still finds three pictures, and the grid stays unchanged.
        picker.capture();
        takePicture(activity, picker);
        assertEquals(Arrays.asList("/a.jpg", "/b.jpg", c), tiles(grid));
        // In normal mode, tapping a picture does not remove it.
        grid.performItemClick(null, 0, 0);
        assertEquals(3, tiles(grid).size());

        // A long press turns on delete mode, which appends the "camera_reduce" tile.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        assertEquals(Arrays.asList("/a.jpg", "/b.jpg", c, "camera_reduce"), tiles(grid));
        // In delete mode a tapped picture is removed: "/b.jpg" goes, and the rest move up.
        grid.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("/a.jpg", c, "camera_reduce"), tiles(grid));
        // Tapping the reduce tile, now at position 2, leaves delete mode; with fewer than three
        // pictures the add tile is back.
        grid.performItemClick(null, 2, 2);
        assertEquals(Arrays.asList("/a.jpg", c, "camera_default"), tiles(grid));
        // Back in normal mode, tapping a picture keeps it.
        grid.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("/a.jpg", c, "camera_default"), tiles(grid));
    }

    @Test
    public void workExperienceRowShowsMonthsPlaceAndPost() {
        // The row list is filled directly through the public workexp field, and a null convertView
        // makes getView build a fresh row.
        DanganBasicinfoworkexpapdater adapter = new DanganBasicinfoworkexpapdater(RuntimeEnvironment.getApplication());
        DanganBasicinfo job = new DanganBasicinfo();
        // Start and end are number strings; the row shows them as year-month joined by 至, here
        // 2015-03 and 2018-06.
        job.setStarttime("1426377600");
        job.setEndtime("1529020800");
        job.setWorkplace("产品一组");
        job.setPost("产品经理");
        adapter.workexp.add(job);
        View row = adapter.getView(0, null, null);
        assertEquals("2015-03至2018-06", ((TextView) row.findViewById(R.id.xduexptime)).getText().toString());
        assertEquals("产品一组", ((TextView) row.findViewById(R.id.xduexpworkplace)).getText().toString());
        assertEquals("产品经理", ((TextView) row.findViewById(R.id.xduexpworkpost)).getText().toString());
    }
}
