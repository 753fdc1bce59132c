/*
 * Runs the real application and its main screen through Robolectric to check how the app starts.
 * It covers the first-run redirect to the intro, the assistant-status and license texts, the
 * license intent reaching a screen that is already running, and the reset of boot-relative unlock
 * times. It also covers page unlocking by time since install, and intent helpers that ignore
 * intents nothing handles. DevAssistAppRule builds the shared setup and clears process-wide
 * singletons after every test. Most checks click through or read the texts of the decor view after
 * idling the main looper.
 */
package com.jw.devassist.app;

import static com.jw.devassist.app.DevAssistAppRule.click;
import static com.jw.devassist.app.DevAssistAppRule.idle;
import static com.jw.devassist.app.DevAssistAppRule.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;

import app.prefs.PagesPrefs;
import app.util.IntentHelper;
import com.jw.devassist.domain.assistant.pages.AssistantPages;
import com.jw.devassist.domain.assistant.pages.AssistantPagesController;
import com.jw.devassist.domain.assistant.pages.UnlockedPageRecord;
import com.jw.devassist.ui.screens.intro.IntroActivity;
import com.jw.devassist.ui.screens.main.MainActivity;
import com.jw.devassist.ui.services.assist.AssistService;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * This is one day in milliseconds. Install ages and unlock times are built from it.
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    @Rule
    public final DevAssistAppRule app = new DevAssistAppRule();

    @Test
    public void firstRunGoesToTheIntro() {
        // The intro is not done yet, so the main activity finishes at once and starts the intro.
        MainActivity activity = app.startMain().get();

        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void startShowsTheAssistantAndLicensePages() {
        app.finishIntro();
        ActivityController<MainActivity> controller = app.startMain();
        View screen = controller.get().getWindow().getDecorView();

        List<String> texts = texts(screen);
        assertTrue(texts.toString(), texts.contains(
                "Developer Assistant is not the active assistant app yet."));
        assertTrue(texts.contains("License not verified yet"));
        assertTrue(texts.contains("Go Pro"));

        click(screen, "How to enable");
        click(screen, "Assistant settings");
        assertEquals("android.settings.VOICE_INPUT_SETTINGS",
                shadowOf(controller.get()).getNextStartedActivity().getAction());
        // Naming AssistService in the voice interaction setting makes the app the active
        // assistant. Pausing and resuming makes the screen read that state again.
        Settings.Secure.putString(app.application().getContentResolver(), "voice_interaction_service",
                new ComponentName(app.application(), AssistService.class).flattenToString());
        controller.pause().resume();
        assertTrue(texts(screen).contains("Developer Assistant is the active assistant app."));
    }

    @Test
    public void licenseIntentReachesARunningMainScreenWithTheProducts() {
        app.finishIntro();
        ActivityController<MainActivity> controller = app.startMain();
        Intent intent = MainActivity.createLicenseIntent(app.application());
        // These flags bring an existing main activity to the front and route the intent to it
        // instead of stacking a new one.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, intent.getFlags());

        // The intent goes to the activity that is already running, as onNewIntent, and idling lets
        // the screen switch to the license options.
        controller.newIntent(intent);
        idle();

        List<String> texts = texts(controller.get().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Licensing options"));
        assertTrue(texts.contains("Yearly subscription"));
        assertFalse(texts.contains("Go Pro"));
    }

    @Test
    public void bootBroadcastResetsTheStoredBootRelativeTimes() {
        PagesPrefs prefs = new PagesPrefs(app.application());
        // Unlock times are stored against elapsedRealtime, here one day ahead of it.
        prefs.saveUnlockedPage(new UnlockedPageRecord(AssistantPages.Page.Layout,
                SystemClock.elapsedRealtime() + DAY));

        app.application().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();

        // After the boot broadcast, the stored time equals the current elapsedRealtime, so the
        // one-day wait is gone.
        assertEquals(SystemClock.elapsedRealtime(), prefs.loadUnlockedPage(Long.MAX_VALUE).getUnlockTime());
    }

    @Test
    public void pagesFollowTheLicenseLevelAndReportTheEndOfTheWait() {
        AtomicLong sinceInstall = new AtomicLong(10 * DAY);
        // Each date request reports a range from the chosen install age up to now, so changing
        // sinceInstall changes what the next refresh sees.
        app.useInstallDates(callback -> {
            long now = System.currentTimeMillis();
            callback.onDateRange(new Date(now - sinceInstall.get()), new Date(now));
        });
        AssistantPages pages = app.component().getAssistantPages();
        List<Boolean> unlockPossible = new ArrayList<>();
        pages.addListener(new AssistantPagesController.Listener() {
            @Override
            public void onPagesChanged(List<AssistantPages.Page> all, List<AssistantPages.Page> unlocked) {
            }

            @Override
            public void onLockChanged(boolean locked) {
                // The values passed to onLockChanged are recorded in order for the final check.
                unlockPossible.add(locked);
            }
        });

        refreshLicense();
        // Ten days after install, five pages are unlocked.
        assertEquals(5, pages.getUnlockedPages().size());
        pages.setSelectedPage(AssistantPages.Page.Layout);
        sinceInstall.set(31 * DAY);
        // The boot hook runs before the second refresh, as it would after a reboot, and the
        // install age is now 31 days.
        app.component().getLicenseStore().onSystemBoot();
        refreshLicense();
        // At 31 days only the selected page stays unlocked, and it is the page saved in the prefs.
        assertEquals(List.of(AssistantPages.Page.Layout), pages.getUnlockedPages());
        assertEquals(AssistantPages.Page.Layout,
                new PagesPrefs(app.application()).loadUnlockedPage(Long.MAX_VALUE).getPage());

        // Moving the main-looper clock forward by the unlock interval adds the third change, true,
        // after the two false values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pages.getUnlockInterval()));
        assertEquals(List.of(false, false, true), unlockPossible);
    }

    @Test
    public void intentHelperIgnoresAnIntentNothingHandles() {
        IntentHelper helper = new IntentHelper(app.application());
        // With activity checking on, startActivity for an intent that nothing resolves throws.
        // startActivitySafely must swallow that, and must also accept null, so no activity is
        // recorded as started.
        shadowOf(app.application()).checkActivities(true);

        assertNull(helper.appDetailsIntent("com.example.absent"));
        helper.startActivitySafely(helper.marketIntent("com.example.absent"));
        helper.startActivitySafely(null);
        assertNull(shadowOf(app.application()).getNextStartedActivity());
    }

    private void refreshLicense() {
        // The refresh only queues its work, so idling is needed before pages or prefs are checked.
        app.component().getLicenseManager().refreshLicenseIfNotRefreshedRecently();
        idle();
    }
}
