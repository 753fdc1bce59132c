/*
 * Wraps an IabHelper behind the BillingClient interface and counts how many holders are using it.
 * The constructor starts setup. When the helper reports back, an inventory query runs, and
 * InventoryCallbackAdapter passes its outcome to notifyReady. notifyReady stores the result,
 * publishes the inventory to inventoryHolder, answers every waiting callback and registers a
 * PurchaseReceiver, whose broadcasts later re-query and republish through onPurchasesUpdated.
 * setListener adds a holder and isFinished removes one, so every constructor or setListener call
 * must be paired with one isFinished, and the last one tears everything down.
 */
package app.billing.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import billing.core.BillingClient;
import billing.core.BillingResponse;
import billing.core.PurchaseProvider;

import com.jw.base.utils.log.Logger;
import com.jw.devassist.repository.playservices.billing.iab.IabHelper;
import com.jw.devassist.repository.playservices.billing.iab.IabInventory;
import com.jw.devassist.repository.playservices.billing.iab.IabPurchase;
import com.jw.devassist.repository.playservices.billing.iab.IabResult;
import com.jw.devassist.repository.playservices.billing.iab.IabSkuDetails;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class BillingManager implements BillingClient, PurchaseReceiver.PurchaseUpdateListener {

    static final String TAG = "g";

    /**
     * Number of holders that have not yet called isFinished; it starts at 1 for the constructor's
     * caller and is clamped at 0 on teardown.
     */
    int openCount;
    Context context;
    IabHelper helper;
    /**
     * Setup outcome stored by notifyReady; it stays null until setup completes, which is why
     * setListener reads it only after setupDone is true.
     */
    BillingResponse lastResult;
    PurchaseReceiver receiver;

    /**
     * Set by notifyReady whether setup succeeded or failed, and reset by isFinished; setListener
     * and onPurchasesUpdated branch on it.
     */
    boolean setupDone = false;
    boolean disposed = false;

    /**
     * Observable purchase holder that starts as EMPTY and falls back to EMPTY after a failed
     * query, so readers never receive null from it.
     */
    final BillingClient.ResultAdapter inventoryHolder = new BillingClient.ResultAdapter(PurchaseProvider.EMPTY);
    /**
     * Callbacks waiting for setup to finish; notifyReady empties it after answering them, and
     * isFinished empties it on teardown.
     */
    List<BillingClient.Callback<BillingClient>> pendingListeners = new LinkedList<>();

    public BillingManager(Context context, BillingClient.Callback<BillingClient> callback) {
        Logger.i(TAG, "Starting...");

        // Keeps the application context, so the receiver registered later by notifyReady is tied
        // to the application rather than to a caller's activity.
        this.context = context.getApplicationContext();
        this.pendingListeners.add(callback);

        openCount = 1;
        helper = new IabHelper(this.context, new KeyProvider());
        // Setup is asynchronous. On failure, notifyReady receives a null inventory, so every
        // pending callback gets onError. On success, the outcome of the inventory query decides
        // the result.
        helper.startSetup(result -> {
            Logger.d(TAG, "startSetup: Finished");

            if (result.isFailure()) {
                Logger.w(TAG, "startSetup: Problem setting up in-app billing: " + result);
                this.notifyReady(null, BillingResponseMapper.mapResult(result));
                return;
            }

            Logger.d(TAG, "startSetup: Setup successful");
            queryInventory(new InventoryCallbackAdapter(this));
        });
    }

    /**
     * Exposes the observable purchase holder that notifyReady and onPurchasesUpdated write to.
     */
    @Override
    public ResultAdapter getResponseCode() {
        return inventoryHolder;
    }

    @Override
    public void onPurchasesUpdated() {
        Logger.d(TAG, "onInventoryChanged");

        // The receiver is registered only once setupDone is true, so this check drops a broadcast
        // that arrives after isFinished has reset it.
        if (isSetupDone()) {
            queryInventory(new Callback<PurchaseProvider>() {
                @Override
                public void onSuccess(PurchaseProvider result) {
                    Logger.d(TAG, "onInventoryChanged: queryPurchases succeeded, inventory size: " + result.getPurchases().size());
                    inventoryHolder.setValue(result);
                }

                @Override
                public void onError(BillingResponse errorResult) {
                    Logger.d(TAG, "onInventoryChanged: queryPurchases failed with code: " + errorResult);
                    // A failed refresh publishes EMPTY instead of keeping the previously published
                    // purchases.
                    inventoryHolder.setValue(PurchaseProvider.EMPTY);
                }
            });
        }
    }

    public boolean isDisposed() {
        return disposed;
    }

    public boolean isSetupDone() {
        return setupDone;
    }

    /**
     * Runs the helper's inventory query, erases entries that fail isValidPurchase, converts each
     * remaining one to Purchase and passes a PurchaseInventory to the callback. An
     * IllegalStateException thrown by the helper is reported synchronously as DEVELOPER_ERROR.
     */
    public void queryInventory(BillingClient.Callback<PurchaseProvider> callback) {
        Logger.d(TAG, "queryInventory");

        try {
            helper.queryInventory((result, inventory) -> {
                Logger.d(TAG, "queryInventory: Finished.");

                if (result.isFailure()) {
                    Logger.w(TAG, "queryInventory: Failed: " + result);
                    callback.onError(BillingResponseMapper.mapResult(result));
                    return;
                }

                Logger.d(TAG, "queryInventory: Was successful.");

                // Erases entries from the helper inventory in place, so this must run before
                // getAllPurchases reads it.
                removeUnverifiedPurchases(inventory);

                List<Purchase> purchases = new LinkedList<>();
                Iterator<IabPurchase> purchaseIterator = inventory.getAllPurchases().iterator();

                while (purchaseIterator.hasNext()) {
                    IabPurchase p = purchaseIterator.next();
                    Logger.d(TAG, "User has purchase: " + p.getSku() + " with order id: " + p.getOrderId());

                    // A purchase that fails to convert, for example one with a null sku, which
                    // Purchase rejects, is logged and skipped rather than failing the whole query.
                    try {
                        purchases.add(toPurchase(p));

                    } catch (Throwable t1) {
                        Logger.e(TAG, "Failed to parse a purchase with product id: " + p.getSku(), t1);
                    }
                }

                callback.onSuccess(new PurchaseInventory(purchases));
            });

        } catch (IllegalStateException e1) {
            Logger.e(TAG, "Failed to query an inventory", e1);
            callback.onError(BillingResponse.DEVELOPER_ERROR);
        }
    }

    static Purchase toPurchase(IabPurchase p) {
        return new Purchase(p);
    }

    /**
     * Releases one holder. With openCount at 2, the first call returns false and leaves everything
     * running; the second drops the count to 0, clears the callbacks, unregisters the receiver,
     * disposes the helper and returns true. A further call keeps the count at 0 and runs the
     * teardown again, skipping the already-null receiver.
     */
    @Override
    public boolean isFinished() {
        openCount--;

        if (openCount <= 0) {
            openCount = 0;
            setupDone = false;
            disposed = true;
            // Pending callbacks are dropped here without ever being answered.
            pendingListeners.clear();
            inventoryHolder.clearListeners();

            if(receiver != null) {
                context.unregisterReceiver(receiver);
                receiver = null;
            }

            helper.dispose();
            Logger.i(TAG, "Disposed");
            return true;

        } else {
            return false;
        }
    }

    /**
     * Adds a holder. After setup, the callback is answered immediately from lastResult; before
     * setup, it is queued once, although openCount still rises on a duplicate. After disposal the
     * call does nothing and is not counted.
     */
    @Override
    public void setListener(BillingClient.Callback<BillingClient> callback) {
        if (isDisposed()) {
            return;
        }

        openCount++;

        if (isSetupDone()) {
            if (lastResult.isOk()) {
                callback.onSuccess(this);
            } else {
                callback.onError(lastResult);
            }

        } else if(!pendingListeners.contains(callback)) {
            pendingListeners.add(callback);
        }
    }

    /**
     * Reached from the setup-failure branch or through InventoryCallbackAdapter; a null inventory
     * marks failure and sends every pending callback onError with responseCode.
     */
    void notifyReady(PurchaseProvider inventory, BillingResponse responseCode) {
        setupDone = true;
        lastResult = responseCode;
        inventoryHolder.setValue(inventory != null ? inventory : PurchaseProvider.EMPTY);

        for(Callback<BillingClient> callback : pendingListeners) {
            if(inventory != null) {
                callback.onSuccess(this);

            } else {
                callback.onError(responseCode);
            }
        }

        pendingListeners.clear();

        // The receiver is registered even when setup failed, so later broadcasts still reach
        // onPurchasesUpdated and trigger a fresh query.
        receiver = new PurchaseReceiver(this);
        // The broadcast comes from the Play Store, another app: from Android 14 it must be exported
        // (the flag exists since Android 13).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, receiver.createFilter(), Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, receiver.createFilter());
        }
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false until the helper has finished setup, leaving early activity results to the
        // caller.
        return helper.isSetupDone() && helper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void launchPurchaseFlow(Activity activity, billing.core.ProductDetails productDetails, Callback<billing.core.Purchase> callback) {
        Logger.d(TAG, "startPurchaseFlow");

        // Derived from the sku and passed to the helper together with the sku and the request
        // code.
        String licenseKey = LicenseKeyHelper.decode(productDetails.getSku());

        try {
            IabHelper.OnPurchaseFinishedListener finishListener = (result, purchase) -> {
                Logger.d(TAG, "startPurchaseFlow: Purchase finished: " + result + ", purchase: " + purchase);

                // When verifyPurchase returns false it has already called onError, so only the
                // success path is handled here; a conversion failure becomes RESULT_ERROR.
                if (verifyPurchase(result, purchase, callback)) {
                    try {
                        callback.onSuccess(toPurchase(purchase));

                    } catch (Throwable t1) {
                        Logger.e(TAG, "Failed to parse a purchase with product id: " + purchase.getSku(), t1);
                        callback.onError(BillingResponse.RESULT_ERROR);
                    }
                }
            };

            // Subscriptions and one-time products go through separate helper flows, chosen by the
            // type of the ProductDetails.
            if (productDetails.getType().equals(billing.core.ProductDetails.ProductType.Subscription)) {
                helper.launchSubscriptionPurchaseFlow(activity, productDetails.getSku(), 30001, licenseKey, finishListener);

            } else {
                helper.launchPurchaseFlow(activity, productDetails.getSku(), 30001, licenseKey, finishListener);
            }

        } catch (IllegalStateException e1) {
            Logger.e(TAG, "Failed to start purchase flow", e1);
            callback.onError(BillingResponse.DEVELOPER_ERROR);
        }
    }

    @Override
    public void querySkuDetails(final List<String> productIds, Callback<List<billing.core.ProductDetails>> callback) {
        Logger.d(TAG, "queryProductDetails");

        try {
            helper.queryProductDetails(true, productIds, productIds, (result, inventory) -> {
                Logger.d(TAG, "queryProductDetails: Finished.");

                if (result.isFailure()) {
                    Logger.w(TAG, "queryProductDetails: Failed: " + result);
                    callback.onError(BillingResponseMapper.mapResult(result));
                    return;
                }

                Logger.d(TAG, "queryProductDetails: Was successful.");

                List<billing.core.ProductDetails> details = new LinkedList<>();

                for (String productId : productIds) {
                    IabSkuDetails d = inventory.getSkuDetails(productId);

                    try {
                        if (d != null) {
                            details.add(toProductDetails(d));

                        } else {
                            Logger.e(TAG, "queryProductDetails: product with id: " + productId + " was not found.");
                        }

                    } catch (Throwable t1) {
                        Logger.e(TAG, "Failed to parse a product details for productId: " + productId, t1);
                    }
                }

                callback.onSuccess(details);
            });

        } catch (IllegalStateException e1) {
            // A helper in the wrong state is reported as DEVELOPER_ERROR synchronously, and the
            // lambda never runs.
            callback.onError(BillingResponse.DEVELOPER_ERROR);
        }
    }

    /**
     * Mutates the given inventory in place, erasing each owned sku whose purchase fails
     * isValidPurchase.
     */
    void removeUnverifiedPurchases(IabInventory inv) {
        Iterator<String> ip = inv.getAllOwnedSkus().iterator();

        while (ip.hasNext()) {
            String productId = ip.next();
            if (!isValidPurchase(inv.getPurchase(productId))) {
                Logger.d(TAG, "queryInventory: Owned sku didn't pass validation: " + productId + ", item will be ignored");
                inv.erasePurchase(productId);
            }
        }
    }

    /**
     * Returns true only for a successful result whose purchase passes isValidPurchase; when it
     * returns false, it has already sent the callback either the mapped error or
     * VERIFICATION_FAILED.
     */
    boolean verifyPurchase(IabResult result, IabPurchase purchase, Callback callback) {
        if (result.isFailure()) {
            Logger.w(TAG, "verifyPurchase: Error purchasing: " + result);
            callback.onError(BillingResponseMapper.mapResult(result));
            return false;

        } else if (!isValidPurchase(purchase)) {
            Logger.w(TAG, "verifyPurchase: Error purchasing. Authenticity verification failed.");
            callback.onError(BillingResponse.VERIFICATION_FAILED);
            return false;

        } else {
            Logger.d(TAG, "verifyPurchase: Purchase successful.");
            return true;
        }
    }

    /**
     * Declares Exception because the ProductDetails constructor throws a checked exception for an
     * unsupported product type.
     */
    static ProductDetails toProductDetails(IabSkuDetails d) throws Exception {
        return new ProductDetails(d);
    }

    // TODO: IMPLEMENT PROPER PURCHASE VALIDATION
    boolean isValidPurchase(IabPurchase purchase) {
        return true;
    }
}
