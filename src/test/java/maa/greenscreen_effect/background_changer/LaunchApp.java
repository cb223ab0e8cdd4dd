/*
 * A Robolectric run that launches the app from its launcher intent and follows finishing screens
 * to the next started activity. It then renders the shown screen's decor view to a PNG and writes
 * a text tree of its views. start builds and sets up each activity and idles the main looper; dump
 * walks the view tree depth first.
 */
package maa.greenscreen_effect.background_changer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * README command 3 (build/launch.sh), not a test of its own: starts the app as Android's launcher
 * does (the manifest's Application, then its launcher activity), follows the screens that hand
 * on to the next one and finish, and writes the screen shown as target/launch/screen.png and its
 * view tree as target/launch/views.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity shown = start(intent);
        Intent next;
        // A screen counts as a hand-off only if it is finishing and started another.
        // getNextStartedActivity consumes that intent, and the loop stops at the first screen that
        // stays or starts nothing.
        while (shown.isFinishing() && (next = shadowOf(shown).getNextStartedActivity()) != null) {
            shown = start(next);
        }
        View root = shown.getWindow().getDecorView();
        // The decor view must already be laid out by setup; a zero width or height would make
        // createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File dir = new File("target/launch");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            // PNG is lossless, so the quality of 100 is ignored.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(new File(dir, "views.txt"))) {
            out.println(shown.getClass().getName());
            dump(root, "", out);
        }
        System.out.println("Launched " + shown.getClass().getName() + ": see " + dir.getAbsolutePath());
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component; asSubclass throws if the class is not an
        // Activity.
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and visible, so its views are
        // laid out and can be drawn.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Let delayed hand-offs (a splash screen's timer) run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return activity;
    }

    private static void dump(View view, String indent, PrintWriter out) {
        // Views without an id get no name, so a line reads like TextView #title "Hi" [0,0 720x96],
        // with (hidden) added for views that are not visible.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        out.println(indent + view.getClass().getSimpleName() + id + text + shown
                + " [" + view.getLeft() + "," + view.getTop() + " " + view.getWidth() + "x" + view.getHeight() + "]");
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Each level of children is indented two more spaces than its parent.
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
