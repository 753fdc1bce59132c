/*
 * Runs the assistant panel. It inflates and binds the layout, fills a pager with page presenters,
 * and keeps the selected page's overlay shown in the hierarchy group. It listens to three sources:
 * the view-state filter, which sets the background alpha; the current view tree, which is pushed
 * to the primary page; and that page's selection, whose last value is kept. Panels such as
 * settings, the "no screen" message and the license offers are added to a `PresenterContainer`. A
 * listener on that container hides the bar controls and the pager while any blocking panel is
 * open. `onShow` registers the listeners and `onHide` removes them.
 */
package com.jw.devassist.ui.screens.assistant;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.transition.TransitionManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import butterknife.ButterKnife;

import app.viewstate.filter.ViewStateFilter;
import c.d.b.b.a.resources.ResourceStore;
import app.viewstate.tree.AccessibleViewNode;
import app.viewstate.tree.ViewTreeListeners;
import app.viewstate.tree.ViewTreeProvider;
import app.core.assist.analytics.keys.ActionType;
import app.core.assist.analytics.keys.CommandId;
import ui.presenter.ActivatablePresenter;
import ui.presenter.Presenter;
import ui.presenter.container.PresenterContainer;
import ui.presenter.container.PresenterHost;
import ui.presenter.container.PresenterListener;
import lib.common.base.ui.transition.ColorRevealTransition;
import view.transition.ViewTransitions;
import c.d.a.c.analytics.Analytics;
import app.util.geometry.MathUtils;

import com.androwolf.developerassistant.R;
import com.jw.base.utils.log.Logger;
import com.jw.devassist.domain.assistant.pages.AssistantPages;
import com.jw.devassist.domain.license.LicenseManager;
import com.jw.devassist.ui.screens.assistant.content.AssistantEvaluationIntroPresenter;
import com.jw.devassist.ui.screens.assistant.content.AssistantEvaluationReminderPresenter;
import com.jw.devassist.ui.screens.assistant.content.AssistantNoScreenDataPresenter;
import com.jw.devassist.ui.screens.assistant.content.AssistantSettingsPresenter;
import com.jw.devassist.ui.screens.assistant.pager.AssistantPagerAdapter;
import com.jw.devassist.ui.screens.assistant.pager.BasePagePresenter;
import com.jw.devassist.ui.views.PageTransformers;
import com.jw.devassist.ui.views.overlay.OverlayView;
import com.jw.devassist.ui.views.overlay.SelectionHost;
import com.jw.devassist.ui.views.selection.SelectionSource;
import com.jw.devassist.ui.views.toolboxlayout.ToolboxLayout;

import java.util.LinkedList;
import java.util.List;

public class AssistantPresenter implements Presenter, Hideable, SelectionSource.SelectionListener, AssistantPagerAdapter.PrimaryPresenterListener, ViewStateFilter.Listener, ViewTreeListeners.Observer {
    private static final String TAG = "AssistantPresenter";
    /**
     * Holds only the blocking presenters now shown. The bar and pager become visible again exactly
     * when this list goes from non-empty back to empty.
     */
    private final List<Presenter> presenters = new LinkedList<>();
    ViewGroup assistantRoot;
    ViewGroup hierarchyViewGroup;
    ToolboxLayout assistantToolbox;
    ViewGroup assistantContentGroup;
    ViewPager assistantViewPager;
    AssistantBarView assistantBarView;
    private PresenterHost host;
    private ViewStateFilter settings;
    private AssistantPages pages;
    private LicenseManager license;
    private AssistantPagerAdapter pagerAdapter;
    private View view;
    private ViewTreeProvider viewHierarchy;
    /**
     * Last selection reported by the primary page. It is reapplied to whichever page becomes
     * primary next.
     */
    private AccessibleViewNode selectedView;
    private BasePagePresenter primaryPagePresenter;
    /**
     * Kept as a field so `onFilterChanged` can change its alpha without replacing the background.
     */
    private ColorDrawable backgroundDrawable;
    private PresenterContainer contentPresenter;
    private AssistantSettingsPresenter settingsPresenter;
    /**
     * Non-null exactly while `setViewHierarchy` has the "no screen" panel added to the content
     * container.
     */
    private AssistantNoScreenDataPresenter noScreenDataPresenter;
    /**
     * Presenter listener monitoring the current overlay view state and hiding/showing the Assistant elements.
     */
    private final PresenterListener visibilityListener = new PresenterListener() {
        @Override
        public void onPresenterRemoved(Presenter presenter) {
            // Also runs for non-blocking presenters such as settings. The list is then unchanged,
            // and if it is empty the views are simply set visible again.
            AssistantPresenter.this.presenters.remove(presenter);

            if (AssistantPresenter.this.presenters.isEmpty()) {
                AssistantPresenter.this.assistantBarView.getSettingsButton().setVisibility(View.VISIBLE);
                AssistantPresenter.this.assistantBarView.getTitleStrip().setVisibility(View.VISIBLE);
                AssistantPresenter.this.hierarchyViewGroup.setVisibility(View.VISIBLE);
                AssistantPresenter.this.assistantViewPager.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPresenterAdded(Presenter presenter) {
            // The controls are hidden only by the first blocking presenter, and the rest are just
            // counted. For example, with the "no screen" panel and a license panel both open,
            // removing one keeps the bar hidden until the other is removed too.
            if (isBlockingPresenter(presenter)) {
                if (AssistantPresenter.this.presenters.isEmpty()) {
                    // `INVISIBLE` keeps the views' layout space, so the bar does not collapse
                    // while hidden.
                    AssistantPresenter.this.assistantBarView.getSettingsButton().setVisibility(View.INVISIBLE);
                    AssistantPresenter.this.assistantBarView.getTitleStrip().setVisibility(View.INVISIBLE);
                    AssistantPresenter.this.hierarchyViewGroup.setVisibility(View.INVISIBLE);
                    AssistantPresenter.this.assistantViewPager.setVisibility(View.INVISIBLE);
                }

                AssistantPresenter.this.presenters.add(presenter);
            }
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    public AssistantPresenter(PresenterHost host, ViewStateFilter settings, AssistantPages pages, ResourceStore resources, LicenseManager license) {
        this.host = host;
        this.settings = settings;
        this.pages = pages;
        this.license = license;

        // Inflated with no parent. `bind` must run next, because every line below uses the fields
        // it assigns.
        this.view = View.inflate(host.getContext(), R.layout.assistant, null);
        ButterKnife.bind(this, this.view);

        backgroundDrawable = new ColorDrawable(view.getResources().getColor(R.color.primary_dark));
        assistantRoot.setBackground(backgroundDrawable);

        // Registering this object as the primary-presenter listener means `onPrimaryPresenterSet`
        // runs whenever the pager's primary page changes.
        pagerAdapter = new AssistantPagerAdapter(host.getContext(), this, pages, resources);
        pagerAdapter.setPrimaryPresenterListener(this);
        ((TabLayout) assistantBarView.getTitleStrip()).setupWithViewPager(assistantViewPager);

        // The page transformer is set in a posted task, so it runs on a later pass of the main
        // thread, after the constructor returns.
        view.post(() -> assistantViewPager.setPageTransformer(false, PageTransformers.scaleAndFade));

        // The listener returns true only for a down event inside the toolbox, and returns false
        // for every other event.
        assistantBarView.getMoveButton().setOnTouchListener((view, event) -> onMoveTouch(assistantBarView.getMoveButton(), event));
        assistantBarView.getSettingsButton().setOnClickListener(view -> onSettingsClicked(assistantBarView.getSettingsButton()));

        // Every add to or removal from this container is reported to `visibilityListener`, which
        // drives the hiding of the bar and pager.
        contentPresenter = new PresenterContainer(assistantContentGroup, visibilityListener);
    }

    public void setViewHierarchy(ViewTreeProvider hierarchy) {
        Logger.i(TAG, "setViewHierarchy");

        ViewTreeListeners.moveListener(this.viewHierarchy, hierarchy, this);

        this.viewHierarchy = hierarchy;

        // show or hide the "no screen" panel
        if (viewHierarchy != null && !viewHierarchy.isWindowAccessible() && noScreenDataPresenter == null) {
            noScreenDataPresenter = new AssistantNoScreenDataPresenter(contentPresenter, this);
            contentPresenter.addPresenter(noScreenDataPresenter);

        } else if (noScreenDataPresenter != null && (viewHierarchy == null || viewHierarchy.isWindowAccessible())) {
            contentPresenter.removePresenter(noScreenDataPresenter);
            noScreenDataPresenter = null;
        }

        // set the new hierarchy and reset the inner selection if the details elements is not available any more
        if (viewHierarchy != null && primaryPagePresenter != null) {
            primaryPagePresenter.setViewHierarchy(viewHierarchy);

            if (selectedView != null && !viewHierarchy.isVisibleNode(selectedView)) {
                primaryPagePresenter.setSelectedView(null);
            }
        }

        // With no tree, every page presenter in the pager is cleared, not only the primary one, so
        // no page keeps a stale tree or selection.
        if (viewHierarchy == null) {
            for (int index = 0; index < this.pagerAdapter.getCount(); ++index) {
                ActivatablePresenter presenter = pagerAdapter.getPresenter(index);

                if (presenter instanceof BasePagePresenter) {
                    SelectionHost selectionHost = (BasePagePresenter) presenter;
                    selectionHost.setViewHierarchy(null);
                    selectionHost.setSelectedView(null);
                }
            }
        }
    }

    @Override
    public void onShow() {
        Logger.i(TAG, "onShow");

        // Registering and then notifying at once pushes the current state, so the background alpha
        // and the page list are right from the first frame.
        settings.addListener(this);
        settings.notifyListener(this);

        pages.addListener(pagerAdapter);
        pages.notifyListener(pagerAdapter);

        // The adapter is attached here and detached in `onHide`. The start page is looked up from
        // the selected page in `pages`.
        assistantViewPager.setAdapter(pagerAdapter);
        assistantViewPager.setCurrentItem(pagerAdapter.getPageIndex(pages.getSelectedPage()));

        view.setVisibility(View.VISIBLE);

        assistantToolbox.scheduleStartupAnimation();

        // At most one license panel is added, and the evaluation offer takes priority over the
        // expiry warning. Both are blocking, so either one hides the bar and pager.
        if (license.shouldShowEvaluationOffer()) {
            license.showPurchaseScreen();
            contentPresenter.addPresenter(new AssistantEvaluationIntroPresenter(contentPresenter, license.getLicense()));
        } else if (license.shouldShowExpiryWarning()) {
            license.showManageSubscriptionScreen();
            contentPresenter.addPresenter(new AssistantEvaluationReminderPresenter(contentPresenter, this, license.getLicense()));
        }
    }

    public void handleBack() {
        // When settings are open, back simulates a click on the settings button. That toggles the
        // button and removes the panel with the same transition and analytics event as a tap.
        // Otherwise back hides the whole assistant.
        if (contentPresenter.containsPresenter(this.settingsPresenter)) {
            assistantBarView.getSettingsButton().performClick();
        } else {
            hide(null);
        }
    }

    @Override
    public void hide(Runnable onComplete) {
        Logger.i(TAG, "hideAssistant");

        // The presenter is removed from the host only after the fade-out ends. `onComplete` then
        // runs after that removal.
        ViewTransitions.fadeOut(view, () -> {
            host.removePresenter(this);

            if (onComplete != null) {
                onComplete.run();
            }
        });
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onStateChanged(ViewTreeProvider state) {
        Logger.i(TAG, "onVisibleViewsChanged");
        setViewHierarchy(state);
    }

    @Override
    public void onFilterChanged(ViewStateFilter settings) {
        Logger.i(TAG, "onSettingsChanged");

        // Update the panel background
        backgroundDrawable.setAlpha(MathUtils.clamp((int) (settings.getAlpha() * 255), 0, 255));
    }

    @Override
    public void onPrimaryPresenterSet(BasePagePresenter presenter) {
        // Ignoring the same presenter avoids registering its selection listener twice and starting
        // a needless cross-fade.
        if (this.primaryPagePresenter == presenter) {
            return;
        }

        if (this.primaryPagePresenter != null) {
            // Detaches from the old page so its selection changes no longer overwrite
            // `selectedView`.
            this.primaryPagePresenter.getViewSelection().removeListener(this);
        }

        this.primaryPagePresenter = presenter;

        if (this.primaryPagePresenter != null) {
            this.primaryPagePresenter.getViewSelection().addListener(this);
            // The current tree and selection are pushed to the new page, and both may be null.
            this.primaryPagePresenter.setViewHierarchy(viewHierarchy);
            this.primaryPagePresenter.setSelectedView(this.selectedView);

            // The overlay view is swapped in inside the cross-fade callback. A page without an
            // overlay leaves the group empty.
            ViewTransitions.crossFade(hierarchyViewGroup, () -> {
                hierarchyViewGroup.removeAllViews();
                OverlayView overlay = this.primaryPagePresenter.getOverlayView();
                if (overlay != null) {
                    hierarchyViewGroup.addView(overlay);
                }
            });

        } else {
            // With no primary page, the group is cleared at once, without animation.
            hierarchyViewGroup.removeAllViews();
        }
    }

    @Override
    public void onSelectionChanged(AccessibleViewNode selected, AccessibleViewNode old) {
        // Only the new selection is kept, and `old` is not used.
        this.selectedView = selected;
    }

    protected boolean isBlockingPresenter(Presenter presenter) {
        // Only these three panel types hide the bar and pager. The settings panel is not among
        // them, so the pager stays visible while settings are open.
        return presenter instanceof AssistantNoScreenDataPresenter || presenter instanceof AssistantEvaluationIntroPresenter || presenter instanceof AssistantEvaluationReminderPresenter;
    }

    protected boolean onMoveTouch(ImageButton view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Only the initial down event is checked against the toolbox bounds.
            return assistantToolbox.isTouchInside(motionEvent.getRawX(), motionEvent.getRawY());
        }

        return false;
    }

    @Override
    public void onHide() {
        Logger.i(TAG, "onHide");

        // Undoes the registrations made in `onShow`. The view tree observer and the primary page's
        // selection listener are not detached here.
        settings.removeListener(this);

        pages.removeListener(this.pagerAdapter);
        assistantViewPager.setAdapter(null);

        view.setVisibility(View.INVISIBLE);
    }

    protected void onSettingsClicked(ImageButton settingsButton) {
        // The event is chosen from the state before the toggle below, so a selected button logs
        // "hide settings".
        Analytics.logEvent(ActionType.select, settingsButton.isSelected() ? CommandId.assist_hideSettings : CommandId.assist_showSettings );

        if (this.settingsPresenter == null) {
            // The settings presenter is created lazily on the first click and then reused on every
            // later toggle.
            this.settingsPresenter = new AssistantSettingsPresenter(this.host, this.settings, this);
        }

        // The new selected state decides below whether the panel is added or removed.
        settingsButton.setSelected(!settingsButton.isSelected());

        ToolboxLayout root = this.assistantToolbox;

        ColorRevealTransition transition = new ColorRevealTransition(root, settingsButton);
        transition.setColor(R.color.primary_dark);
        // the duration is taken from the given integer resource
        TransitionManager.beginDelayedTransition(root, transition.setDurationFromResource(android.R.integer.config_longAnimTime).addTarget(this.settingsPresenter.getView()));

        if (settingsButton.isSelected()) {
            this.settingsPresenter.getView().setVisibility(View.VISIBLE);
            contentPresenter.addPresenter(this.settingsPresenter);
        } else {
            contentPresenter.removePresenter(this.settingsPresenter);
        }
    }
}
