/*
 * Runs the app from its launcher activity and records each screen it reaches. start() resolves the
 * launcher, then loops: it builds the activity named by the current intent, reports its class and
 * visible texts, and remembers it if it is not finishing. The intent that activity starts becomes
 * the next one. When nothing is started, a ViewPager found in the activity's views is swiped one
 * page at a time until something starts. The walk ends when no intent follows or after ten
 * screens, and the last remembered screen is drawn to a PNG.
 */
package com.ralnotec.beaparty;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command (see README): the host's part of starting the app. Robolectric has created
 * the Application from the manifest and the runner has started the replacement backend; this
 * launches the manifest's LAUNCHER activity, follows the activities the app starts, prints each
 * screen and the texts it shows, and writes a screenshot of the last one to target/start-screen.png.
 * The first-run guide is paged through to its end, as a first-time user swipes it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartProgram extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> infos = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        // Only the first matching activity is used, and get(0) throws if none matches. Setting the
        // explicit class lets the loop read getComponent() from the launcher just as it does from
        // started intents.
        launcher.setClassName(infos.get(0).activityInfo.packageName, infos.get(0).activityInfo.name);

        Activity shown = null;
        Intent next = launcher;
        // The cap of ten ends a chain of screens that keep starting one another. next becomes null
        // when a screen starts nothing, even after its guide has been swiped.
        for (int i = 0; next != null && i < 10; i++) {
            // The class is loaded by name from the intent's component. setup() takes the activity
            // through create, start and resume before it is reported.
            Activity activity = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next)
                    .setup().get();
            idle();
            report(activity);
            // Screens that finish themselves straight away are reported but not kept, so the
            // screenshot shows a screen that stays open.
            if (!activity.isFinishing()) {
                shown = activity;
            }
            next = nextStarted();
            if (next == null) {
                ViewPager guide = find(activity.getWindow().getDecorView(), ViewPager.class);
                if (guide != null && guide.getAdapter() != null) {
                    // At most one swipe per page; the loop stops as soon as a swipe leads to a
                    // started activity.
                    for (int page = 0; page < guide.getAdapter().getCount() && next == null; page++) {
                        swipeLeft(guide);
                        next = nextStarted();
                    }
                }
            }
        }
        // The path is relative to the directory the test runs in.
        screenshot(shown, new File("target/start-screen.png"));
    }

    private static void report(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("screen: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finished)" : "") + "\n  texts:" + texts);
    }

    /**
     * Walks the view tree depth first and skips any view that is not VISIBLE, together with all
     * its children. A TextView adds its text in brackets, or its hint when the text is empty; for
     * example, an empty field hinted "Phone" adds " [hint: Phone]".
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.append(" [").append(text).append(']');
            } else if (hint != null && hint.length() > 0) {
                out.append(" [hint: ").append(hint).append(']');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Depth-first search that checks the root itself first and returns the first view, in child
     * order, that is an instance of type, or null if none is. Unlike collectTexts, it also looks
     * inside hidden views.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which the @Config qualifiers set; a
        // zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
