/*
 * Shows the current license state as one of six layout scenes inside a container, and animates
 * between them as the presenter reports screen changes. onCreate builds the presenter.
 * onCreateView inflates the page, creates every scene with an enter action that binds its status
 * bar and buttons, and registers one shared transition for all of them. It then enters the
 * presenter's current screen at once. Between onResume and onPause the fragment is a presenter
 * listener, so onLicenseScreenChanged can switch scenes; buttons inside the scenes call into the
 * presenter, which then reports the next screen.
 */
package com.jw.devassist.ui.screens.main.pages.license;

import android.content.Context;
import android.os.Bundle;
import android.transition.Scene;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.ui.base.BaseFragment;
import c.d.a.c.analytics.Analytics;

import app.core.assist.analytics.keys.ActionType;
import app.core.assist.analytics.keys.CommandId;
import app.core.assist.analytics.keys.ScreenId;

import com.androwolf.developerassistant.R;
import com.jw.base.utils.log.Logger;
import com.jw.devassist.app.AppComponent;
import com.jw.devassist.domain.license.LicenseManager;
import com.jw.devassist.domain.license.LicenseProduct;
import com.jw.devassist.domain.license.LicenseStatus;
import com.jw.devassist.ui.screens.about.AboutActivity;
import com.jw.devassist.ui.views.StatusBarLayout;

import java.util.List;

/**
 * Fragment to show license state and license products.
 */
public class LicenseFragment extends BaseFragment implements LicenseProductsPresenter.Listener {

    /**
     * Also returned as the screen title, so the page name and the analytics screen id share one
     * enum name.
     */
    public final static String PAGE_NAME = ScreenId.main_license_page.name();

    private final static String TAG = LicenseFragment.class.getSimpleName();

    /**
     * Argument key that asks the page to open on the products screen; setShowLicenseProducts
     * writes it and getInitialViewState reads it once.
     */
    private static final String KEY_SHOW_LICENSE_PRODUCTS = "devassist.mainFragment.showLicenseProducts";


    /**
     * Created in onCreate rather than with the view, so it survives view recreation and keeps the
     * current screen across it.
     */
    LicenseProductsPresenter presenter;

    /**
     * Root that every scene below inflates its layout into; entering a scene replaces whatever
     * layout was there before.
     */
    ViewGroup sceneContainer;

    /**
     * Holds the same transition for each scene, so transitionTo animates whichever scene the
     * presenter picks.
     */
    TransitionManager transitionManager;

    Scene evaluationScene;
    Scene expiredScene;
    Scene howToRestoreScene;
    Scene subscriptionScene;
    Scene permanentScene;
    /**
     * Wraps the products scene together with its own binding logic; it is rebuilt with each view
     * and detached in onDestroyView.
     */
    LicenseProductsScene productsScene;


    public static LicenseFragment newInstance() {
        return newInstance(null);
    }

    /**
     * A null argument is replaced by an empty Bundle, so setArguments always receives a non-null bundle.
     */
    public static LicenseFragment newInstance(Bundle args) {
        LicenseFragment fragment = new LicenseFragment();

        if (args == null) {
            args = new Bundle();
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The products scene is built again in onCreateView, so the old one is cleaned up here.
        productsScene.detach();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Updates are stopped before the listener is removed, the reverse of the order used in
        // onResume.
        presenter.stopListening();

        // Cleanup ui binding
        presenter.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.addListener(this);
        presenter.startListening();
    }

    @Override
    public void onLicenseScreenChanged(LicenseProductsPresenter.LicenseScreen viewState, LicenseStatus licenseStatus) {
        Logger.d(TAG, "onViewStateChanged: viewState: " + viewState + " license: " + licenseStatus);
        // transitionTo swaps the container's content for the chosen scene's layout with the shared
        // transition and runs that scene's enter action to bind the new views.
        transitionManager.transitionTo(sceneForState(viewState));
    }

    /**
     * Finds the status bar layout from the view.
     */
    StatusBarLayout findStatusBar(View view) {
        // Each scene layout carries its own view with this id, so the lookup is only valid after
        // the scene has been entered.
        return view.findViewById(R.id.statusView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter must exist before onCreateView runs, because it reads and sets its screen.
        presenter = new LicenseProductsPresenter(AppComponent.getInstance().getLicenseManager());
    }

    /**
     * Opens the about screen from the contact button shown in the subscription and permanent
     * scenes.
     */
    void bindContactButton(View rootView) {
        // Contact button
        Button contactButton = rootView.findViewById(R.id.thanksForSupportContactButton);
        Context context = rootView.getContext();
        contactButton.setOnClickListener(v -> {
                    Analytics.logEvent(ActionType.select, CommandId.main_license_showContactUs);

                    startActivity(AboutActivity.createIntent(context));
                }
        );
    }

    /**
     * Enter action for the evaluation scene: shows the status text, a go-pro action that moves the
     * presenter to the products screen, and the restore how-to button.
     */
    void showEvaluationScene(View view) {
        Analytics.logEvent(ActionType.view, ScreenId.main_license_evaluation_scene);

        StatusBarLayout statusBarLayout = findStatusBar(view);
        statusBarLayout.setStatusText(LicenseManager.getStatusText(view.getContext(), presenter.getLicenseStatus()));

        statusBarLayout.setActionText(R.string.go_pro_action);
        statusBarLayout.setActionClickListener(v -> {
                    Analytics.logEvent(ActionType.select, CommandId.main_license_showLicensingOptions);
                    presenter.showLicenseProducts();
                }
        );
        bindRestoreButton(view);
    }

    /**
     * Binds the same controls as the evaluation scene; only the logged screen id differs.
     */
    void showExpiredScene(View view) {
        Analytics.logEvent(ActionType.view, ScreenId.main_license_expired_scene);

        StatusBarLayout statusBarLayout = findStatusBar(view);
        statusBarLayout.setStatusText(LicenseManager.getStatusText(view.getContext(), presenter.getLicenseStatus()));

        statusBarLayout.setActionText(R.string.go_pro_action);
        statusBarLayout.setActionClickListener(v -> {
                    Analytics.logEvent(ActionType.select, CommandId.main_license_showLicensingOptions);
                    presenter.showLicenseProducts();
                }
        );

        bindRestoreButton(view);
    }

    /**
     * The button exists in both the evaluation and expired layouts; its click moves the presenter
     * to the how-to-restore screen.
     */
    void bindRestoreButton(View rootView) {
        Button restoreHowToButton = rootView.findViewById(R.id.restoreLicenseHowToButton);
        restoreHowToButton.setOnClickListener(v -> {
                    Analytics.logEvent(ActionType.select, CommandId.main_license_showHowToRestoreLicense);
                    presenter.showHowToRestoreLicense();
                }
        );
    }

    /**
     * Sets no status text here; the action text carries the title, and the back control returns
     * through the presenter to the previous screen.
     */
    void showHowToRestoreScene(View view) {
        Analytics.logEvent(ActionType.view, ScreenId.main_license_howToRestore_scene);

        StatusBarLayout statusBarLayout = findStatusBar(view);
        statusBarLayout.setActionText(R.string.license_howto_restore_title);
        statusBarLayout.setBackClickListener(v -> presenter.navigateBack());
    }

    void showPermanentScene(View view) {
        Analytics.logEvent(ActionType.view, ScreenId.main_license_permanent_scene);

        StatusBarLayout statusBarLayout = findStatusBar(view);
        statusBarLayout.setStatusText(LicenseManager.getStatusText(view.getContext(), presenter.getLicenseStatus()));
        // A permanent license has nothing left to buy, so the whole action area is hidden.
        statusBarLayout.getActionViewGroup().setVisibility(View.GONE);
        bindContactButton(view);
    }

    void bindSubscriptionDetails(View view) {
        TextView renewalDetailsView = view.findViewById(R.id.subsManagedByGPlayDetailsTextView);

        LicenseStatus licenseStatus = presenter.getLicenseStatus();
        // Picks the details text from the renewal flag: a renewing subscription gets the renewing
        // text, any other gets the canceled text.
        int detailsStringId = licenseStatus.isRenewing()
                ? R.string.license_subscription_managed_by_gplay_renewing_details_html
                : R.string.license_subscription_managed_by_gplay_canceled_details_html;
        renewalDetailsView.setText(detailsStringId);
    }

    @Override
    public String getScreenTitle() {
        return PAGE_NAME;
    }

    /**
     * Returns true when the presenter could step back to an earlier license screen, so the back
     * press is used up inside this page; only otherwise does the base class decide.
     */
    @Override
    public boolean hasVisibleChildFragments() {
        if (presenter.navigateBack()) {
            return true;
        }
        return super.hasVisibleChildFragments();
    }

    /**
     * Returns LicenseProducts only when the flag argument is true, and null otherwise, including
     * for missing arguments or a false flag.
     */
    LicenseProductsPresenter.LicenseScreen getInitialViewState() {
        Bundle args = getArguments();
        LicenseProductsPresenter.LicenseScreen viewState = null;
        if (args != null) {
            // A missing key reads as false. Removing the key after reading makes the request
            // one-shot: on a later onCreateView the flag is gone and the presenter's current
            // screen is kept.
            boolean showLicenseProducts = getArguments().getBoolean(KEY_SHOW_LICENSE_PRODUCTS);

            // Clean up the argument
            getArguments().remove(KEY_SHOW_LICENSE_PRODUCTS);

            if (showLicenseProducts) {
                viewState = LicenseProductsPresenter.LicenseScreen.LicenseProducts;
            }
        }
        return viewState;
    }


    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_page_license, container, false);

        sceneContainer = view.findViewById(R.id.sceneContainerView);
        // getSceneForLayout only records the layout. Entering the scene inflates it into
        // sceneContainer and then runs the enter action, which can therefore find the scene's
        // views there.
        expiredScene = Scene.getSceneForLayout(sceneContainer, R.layout.main_page_license_scene_expired, getContext());
        expiredScene.setEnterAction(() -> showExpiredScene(sceneContainer));

        evaluationScene = Scene.getSceneForLayout(sceneContainer, R.layout.main_page_license_scene_evaluation, getContext());
        evaluationScene.setEnterAction(() -> showEvaluationScene(sceneContainer));

        howToRestoreScene = Scene.getSceneForLayout(sceneContainer, R.layout.main_page_license_scene_howto_restore, getContext());
        howToRestoreScene.setEnterAction(() -> showHowToRestoreScene(sceneContainer));

        // The products scene gets the activity and the presenter directly and does its own
        // binding, so no enter action is set here.
        productsScene = new LicenseProductsScene(requireActivity(), presenter,
                Scene.getSceneForLayout(sceneContainer, R.layout.main_page_license_scene_products, getContext())
        );

        subscriptionScene = Scene.getSceneForLayout(sceneContainer, R.layout.main_page_license_scene_subscription, getContext());
        subscriptionScene.setEnterAction(() -> showSubscriptionScene(sceneContainer));

        permanentScene = Scene.getSceneForLayout(sceneContainer, R.layout.main_page_license_scene_permanent, getContext());
        permanentScene.setEnterAction(() -> showPermanentScene(sceneContainer));

        // One transition instance is shared by all six scenes.
        Transition transition = TransitionInflater.from(getContext()).
                inflateTransition(R.transition.change_bounds_with_fade);

        transitionManager = new TransitionManager();

        // Each registration is keyed by destination scene, so every transitionTo call is animated
        // no matter which scene was showing before.
        transitionManager.setTransition(expiredScene, transition);
        transitionManager.setTransition(evaluationScene, transition);
        transitionManager.setTransition(howToRestoreScene, transition);
        transitionManager.setTransition(productsScene.getScene(), transition);
        transitionManager.setTransition(subscriptionScene, transition);
        transitionManager.setTransition(permanentScene, transition);

        // Override the default view state if the arguments ask for the products
        if (getInitialViewState() != null) {
            // Example: a bundle built with setShowLicenseProducts(bundle, true) makes the first
            // view open on the products screen even if the presenter started on another screen.
            presenter.setScreen(LicenseProductsPresenter.LicenseScreen.LicenseProducts);
        }
        Scene scene = sceneForState(presenter.getScreen());
        // Entering directly, without the transition manager, shows the first scene with no
        // animation and runs its enter action immediately.
        scene.enter();

        return view;
    }

    void showSubscriptionScene(View view) {
        Analytics.logEvent(ActionType.view, ScreenId.main_license_subscription_scene);

        StatusBarLayout statusBarLayout = findStatusBar(view);
        statusBarLayout.setStatusText(LicenseManager.getStatusText(view.getContext(), presenter.getLicenseStatus()));
        // As in the permanent scene, the action area is hidden; the layout shows renewal details
        // and the contact button instead.
        statusBarLayout.getActionViewGroup().setVisibility(View.GONE);

        bindSubscriptionDetails(view);
        bindContactButton(view);
    }

    /**
     * Maps each presenter screen to its scene one to one; a null screen throws a
     * NullPointerException in the switch itself.
     */
    Scene sceneForState(LicenseProductsPresenter.LicenseScreen viewState) {
        switch (viewState) {
            case ExpiredLicense:
                return expiredScene;
            case EvaluationLicense:
                return evaluationScene;
            case HowToRestoreLicense:
                return howToRestoreScene;
            case LicenseProducts:
                return productsScene.getScene();
            case SubscriptionLicense:
                return subscriptionScene;
            case PermanentLicense:
                return permanentScene;
        }
        // Reached only by an enum constant that has no case above.
        throw new Error("Unimplemented case: " + viewState);
    }

    /**
     * The bundle given to newInstance(Bundle) carries this flag to getInitialViewState.
     */
    public static void setShowLicenseProducts(Bundle bundle, boolean showProducts) {
        bundle.putSerializable(KEY_SHOW_LICENSE_PRODUCTS, showProducts);

    }

    /**
     * These callbacks do nothing here; this fragment reacts only to onLicenseScreenChanged.
     */
    @Override
    public void onPurchaseFailed(LicenseProductsPresenter.PurchaseError purchaseError, LicenseProduct product) {

    }

    @Override
    public void onPurchaseSucceeded(LicenseProduct product) {

    }

    @Override
    public void onProductsListingFailed(LicenseProductsPresenter.ProductsError productsError) {

    }

    @Override
    public void onProductsChanged(List<LicenseProduct> licenseProducts) {

    }
}
