/*
 * Runs the assistant over a sample screen as a command, printing what each page shows and saving a
 * picture of it; it asserts nothing. After the system's steps, each pager position is selected and
 * settled in turn. The free-mode switch, a tap on the sample's button and the settings panel are
 * then shown the same way. Native graphics with the w360dp-h640dp-xxhdpi qualifiers gives a
 * 1080×1920 pixel screen of real pixels.
 */
package com.jw.devassist.ui.services.assist;

import static com.jw.devassist.app.DevAssistAppRule.idle;
import static com.jw.devassist.app.DevAssistAppRule.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.assist.AssistContent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.service.voice.VoiceInteractionSession;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.androwolf.developerassistant.R;
import com.jw.devassist.app.DevAssistAppRule;
import com.jw.devassist.ui.screens.assistant.pager.AssistantPagerAdapter;
import com.jw.devassist.ui.services.assist.structure.SampleScreen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Start command of the assistant (README): does the system's part only. A sample activity is the
 * inspected app; the real AssistSessionService makes the session, which is created, shown and
 * handed the sample's real AssistStructure. Prints the texts of each page and saves a PNG of the
 * session's window over the sample screen per page under target/ (start-assistant-*.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartAssistant {

    @Rule
    public final DevAssistAppRule app = new DevAssistAppRule();

    @Test
    public void start() throws IOException, InterruptedException {
        Activity inspected = SampleScreen.launch();
        // The order follows the system: make the session, create it, show it, then hand it the
        // structure together with an empty AssistContent.
        AssistSessionService service = Robolectric.buildService(AssistSessionService.class).create().get();
        VoiceInteractionSession session = service.onNewSession(new Bundle());
        shadowOf(session).create();
        session.show(new Bundle(), VoiceInteractionSession.SHOW_WITH_ASSIST);
        idle();
        session.onHandleAssist(new Bundle(), SampleScreen.structureOf(inspected), new AssistContent());
        // Settled, not only idled, so resources loaded in the background reach the pages before
        // they are read.
        settle();

        View window = session.getWindow().getWindow().getDecorView();
        ViewPager pager = window.findViewById(R.id.assistantViewPager);
        AssistantPagerAdapter pages = (AssistantPagerAdapter) pager.getAdapter();
        // setCurrentItem without smooth scrolling jumps straight to the page, and settle lets it
        // load before it is printed and saved.
        for (int page = 0; page < pages.getCount(); page++) {
            pager.setCurrentItem(page, false);
            settle();
            show(inspected, window, pages.getPresenter(page).getView(), "page " + page + " " + pages.getPageTitle(page));
        }

        // In free mode one page at a time is open: the user switches it once per interval with the
        // locked page's button, then taps the sample's button on the overlay to select it.
        pager.setCurrentItem(1, false);
        settle();
        // This is the locked page's button the comment above describes. Settling after it lets the
        // switch finish before the tap.
        pages.getPresenter(1).getView().findViewById(R.id.foregroundButton).performClick();
        settle();
        tap(window, ((SampleScreen.SampleActivity) inspected).button);
        settle();
        show(inspected, window, pages.getPresenter(1).getView(), "switched " + pages.getPageTitle(1));

        window.findViewById(R.id.settingsButton).performClick();
        settle();
        show(inspected, window, pages.getPresenter(1).getView(), "settings");

        // The session is hidden only after the last picture.
        session.hide();
        idle();
    }

    /** Prints the texts of the bar, the page and the panels, and saves the screen. */
    private static void show(Activity inspected, View window, View page, String name) throws IOException {
        System.out.println(name + ": bar " + texts(window.findViewById(R.id.assistantBarView))
                + ", page " + texts(page) + ", panels " + texts(window.findViewById(R.id.assistantContentGroup)));
        // Spaces in the name become dashes, so "settings" gives
        // target/start-assistant-settings.png and "page 0 …" gives start-assistant-page-0-….png.
        save(inspected.getWindow().getDecorView(), window, "target/start-assistant-" + name.replace(' ', '-') + ".png");
    }

    /** Lets the resource loader's background work reach the main thread. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of idle and a 50 ms sleep give background threads about one second of real
        // time to post to the main looper. The last idle runs what arrived during the final sleep.
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(50);
        }
        idle();
    }

    /**
     * Same centre tap as in the session test, but without an idle; the caller settles afterwards.
     */
    private static void tap(View window, View target) {
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        float x = location[0] + target.getWidth() / 2f;
        float y = location[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            window.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static void save(View below, View above, String path) throws IOException {
        // The bitmap takes the sample's size, and the session window is drawn over the sample on
        // the same canvas, so the picture shows the overlay on top.
        Bitmap bitmap = Bitmap.createBitmap(below.getWidth(), below.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        below.draw(canvas);
        above.draw(canvas);
        // FileOutputStream does not create target/, so that directory must already exist. PNG is
        // lossless, so the quality argument does not change the pixels.
        try (OutputStream out = new FileOutputStream(new File(path))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + path);
    }
}
