/*
 * Tracks which license page should be shown and relays license, product-list and purchase results
 * to registered listeners. The current screen is derived from the manager's license at
 * construction and again on each license change. showHowToRestoreLicense and showLicenseProducts
 * switch to the two sub-pages, and navigateBack returns from them. Product loading and purchases
 * go through the manager through callbacks, and their BillingResponse failures are translated into
 * ProductsError or PurchaseError values that carry an optional hint string resource. License
 * changes arrive only between startListening and stopListening.
 */
package com.jw.devassist.ui.screens.main.pages.license;

import android.app.Activity;

import app.listeners.ListenerList;

import billing.core.BillingResponse;

import com.androwolf.developerassistant.R;
import com.jw.base.utils.log.Logger;
import com.jw.devassist.domain.license.LicenseManager;
import com.jw.devassist.domain.license.LicenseProduct;
import com.jw.devassist.domain.license.LicenseStatus;

import java.util.List;

/**
 * Holds the current license screen and the last products result, and notifies its listeners
 * about changes.
 */
public class LicenseProductsPresenter extends ListenerList<LicenseProductsPresenter.Listener> implements LicenseManager.LicenseListener {

    static final String TAG = LicenseProductsPresenter.class.getSimpleName();

    LicenseManager licenseManager;

    LicenseProductsPresenter.LicenseScreen screen;
    /**
     * Holds the last product result. Once a load completes, at most one of this field and products
     * is non-null, because success clears the error and failure clears the list.
     */
    ProductsError productsError;
    List<LicenseProduct> products;

    public LicenseProductsPresenter(LicenseManager licenseManager) {
        this.licenseManager = licenseManager;
        screen = mapLicenseToScreen(licenseManager.getLicense());
    }

    @Override
    public void onLicenseChanged(LicenseStatus licenseStatus) {
        Logger.d(TAG, "onLicenseChanged: licenseStatus: " + licenseStatus);

        setScreen(mapLicenseToScreen(licenseStatus));
    }

    /**
     * Collapses license types into the four license screens: NotKnownYet is shown like an
     * evaluation, and Invalid like an expired license. Any other type throws an Error, so adding a
     * license type requires a new case here.
     */
    LicenseProductsPresenter.LicenseScreen mapLicenseToScreen(LicenseStatus license) {
        switch (license.getLicenseType()) {
            case Permanent: return LicenseScreen.PermanentLicense;
            case Subscription: return LicenseScreen.SubscriptionLicense;
            case Evaluation:
            case NotKnownYet: return LicenseScreen.EvaluationLicense;
            case Expired:
            case Invalid: return LicenseScreen.ExpiredLicense;
            default: throw new Error("Unimplemented case: " + license);
        }
    }

    public LicenseStatus getLicenseStatus() {
        return licenseManager.getLicense();
    }

    public LicenseProductsPresenter.LicenseScreen getScreen() {
        return screen;
    }

    /**
     * Registers with the manager; pair it with stopListening to stop receiving onLicenseChanged.
     */
    public void startListening() {
        licenseManager.addListener(this);
    }

    /**
     * Nothing is returned. The listeners registered when the callback fires receive either
     * onProductsChanged or onProductsListingFailed.
     */
    public void loadProducts() {
        licenseManager.loadProducts(new LicenseManager.ProductsCallback() {
            @Override
            public void onProductsLoaded(List<LicenseProduct> products) {
                LicenseProductsPresenter.this.products = products;
                LicenseProductsPresenter.this.productsError = null;

                for (Listener listener : getListeners()) {
                    listener.onProductsChanged(products);
                }
            }

            @Override
            public void onFailure(BillingResponse response) {
                ProductsError error;
                // For example, SERVICE_UNAVAILABLE becomes NO_INTERNET_CONNECTION, and any
                // response not listed falls back to GENERIC_ERROR.
                switch (response) {
                    case SERVICE_UNAVAILABLE: error = ProductsError.NO_INTERNET_CONNECTION; break;
                    case BILLING_UNAVAILABLE: error = ProductsError.IN_APP_PURCHASES_NOT_SUPPORTED; break;
                    default: error = ProductsError.GENERIC_ERROR; break;
                }

                LicenseProductsPresenter.this.products = null;
                LicenseProductsPresenter.this.productsError = error;

                for (Listener listener : getListeners()) {
                    listener.onProductsListingFailed(error);
                }
            }
        });
    }

    public void stopListening() {
        licenseManager.removeListener(this);
    }

    /**
     * Returns true only when leaving one of the two sub-pages, going back to the screen that
     * matches the current license. On a license screen it returns false, so the caller can handle
     * the back press itself.
     */
    public boolean navigateBack() {
        boolean handled = true;
        if (screen == LicenseScreen.HowToRestoreLicense ||
                screen == LicenseScreen.LicenseProducts) {
            setScreen(mapLicenseToScreen(licenseManager.getLicense()));
        } else {
            handled = false;
        }
        return handled;
    }

    public void showHowToRestoreLicense() {
        setScreen(LicenseScreen.HowToRestoreLicense);
    }

    public void showLicenseProducts() {
        setScreen(LicenseScreen.LicenseProducts);
    }

    public void purchaseProduct(Activity activity, LicenseProduct product) {
        // A null activity ends the call after logging, and no listener hears of success or
        // failure.
        if (activity == null) {
            Logger.e(TAG, "Couldn't buy, activity is null.");
            return;
        }

        licenseManager.startPurchase(activity, product, new LicenseManager.PurchaseCallback() {
            @Override
            public void onLicenseAcquired(LicenseStatus newLicense) {
                // Listeners receive the requested product; the newLicense passed in is not
                // forwarded here.
                for (Listener listener : getListeners()) {
                    listener.onPurchaseSucceeded(product);
                }
            }

            @Override
            public void onFailure(BillingResponse response) {
                PurchaseError error;
                switch(response) {
                    case SERVICE_UNAVAILABLE:
                        error = PurchaseError.NO_INTERNET_CONNECTION;
                        break;
                    case BILLING_UNAVAILABLE:
                        error = PurchaseError.IN_APP_PURCHASES_NOT_SUPPORTED;
                        break;
                    // Cancelling and already owning the item both map to the same error, whose
                    // hint is null.
                    case USER_CANCELED:
                    case ITEM_ALREADY_OWNED:
                        error = PurchaseError.USER_OR_SYSTEM_CANCELED_PURCHASE;
                        break;
                    default:
                        error = PurchaseError.GENERIC_ERROR;
                        break;
                }

                for (Listener listener : getListeners()) {
                    listener.onPurchaseFailed(error, product);
                }
            }
        });
    }

    /**
     * Listeners are notified even when the screen stays the same, so that a license change
     * within one screen re-binds it.
     */
    void setScreen(LicenseProductsPresenter.LicenseScreen newScreen) {
        this.screen = newScreen;
        for (LicenseProductsPresenter.Listener listener : getListeners()) {
            listener.onLicenseScreenChanged(this.screen, licenseManager.getLicense());
        }
    }

    /**
     * The license screens mirror license states, while HowToRestoreLicense and LicenseProducts are
     * sub-pages reached only through the show methods.
     */
    public enum LicenseScreen {
        ExpiredLicense,
        EvaluationLicense,
        HowToRestoreLicense,
        LicenseProducts,
        SubscriptionLicense,
        PermanentLicense,
    }

    public enum ProductsError {
        NO_INTERNET_CONNECTION(R.string.hint_for_error_no_internet_connection),
        IN_APP_PURCHASES_NOT_SUPPORTED(R.string.hint_for_error_google_play_in_app_purchases_not_supported),
        GENERIC_ERROR(R.string.hint_for_error_google_play_in_app_purchases_generic);

        /**
         * String resource id of the hint shown to the user for this error.
         */
        public final Integer hintResId;

        ProductsError(Integer hintResId) {
            this.hintResId = hintResId;
        }
    }

    public enum PurchaseError {
        NO_INTERNET_CONNECTION(R.string.hint_for_error_no_internet_connection),
        IN_APP_PURCHASES_NOT_SUPPORTED(R.string.hint_for_error_google_play_in_app_purchases_not_supported),
        USER_OR_SYSTEM_CANCELED_PURCHASE(null),
        GENERIC_ERROR(R.string.hint_for_error_google_play_in_app_purchases_generic);

        /**
         * Boxed so that it can be null: USER_OR_SYSTEM_CANCELED_PURCHASE has no hint, and the
         * scene then shows nothing for it.
         */
        public final Integer hintResId;

        PurchaseError(Integer hintResId) {
            this.hintResId = hintResId;
        }
    }

    /**
     * Callbacks a view registers through addListener. onLicenseScreenChanged also receives the
     * license read from the manager at the moment of notification.
     */
    public interface Listener {
        void onLicenseScreenChanged(LicenseProductsPresenter.LicenseScreen screen, LicenseStatus licenseStatus);
        void onProductsChanged(List<LicenseProduct> products);
        void onProductsListingFailed(ProductsError error);
        void onPurchaseFailed(PurchaseError error, LicenseProduct requestedProduct);
        void onPurchaseSucceeded(LicenseProduct purchasedProduct);
    }
}
