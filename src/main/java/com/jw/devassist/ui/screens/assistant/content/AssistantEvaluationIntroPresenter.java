/*
 * Shows the introductory page of the assisting evaluation mode and closes it when the user presses
 * the status bar action. The constructor inflates the layout, lets ButterKnife fill the view
 * fields, then sets the license status text and the action. onStartClick logs the choice, plays a
 * color reveal over the page when it is attached to a parent, and asks the host to finish this
 * presenter.
 */
package com.jw.devassist.ui.screens.assistant.content;

import android.content.Context;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import lib.common.base.ui.transition.ColorRevealTransition;
import c.d.a.c.analytics.Analytics;
import app.core.assist.analytics.keys.ActionType;
import app.core.assist.analytics.keys.CommandId;
import ui.presenter.Presenter;
import ui.presenter.container.PresenterHost;

import com.androwolf.developerassistant.R;
import com.jw.devassist.domain.license.LicenseManager;
import com.jw.devassist.domain.license.LicenseStatus;
import com.jw.devassist.ui.views.StatusBarLayout;

/**
 * A presenter class representing introductory page to the assisting evaluation mode.
 */
public class AssistantEvaluationIntroPresenter implements Presenter {

    ViewGroup sceneRootView;
    StatusBarLayout statusBarLayout;

    final PresenterHost host; //NonNull
    final Context context; //NonNull
    View rootView; //NonNull

    /**
     * The host supplies the context used for inflating; status only picks the text shown in the
     * status bar and is not kept.
     */
    public AssistantEvaluationIntroPresenter(final PresenterHost host,
                                             final LicenseStatus status) {
        this.host = host;
        context = host.getContext();
        rootView = View.inflate(context, R.layout.assistant_evaluation_intro, null);
        // Must run before the statusBarLayout calls below, since that field stays null until
        // binding fills it.
        ButterKnife.bind(this, rootView);

        statusBarLayout.setStatusText(LicenseManager.getStatusText(rootView.getContext(), status));
        statusBarLayout.setActionText("Start!");
        statusBarLayout.setActionClickListener(view -> onStartClick());
    }

    void onStartClick() {
        Analytics.logEvent(ActionType.select, CommandId.assist_evaluationIntro_start);
        // A detached page has no parent to animate in, so the transition is skipped and only the
        // presenter is finished.
        if (rootView.getParent() instanceof ViewGroup) {
            final ViewGroup sceneRoot = (ViewGroup) rootView.getParent();
            final Transition scene = new ColorRevealTransition(sceneRoot, statusBarLayout.getActionViewGroup())
                .setDurationFromResource(android.R.integer.config_longAnimTime)
                .addTarget(rootView);
            // The delayed transition is begun before finishPresenter so that any change the host
            // then makes under sceneRoot is animated by the reveal rather than applied at once.
            TransitionManager.beginDelayedTransition(sceneRoot, scene);
        }
        host.finishPresenter(this);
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
