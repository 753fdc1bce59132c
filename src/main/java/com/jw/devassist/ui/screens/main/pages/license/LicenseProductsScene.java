/*
 * Drives the license products page inside an Android transition Scene. Entering the scene binds
 * its views, sets up the status bar and products adapter, subscribes to the presenter and asks it
 * to load products. Exiting unsubscribes and unbinds, and detach does the same while also removing
 * both actions from the scene. Presenter callbacks switch between a loading spinner, an error
 * spinner with a snackbar, and the product list, animating each change with a delayed transition
 * on the content view. Purchases chosen in the list are logged and passed to the presenter.
 */
package com.jw.devassist.ui.screens.main.pages.license;

import android.app.Activity;
import android.app.AlertDialog;
import android.transition.Scene;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import c.d.a.c.analytics.Analytics;
import app.core.assist.analytics.keys.ActionType;
import app.core.assist.analytics.keys.CommandId;

import com.androwolf.developerassistant.R;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.jw.base.ui.views.AdapterLinearLayout;
import com.jw.base.ui.views.SnackbarFactory;
import com.jw.base.utils.log.Logger;
import com.jw.devassist.domain.license.LicenseProduct;
import com.jw.devassist.domain.license.LicenseStatus;
import com.jw.devassist.ui.views.StatusBarLayout;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import java.util.List;

public class LicenseProductsScene implements LicenseProductsPresenter.Listener {

    static final String TAG = LicenseProductsScene.class.getSimpleName();

    final Activity activity;
    final LicenseProductsPresenter presenter;
    final Scene scene;
    /**
     * Runs on every entry into the scene, so the views are bound freshly from the scene root each
     * time.
     */
    Runnable enterAction = new Runnable() {
        @Override
        public void run() {
            setupScene(scene.getSceneRoot());
        }
    };

    Runnable exitAction = this::releaseScene;

    /**
     * The views below are bound in setupScene and nulled when the scene is released, so they are
     * usable only while the scene is entered.
     */
    ViewGroup rootView;

    ViewGroup contentView;

    StatusBarLayout statusBarLayout;

    AdapterLinearLayout productsListView;

    CircleProgressBar productsListPositiveProgressView;

    CircleProgressBar productsListNegativeProgressView;

    Unbinder unbinder;

    /**
     * Kept across enter and exit cycles, so a re-entered scene reuses the same adapter and
     * purchase listener.
     */
    LicenseProductsAdapter productsAdapter;

    public LicenseProductsScene(Activity activity, LicenseProductsPresenter presenter, Scene scene) {
        this.activity = activity;
        this.presenter = presenter;
        this.scene = scene;

        scene.setEnterAction(enterAction);
        scene.setExitAction(exitAction);
    }

    void setupScene(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);

        statusBarLayout.setActionText(R.string.licensing_options_title);
        // The back handler ignores whether navigateBack handled the press.
        statusBarLayout.setBackClickListener((v) -> this.presenter.navigateBack());

        // Products
        productsAdapter = createProductsAdapter();
        productsListView.setAdapter(productsAdapter);

        // The listener is added before loading, so a result delivered right away is still
        // received.
        this.presenter.addListener(this);
        this.presenter.loadProducts();
    }

    public Scene getScene() {
        return scene;
    }

    void hideProductsList() {
        if (Logger.d()) {
            Logger.d(TAG, "hideProductsList");
        }
        // A transition starts only when setProducts reports true. Passing null also clears the
        // adapter's list before the view is hidden.
        if (productsAdapter != null && productsAdapter.setProducts(null)) {
            TransitionManager.beginDelayedTransition(contentView);
        }
        productsListView.setVisibility(View.GONE);
    }

    void hideProgress() {
        if (Logger.d()) {
            Logger.d(TAG, "hideProgress");
        }
        TransitionManager.beginDelayedTransition(contentView);
        // INVISIBLE rather than GONE keeps both spinners' space in the layout, so the content does
        // not shift when they toggle.
        productsListPositiveProgressView.setVisibility(View.INVISIBLE);
        productsListNegativeProgressView.setVisibility(View.INVISIBLE);
    }

    void showNegativeProgress() {
        if (Logger.d()) {
            Logger.d(TAG, "showNegativeProgress");
        }
        TransitionManager.beginDelayedTransition(contentView);
        productsListPositiveProgressView.setVisibility(View.INVISIBLE);
        productsListNegativeProgressView.setVisibility(View.VISIBLE);
    }

    void showPositiveProgress() {
        if (Logger.d()) {
            Logger.d(TAG, "showPositiveProgress");
        }
        TransitionManager.beginDelayedTransition(contentView);
        productsListPositiveProgressView.setVisibility(View.VISIBLE);
        productsListNegativeProgressView.setVisibility(View.INVISIBLE);
    }

    void releaseScene() {
        this.presenter.removeListener(this);

        // The null check lets releaseScene run again, for example from detach after an exit,
        // without a second unbind, which would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    LicenseProductsAdapter createProductsAdapter() {
        // The adapter is created only on the first call; later calls return the existing one.
        if (productsAdapter == null) {
            productsAdapter = new LicenseProductsAdapter(activity);
            productsAdapter.setPurchaseListener((product) -> {
                Analytics.logEvent(ActionType.select, CommandId.main_license_startPurchaseFlow);
                presenter.purchaseProduct(activity, product);
            });
        }
        return productsAdapter;
    }

    public void detach() {
        this.scene.setEnterAction(null);
        this.scene.setExitAction(null);
        releaseScene();
    }

    void showSnackbar(String text, String detailsText) {
        Snackbar snackbar = SnackbarFactory.makeErrorSnackbar(
                this.rootView, text, BaseTransientBottomBar.LENGTH_INDEFINITE);

        // The indefinite snackbar stays until dismissed. Its more action opens a dialog that
        // repeats the summary as title and the hint as message.
        snackbar.setAction(R.string.more_action, v -> showErrorDialog(text, detailsText));

        snackbar.show();
    }

    void showErrorDialog(String title, String message) {
        new AlertDialog.Builder(activity)
                .setCancelable(true)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton(activity.getString(android.R.string.ok), (dialog, which) -> {
                    dialog.dismiss();
                })
                .create()
                .show();
    }

    void showProductsList(List<LicenseProduct> products) {
        if (Logger.d()) {
            Logger.d(TAG, "showProductsList");
        }
        if (productsAdapter != null && productsAdapter.setProducts(products)) {
            TransitionManager.beginDelayedTransition(contentView);
        }
        productsListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPurchaseSucceeded(LicenseProduct product) {
        Logger.d(TAG, "onPurchaseSucceeded");
        Analytics.logEvent(ActionType.select, CommandId.main_license_onPurchaseSucceeded);
        SnackbarFactory.makeSuccessSnackbar(
                this.rootView, "License has been purchased.", BaseTransientBottomBar.LENGTH_LONG).show();
    }

    @Override
    public void onPurchaseFailed(LicenseProductsPresenter.PurchaseError error, LicenseProduct product) {
        Logger.d(TAG, "onPurchaseFailed with error: " + (error));
        Analytics.logEvent(ActionType.select, CommandId.main_license_onPurchaseFailed);
        // Cancelled or already-owned purchases have no hint and produce no message.
        if (error.hintResId != null) {
            showSnackbar(activity.getString(R.string.short_summary_for_error_purchase_failed),
                    activity.getString(error.hintResId));
        }
    }

    @Override
    public void onLicenseScreenChanged(LicenseProductsPresenter.LicenseScreen screen, LicenseStatus licenseStatus) {
    }

    @Override
    public void onProductsListingFailed(LicenseProductsPresenter.ProductsError error) {
        Logger.d(TAG, "onProductsListingFailed with error: " + (error));
        updateProductsState(null, error);
    }

    @Override
    public void onProductsChanged(List<LicenseProduct> products) {
        Logger.d(TAG, "onProductsChanged");
        updateProductsState(products, null);
    }

    /**
     * Handles three states. Both arguments null means loading: the positive spinner shows and the
     * list is hidden. An error with a hint shows a snackbar and the negative spinner and hides the
     * list. Anything else shows the list. For example,
     * onProductsListingFailed(NO_INTERNET_CONNECTION) yields the listing-failed summary with the
     * no-connection hint.
     */
    void updateProductsState(List<LicenseProduct> products, LicenseProductsPresenter.ProductsError productsError) {
        if (products == null && productsError == null) {
            showPositiveProgress();
            hideProductsList();
        } else if (productsError != null && productsError.hintResId != null) {
            showSnackbar(activity.getString(R.string.short_summary_for_error_license_products_listing_failed),
                    activity.getString(productsError.hintResId));
            showNegativeProgress();
            hideProductsList();
        } else {
            hideProgress();
            showProductsList(products);
        }
    }
}
