/*
 * Works out the user's license and sells the license products through a shared billing holder. A
 * refresh is throttled by a boot-relative time kept in the storage. It asks the date source for
 * the install and server dates, then attaches billing and combines a date-based status with the
 * owned purchases. update saves the result and notifies listeners only when it differs from the
 * stored license. Every billing path attaches, does its work, and posts a release on the main
 * thread, whether it succeeds or fails. The other methods read the stored license and the
 * once-only flags to choose prompts and status text.
 */
package com.jw.devassist.domain.license;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.listeners.ListenerList;
import billing.core.BillingClient;
import billing.core.BillingHolder;
import billing.core.BillingResponse;
import billing.core.ProductDetails;
import billing.core.Purchase;

import com.androwolf.developerassistant.R;
import com.jw.base.utils.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Decides the license from the evaluation dates and the owned purchases, keeps it in the storage
 * and tells the listeners when it changes; lists and sells the license products.
 */
public class LicenseManager {

    private static final String TAG = "LicenseManager";

    /**
     * The store's ids for the two license products; withPurchases matches purchases against them
     * and loadProducts queries them.
     */
    static final String PERMANENT_PRODUCT_ID = "permanent_license";
    static final String SUBSCRIPTION_PRODUCT_ID = "yearly_subscription";

    private static final long DAY_MILLIS = TimeUnit.DAYS.toMillis(1);

    private final LicenseStorage storage;
    private final DateRangeSource dateSource;
    private final BillingHolder billing;
    private final LicenseSettings settings;
    private final ProductMapper productMapper;
    private final ListenerList<LicenseListener> listeners = new ListenerList<>();
    /**
     * Main-thread handler used only to post billing releases.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LicenseManager(Context context, LicenseStorage storage, DateRangeSource dateSource,
                          BillingHolder billing, LicenseSettings settings) {
        this.storage = storage;
        this.dateSource = dateSource;
        this.billing = billing;
        this.settings = settings;
        this.productMapper = new ProductMapper(context);
    }

    /**
     * The last known license, from the storage.
     */
    public LicenseStatus getLicense() {
        return storage.getLicense();
    }

    public void addListener(LicenseListener listener) {
        listeners.addListener(listener);
    }

    public void removeListener(LicenseListener listener) {
        listeners.removeListener(listener);
    }

    /**
     * Refreshes the license unless the last refresh since boot was less than the refresh interval
     * ago.
     */
    public void refreshLicenseIfNotRefreshedRecently() {
        long now = SystemClock.elapsedRealtime();
        Long last = storage.getLastRefreshTime();
        // last <= now ignores a time saved before a reboot that exceeds the new elapsedRealtime.
        // Example: with a 3,600,000 ms interval, last 1,000,000 and now 2,000,000, the gap of
        // 1,000,000 is under the interval, so the refresh is skipped.
        if (last != null && last <= now && now - last < settings.getRefreshIntervalMillis()) {
            Logger.d(TAG, "refreshLicense: skipped, refreshed recently");
            return;
        }
        // The time is saved before the request, so refreshes started while this one is in flight
        // are throttled too, even if this one then fails.
        storage.setLastRefreshTime(now);
        // Billing is attached only once the dates arrive, and both outcomes below use those dates.
        dateSource.requestDateRange((installDate, serverDate) -> billing.attach(new BillingClient.Callback<BillingClient>() {
            @Override
            public void onSuccess(BillingClient client) {
                releaseBilling();
                // Owned purchases override the date-based status, as withPurchases decides.
                update(withPurchases(fromDates(installDate, serverDate),
                        client.getResponseCode().getValue().getPurchases()));
            }

            @Override
            public void onError(BillingResponse response) {
                Logger.w(TAG, "refreshLicense: purchases not available: " + response);
                releaseBilling();
                // A paid license stays until billing can be reached to read the purchases again.
                LicenseType stored = getLicense().getLicenseType();
                if (stored != LicenseType.Subscription && stored != LicenseType.Permanent) {
                    // Otherwise the dates alone decide, which can move NotKnownYet to Evaluation
                    // or Expired, or back to NotKnownYet when the dates are missing.
                    update(fromDates(installDate, serverDate));
                }
            }
        }));
    }

    /**
     * Evaluation while the evaluation days since the install date last, Expired after them,
     * NotKnownYet while the dates are unknown.
     */
    private LicenseStatus fromDates(Date installDate, Date serverDate) {
        if (installDate == null || serverDate == null) {
            // Missing dates give NotKnownYet, which update still saves if the stored license
            // differs.
            return new LicenseStatus(LicenseType.NotKnownYet, null, null, false);
        }
        // Example: 14 evaluation days after an install at midnight puts the expiry at midnight 14
        // days later; the int days times the long DAY_MILLIS multiply as long.
        Date expiry = new Date(installDate.getTime() + settings.getEvaluationDays() * DAY_MILLIS);
        long remain = expiry.getTime() - serverDate.getTime();
        if (remain > 0) {
            // A started day counts as a whole one.
            return new LicenseStatus(LicenseType.Evaluation, expiry,
                    (int) ((remain + DAY_MILLIS - 1) / DAY_MILLIS), false);
        }
        // A server date at or past the expiry gives Expired with 0 days remaining.
        return new LicenseStatus(LicenseType.Expired, expiry, 0, false);
    }

    /**
     * A permanent license beats a subscription, and a subscription beats the given license.
     */
    private static LicenseStatus withPurchases(LicenseStatus license, List<Purchase> purchases) {
        // An empty list returns the given license unchanged. The loop stops at the first permanent
        // purchase, and otherwise keeps the last subscription it sees.
        for (Purchase purchase : purchases) {
            if (PERMANENT_PRODUCT_ID.equals(purchase.getProductId())) {
                return new LicenseStatus(LicenseType.Permanent, null, null, false);
            } else if (SUBSCRIPTION_PRODUCT_ID.equals(purchase.getProductId())) {
                // renewing comes from the purchase's auto-renew flag, which getStatusText uses to
                // choose between the active and canceled wording.
                license = new LicenseStatus(LicenseType.Subscription, null, null,
                        purchase.isAutoRenewing());
            }
        }
        return license;
    }

    /**
     * Saves the license and notifies the listeners if it differs from the stored one.
     */
    private void update(LicenseStatus license) {
        // This relies on LicenseStatus value equality, so a refresh that finds the same license
        // writes nothing and notifies no one.
        if (license.equals(getLicense())) {
            return;
        }
        Logger.i(TAG, "update: license changed: " + license);
        storage.saveLicense(license);
        // The license is saved before the listeners run, so getLicense inside a listener already
        // returns the new one.
        for (LicenseListener listener : listeners.getListeners()) {
            listener.onLicenseChanged(license);
        }
    }

    /**
     * Posted, so that the client is never released from inside its own setup.
     */
    private void releaseBilling() {
        handler.post(billing::release);
    }

    public void loadProducts(ProductsCallback callback) {
        // Errors from the attach and from the details query both go through BillingCall, which
        // releases billing and calls callback.onFailure.
        billing.attach(new BillingCall<BillingClient>(callback) {
            @Override
            public void onSuccess(BillingClient client) {
                // Both ids are queried in one call, and the products keep the order of the billing
                // result.
                client.querySkuDetails(Arrays.asList(SUBSCRIPTION_PRODUCT_ID, PERMANENT_PRODUCT_ID),
                        new BillingCall<List<ProductDetails>>(callback) {
                            @Override
                            public void onSuccess(List<ProductDetails> result) {
                                releaseBilling();
                                List<LicenseProduct> products = new ArrayList<>();
                                for (ProductDetails details : result) {
                                    products.add(productMapper.toLicenseProduct(details));
                                }
                                callback.onProductsLoaded(products);
                            }
                        });
            }
        });
    }

    /**
     * The activity hands its onActivityResult to {@link #handleActivityResult}.
     */
    public void startPurchase(Activity activity, LicenseProduct product, PurchaseCallback callback) {
        billing.attach(new BillingCall<BillingClient>(callback) {
            @Override
            public void onSuccess(BillingClient client) {
                // product.details is the billing details that ProductMapper built the product
                // from.
                client.launchPurchaseFlow(activity, product.details, new BillingCall<Purchase>(callback) {
                    @Override
                    public void onSuccess(Purchase purchase) {
                        releaseBilling();
                        // The purchase is merged into the stored license, so a permanent or
                        // subscription purchase replaces it. Any other product id leaves it as it
                        // is, and update then does nothing, though the callback still receives the
                        // license.
                        LicenseStatus license = withPurchases(getLicense(),
                                Collections.singletonList(purchase));
                        update(license);
                        callback.onLicenseAcquired(license);
                    }
                });
            }
        });
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result straight to billing and returns billing's answer.
        return billing.handleActivityResult(requestCode, resultCode, data);
    }

    public boolean shouldShowEvaluationOffer() {
        // True only during an evaluation, and only until showPurchaseScreen has marked the offer
        // as shown.
        return getLicense().getLicenseType() == LicenseType.Evaluation
                && !storage.isEvaluationOfferShown();
    }

    public void showPurchaseScreen() {
        storage.showPurchaseScreen();
    }

    /**
     * True once the evaluation is within the warning days of its expiry, until shown.
     */
    public boolean shouldShowExpiryWarning() {
        LicenseStatus license = getLicense();
        // Example: with 3 warning days, an evaluation with 3 days left qualifies and one with 4
        // does not; a null day count never qualifies.
        return license.getLicenseType() == LicenseType.Evaluation && license.getDaysRemain() != null
                && license.getDaysRemain() <= settings.getWarningDays() && !storage.isWarningShown();
    }

    public void showManageSubscriptionScreen() {
        storage.showManageSubscriptionScreen();
    }

    public static CharSequence getStatusText(Context context, LicenseStatus status) {
        switch (status.getLicenseType()) {
            case Evaluation:
                Integer days = status.getDaysRemain();
                // The plural form is chosen from the day count; the plain text covers an
                // Evaluation whose count is null.
                return days != null
                        ? context.getResources().getQuantityString(R.plurals.license_status_evaluation_days, days, days)
                        : context.getString(R.string.license_status_evaluation);
            case Expired:
                return context.getString(R.string.license_status_expired);
            case Subscription:
                return context.getString(status.isRenewing() ? R.string.license_status_subscription
                        : R.string.license_status_subscription_canceled);
            case Permanent:
                return context.getString(R.string.license_status_permanent);
            case Invalid:
                return context.getString(R.string.license_status_invalid);
            default:
                // Reached for NotKnownYet.
                return context.getString(R.string.license_status_not_known_yet);
        }
    }

    /**
     * A billing call whose error releases the client and goes to the caller's callback.
     */
    private abstract class BillingCall<T> implements BillingClient.Callback<T> {
        /**
         * Carries only the failure path; each subclass handles success itself.
         */
        private final FailureCallback failure;

        BillingCall(FailureCallback failure) {
            this.failure = failure;
        }

        @Override
        public void onError(BillingResponse response) {
            // Every billing error, from the attach or from the later call, releases billing before
            // the response goes to the caller.
            releaseBilling();
            failure.onFailure(response);
        }
    }

    public interface LicenseListener {
        void onLicenseChanged(LicenseStatus status);
    }

    public interface FailureCallback {
        void onFailure(BillingResponse response);
    }

    public interface ProductsCallback extends FailureCallback {
        void onProductsLoaded(List<LicenseProduct> products);
    }

    public interface PurchaseCallback extends FailureCallback {
        void onLicenseAcquired(LicenseStatus status);
    }
}
