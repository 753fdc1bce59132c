/*
 * Exercises LicenseManager under Robolectric. Each test builds a manager over a date-range source,
 * license prefs, a BillingProvider and DefaultTimingConfig. It refreshes the manager, drains the
 * main looper, and checks the resulting LicenseStatus, its level, its status text and the offer
 * and warning flags. Every listener notification lands in the shared changes list, so a test can
 * count how many real status changes its refreshes produced. Purchases and setup failures are
 * seeded through IabHelper's static test hooks before a refresh or product load, and they are
 * cleared after every test.
 */
package com.jw.devassist.domain.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import app.billing.iab.BillingProvider;
import app.prefs.LicensePrefs;
import billing.core.BillingResponse;
import cloud.veltelin.fetch.InstallDateFetcher;
import com.jw.devassist.repository.playservices.billing.iab.IabHelper;
import com.jw.devassist.repository.playservices.billing.iab.IabResponseCode;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import license.timing.CachedInstallDateProvider;
import license.timing.DefaultTimingConfig;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LicenseManagerTest {

    /**
     * One day in milliseconds, used to place the install date a whole number of days before now.
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds every LicenseStatus reported to listeners, in order; an unchanged or throttled refresh
     * adds nothing, which is how tests tell them apart from real changes.
     */
    private final List<LicenseStatus> changes = new ArrayList<>();

    @After
    public void resetBillingStandIn() {
        // The IabHelper test purchases and failures are static, so without this one test's
        // purchase would license the next test's manager.
        IabHelper.resetForTest();
    }

    /** As AppContainer builds it. */
    private LicenseManager appManager() {
        // Uses the real install-date lookup wrapped in a cache, instead of a lambda that invents a
        // date range.
        return manager(new CachedInstallDateProvider(new InstallDateFetcher(context)));
    }

    private LicenseManager manager(DateRangeSource dates) {
        LicenseManager manager = new LicenseManager(context, new LicensePrefs(context), dates,
                new BillingProvider(context), new DefaultTimingConfig());
        // Every manager built here, even a second one in the same test, reports into the same
        // list.
        manager.addListener(changes::add);
        return manager;
    }

    private static LicenseStatus refresh(LicenseManager manager) {
        // The refresh finishes through main-looper posts, so the looper must be idled before
        // getLicense shows its result.
        manager.refreshLicenseIfNotRefreshedRecently();
        shadowOf(Looper.getMainLooper()).idle();
        return manager.getLicense();
    }

    @Test
    public void freshRunIsNotKnownYetAndLimitedBecauseTheServerRefuses() {
        // The install-date lookup is refused here, so the type stays NotKnownYet and, since
        // changes stays empty, no listener is ever told.
        LicenseStatus license = refresh(appManager());

        assertEquals(LicenseType.NotKnownYet, license.getLicenseType());
        assertEquals(LicenseLevel.Limited, license.getLicenseType().getLevel());
        assertTrue(changes.isEmpty());
        // A second manager over the same prefs also withholds the evaluation offer while the type
        // is unknown.
        assertFalse(appManager().shouldShowEvaluationOffer());
    }

    @Test
    public void evaluationCountsDaysFromInstallThenExpires() {
        // Mutable so that one source can report a later install age on later refreshes; the source
        // reports the range from now minus this value up to now.
        AtomicLong sinceInstall = new AtomicLong(10 * DAY);
        // Counts how often the manager asks for a date range, which shows that a throttled refresh
        // never asks.
        int[] requests = {0};
        LicenseManager manager = manager(callback -> {
            requests[0]++;
            long now = System.currentTimeMillis();
            callback.onDateRange(new Date(now - sinceInstall.get()), new Date(now));
        });

        LicenseStatus license = refresh(manager);
        assertEquals(LicenseType.Evaluation, license.getLicenseType());
        // Ten days since install leaves 20, and later 25 days leave 5 and 31 days expire, so the
        // evaluation period under DefaultTimingConfig works out to 30 days: 30 - 10 = 20.
        assertEquals(Integer.valueOf(20), license.getDaysRemain());
        assertEquals(LicenseLevel.Unlimited, license.getLicenseType().getLevel());
        assertEquals(List.of(license), changes);
        assertEquals("Evaluation: 20 days left", LicenseManager.getStatusText(context, license).toString());
        assertTrue(manager.shouldShowEvaluationOffer());
        // Showing the purchase screen marks the offer as seen, so the flag turns off afterwards.
        manager.showPurchaseScreen();
        assertFalse(manager.shouldShowEvaluationOffer());
        // With 20 days left the expiry warning is not yet due.
        assertFalse(manager.shouldShowExpiryWarning());

        // Throttled until a boot clears the boot-relative refresh time.
        sinceInstall.set(25 * DAY);
        // Refreshed again at once, the source is not asked and the stored status comes back equal,
        // even though the install age has moved to 25 days.
        assertEquals(license, refresh(manager));
        // Clears the boot-relative last-refresh time in the shared prefs, so the next refresh on
        // this manager goes through.
        new BootResetListener(new LicensePrefs(context)).onSystemBoot();
        // At 25 days, 30 - 25 = 5 remain; requests is 2 because the throttled refresh never
        // reached the source.
        assertEquals(Integer.valueOf(5), refresh(manager).getDaysRemain());
        assertEquals(2, requests[0]);
        // Five days left falls inside the expiry warning window; opening the manage-subscription
        // screen then dismisses it.
        assertTrue(manager.shouldShowExpiryWarning());
        manager.showManageSubscriptionScreen();
        assertFalse(manager.shouldShowExpiryWarning());

        // Or until the refresh interval has passed.
        sinceInstall.set(31 * DAY);
        // Advancing the paused main-looper clock by 6 minutes lets the refresh run with no boot
        // reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        license = refresh(manager);
        // At 31 days the 30-day period has passed, so the type becomes Expired and the level drops
        // to Limited.
        assertEquals(LicenseType.Expired, license.getLicenseType());
        assertEquals(LicenseLevel.Limited, license.getLicenseType().getLevel());
        // Three changes in total: Evaluation with 20 days, Evaluation with 5 days, then Expired.
        assertEquals(3, changes.size());
    }

    @Test
    public void purchasesAddedOnTheBillingStandInGiveSubscriptionThenPermanent() {
        // Seeded before the manager exists, so the first refresh finds the subscription through
        // BillingProvider.
        IabHelper.addPurchaseForTest(LicenseManager.SUBSCRIPTION_PRODUCT_ID);
        LicenseManager manager = appManager();

        LicenseStatus license = refresh(manager);
        assertEquals(LicenseType.Subscription, license.getLicenseType());
        // A subscription purchase read this way counts as renewing.
        assertTrue(license.isRenewing());
        assertEquals(LicenseLevel.Unlimited, license.getLicenseType().getLevel());

        IabHelper.addPurchaseForTest(LicenseManager.PERMANENT_PRODUCT_ID);
        // Without the boot reset the refresh would be throttled and would not see the newly added
        // permanent purchase; with both owned, Permanent wins over Subscription.
        new BootResetListener(new LicensePrefs(context)).onSystemBoot();
        assertEquals(LicenseType.Permanent, refresh(manager).getLicenseType());
    }

    @Test
    public void paidLicenseStaysWhileBillingCannotBeReached() {
        IabHelper.addPurchaseForTest(LicenseManager.PERMANENT_PRODUCT_ID);
        LicenseManager manager = appManager();
        assertEquals(LicenseType.Permanent, refresh(manager).getLicenseType());

        // From here billing setup fails with SERVICE_UNAVAILABLE; once the interval passes, the
        // refresh keeps the last paid type instead of falling back to Limited.
        IabHelper.failSetupForTest(IabResponseCode.SERVICE_UNAVAILABLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertEquals(LicenseType.Permanent, refresh(manager).getLicenseType());
    }

    @Test
    public void productsComeFromTheStandInAndAPurchaseEndsUnpaid() {
        LicenseManager manager = appManager();
        Recorder recorder = new Recorder();
        // The result arrives through the callback only after the main looper is idled.
        manager.loadProducts(recorder);
        shadowOf(Looper.getMainLooper()).idle();

        // The subscription comes first and the permanent product second, and only the subscription
        // carries a daily cost string.
        assertEquals(2, recorder.products.size());
        LicenseProduct subscription = recorder.products.get(0);
        LicenseProduct permanent = recorder.products.get(1);
        assertEquals(LicenseManager.SUBSCRIPTION_PRODUCT_ID, subscription.productId);
        assertTrue(subscription.isSubscription());
        assertEquals("$0.01 a day", subscription.dailyCost);
        assertEquals(LicenseManager.PERMANENT_PRODUCT_ID, permanent.productId);
        assertFalse(permanent.isSubscription());
        assertNull(permanent.dailyCost);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Here the purchase flow ends in BILLING_UNAVAILABLE, onLicenseAcquired never fires, and
        // the license stays NotKnownYet because nothing refreshed it.
        manager.startPurchase(activity, permanent, recorder);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BillingResponse.BILLING_UNAVAILABLE, recorder.failure);
        assertNull(recorder.acquired);
        assertEquals(LicenseType.NotKnownYet, manager.getLicense().getLicenseType());
    }

    @Test
    public void failedBillingSetupFailsTheProductsWithItsResponse() {
        // The setup failure reaches the products callback as the BillingResponse of the same name,
        // and onProductsLoaded is never called.
        IabHelper.failSetupForTest(IabResponseCode.SERVICE_UNAVAILABLE);
        Recorder recorder = new Recorder();
        appManager().loadProducts(recorder);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(BillingResponse.SERVICE_UNAVAILABLE, recorder.failure);
        assertNull(recorder.products);
    }

    @Test
    public void storedValueThatDoesNotDecryptReadsAsInvalid() {
        // Writes, under the "status" key of the "license" prefs file, a value that does not
        // decrypt as a stored status.
        context.getSharedPreferences("license", Context.MODE_PRIVATE).edit()
                .putString("status", "bm90IGVuY3J5cHRlZA==").commit();

        // getLicense reads the prefs directly with no refresh, so the unreadable value yields
        // Invalid, which has the Limited level.
        LicenseStatus license = appManager().getLicense();
        assertEquals(LicenseType.Invalid, license.getLicenseType());
        assertEquals(LicenseLevel.Limited, license.getLicenseType().getLevel());
    }

    /**
     * Keeps the last value each callback gave; a field left null shows that its callback never
     * fired.
     */
    private static class Recorder implements LicenseManager.ProductsCallback, LicenseManager.PurchaseCallback {
        List<LicenseProduct> products;
        LicenseStatus acquired;
        BillingResponse failure;

        @Override
        public void onProductsLoaded(List<LicenseProduct> products) {
            this.products = products;
        }

        @Override
        public void onLicenseAcquired(LicenseStatus status) {
            acquired = status;
        }

        @Override
        public void onFailure(BillingResponse response) {
            failure = response;
        }
    }
}
