/*
 * Robolectric tests of the CRM screens against the stub server. They cover a pool customer's
 * details and its link to adding a business, and the failure state for an unknown customer. For
 * the contact form they cover validation order, a camera photo, saving as a new or an edited
 * contact, reloading what was saved, a rejected save and the birthday wheel. save taps the
 * header's right button and returns the toast it produced. The camera photo is painted in PHOTO,
 * and showsPhoto later checks that colour in the loaded head picture.
 */
package com.fenlavex.bsims;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlavex.bsims.activity.CrmBusinessAddInfoMsgActivity;
import com.fenlavex.bsims.activity.CrmClientAddContactsActivity;
import com.fenlavex.bsims.activity.CrmHighseasClientsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import oastub.StubServer;

import static com.fenlavex.bsims.Start.popup;
import static com.fenlavex.bsims.Start.start;
import static com.fenlavex.bsims.Start.started;
import static com.fenlavex.bsims.Start.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrmTest {

    /** The colour of the photo the camera takes. */
    private static final int PHOTO = Color.rgb(0x20, 0x90, 0xE0);

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start(StubServer.PORT);
    }

    /** Taps 保存 and returns the toast it gives. */
    private static String save(Activity activity) throws Exception {
        // Resetting first ensures that the toast read afterwards comes from this tap and not from
        // an earlier one. settle lets the save request finish before the toast is read.
        ShadowToast.reset();
        activity.findViewById(R.id.txt_comm_head_right).performClick();
        Start.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void poolCustomerShowsItsDetailsAndOpensAddBusiness() throws Exception {
        // cid "1" is a customer the stub knows. The add-business screen receives that id, addstate
        // "1" and the customer's name.
        Activity activity = start(CrmHighseasClientsActivity.class, "cid", "1");
        assertTrue(Start.texts(activity.findViewById(R.id.content_layout)).containsAll(java.util.Arrays.asList(
                "华信科技有限公司", "01062345678", "创建日期：2015-09-14", "刘洋", "销售部/销售经理")));
        activity.findViewById(R.id.txt_comm_head_right).performClick();
        Intent next = started(activity);
        assertEquals(CrmBusinessAddInfoMsgActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("cid"));
        assertEquals("1", next.getStringExtra("addstate"));
        assertEquals("华信科技有限公司", next.getStringExtra("cname"));
    }

    @Test
    public void unknownCustomerShowsTheFailureState() throws Exception {
        // cid "99" returns no customer, so the content layout is hidden and the loading view shows
        // the network-error text.
        Activity activity = start(CrmHighseasClientsActivity.class, "cid", "99");
        assertEquals(View.GONE, activity.findViewById(R.id.content_layout).getVisibility());
        assertEquals("网络异常", text(activity, R.id.loading));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addContactChecksNameSexPhoneInOrderThenPostsWithItsPhotoAndCloses() throws Exception {
        Activity activity = start(CrmClientAddContactsActivity.class, "type", "2", "cid", "1", "cname", "华信科技有限公司");
        assertEquals("新增联系人", text(activity, R.id.txt_comm_head_activityName));
        assertEquals("华信科技有限公司", text(activity, R.id.edittext_02));
        // Each empty field is reported in turn: name first, then sex, then phone. Each save stops
        // at the first missing field, and the screen stays open.
        assertEquals("请填写姓名", save(activity));
        ((TextView) activity.findViewById(R.id.edittext_01)).setText("钱进");
        assertEquals("请选择性别", save(activity));
        activity.findViewById(R.id.type_content).performClick();
        // Position 1 in the sex dialog's list is "女".
        content(ShadowDialog.getLatestDialog()).performItemClick(null, 1, 1);
        assertEquals("女", text(activity, R.id.type_content));
        assertEquals("请填写电话", save(activity));
        assertFalse(activity.isFinishing());
        ((TextView) activity.findViewById(R.id.edittext_04)).setText("13700003333");
        activity.findViewById(R.id.add_head).performClick();
        // The head picture opens a popup, and its camera entry starts an image capture for a
        // result.
        popup().getContentView().findViewById(R.id.upload_camera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 140×140 PNG is written to the output Uri, as a camera would. Delivering RESULT_OK then
        // makes the screen load that file.
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap bitmap = Bitmap.createBitmap(140, 140, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(PHOTO);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // The shown head is 70 pixels wide, half the 140 pixels the photo was taken at.
        assertEquals(70, head(activity).getWidth());
        assertEquals("添加成功", save(activity));
        assertTrue(activity.isFinishing());
        // A successful add finishes the screen with result code 1.
        assertEquals(1, shadowOf(activity).getResultCode());

        // Reopening contact lid "3" for editing shows the saved name and sex. The photo loads
        // later, so settle is repeated up to twenty times until it appears.
        Activity saved = start(CrmClientAddContactsActivity.class, "type", "1", "lid", "3", "crmEdit", "1");
        assertEquals("钱进", text(saved, R.id.edittext_01));
        assertEquals("女", text(saved, R.id.type_content));
        for (int i = 0; i < 20 && !showsPhoto(saved); i++) {
            Start.settle();
        }
        assertTrue(showsPhoto(saved));
    }

    @Test
    public void editContactFillsItsFieldsAndSavesWithResult100() throws Exception {
        Activity activity = start(CrmClientAddContactsActivity.class, "type", "1", "lid", "2", "crmEdit", "1");
        assertEquals("编辑联系人", text(activity, R.id.txt_comm_head_activityName));
        assertEquals("黄刚", text(activity, R.id.edittext_01));
        assertEquals("男", text(activity, R.id.type_content));
        assertEquals("南山贸易公司", text(activity, R.id.edittext_02));
        assertEquals("1978-10-03", text(activity, R.id.textview_02));
        ((TextView) activity.findViewById(R.id.edittext_04)).setText("13911112222");
        assertEquals("修改成功", save(activity));
        ShadowActivity shadow = shadowOf(activity);
        // Editing finishes with result code 100 and a result Intent whose "aaa" extra is true.
        assertEquals(100, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("aaa", false));

        // Opening lid "2" again without crmEdit shows the new phone number alongside the unchanged
        // fields.
        Activity saved = start(CrmClientAddContactsActivity.class, "type", "1", "lid", "2");
        assertEquals("13911112222", text(saved, R.id.edittext_04));
        assertEquals("男", text(saved, R.id.type_content));
        assertEquals("南山贸易公司", text(saved, R.id.edittext_02));
    }

    @Test
    public void rejectedSaveToastsTheReasonAndStays() throws Exception {
        // cid "99" passes local validation, with sex set as plain text rather than through the
        // dialog. The server refuses it with "没有该客户", and the screen stays open.
        Activity activity = start(CrmClientAddContactsActivity.class, "type", "2", "cid", "99", "cname", "无");
        ((TextView) activity.findViewById(R.id.edittext_01)).setText("钱进");
        ((TextView) activity.findViewById(R.id.type_content)).setText("男");
        ((TextView) activity.findViewById(R.id.edittext_04)).setText("13700003333");
        assertEquals("没有该客户", save(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void birthdayWheelStartsAtTodayAndFillsTheDate() throws Exception {
        Activity activity = start(CrmClientAddContactsActivity.class, "type", "2", "cid", "1", "cname", "华信科技有限公司");
        activity.findViewById(R.id.textview_02).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        // Pressing OK without turning the wheel fills in today's date as yyyy-MM-dd and closes the
        // dialog.
        wheel.findViewById(R.id.bsdialog_ok).performClick();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(activity, R.id.textview_02));
        assertFalse(wheel.isShowing());
    }

    /** The head picture that the screen shows. */
    private static Bitmap head(Activity activity) {
        // The cast assumes the head ImageView holds a BitmapDrawable, which is the case once a
        // picture has been set.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.add_head)).getDrawable()).getBitmap();
    }

    /** Whether the head picture's centre has the photo's colour, as a JPEG copy of it has. */
    private static boolean showsPhoto(Activity activity) {
        Bitmap head = head(activity);
        // Only the centre pixel is sampled. Each channel may differ from PHOTO by less than 16, so
        // red, which is 0x20 or 32, passes anywhere from 17 to 47 after lossy compression.
        int color = head.getPixel(head.getWidth() / 2, head.getHeight() / 2);
        return Math.abs(Color.red(color) - Color.red(PHOTO)) < 16 && Math.abs(Color.green(color) - Color.green(PHOTO)) < 16
                && Math.abs(Color.blue(color) - Color.blue(PHOTO)) < 16;
    }

    private static ListView content(Dialog dialog) {
        // The dialog's content container holds the option list as its first child.
        return (ListView) ((android.view.ViewGroup) dialog.findViewById(R.id.bsdialog_content)).getChildAt(0);
    }
}
