/*
 * Drives the main activity's license page through its scenes under Robolectric. The app rule
 * supplies the app component, fake install dates and test purchases. Each test starts the main
 * activity after the intro is marked done, then collects every text under the decor view and
 * checks that the expected strings are among them. A later scene is reached by changing the fake
 * inputs and calling refreshAfterBoot. That re-binds the page the test already holds, so the same
 * screen view is checked again.
 */
package com.jw.devassist.ui.screens.main.pages.license;

import static com.jw.devassist.app.DevAssistAppRule.click;
import static com.jw.devassist.app.DevAssistAppRule.idle;
import static com.jw.devassist.app.DevAssistAppRule.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.androwolf.developerassistant.R;

import com.jw.devassist.app.DevAssistAppRule;
import com.jw.devassist.repository.playservices.billing.iab.IabHelper;
import com.jw.devassist.ui.screens.main.MainActivity;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicensePageTest {

    /**
     * One day in milliseconds, used to place the install date a whole number of days back.
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1);
    private static final String SUBSCRIPTION = "yearly_subscription";

    @Rule
    public final DevAssistAppRule app = new DevAssistAppRule();

    private MainActivity activity;

    /**
     * finishIntro runs before startMain. The returned decor view is the root all texts are read
     * from, and activity is kept for string lookups and back presses.
     */
    private View start() {
        app.finishIntro();
        activity = app.startMain().get();
        return activity.getWindow().getDecorView();
    }

    /**
     * The store is told of a system boot before the refresh is requested. The tests rely on this
     * refresh running even though the resume refreshed moments earlier. idle then lets the
     * re-binding reach the page.
     */
    private void refreshAfterBoot() {
        app.component().getLicenseStore().onSystemBoot();
        app.component().getLicenseManager().refreshLicenseIfNotRefreshedRecently();
        idle();
    }

    /**
     * Each expected string must equal a whole entry of the list, so a partial text fails. The
     * failure message holds every text on screen.
     */
    private static void assertShows(View screen, String... expected) {
        List<String> texts = texts(screen);
        for (String text : expected) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
    }

    @Test
    public void evaluationSceneCountsTheDaysThenTheExpiredSceneShows() {
        // The value is held in an AtomicLong because the lambda can only capture effectively final
        // variables. The callback reads it on every call, so setting it later moves the install
        // date for the next refresh. Ten days shows 20 days left and 31 days shows expired, which
        // makes a 30-day evaluation.
        AtomicLong sinceInstall = new AtomicLong(10 * DAY);
        app.useInstallDates(callback -> {
            long now = System.currentTimeMillis();
            callback.onDateRange(new Date(now - sinceInstall.get()), new Date(now));
        });
        // The page is built while the license is not known yet, which the evaluation scene shows
        // too: the refresh on resume re-binds that scene.
        View screen = start();
        assertShows(screen, "Evaluation: 20 days left", "Go Pro", "How to restore a license");

        sinceInstall.set(31 * DAY);
        refreshAfterBoot();
        assertShows(screen, "Evaluation expired", "Go Pro", "How to restore a license");
    }

    @Test
    public void renewingSubscriptionThenPermanentLicenseScenes() {
        IabHelper.addPurchaseForTest(SUBSCRIPTION);
        View screen = start();
        assertShows(screen, "Subscribed", activity.getString(
                R.string.license_subscription_managed_by_gplay_renewing_details_html));
        assertFalse(texts(screen).contains("Go Pro"));

        // The permanent license is added while the subscription is still held; the permanent scene
        // is the one shown.
        IabHelper.addPurchaseForTest("permanent_license");
        refreshAfterBoot();
        assertShows(screen, "Permanent license", "Thanks for your support! Contact us");
        assertFalse(texts(screen).contains("Go Pro"));
    }

    @Test
    public void cancelledSubscriptionSceneSaysItWillNotRenew() {
        // With false as the second argument the subscription is one that will not renew, and the
        // cancelled scene reports that.
        IabHelper.addPurchaseForTest(SUBSCRIPTION, false);
        assertShows(start(), "Subscription cancelled", activity.getString(
                R.string.license_subscription_managed_by_gplay_canceled_details_html));
    }

    @Test
    public void goProListsTheOfferedProductsAPurchaseFailsAndBackStepsOut() {
        View screen = start();
        click(screen, "Go Pro");
        assertShows(screen, "Licensing options", "Yearly subscription", "$4.99", "Subscribe",
                "Permanent license", "$14.99", "Buy");

        // No purchase goes through in the test, so Buy ends in the failure scene.
        click(screen, "Buy");
        assertShows(screen, "Purchase failed", "More");

        // Back steps out of the failed purchase to the main scene. No install dates were given, so
        // the license is not verified yet.
        activity.onBackPressed();
        idle();
        assertShows(screen, "License not verified yet", "Go Pro");
        click(screen, "How to restore a license");
        assertShows(screen, "Restore a license", "Back");
        activity.onBackPressed();
        idle();
        assertShows(screen, "Go Pro");
        assertFalse(activity.isFinishing());
        // With no inner scene left, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
