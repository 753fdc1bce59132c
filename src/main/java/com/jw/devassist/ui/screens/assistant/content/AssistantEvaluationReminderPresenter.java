/*
 * Shows a reminder during the assisting evaluation with two ways out: continue evaluating, or open
 * the licensing options. The constructor inflates the layout, binds the views, shows the license
 * status and wires the status bar action to onLicensingOptionsClick, while the continue button is
 * wired by the binding class. Both paths log the choice and finish this presenter; continuing
 * plays a color reveal from the button, while licensing hides the assistant through the navigator
 * and starts the license screen from the callback handed to it.
 */
package com.jw.devassist.ui.screens.assistant.content;

import android.content.Context;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;

import lib.common.base.ui.transition.ColorRevealTransition;
import c.d.a.c.analytics.Analytics;
import app.core.assist.analytics.keys.ActionType;
import app.core.assist.analytics.keys.CommandId;
import ui.presenter.Presenter;
import ui.presenter.container.PresenterHost;

import app.util.IntentHelper;

import com.androwolf.developerassistant.R;
import com.jw.devassist.domain.license.LicenseManager;
import com.jw.devassist.domain.license.LicenseStatus;
import com.jw.devassist.ui.screens.assistant.Hideable;
import com.jw.devassist.ui.screens.main.MainActivity;
import com.jw.devassist.ui.views.StatusBarLayout;

/**
 * A presenter class providing assist-evaluation reminder options.
 */
public class AssistantEvaluationReminderPresenter implements Presenter {

    Button continueEvaluationButton;
    ViewGroup sceneRootView;
    StatusBarLayout statusBarLayout;

    final PresenterHost host; //NonNull
    final Context context; //NonNull
    final Hideable navigator; //NonNull
    final IntentHelper activityLauncher; //NonNull
    View rootView; //NonNull

    public AssistantEvaluationReminderPresenter(final PresenterHost host,
                                                final Hideable navigator,
                                                final LicenseStatus status) {
        this.host = host;
        context = host.getContext();
        this.navigator = navigator;
        // Built from the host context; the license intent itself is created from the application
        // context in onLicensingOptionsClick.
        activityLauncher = new IntentHelper(context);
        rootView = View.inflate(context, R.layout.assistant_evaluation_reminder, null);
        ButterKnife.bind(this, rootView);
        statusBarLayout.setStatusText(LicenseManager.getStatusText(context, status));
        statusBarLayout.setActionText(R.string.go_pro_action);
        statusBarLayout.setActionClickListener(view -> onLicensingOptionsClick());
    }

    void onContinueEvaluationButtonClick() {
        Analytics.logEvent(ActionType.select, CommandId.assist_evaluationReminder_continueEvaluation);
        // The reveal starts at continueEvaluationButton and is only set up when the page is
        // attached to a ViewGroup; otherwise the presenter just finishes.
        if (rootView.getParent() instanceof ViewGroup) {
            final ViewGroup sceneRoot = (ViewGroup) rootView.getParent();
            final Transition scene = new ColorRevealTransition(sceneRoot, continueEvaluationButton)
                    .setDurationFromResource(android.R.integer.config_longAnimTime)
                    .addTarget(rootView);
            TransitionManager.beginDelayedTransition(sceneRoot, scene);
        }
        host.finishPresenter(this);
    }

    void onLicensingOptionsClick() {
        Analytics.logEvent(ActionType.select, CommandId.assist_evaluationReminder_showLicensingOptions);
        // The presenter is finished before hide is requested, and the license screen launch is
        // deferred into the callback passed to hide rather than run here.
        host.finishPresenter(this);
        navigator.hide(() ->
                activityLauncher.startActivitySafely(MainActivity.createLicenseIntent(context.getApplicationContext())));
    }

    @Override
    public void onHide() {
        // Nothing to do
    }

    @Override
    public void onShow() {
        // Nothing to do
    }

    @Override
    public View getView() {
        return rootView;
    }
}
