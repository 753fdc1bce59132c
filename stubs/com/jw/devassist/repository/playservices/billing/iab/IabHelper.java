package com.jw.devassist.repository.playservices.billing.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.billing.iab.KeyProvider;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Play in-app billing helper (Play billing is not available here). Setup
 * succeeds; product details come from the small catalogue below; the inventory holds no purchase
 * (unpaid); a purchase flow ends in a failure result. Only a test's own call adds a purchase or
 * makes setup fail. Results come on the main thread, later, as the real helper's do.
 */
public class IabHelper {

    private static final List<IabSkuDetails> catalogue = Arrays.asList(
            new IabSkuDetails("yearly_subscription", "subs", "Yearly subscription",
                    "All assistant pages, renewed every year", "$4.99", 4990000, "USD"),
            new IabSkuDetails("permanent_license", "inapp", "Permanent license",
                    "All assistant pages, one payment", "$14.99", 14990000, "USD"));

    private static final Map<String, IabPurchase> testPurchases = new LinkedHashMap<>();
    private static IabResponseCode testSetupResponse = IabResponseCode.OK;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean setupDone;

    /**
     * Ignores both arguments, so nothing connects to Play. The Play helper uses the context to
     * bind to its billing service.
     */
    public IabHelper(Context context, KeyProvider keyProvider) {
    }

    /**
     * Test only: the stand-in's inventory owns the product from now on.
     */
    public static void addPurchaseForTest(String sku) {
        IabSkuDetails details = find(sku);
        addPurchaseForTest(sku, details != null && "subs".equals(details.getType()));
    }

    /**
     * Test only: as above, renewing or not (false: a cancelled subscription).
     */
    public static void addPurchaseForTest(String sku, boolean autoRenewing) {
        testPurchases.put(sku, new IabPurchase(sku, "test-order-" + testPurchases.size(),
                System.currentTimeMillis(), autoRenewing));
    }

    /**
     * Test only: later setups end with this response.
     */
    public static void failSetupForTest(IabResponseCode response) {
        testSetupResponse = response;
    }

    public static void resetForTest() {
        testPurchases.clear();
        testSetupResponse = IabResponseCode.OK;
    }

    private static IabSkuDetails find(String sku) {
        for (IabSkuDetails details : catalogue) {
            if (details.getSku().equals(sku)) {
                return details;
            }
        }
        return null;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        // The response is read now, not when the posted result runs, so a failSetupForTest after
        // this call leaves this setup unchanged. isSetupDone turns true only on OK.
        IabResponseCode response = testSetupResponse;
        handler.post(() -> {
            setupDone = response == IabResponseCode.OK;
            listener.onIabSetupFinished(new IabResult(response, "Setup finished"));
        });
    }

    public boolean isSetupDone() {
        return setupDone;
    }

    private void checkSetupDone(String operation) {
        if (!setupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    public void queryInventory(QueryInventoryFinishedListener listener) {
        queryProductDetails(false, null, null, listener);
    }

    public void queryProductDetails(boolean querySkuDetails, List<String> itemSkus,
                                    List<String> subsSkus, QueryInventoryFinishedListener listener) {
        checkSetupDone("queryInventory");
        IabInventory inventory = new IabInventory();
        inventory.purchases.putAll(testPurchases);
        for (IabSkuDetails details : catalogue) {
            // Product details come from the fixed two-item catalogue rather than from Play, and
            // only when querySkuDetails is true. Owned purchases are always the test ones, copied
            // into a new inventory.
            if (querySkuDetails && (itemSkus.contains(details.getSku()) || subsSkus.contains(details.getSku()))) {
                inventory.skuDetails.put(details.getSku(), details);
            }
        }
        handler.post(() -> listener.onQueryInventoryFinished(
                new IabResult(IabResponseCode.OK, "Inventory refresh successful"), inventory));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, String payload,
                                   OnPurchaseFinishedListener listener) {
        checkSetupDone("launchPurchaseFlow");
        handler.post(() -> listener.onIabPurchaseFinished(new IabResult(
                IabResponseCode.BILLING_UNAVAILABLE, "Purchases are not available here"), null));
    }

    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode,
                                               String payload, OnPurchaseFinishedListener listener) {
        launchPurchaseFlow(activity, sku, requestCode, payload, listener);
    }

    /**
     * No purchase flow waits for an activity result here.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        setupDone = false;
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, IabInventory inventory);
    }

    public interface OnPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, IabPurchase purchase);
    }
}
