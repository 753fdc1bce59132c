/*
 * Starts the app the way a launcher does: it asks the package manager for the launch intent,
 * builds that activity with Robolectric, then prints the texts on screen and saves a PNG of the
 * screen under target/. On the first start, the main screen finishes and hands off to the intro,
 * so the activity it started is shown instead. The rule then marks the intro done and the launcher
 * intent runs again to show the main screen. NATIVE graphics mode and fixed qualifiers give the
 * screen real pixels at a set size.
 */
package com.jw.devassist.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Start command of the app (README, "Start"; not part of the tests): Robolectric does the host's
 * part. It runs the real DevAssistApplication, starts the launcher activity that the package
 * manager names, and any activity that one starts, prints the texts on screen and saves a PNG of
 * each under target/. First the first start (which goes to the intro), then the next start after
 * the intro is done.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Rule
    public final DevAssistAppRule app = new DevAssistAppRule();

    @Test
    public void start() throws Exception {
        Intent launcher = app.application().getPackageManager()
                .getLaunchIntentForPackage(app.application().getPackageName());
        Activity first = launch(launcher);
        Intent next = shadowOf(first).getNextStartedActivity();
        // The intro is shown only if the first activity handed off, meaning it finished and
        // started another activity.
        if (first.isFinishing() && next != null) {
            show(launch(next), "target/start-first-run.png");
        }
        System.out.println("\n(next start: the intro is done, as its yes answer records)");
        app.finishIntro();
        show(launch(launcher), "target/start-app.png");
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The activity class is taken from the intent's component, so any activity that was
        // started can be launched here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        DevAssistAppRule.idle();
        System.out.println("\n" + type.getName() + (activity.isFinishing() ? " (finished)" : ""));
        return activity;
    }

    private static void show(Activity activity, String png) throws IOException {
        View screen = activity.getWindow().getDecorView();
        for (String text : DevAssistAppRule.texts(screen)) {
            System.out.println("  " + text);
        }
        // A dialog has its own window that is not part of the decor view, so its texts are printed
        // separately.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog over it: " + DevAssistAppRule.texts(dialog.getWindow().getDecorView()));
        }
        // The bitmap matches the laid-out decor view, so a view with zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so target/ must already exist relative to
        // the working directory.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + png);
    }
}
