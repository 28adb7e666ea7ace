package com.fenlavex.bsims;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.fenlavex.bsims.utils.ThreadUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.time.YearMonth;
import java.util.List;

import oastub.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs one screen under Robolectric against the stub server, as Android would
 * start it, prints the texts it shows and saves a picture of it under target/.
 * mvn -q test -Dtest=Start -Dscreen=activity.TradeContractActivity -Dextras=name=value,...
 * (name:int=1 puts an int, name:list=a;b a list of strings).
 * With no screen named it starts the launcher. The tests share its static helpers (settle(), texts(), ...).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void show() throws Exception {
        StubServer.start(StubServer.PORT);
        Intent intent = new Intent();
        String screen = System.getProperty("screen", "");
        if (screen.isEmpty()) {
            List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                            .setPackage("com.fenlavex.bsims"), 0);
            if (launchers.isEmpty()) {
                throw new IllegalArgumentException("no launcher: name a screen with -Dscreen=");
            }
            screen = launchers.get(0).activityInfo.name;
        }
        Class<?> type = Class.forName(screen.contains(".") && !screen.startsWith("activity.")
                && !screen.startsWith("ui.") ? screen : "com.fenlavex.bsims." + screen);
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        for (String extra : System.getProperty("extras", "").split(",")) {
            int eq = extra.indexOf('=');
            String name = extra.substring(0, Math.max(eq, 0));
            if (name.endsWith(":int")) {
                intent.putExtra(name.substring(0, name.length() - 4), Integer.parseInt(extra.substring(eq + 1)));
            } else if (name.endsWith(":list")) {
                intent.putStringArrayListExtra(name.substring(0, name.length() - 5),
                        new java.util.ArrayList<>(java.util.Arrays.asList(extra.substring(eq + 1).split(";"))));
            } else if (eq > 0) {
                intent.putExtra(name, extra.substring(eq + 1));
            }
        }
        Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent)
                .setup().get();
        settle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + type.getName());
        for (String text : texts(root)) {
            System.out.println(text);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", type.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    /**
     * Runs the main looper while worker threads (loads from the stub server) finish: ThreadUtil's
     * loads are waited for as long as a busy machine takes (up to half a minute each), and what they post is run.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        boolean busy = true;
        for (int round = 0; busy && round < 10; round++) {
            busy = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread instanceof ThreadUtil && thread.isAlive()) {
                    thread.join(30000);
                    busy = true;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts a screen as Android would, with string extras given as name, value, ..., and settles. */
    public static <T extends Activity> T start(Class<T> type, String... extras) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Shows fragment in a plain host activity, as a screen adds it. */
    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /** The screen the activity opened last (null when none). */
    public static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The popup window shown last (null when none). */
    public static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The month offset months from this one, yyyy-MM: the seed dates are counted from this month. */
    public static String month(int offset) {
        return YearMonth.now().plusMonths(offset).toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The resource of the drawable at the right of text (a trend arrow). */
    public static int rightIcon(TextView text) {
        return shadowOf(text.getCompoundDrawables()[2]).getCreatedFromResId();
    }

    /** The first text view under view that shows text, or null. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the visible text views under view (attached or not, e.g. an adapter's row), in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new java.util.ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
