/*
 * Bridges the setup-time inventory query to BillingManager.notifyReady: a successful inventory is
 * passed with OK, and an error is passed with a null inventory, which notifyReady treats as setup
 * failure.
 */
package app.billing.iab;

import billing.core.BillingClient;
import billing.core.BillingResponse;
import billing.core.PurchaseProvider;

class InventoryCallbackAdapter implements BillingClient.Callback<PurchaseProvider> {

    final BillingManager manager;

    InventoryCallbackAdapter(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(PurchaseProvider inventory) {
        manager.notifyReady(inventory, BillingResponse.OK);
    }

    @Override
    public void onError(BillingResponse errorResult) {
        manager.notifyReady(null, errorResult);
    }
}
