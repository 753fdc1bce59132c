/*
 * Declares the contract of a billing client. A Callback<BillingClient> listener is set on it,
 * product queries and purchase flows report either a result or a BillingResponse through a
 * Callback, and activity results are passed in through handleActivityResult. ResultAdapter starts
 * from an initial PurchaseProvider and hands each provider passed to onValueChanged to a
 * ResultHandler's onResult.
 */
package billing.core;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

/**
 * Universal interface for billing clients.
 */
public interface BillingClient {
    void setListener(Callback<BillingClient> listener);

    interface Callback<T> {
        void onSuccess(T result);

        void onError(BillingResponse response);
    }

    void querySkuDetails(List<String> skuList, Callback<List<ProductDetails>> callback);

    void launchPurchaseFlow(Activity activity, ProductDetails skuDetails, Callback<Purchase> callback);

    /**
     * Returns the adapter through which purchase providers reach the registered result handlers.
     */
    ResultAdapter getResponseCode();

    boolean isFinished();

    boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Passes the purchase provider on to the registered handlers.
     */
    class ResultAdapter extends app.listeners.ValueNotifier<ResultAdapter.ResultHandler, PurchaseProvider> {
        public ResultAdapter(PurchaseProvider initValue) {
            super(initValue);
        }

        @Override
        protected void onValueChanged(ResultHandler handler, PurchaseProvider provider) {
            handler.onResult(provider);
        }

        interface ResultHandler {
            void onResult(PurchaseProvider provider);
        }
    }
}
