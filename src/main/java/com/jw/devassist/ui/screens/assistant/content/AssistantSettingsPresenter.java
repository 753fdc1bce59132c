/*
 * Lets the user tune how the assistant overlay filters and marks views: its opacity, the rule that
 * decides which views are shown and the rule that decides which are marked. The constructor fills
 * both spinners with labels from the filter's rule lists, selects the current values through
 * applyState and only then attaches the listeners. Slider moves write the alpha into the shared
 * ViewStateFilter, and spinner picks map the position back to a rule name and replace the matching
 * filter set. The about and main app buttons hide the assistant and start their activity from the
 * hide callback.
 */
package com.jw.devassist.ui.screens.assistant.content;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;

import butterknife.ButterKnife;

import c.d.a.c.analytics.Analytics;
import app.core.assist.analytics.keys.ActionType;
import app.core.assist.analytics.keys.AttributeKey;
import app.core.assist.analytics.keys.CommandId;
import ui.presenter.Presenter;
import ui.presenter.container.PresenterHost;

import app.util.IntentHelper;
import app.viewstate.filter.ViewStateFilter;

import com.androwolf.developerassistant.R;
import com.jw.base.utils.log.Logger;
import com.jw.devassist.domain.assistant.viewstate.filtering.ViewStateRules;
import com.jw.devassist.ui.properties.text.adapters.TextSelectionAdapter;
import com.jw.devassist.ui.screens.about.AboutActivity;
import com.jw.devassist.ui.screens.assistant.Hideable;
import com.jw.devassist.ui.screens.main.MainActivity;
import com.jw.devassist.ui.views.orientation.OrientedSpinner;
import com.rey.material.widget.Slider;

import java.util.Collections;

/**
 * A presenter class for interacting with the assisting settings.
 */
public class AssistantSettingsPresenter implements Presenter {

    /**
     * Tag for the log entries written when applyState cannot select a rule.
     */
    final static private String logTag = "AssistantSettingsPresenter";
    protected OrientedSpinner markRulesSpinner;
    protected Slider overlayOpacitySlider;
    protected OrientedSpinner showRulesSpinner;

    /**
     * The filter passed in is kept and written to directly by every control on this page.
     */
    final ViewStateFilter settings; //NonNull
    final Hideable navigator; //NonNull
    final Context context; //NonNull
    final IntentHelper activityLauncher; //NonNull
    final View rootView; //NonNull

    /**
     * host is only used for its context and is not stored.
     */
    public AssistantSettingsPresenter(final PresenterHost host,
                                      final ViewStateFilter state,
                                      final Hideable navigator) {
        settings = state;
        this.navigator = navigator;

        context = host.getContext();
        // The launcher uses the application context, while the intents in the click handlers are
        // built from the host context.
        activityLauncher = new IntentHelper(context.getApplicationContext());
        rootView = View.inflate(context, R.layout.assistant_settings, null);
        ButterKnife.bind(this, rootView);

        final ArrayAdapter<CharSequence> showRulesAdapter = new TextSelectionAdapter(showRulesSpinner.getContext());
        // Notifications are off while labels are added, and setAdapter follows the loop so the
        // spinner gets the full list at once. Labels keep list order, so with three visibility
        // rules rows 0 to 2 match getVisibilityRules() indexes 0 to 2, which onShowRuleSelected
        // relies on.
        showRulesAdapter.setNotifyOnChange(false);
        for (final ViewStateRules.Name item : state.getVisibilityRules()) {
            showRulesAdapter.add(context.getString(item.getStringRes()));
        }
        showRulesSpinner.setAdapter(showRulesAdapter);

        final ArrayAdapter<CharSequence> markRulesAdapter = new TextSelectionAdapter(markRulesSpinner.getContext());
        markRulesAdapter.setNotifyOnChange(false);
        // Same scheme for the mark spinner, whose rows line up with getStateRules() for
        // onMarkRuleSelected.
        for (final ViewStateRules.Name item : state.getStateRules()) {
            markRulesAdapter.add(context.getString(item.getStringRes()));
        }
        markRulesSpinner.setAdapter(markRulesAdapter);

        // Runs after both adapters are set, since the selections it makes are row positions in
        // them.
        applyState(state);

        // Listeners are attached after layout so the initial selection does not trigger them
        rootView.post(() -> {
            overlayOpacitySlider.setOnPositionChangeListener(
                    (v, fromUser, oldValuePrimary, newValuePrimary, oldValueSecondary, newValueSecondary) ->
                            setOverlayOpacity(newValuePrimary));
            showRulesSpinner.setOnItemSelectedListener(new ShowRuleSelectionListener(this));
            markRulesSpinner.setOnItemSelectedListener(new MarkRuleSelectionListener(this));
        });
    }

    /**
     * Position indexes getVisibilityRules(), so that list must keep the order used to fill the
     * show adapter. The chosen rule replaces the filter's visibility rules.
     */
    protected void onShowRuleSelected(final int position) {
        final ViewStateRules.Name ruleName = settings.getVisibilityRules().get(position);
        settings.setVisibilityFilters(Collections.singleton(ViewStateRules.ruleFor(ruleName)));
        Analytics.logEvent(ActionType.select, CommandId.assist_settings_showFilterRules,
                Analytics.param(AttributeKey.item_name, ruleName));
    }

    /**
     * Mirrors onShowRuleSelected for the interaction filter: position indexes getStateRules(), and
     * the chosen rule becomes the only interaction filter before the choice is logged.
     */
    protected void onMarkRuleSelected(final int position) {
        final ViewStateRules.Name ruleName = settings.getStateRules().get(position);
        settings.setInteractionFilters(Collections.singleton(ViewStateRules.ruleFor(ruleName)));
        Analytics.logEvent(ActionType.select, CommandId.assist_settings_markFilterRules,
                Analytics.param(AttributeKey.item_name, ruleName));
    }

    protected void onOpenAboutClick() {
        Analytics.logEvent(ActionType.select, CommandId.assist_settings_openAbout);
        // The assistant is hidden first; the activity start is passed to hide as a callback.
        navigator.hide(() -> activityLauncher.startActivitySafely(new Intent(context, AboutActivity.class)));
    }

    protected void onOpenMainApplicationClick() {
        Analytics.logEvent(ActionType.select, CommandId.assist_settings_openMainApp);
        navigator.hide(() -> activityLauncher.startActivitySafely(new Intent(context, MainActivity.class)));
    }

    /**
     * Called from the slider listener with its new primary value; applyState reads the same value
     * back as the slider position, so both sides share one scale.
     */
    protected void setOverlayOpacity(final float alpha) {
        settings.setAlpha(alpha);
    }

    protected void applyState(final ViewStateFilter state) {
        // false sets the position without animating it.
        overlayOpacitySlider.setPosition(state.getAlpha(), false);

        // Each lookup has its own try, so if the show rule cannot be resolved the mark rule is
        // still selected, and failures are only logged. indexOf returns -1 when the current rule
        // is not in the list.
        try {
            final ViewStateRules.Name visibilityRuleName = ViewStateRules.nameOf(state.getVisibilityFilter());
            showRulesSpinner.setSelection(state.getVisibilityRules().indexOf(visibilityRuleName));
        } catch (Exception e) { Logger.e(logTag, "Failed to select a show rule", e); }

        try {
            final ViewStateRules.Name stateRuleName = ViewStateRules.nameOf(state.getInteractionFilter());
            markRulesSpinner.setSelection(state.getStateRules().indexOf(stateRuleName));
        } catch (Exception e) { Logger.e(logTag, "Failed to select a mark rule", e); }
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
