/*
 * Shows an error page for when no screen data is available and offers to open the assist settings.
 * The constructor inflates and binds the layout, the binding class wires the settings button to
 * onOpenAssistSettingsButton, and that method logs the choice, finishes this presenter and hides
 * the assistant through the navigator with a callback that opens the voice input settings.
 */
package com.jw.devassist.ui.screens.assistant.content;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

import c.d.a.c.analytics.Analytics;
import app.core.assist.analytics.keys.ActionType;
import app.core.assist.analytics.keys.CommandId;
import ui.presenter.Presenter;
import ui.presenter.container.PresenterHost;

import app.util.IntentHelper;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.screens.assistant.Hideable;
import com.jw.devassist.ui.services.assist.AssistServiceStatus;

/**
 * A presenter class representing an error form hinting there is no current view data to display help info for.
 */
public class AssistantNoScreenDataPresenter implements Presenter {

    final PresenterHost host; //NonNull
    final Context context; //NonNull
    final Hideable navigator; //NonNull
    final IntentHelper activityLauncher; //NonNull
    View rootView; //NonNull

    public AssistantNoScreenDataPresenter(final PresenterHost host, final Hideable navigator) {
        this.host = host;
        context = host.getContext();
        this.navigator = navigator;
        activityLauncher = new IntentHelper(context);
        rootView = View.inflate(context, R.layout.assistant_no_screen_data, null);
        ButterKnife.bind(this, rootView);
    }

    /**
     * Finishing comes before hide, and the settings intent is started from the callback given to
     * hide, not directly.
     */
    void onOpenAssistSettingsButton() {
        Analytics.logEvent(ActionType.select, CommandId.assist_noScreenData_openAssistSettings);
        host.finishPresenter(this);
        navigator.hide(() -> activityLauncher.startActivitySafely(AssistServiceStatus.voiceInputSettingsIntent()));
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
