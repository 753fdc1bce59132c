/*
 * Tests for page locking under a limited licence. DevAssistAppRule gives each test the application
 * and its component; AssistantPages decides which page is locked and when one may be unlocked, and
 * LockedPagePresenter shows the countdown and the unlock button. Time moves only through pass(),
 * which advances the shadow clock and drains the main looper. Choreographer frames are paused, so
 * the counter redraws only as the clock moves.
 */
package com.jw.devassist.ui.screens.assistant.pages.locked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.View;

import app.prefs.PagesPrefs;

import com.androwolf.developerassistant.R;
import com.jw.devassist.app.DevAssistAppRule;
import com.jw.devassist.domain.assistant.pages.AssistantPages;
import com.jw.devassist.domain.assistant.pages.AssistantPages.Page;
import com.jw.devassist.domain.assistant.pages.UnlockedPageRecord;
import com.jw.devassist.ui.broadcasts.boot.SystemBootReceiver;
import com.jw.devassist.ui.screens.main.MainActivity;

import java.time.Duration;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Free mode (a fresh run here has a limited licence): the pages controller as AppComponent
 * builds it, and the locked page created and shown as AssistantPagerAdapter does for a locked page.
 */
@RunWith(RobolectricTestRunner.class)
public class LockedPageTest {

    /**
     * One hour in milliseconds, 3,600,000, which the tests expect as the unlock interval.
     */
    private static final long HOUR = 60 * 60 * 1000;

    @Rule
    public final DevAssistAppRule app = new DevAssistAppRule();

    /** Frames come when the clock moves, not one after another until the countdown ends. */
    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Creates the locked-page presenter for a page that must already be locked. Runnable::run runs
     * each task it is given at once on the calling thread. The label is the page name upper-cased
     * with Locale.ROOT, so Element gives "ELEMENT" in any default locale.
     */
    private LockedPagePresenter show(AssistantPages pages, Page page) {
        assertTrue(pages.isLocked(page));
        LockedPagePresenter locked = new LockedPagePresenter(
                new ContextThemeWrapper(app.application(), R.style.AppTheme), Runnable::run, pages,
                page.name().toUpperCase(Locale.ROOT));
        locked.onShow();
        // Advancing by one frame delay lets the presenter draw its first frame, so the counter
        // holds text.
        pass(ShadowChoreographer.getFrameDelay().toMillis()); // its first frame
        return locked;
    }

    private static void assertCounter(String expected, LockedPagePresenter locked) {
        assertEquals(expected, locked.unlockCounterTextView.getText().toString());
    }

    /**
     * Moves the clock forward, then runs whatever became due on the main looper.
     */
    private static void pass(long millis) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstSelectedPageIsUsableAndTheOthersCountDownTheInterval() {
        AssistantPages pages = app.component().getAssistantPages();
        assertEquals(HOUR, pages.getUnlockInterval());
        // App, the first selected page, is unlocked while every other page waits.
        assertFalse(pages.isLocked(Page.App));
        LockedPagePresenter element = show(pages, Page.Element);
        assertEquals("ELEMENT", element.unlockPageButtonLayout.getForegroundButton().getText().toString());
        assertEquals(View.VISIBLE, element.unlockReloadingRobotImageView.getVisibility());
        assertCounter("1:00:00", element);

        pass(15 * 60 * 1000);
        // Fifteen of sixty minutes gone leaves 45:00; under an hour the counter drops its hours
        // field.
        assertCounter("45:00", element);
        assertFalse(element.unlockPageButtonLayout.getForegroundButton().isEnabled());
        // Before the interval an unlock does nothing.
        pages.setSelectedPage(Page.Element);
        element.unlockPageButtonLayout.getForegroundButton().performClick();
        assertTrue(pages.isLocked(Page.Element));
    }

    @Test
    public void afterTheIntervalUnlockingAPageLocksThePreviousOne() {
        AssistantPages pages = app.component().getAssistantPages();
        LockedPagePresenter element = show(pages, Page.Element);
        // After a full interval, unlocking is possible: the counter goes INVISIBLE and the button
        // is enabled.
        pass(HOUR);
        assertEquals(View.VISIBLE, element.unlockPossibleRobotImageView.getVisibility());
        assertEquals(View.INVISIBLE, element.unlockCounterTextView.getVisibility());
        assertTrue(element.unlockPageButtonLayout.getForegroundButton().isEnabled());

        pages.setSelectedPage(Page.Element); // the pager shows it
        element.unlockPageButtonLayout.getForegroundButton().performClick();
        assertFalse(pages.isLocked(Page.Element));
        // Only one page is unlocked at a time, so unlocking Element locks App.
        assertTrue(pages.isLocked(Page.App));
        // The next change waits a whole interval again.
        assertEquals(View.VISIBLE, element.unlockReloadingRobotImageView.getVisibility());
        // A newly locked page shows the full hour again.
        assertCounter("1:00:00", show(pages, Page.App));
    }

    @Test
    public void rebootDoesNotShortenTheWait() {
        // Element was unlocked just before a reboot: its time since boot is past today's.
        new PagesPrefs(app.application()).saveUnlockedPage(
                new UnlockedPageRecord(Page.Element, SystemClock.elapsedRealtime() + 5 * HOUR));
        // The boot broadcast is handled before the component is used, with the record's time 5
        // hours ahead of the current elapsed realtime.
        new SystemBootReceiver().onReceive(app.application(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        pass(10 * 60 * 1000);

        AssistantPages pages = app.component().getAssistantPages();
        assertTrue(pages.isLocked(Page.App));
        // The wait counts a whole interval from the boot.
        assertEquals(HOUR - 10 * 60 * 1000, pages.getRemainingDelay());
        assertCounter("50:00", show(pages, Page.App));
    }

    @Test
    public void goProOpensTheLicenceProducts() {
        LockedPagePresenter element = show(app.component().getAssistantPages(), Page.Element);
        assertEquals(app.application().getString(R.string.license_status_expired),
                element.statusBarLayout.getStatusView().getText().toString());
        // The action next to the expired status should start the licence screen.
        element.statusBarLayout.getActionView().performClick();

        Intent started = shadowOf(app.application()).getNextStartedActivity();
        Intent expected = MainActivity.createLicenseIntent(app.application());
        // filterEquals ignores extras, so the loop below compares each extra of the expected
        // intent by key.
        assertTrue(expected.filterEquals(started));
        Bundle extras = expected.getExtras();
        for (String key : extras.keySet()) {
            assertEquals(extras.get(key), started.getExtras().get(key));
        }
    }
}
